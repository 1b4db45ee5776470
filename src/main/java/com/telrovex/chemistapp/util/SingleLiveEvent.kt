package com.telrovex.chemistapp.util

import androidx.lifecycle.MutableLiveData

/** LiveData that carries one request's reply. */
class SingleLiveEvent<T> : MutableLiveData<T>()
