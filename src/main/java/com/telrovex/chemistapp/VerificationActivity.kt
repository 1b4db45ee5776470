/*
 * Runs the forgot-password flow. The user enters a mobile number, a click validates it, and a
 * valid number goes to the server through requestPassword. The verify button is disabled on each
 * click and re-enabled on every path that keeps the user here: invalid input, network failure, a
 * null body or a non-success status. On success a toast confirms the request, and LoginActivity
 * starts in a fresh task.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.telrovex.chemistapp.model.ForgotPassword
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val t: Trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setLanguage12()
        setContentView(R.layout.activity_verification)
        initToolbar()
        findViewById<Button>(R.id.verify).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Disabling the button first stops repeated taps from sending a second request
                // while one is still running.
                findViewById<Button>(R.id.verify).isEnabled = false
                var valid: Boolean
                val input: String = findViewById<EditText>(R.id.userinput).text.toString()

                if (input.trim().isEmpty()) {
                    valid = false
                }
                // Only the trimmed length decides validity, so " 9876543210 " trims to 10
                // characters and passes, while 9 or 11 characters fail.
                if (isValidMobile(findViewById<EditText>(R.id.userinput).text.toString().trim ())) {
                    valid = true;
                    findViewById<TextInputLayout>(R.id.ulayout).error = null
                    findViewById<TextInputLayout>(R.id.ulayout).isErrorEnabled = false
                } else {
                    valid = false
                }
                if (valid) {
                    findViewById<TextInputLayout>(R.id.ulayout).error = null
                    findViewById<TextInputLayout>(R.id.ulayout).isErrorEnabled = false
                    sendPasswordRequest()
                } else {

                    // Shows the inline error and re-enables the button so the user can correct the
                    // number and try again.
                    findViewById<TextInputLayout>(R.id.ulayout).error = "Invalid mobile number"
                    findViewById<TextInputLayout>(R.id.ulayout).requestFocus()
                    findViewById<Button>(R.id.verify).isEnabled = true
                }
            }
        })
        t.stop()
    }

    private fun sendPasswordRequest(){

        // The number is read again from the field and trimmed with a predicate that strips every
        // leading and trailing character up to and including a space, so control characters go as
        // well as blanks.
        val call = RetrofitService.Factory.create(applicationContext)
            .requestPassword(findViewById<EditText>(R.id.userinput).text.toString().trim{it <= ' '})
        call.enqueue(object : Callback<ForgotPassword?> {
            // Any network or processing failure only re-enables the button, with no message shown.
            override fun onFailure(call: Call<ForgotPassword?>, t: Throwable) {
                findViewById<Button>(R.id.verify).isEnabled = true
            }

            override fun onResponse(call: Call<ForgotPassword?>, response: Response<ForgotPassword?>) {
                val body = response.body()
                if (body == null) {
                    // Let the user retry when the server sends no usable body
                    findViewById<Button>(R.id.verify).isEnabled = true
                }
                // A non-null body is either a success, which leaves this screen, or any other
                // status, which stays here with a toast.
                body?.let {
                    if (it.status == "success") {
                        Toast.makeText(
                            this@VerificationActivity,
                            "Password Request Sent",
                            Toast.LENGTH_LONG
                        ).show()
                        val i = Intent(this@VerificationActivity, LoginActivity::class.java)
                        // NEW_TASK together with CLEAR_TASK empties the current task before
                        // LoginActivity starts, so pressing back cannot return to this screen.
                        i.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(i)
                    } else {
                        findViewById<Button>(R.id.verify).isEnabled = true
                        CommonUtils.showToast(this@VerificationActivity,getString(R.string.number_invalid_msg))
                    }
                }
            }
        })
    }
    /**
     * The cast throws if R.id.toolbar is not a Toolbar, and the !! calls depend on
     * setSupportActionBar having run.
     */
    private fun initToolbar() {

        //toolbar
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.title = resources.getString(R.string.forgot_password)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> CommonUtils.showToast(this, item.title.toString())
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Exactly 10 characters is required, which already implies the string is not empty.
     */
    private fun isValidMobile(phone: String): Boolean {
        return phone.isNotEmpty() && phone.length == 10
    }

    /**
     * Applies the language stored under MyLang to the default locale and to this activity's
     * resources before the layout is inflated.
     */
    fun setLanguage12(){
        val sharedPreferences: SharedPreferences = MyApp.context.getSharedPreferences(
            "testing",
            Context.MODE_PRIVATE
        )
        val MyLang = sharedPreferences.getString("MyLang", "")
        lateinit var locale: Locale
        locale = Locale(MyLang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        val ctx = ContextThemeWrapper()
        ctx.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )
    }
}
