/*
 * Runs a chemist's sign-in screen. It checks the username and password fields, posts them to the
 * login API, and on a "success" status stores the credentials, the token and today's date. It then
 * fetches the chemist profile, refuses the "stockist" role, and copies the remaining fields into
 * the shared companion UserSettings, using defaults for nulls. That object is saved as JSON under
 * "userinfo" and a last-known device location is recorded. Next it either forces a password change
 * when isDummyPwd is "1", or sets loginStatus to "TRUE" and opens MainActivity as a fresh task.
 * Every failure path hides the progress bar and shows the login button again.
 */
package com.telrovex.chemistapp

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.telrovex.chemistapp.model.ChangePass
import com.telrovex.chemistapp.model.Login
import com.telrovex.chemistapp.model.User
import com.telrovex.chemistapp.model.UserSettings
import com.telrovex.chemistapp.model.apiresponse.Chemistresponse
import com.telrovex.chemistapp.model.apiresponse.PasswordResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.Tools
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps location and response state in fields so the asynchronous Retrofit callbacks and
 * setDefaultlatlong can share values across calls.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; setDefaultlatlong reads it and is only reached from a network callback
     * started by a button, so it always runs after this is set.
     */
    private lateinit var locationManager: LocationManager
    /**
     * Last-known fixes from the GPS and network providers; they are fields, so a value fetched on
     * an earlier call stays until it is overwritten.
     */
    private var gpsLoc: Location? = null
    private var networkLoc: Location? = null
    /**
     * Holds whichever of gpsLoc or networkLoc setDefaultlatlong picked, with GPS taking priority.
     */
    private var finalLoc: Location? = null
    /**
     * Device coordinates stay 0.0 until setDefaultlatlong finds a fix, and 0.0 is also what it
     * stores when neither provider has one.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var parentView: View? = null
    /**
     * Assigned only when the login response has a body, and read only behind that same non-null
     * check.
     */
    private lateinit var resp: User
    /**
     * Holds the profile response after initUser's guard has confirmed a body with status "success"
     * and a non-null result.
     */
    private lateinit var chemistmodel: Chemistresponse


     /**
      * Lazy, so the wrapper is built on first access, which happens in onStart or a callback,
      * after the activity has a context.
      */
     val sharedPreferenceObj: SharedPreference by lazy { SharedPreference(this) }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The trace spans language setup, layout inflation and listener wiring, and is stopped at
        // the end of onCreate.
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")

        super.onCreate(savedInstanceState)
        // The locale is applied before setContentView so the layout inflates with strings for the
        // stored language.
        setLanguage12() ; setContentView(R.layout.activity_login)

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        parentView = findViewById<View>(android.R.id.content)
        Tools.setSystemBarColor(this, android.R.color.white)
        Tools.setSystemBarLight(this)


        findViewById<Button>(R.id.loginbtn).setOnClickListener {
            makelogin()

        }
        findViewById<LinearLayout>(R.id.callus_layout).setOnClickListener { makeCall() }

        // Sign-up and forgot-password simply start their activities and leave this screen on the
        // back stack.
        findViewById<Button>(R.id.signUp).setOnClickListener { val signin = Intent(this , RegisterActivity::class.java)
            startActivity(signin) }

        findViewById<TextView>(R.id.forgotPassword).setOnClickListener { val verify = Intent(this , VerificationActivity::class.java)
            startActivity(verify)}
        myTrace.stop()
    }




    /**
     * Validates input and starts the two-step sign-in: this login request, then initUser. The
     * spinner stays visible until one of those steps ends in failure or navigation.
     */
    private fun makelogin() {
        // Swapping the button for the spinner stops a second submit while the request is pending;
        // each early return and failure path below reverses the swap.
        findViewById<ProgressBar>(R.id.loginLoader).visibility = View.VISIBLE
        findViewById<Button>(R.id.loginbtn).visibility = View.GONE

        // Resets the shared RetrofitClient.failureStatus flag to "false" before a new request is
        // made.
        RetrofitClient.failureStatus = "false"
        val email = findViewById<EditText>(R.id.emailId).text.toString().trim { it <= ' ' }
        val password = findViewById<EditText>(R.id.passwordField).text.toString().trim { it <= ' ' }
        // The request object is built before validation; it is only sent if both fields pass the
        // empty checks below.
        val login = Login(email, password, "Android")
        // Attaches a watcher that clears the username error as the user edits; another watcher is
        // attached on each call to this method.
        findViewById<EditText>(R.id.emailId).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(t: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.emailId).length() < 0) {
                    findViewById<TextInputLayout>(R.id.emaillayout).error = "Username Field cannot be empty"

                    findViewById<TextInputLayout>(R.id.emaillayout).requestFocus()
                } else {
                    findViewById<TextInputLayout>(R.id.emaillayout).error = null
                    findViewById<TextInputLayout>(R.id.emaillayout).isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(editable: Editable) {}
        })

        // The check runs on the trimmed value, so a username of spaces only is rejected here
        // without any network call.
        if (email.isEmpty()) {

            findViewById<TextInputLayout>(R.id.emaillayout).error = "Username cannot be empty"

            findViewById<TextInputLayout>(R.id.emaillayout).requestFocus()
            findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
            findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
            return
        } else {
            findViewById<TextInputLayout>(R.id.emaillayout).error = null
            findViewById<TextInputLayout>(R.id.emaillayout).isErrorEnabled = false
        }
        findViewById<EditText>(R.id.passwordField).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.passwordField).length() < 0) {
                    findViewById<TextInputLayout>(R.id.passlayout).error = "Password is required"

                    findViewById<TextInputLayout>(R.id.passlayout).requestFocus()
                } else {
                    findViewById<TextInputLayout>(R.id.passlayout).error = null
                    findViewById<TextInputLayout>(R.id.passlayout).isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Same rule for the password: the trimmed value must be non-empty, and the trimmed value
        // is also what gets sent and stored.
        if (password.isEmpty()) {
            findViewById<TextInputLayout>(R.id.passlayout).error = "Password is required"

            findViewById<TextInputLayout>(R.id.passlayout).requestFocus()
            findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
            findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
            return
        } else {
            findViewById<TextInputLayout>(R.id.passlayout).error = null
            findViewById<TextInputLayout>(R.id.passlayout).isErrorEnabled = false
        }

        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, which lets the callbacks touch views directly.
        val loginAPICall = RetrofitService.Factory.create(MyApp.context).login(login)
        loginAPICall.enqueue(object : Callback<User> {
            override fun onResponse(call: Call<User>, response: Response<User>) {
                // Only HTTP 200 counts. Any other code, including other 2xx codes, falls through
                // to the unauthorized toast.
                if (response.code() == 200) {
                    response.body()?.let { resp = it }
                    if (response.body() != null) {
                        // A 200 response with a body can still be refused; only the status string
                        // "success" continues.
                        if (resp!!.status == "success") {
                            // Stores the email and password as trimmed here, plus the token,
                            // before the profile call is issued.
                            sharedPreferenceObj.email = email
                            sharedPreferenceObj.password = password
                            sharedPreferenceObj.token = response.body()!!.token

                            // The pattern gives zero-padded day and month, so day 5 of month 3
                            // formats as "05/03/" followed by the four-digit year.
                            val currentDate = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

                            val c = Calendar.getInstance()

                            val strmynumber = currentDate.format(c.time)
                            sharedPreferenceObj.loginDate = strmynumber
                            // The spinner is left showing because initUser continues the flow; it
                            // restores the button itself on failure.
                            initUser()
                        } else {
                            findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
                            findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
                            CommonUtils.showToast(this@LoginActivity, getString(R.string.unauthrized_user))
                        }
                    } else {
                        findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
                        findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
                        CommonUtils.showToast(this@LoginActivity, getString(R.string.unauthrized_user))
                    }
                } else {
                    findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
                    findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
                    CommonUtils.showToast(this@LoginActivity, getString(R.string.unauthrized_user))
                }
            }

            // Only IOExceptions, such as a lost connection, show a toast. Any other throwable just
            // restores the button without a message.
            override fun onFailure(call: Call<User>, throwable: Throwable) {
                findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
                findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
                if (throwable is IOException) {
                    CommonUtils.showToast(this@LoginActivity, getString(R.string.unauthrized_user))
                }

            }
        })
    }

    /**
     * The lock is on the activity and is held only while the request is enqueued; the callbacks
     * run later, outside it.
     */
    @Synchronized
    private fun initUser() {
        // Runs only after makelogin has stored the token, email and password.
        val requestCall = RetrofitService.Factory.create(MyApp.context).getChemistinfo()
        requestCall.enqueue(object : Callback<Chemistresponse> {
            override fun onResponse(call: Call<Chemistresponse>, response: Response<Chemistresponse>) {


                val body = response.body()
                // response.body() is null for non-2xx responses, so this single guard also covers
                // HTTP errors as well as a "failure" status or a missing result.
                if (body == null || body.status != "success" || body.result == null) {
                    findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
                    findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
                    CommonUtils.showToast(this@LoginActivity, getString(R.string.unauthrized_user))
                    return
                }
                chemistmodel = body

                if (chemistmodel != null) {

                    if (chemistmodel.status == "success") {

                        chemistmodel.result?.let {

                            // A valid account with the "stockist" role is refused on this screen;
                            // nothing is saved to UserSettings for it.
                            if (it.role == "stockist") {
                                findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
                                findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
                                CommonUtils.showToast(
                                    this@LoginActivity,
                                    "Please try with chemist credential only"
                                )
                            } else {

                                // Any exception in this block, such as a NullPointerException from
                                // the !! on clientID or id, is caught below and shown as a
                                // try-again toast.
                                try {

                                    // clientID and id are the only fields forced non-null here;
                                    // every later field falls back to a default instead.
                                    sharedPreferenceObj.clientID = it.clientID!!

                                    // Replaces the companion instance, so other screens reading
                                    // LoginActivity.usersettings see this chemist's data from now
                                    // on.
                                    usersettings = UserSettings()

                                    usersettings.clientID = it.clientID!!

                                    usersettings.id = it.id!!

                                    // Each nullable text field maps to "" when missing, and
                                    // numeric fields map to 0, 0L or 0.0 below, so the saved JSON
                                    // has no null values.
                                    if (it.fullName != null) {
                                        usersettings.fullName = it.fullName!!
                                    } else {
                                        usersettings.fullName = ""
                                    }

                                    if (it.email != null) {
                                        usersettings.email = it.email!!
                                    } else {
                                        usersettings.email = ""
                                    }

                                    if (it.legendType != null) {
                                        usersettings.islegendType = it.legendType!!
                                        Log.e("ddddd", usersettings.islegendType.toString())
                                    } else {

                                        usersettings.islegendType = 0
                                    }

                                    if (it.druglicence != null) {
                                        usersettings.druglicence = it.druglicence!!
                                    } else {
                                        usersettings.druglicence = ""
                                    }

                                    if (it.clientEmail != null) {
                                        usersettings.clientEmail = it.clientEmail!!
                                    } else {
                                        usersettings.clientEmail = ""
                                    }

                                    if (it.clientAddress != null) {
                                        usersettings.clientAddress = it.clientAddress!!
                                    } else {
                                        usersettings.clientAddress = ""
                                    }


                                    if (it.location != null) {
                                        usersettings.city = it.location!!
                                    } else {
                                        usersettings.city = ""
                                    }

                                    if (it.clientID != null) {
                                        usersettings.clientID = it.clientID!!
                                    } else {
                                        usersettings.clientID = 0
                                    }

                                    if (it.stateID != null) {
                                        usersettings.stateID = it.stateID!!
                                    } else {
                                        usersettings.stateID = 0
                                    }

                                    if (it.cityID != null) {
                                        usersettings.cityID = it.cityID!!
                                    } else {
                                        usersettings.cityID = 0
                                    }

                                    if (it.clientLegalName != null) {
                                        usersettings.clientLegalName = it.clientLegalName!!
                                    } else {
                                        usersettings.clientLegalName = ""
                                    }


                                    // These are the profile's stored coordinates; the device
                                    // position is saved separately as latPos and langPos by
                                    // setDefaultlatlong.
                                    if (it.latitude == null) {
                                        usersettings.latitude = 0.0
                                    } else {
                                        usersettings.latitude = it.latitude!!
                                    }

                                    if (it.longitude == null) {
                                        usersettings.longitude = 0.0
                                    } else {
                                        usersettings.longitude = it.longitude!!
                                    }


                                    if (it.clientMobile != null) {
                                        usersettings.mobileNo = it.clientMobile!!
                                    } else {
                                        usersettings.mobileNo = 0L
                                    }

                                    if (it.pinCode != null) {
                                        usersettings.pinCode = it.pinCode!!
                                    } else {
                                        usersettings.pinCode = 0
                                    }

                                    // "1" marks a temporary password and sends the user to
                                    // changePasswordDialog; a missing value defaults to "0", which
                                    // leads straight into the app.
                                    if (it.isDummyPwd == null) {
                                        usersettings.isDummyPwd = "0"
                                    } else {
                                        usersettings.isDummyPwd = it.isDummyPwd!!
                                    }

                                    //saving user information
                                    val editor = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE).edit()
                                    // Gson serialises every field of usersettings. The JSON goes
                                    // into the "testing" preferences file, the same file
                                    // setLanguage12 reads "MyLang" from, and apply() writes it
                                    // asynchronously.
                                    val gson = Gson()
                                    val json = gson.toJson(usersettings)
                                    editor.putString("userinfo", json)
                                    editor.apply()


                                    // If clientMobile is null, Kotlin's toString on a null value
                                    // yields the text "null", and that text is what gets stored.
                                    sharedPreferenceObj.setMobile(it.clientMobile.toString())
                                    sharedPreferenceObj.address = it.clientAddress
                                    // Runs on both branches below, so a device location is
                                    // recorded whether or not a password change is needed.
                                    setDefaultlatlong()
                                    // loginStatus is not set to "TRUE" on this path, so onStart
                                    // keeps showing the login screen until the user signs in again
                                    // after the change.
                                    if (usersettings.isDummyPwd == "1") {
                                        changePasswordDialog(
                                            this@LoginActivity,
                                            R.layout.dialog_change_password
                                        )
                                    } else {
                                        sharedPreferenceObj.loginStatus = "TRUE"

                                        val intent =
                                            Intent(this@LoginActivity, MainActivity::class.java)
                                        // NEW_TASK together with CLEAR_TASK removes this activity
                                        // from the stack, so pressing back in MainActivity cannot
                                        // return here.
                                        intent.flags =
                                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        startActivity(intent)
                                    }

                                } catch (e: Exception) {
                                    Log.d("Login_error", e.toString())
                                    findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
                                    findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
                                    CommonUtils.showToast(this@LoginActivity, getString(R.string.try_agin_msg))
                                }
                            }
                        }
                    }
                }

            }

            // No-connection errors show a dedicated message; any other failure only restores the
            // login button.
            override fun onFailure(call: Call<Chemistresponse>, throwable: Throwable) {
                findViewById<ProgressBar>(R.id.loginLoader).visibility = View.GONE
                findViewById<Button>(R.id.loginbtn).visibility = View.VISIBLE
                if (throwable is IOException) {
                    Helper().nointernet(this@LoginActivity)
                }

            }
        })
    }


    /**
     * Reads a last-known fix without waiting for a new one and saves it as strings in latPos and
     * langPos.
     */
    private fun setDefaultlatlong() {
        try {
            // Exits only when both fine and coarse permission are denied; that return leaves the
            // whole method, so latPos and langPos keep whatever they held before.
            if (ActivityCompat.checkSelfPermission(MyApp.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyApp.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return
            } else {
                gpsLoc = locationManager.getLastKnownLocation(
                    LocationManager.GPS_PROVIDER
                )
                networkLoc = locationManager.getLastKnownLocation(
                    LocationManager.NETWORK_PROVIDER
                )

            }

        } catch (e: Exception) {
            // An exception from either lookup is only printed; the selection below still runs with
            // whatever was fetched before it was thrown.
            e.printStackTrace()
        }

        // GPS wins when both fixes exist. With neither, "0.0" is stored for both keys, so later
        // readers always find a parseable number.
        if (gpsLoc != null) {
            finalLoc = gpsLoc
            latitude = finalLoc!!.getLatitude()
            longitude = finalLoc!!.getLongitude()
            sharedPreferenceObj.latPos = latitude.toString()
            sharedPreferenceObj.langPos = longitude.toString()
        } else if (networkLoc != null) {
            finalLoc = networkLoc
            latitude = finalLoc!!.getLatitude()
            longitude = finalLoc!!.getLongitude()
            sharedPreferenceObj.latPos = latitude.toString()
            sharedPreferenceObj.langPos = longitude.toString()
        } else {
            latitude = 0.0
            longitude = 0.0
            sharedPreferenceObj.latPos = latitude.toString()
            sharedPreferenceObj.langPos = longitude.toString()
        }


    }

    /**
     * A stored loginStatus of "TRUE" skips this screen on every start and opens MainActivity as a
     * new task.
     */
    override fun onStart() {
        super.onStart()
        if (sharedPreferenceObj.loginStatus == "TRUE") {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

    }

    /**
     * Back sends the user to the home screen instead of finishing, so this activity stays in the
     * stack behind the launcher.
     */
    override fun onBackPressed() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Shows a dialog that cannot be cancelled, for replacing a temporary password. The only way
     * out is a successful change, which recreates this activity.
     */
    private fun changePasswordDialog(activity: Activity, dialogView: Int) {
        val builder2: Dialog = Dialog(activity)
        builder2.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder2.setContentView(R.layout.dialog_change_password)
        builder2.setCancelable(false)
        val yesBTN = builder2.findViewById(R.id.btnYes) as Button
        val noBTN = builder2.findViewById(R.id.btnNo) as Button
        // Copies the window's current attributes, widens them to full width with wrap-content
        // height, and assigns them once the dialog is showing.
        val lp = WindowManager.LayoutParams()
        val window = builder2.window
        lp.copyFrom(window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        builder2.show()
        builder2.window?.attributes = lp
        // Hiding the second button leaves confirm as the only action, which matches
        // setCancelable(false).
        noBTN.visibility = View.GONE
        yesBTN.setOnClickListener {
            val editOldPassword =
                builder2.findViewById(R.id.oldemail) as EditText
            // The Editable objects are read on each click, so they reflect what the user has typed
            // at that moment.
            val oldpwd = editOldPassword.text
            val editNewPassword =
                builder2.findViewById(R.id.newemail) as EditText
            val newpwd = editNewPassword.text
            val editConfirmPassword =
                builder2.findViewById(R.id.edtConfPass) as EditText
            val conpsd = editConfirmPassword.text
            // TextUtils.isEmpty does not trim, so a password made only of spaces passes this
            // check.
            if (TextUtils.isEmpty(oldpwd)) {
                builder2.findViewById<TextInputLayout>(R.id.olayout).error = "Password cannot be empty"
                builder2.findViewById<TextInputLayout>(R.id.olayout).requestFocus()
                return@setOnClickListener
            } else {
                builder2.findViewById<TextInputLayout>(R.id.olayout).error = null
                builder2.findViewById<TextInputLayout>(R.id.olayout).isErrorEnabled = false
            }

            if (TextUtils.isEmpty(newpwd)) {
                builder2.findViewById<TextInputLayout>(R.id.nlayout).error = "Password cannot be empty"
                builder2.findViewById<TextInputLayout>(R.id.nlayout).requestFocus()
                return@setOnClickListener
            } else {
                builder2.findViewById<TextInputLayout>(R.id.nlayout).error = null
                builder2.findViewById<TextInputLayout>(R.id.nlayout).isErrorEnabled = false
            }

            // The confirm field is not checked for emptiness; a match with a non-empty new
            // password already implies it is non-empty.
            if (newpwd.toString() == conpsd.toString()) {
                builder2.findViewById<TextInputLayout>(R.id.lytConform).error = null
                builder2.findViewById<TextInputLayout>(R.id.lytConform).isErrorEnabled = false
                val obj = ChangePass(
                    oldpwd.toString(),
                    newpwd.toString()
                )
                val apiCall = RetrofitService.Factory.create(MyApp.context).changePassword(obj)
                apiCall.enqueue(object : Callback<PasswordResponse> {
                    override fun onResponse(call: Call<PasswordResponse>, response: Response<PasswordResponse>) {
                        if (response.isSuccessful && response.body() != null) {
                            val passwordResponse = response.body()!!
                            if (passwordResponse.status == "success") {
                                CommonUtils.showToast(this@LoginActivity, getString(R.string.password_success_msg))
                                builder2.dismiss()
                                // intent here is the activity's launching Intent. Finishing and
                                // restarting with it brings back a fresh login screen where the
                                // user signs in with the new password.
                                val intent = intent
                                finish()
                                startActivity(intent)
                            } else {
                                // A non-success status is treated as a wrong old password: the
                                // error is shown on the old-password field and the dialog stays
                                // open.
                                sharedPreferenceObj.loginStatus = "FALSE"
                                builder2.findViewById<TextInputLayout>(R.id.olayout).error = "Provided Password is incorrect"
                                builder2.findViewById<TextInputLayout>(R.id.olayout).requestFocus()
                                return
                            }
                        } else {
                            CommonUtils.showToast(this@LoginActivity, "No response")
                        }
                    }

                    // A failed request clears loginStatus and leaves the dialog open so the user
                    // can try again.
                    override fun onFailure(call: Call<PasswordResponse>, throwable: Throwable) {
                        sharedPreferenceObj.loginStatus = "FALSE"
                        CommonUtils.showToast(this@LoginActivity, "No response")
                    }
                })
            } else {
                builder2.findViewById<TextInputLayout>(R.id.lytConform).error = "Password Not Match"
                builder2.findViewById<TextInputLayout>(R.id.lytConform).requestFocus()
                return@setOnClickListener
            }
        }
    }


    /**
     * Reads the "MyLang" preference and makes it the process-wide default locale, then updates the
     * base context's resources so strings load in that language. It must run before setContentView
     * to affect this layout.
     */
    fun setLanguage12() {
        val mPrefs = MyApp.context.getSharedPreferences(
            "testing", MODE_PRIVATE
        )
        val langName = mPrefs.getString("MyLang", "")



        val locale = Locale(langName)
        // Locale.setDefault changes the default for the whole process, not only this activity.
        Locale.setDefault(locale)
        val configuration = Configuration()


        configuration.setLocale(locale)
        val contextThemeWrapper = ContextThemeWrapper()
        contextThemeWrapper.applyOverrideConfiguration(configuration)
        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)


    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    private fun makeCall() {


        var flavor = if ("" == "orderGenieChemist") "01100000000" else "01100000001"

        if (flavor.isNotBlank() && flavor.isNotEmpty()) {
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$flavor"))
            startActivity(callIntent)
        }
    }

    companion object {
        internal var userStatus: Int = 0
        /**
         * lateinit: reading it before initUser has assigned it throws
         * UninitializedPropertyAccessException, and each new profile load replaces the shared
         * instance.
         */
        lateinit var usersettings: UserSettings
    }
}
