/*
 * Validates the change-password dialog in three stages: old password present, new password
 * present, and confirmation equal to the new password. Only the first failing stage shows an
 * error. Each stage that passes clears its own error before moving on. When all stages pass, it
 * sends the change request and hands the asynchronous reply to ChangePasswordCallback.
 */
package com.telrovex.chemistapp

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.telrovex.chemistapp.model.ChangePass
import com.telrovex.chemistapp.util.RetrofitService
import com.google.android.material.textfield.TextInputLayout

class ChangePasswordClickListener(val activity: MainActivity, val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val oldPassword = dialog.findViewById<EditText>(R.id.oldemail).text
        val newPassword = dialog.findViewById<EditText>(R.id.newemail).text
        val newPasswordConfirm = dialog.findViewById<EditText>(R.id.edtConfPass).text
        val retrofitService: RetrofitService
        // TextUtils.isEmpty treats both null and zero-length text as empty, so a blank field fails
        // this stage.
        if (TextUtils.isEmpty(oldPassword)) {
            dialog.findViewById<TextInputLayout>(R.id.olayout).error =
                "Password cannot be empty"
            dialog.findViewById<TextInputLayout>(R.id.olayout).requestFocus()
        } else {
            // Clearing the error and disabling it removes both the message and the space reserved
            // for it left by an earlier failed attempt.
            dialog.findViewById<TextInputLayout>(R.id.olayout).error = null
            dialog.findViewById<TextInputLayout>(R.id.olayout).isErrorEnabled = false
            if (TextUtils.isEmpty(newPassword)) {
                dialog.findViewById<TextInputLayout>(R.id.nlayout).error =
                    "Password cannot be empty"
                dialog.findViewById<TextInputLayout>(R.id.nlayout).requestFocus()
            } else {
                dialog.findViewById<TextInputLayout>(R.id.nlayout).error=null
                dialog.findViewById<TextInputLayout>(R.id.nlayout).isErrorEnabled=false
                // The confirmation is never checked for emptiness on its own. For example, new
                // "abc" with an empty confirmation compares "abc" to "" and reaches the mismatch
                // branch.
                if (newPassword.toString() == newPasswordConfirm.toString()) {
                    dialog.findViewById<TextInputLayout>(R.id.lytConform).error=null
                    dialog.findViewById<TextInputLayout>(R.id.lytConform).isErrorEnabled=false
                    val changepass = ChangePass(oldPassword.toString(),newPassword.toString())
                    // The service is created only once validation has passed, so no request is
                    // built for invalid input.
                    retrofitService =
                        RetrofitService.Factory_2.create(MyApp.context)
                    val call = retrofitService.changePassword(changepass)
                    // Passing this lets the callback reach the activity and dialog; the reply
                    // arrives later, after onClick has returned.
                    call.enqueue(ChangePasswordCallback(this))
                } else {
                    dialog.findViewById<TextInputLayout>(R.id.lytConform).error="Password Not Match"
                    dialog.findViewById<TextInputLayout>(R.id.lytConform).requestFocus()
                }
            }
        }
    }

}
