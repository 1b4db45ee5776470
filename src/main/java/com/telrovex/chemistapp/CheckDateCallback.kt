/*
 * Handles the reply to a User request. On HTTP 200 it stores the returned token, the login date
 * and the user id in the activity's shared preferences, then starts the slideshow. A
 * non-successful reply shows the password error toast.
 */
package com.telrovex.chemistapp

import com.telrovex.chemistapp.model.User
import com.telrovex.chemistapp.util.CommonUtils

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckDateCallback(val activity: MainActivity, private val strCurrentDate: String) :
    Callback<User> {
    override fun onResponse(call: Call<User>, response: Response<User>) {
        if (response.isSuccessful) {
            // isSuccessful covers every 2xx code, but only exactly 200 stores data. Other 2xx
            // codes, such as 204, do nothing.
            if (response.code() == 200) {
                activity.sharedPreferenceObj.token = response.body()!!.token
                // The date saved is the one given to the constructor, not a value taken from the
                // response.
                activity.sharedPreferenceObj.loginDate = strCurrentDate
                activity.sharedPreferenceObj.clientID = response.body()!!._id
                activity.setupSlideshow()
            }
        } else {
            val msg = activity.getString(R.string.password_error)
            CommonUtils.showToast(activity, msg)
        }
    }

    override fun onFailure(call: Call<User>, t: Throwable) {
        // IOExceptions go to the failure handler; other throwables are reported to the user.
        if (t is IOException) {
            CheckDateFailureHandler(this).sendEmptyMessage(0)
        } else {
            CommonUtils.showToast(activity, t.localizedMessage ?: t.toString())
        }
    }

}
