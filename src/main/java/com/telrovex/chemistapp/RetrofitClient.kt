/*
 * Builds the app's Retrofit client over an OkHttp client with long timeouts, a network interceptor
 * that checks connectivity, and an authenticator for rejected requests. The authenticator first
 * retries with the bearer token kept in shared preferences. If that token is missing or was
 * already sent, it starts a background login with the stored email and password and saves the
 * returned token. A login rejected for a non-network reason wipes the stored session, at most once
 * per process, through the companion's failureStatus flag.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.util.Log
import android.widget.Toast
import com.telrovex.chemistapp.interfaces.InternetConnectionListener
import com.telrovex.chemistapp.model.Login
import com.telrovex.chemistapp.model.User
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient private constructor() {
    private val retrofit: Retrofit
    private var mInternetConnectionListener: InternetConnectionListener? = null
    /**
     * Holds the token returned by the background login; onResponse writes it here and into
     * preferences.
     */
    internal var newToken: String = ""

    private val isInternetAvailableYes: Boolean
        get() {
            // activeNetworkInfo is null when no network is active, which gives false; the !!
            // throws if the system returns no ConnectivityManager.
            val connectivityManager = MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = connectivityManager!!.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

    /**
     * Each read calls retrofit.create, so every access returns a new proxy over the same client.
     */
    val api: RetrofitService
        get() = retrofit.create(RetrofitService::class.java)

    private fun provideOkHttpClient(): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
        okHttpClient.connectTimeout(2600, TimeUnit.SECONDS)
        okHttpClient.readTimeout(2600, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(2600, TimeUnit.SECONDS)
        // OkHttp calls this after an unauthorized response: a returned request is sent as the
        // retry, and null hands the failed response back to the caller.
        okHttpClient.authenticator(object : Authenticator {
            @Throws(IOException::class)
            override fun authenticate(route: Route?, response: Response): Request? {
                val token: String = sharedPreferenceObj.token
                val count = token.length
                // With a stored token that the failed request did not carry, the retry carries it.
                if (count > 0 && response.request().header("Authorization") != "Bearer " + token) {
                    Log.i("authenticate", "authenticate: using this")
                    // Example: stored token "abc", failed request sent "Bearer xyz", so the retry
                    // goes out with "Bearer abc". If it had already sent "Bearer abc", the stored
                    // token itself was rejected and control falls through to the login.
                    val req= response.request()
                    val newReq = req.newBuilder()
                        .header("Authorization", "Bearer "+sharedPreferenceObj.token)
                        .build()
                    return newReq
                }

                val email: String = sharedPreferenceObj.email
                var password: String = sharedPreferenceObj.password
                val login = Login(email, password, "Android")

                // No token stored: log in again in the background with the saved credentials
                if (sharedPreferenceObj.email.length > 0) {
                        // enqueue returns at once, so the check below reads the token as stored
                        // now; a token saved by onResponse only helps a later failed request.
                        RetrofitService.create(MyApp.getContext()).login(login).enqueue(object : Callback<User> {
                            override fun onFailure(call: Call<User>, t: Throwable) {
                                // failureStatus gates the wipe to the first non-network failure. Nothing here
                                // sets it back to "false", so later failures in this process do
                                // nothing.
                                if (t !is IOException && failureStatus.equals("false")) {
                                    Toast.makeText(MyApp.getContext(), "Email / password is incorrect & failure"+sharedPreferenceObj.email, Toast.LENGTH_LONG).show()
                                    failureStatus = "true"
                                    sharedPreferenceObj.loginStatus = "FALSE"
                                    sharedPreferenceObj.email = ""
                                    sharedPreferenceObj.password = ""
                                    Constants.firebaseToken = "none"
                                    sharedPreferenceObj.firebaseToken = ""
                                    sharedPreferenceObj.token = ""
                                    // The "userinfo" entry in the "testing" preferences file is
                                    // blanked as part of the same wipe.
                                    var sharedPref: SharedPreferences = MyApp.getContext().getSharedPreferences("testing", Context.MODE_PRIVATE)

                                    val sharedPreferencesEditor: SharedPreferences.Editor = sharedPref.edit()
                                    sharedPreferencesEditor.putString("userinfo", "").apply()
                                }
                            }

                            override fun onResponse(call: Call<User>, response: retrofit2.Response<User>) {
                                if (response.isSuccessful()) {
                                    // A successful response with any other 2xx code leaves the
                                    // stored token unchanged.
                                    if (response.code() == 200) {
                                        newToken = response.body()!!.token
                                        sharedPreferenceObj.token = newToken
                                    }
                                } else {
                                    Toast.makeText(MyApp.getContext(), "Email / password is incorrect", Toast.LENGTH_LONG).show()
                                }
                            }
                        })
                    }

                val req= response.request()
                // Gives up when there is still no token or the request already carried it, so the
                // same rejected token is not resent again and again.
                if (sharedPreferenceObj.token.isEmpty() || req.header("Authorization") == "Bearer " + sharedPreferenceObj.token) {
                    return null
                }
                val newReq = req.newBuilder()
                    .header("Authorization", "Bearer "+sharedPreferenceObj.token)
                    .build()
                return newReq
            }
        })

        // Connectivity is read through isInternetAvailableYes, and the unavailable event reaches
        // the listener only when one has been set.
        val interceptor = object : NetworkConnectionInterceptor() {
            override val isInternetAvailable: Boolean
                get() = isInternetAvailableYes

            override fun onInternetUnavailable() {
                if (mInternetConnectionListener != null) {
                    mInternetConnectionListener!!.onInternetUnavailable()
                }
            }
        }
        // As a network interceptor it runs for requests that go to the network, not for responses
        // served from cache.
        okHttpClient.addNetworkInterceptor(interceptor)

        return okHttpClient.build()
    }

    init {
        retrofit = Retrofit.Builder()
                .client(provideOkHttpClient())
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    companion object {
        /**
         * Created when the companion is first used, so MyApp's context must already be available
         * by then.
         */
        internal var sharedPreferenceObj: SharedPreference = SharedPreference(MyApp.getContext())
        private lateinit var mInstance: RetrofitClient
        /**
         * "false" allows the session wipe in onFailure; "true" blocks any further wipe.
         */
        var failureStatus: String = "false"

        @get:Synchronized
       val instance: RetrofitClient
            get() {
                // Each read constructs a fresh RetrofitClient, with its own OkHttp client, and
                // stores it in mInstance.
                mInstance = RetrofitClient()
                return mInstance
            }
    }
}
