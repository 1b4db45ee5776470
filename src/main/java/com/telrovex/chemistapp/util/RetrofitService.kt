package com.telrovex.chemistapp.util

import android.content.Context
import com.telrovex.chemistapp.RetrofitClient
import com.telrovex.chemistapp.interfaces.Api

/** The Api calls, all served by one Retrofit built on RetrofitClient's OkHttp client. */
interface RetrofitService : Api {
    companion object {
        private val service: RetrofitService by lazy { RetrofitClient.instance.api }

        fun create(context: Context): RetrofitService = service
    }

    object Factory {
        fun create(context: Context): RetrofitService = RetrofitService.create(context)
    }

    object Factory_2 {
        fun create(context: Context): RetrofitService = RetrofitService.create(context)
    }
}
