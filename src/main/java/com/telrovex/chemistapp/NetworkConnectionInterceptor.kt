package com.telrovex.chemistapp

import okhttp3.Interceptor
import okhttp3.Response

/** Reports a missing connection to onInternetUnavailable, then lets the call proceed. */
abstract class NetworkConnectionInterceptor : Interceptor {
    abstract val isInternetAvailable: Boolean

    abstract fun onInternetUnavailable()

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isInternetAvailable) onInternetUnavailable()
        return chain.proceed(chain.request())
    }
}
