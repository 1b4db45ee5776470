/*
 * Handles the server reply to a password change started by ChangePasswordClickListener. It reads
 * that listener's activity and dialog to give feedback. A successful reply with status "success"
 * shows a toast, closes the dialog and logs out. Any other status marks the old-password field as
 * wrong. A network failure shows a "No response" toast.
 */
package com.telrovex.chemistapp

import com.telrovex.chemistapp.model.apiresponse.PasswordResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.google.android.material.textfield.TextInputLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordCallback(private val listener: ChangePasswordClickListener) : Callback<PasswordResponse> {
    override fun onResponse(call: Call<PasswordResponse>, response: Response<PasswordResponse>) {
        val resp = response.body()
        if (response.isSuccessful && resp != null) {
            // The status is compared to the exact lowercase literal, so any other value, including
            // null, takes the else branch.
            if (resp.status == "success") {
                CommonUtils.showToast(
                    listener.activity,
                    "Password changed Successfully"
                )
                listener.dialog.dismiss()
                // Logout runs after the dialog is dismissed, because the dialog belongs to the
                // activity being logged out of.
                listener.activity.logout()
            } else {
                // The error is shown on the old-password layout, the same one the click listener
                // validates first.
                listener.dialog.findViewById<TextInputLayout>(R.id.olayout).error =
                    "Provided Password is incorrect"
                listener.dialog.findViewById<TextInputLayout>(R.id.olayout).requestFocus()
            }
        }
    }

    override fun onFailure(call: Call<PasswordResponse>, t: Throwable) {
        CommonUtils.showToast(listener.activity, "No response")
    }
}
