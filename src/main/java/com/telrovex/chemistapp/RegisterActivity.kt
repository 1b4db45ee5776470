/*
 * Runs the sign-up screen for a chemist or doctor account: it checks the form, looks up PIN codes
 * as the user types and posts the sign-up request. Each non-empty edit of the PIN field clears the
 * shared city in Constants and calls getPinList. getPinList fetches matches, sets isValidPin and
 * hands the list to setPinAdapter, whose item click writes the city, state and their ids back into
 * Constants. Pressing register runs userSignup, which stops at the first invalid field and calls
 * registerfunct only once a suggestion has filled Constants.city. registerfunct copies the fields
 * and those Constants values into the request map, and a successful reply opens LoginActivity.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.telrovex.chemistapp.adapter.PinAdapter
import com.telrovex.chemistapp.model.PincodesDetails
import com.telrovex.chemistapp.model.apiresponse.Pincodes
import com.telrovex.chemistapp.model.apiresponse.SignupResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_register.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity(), View.OnClickListener {

    private var Role_ID: Int = 0

    /**
     * Role, creation time and client type are filled in by userSignup just before the request is
     * built.
     */
    private var role = ""
    private var Createdon = ""
    private var ClientTypeID = ""

    private var name = ""
    private var legalname = ""
    private var license = ""
    private var email = ""
    private var password = ""
    private var mobile = ""
    private var pincode = ""
    private var userName = ""
    private var referral_code = ""
    /**
     * Holds the last non-null PIN lookup reply; it stays uninitialized until the first reply with
     * a body arrives.
     */
    private lateinit var resp: Pincodes
    /**
     * Set only by getPinList from the latest successful lookup and read by userSignup; it stays
     * false until a lookup succeeds.
     */
    private var isValidPin = false
    private lateinit var toolbar: Toolbar
    /**
     * Request body for the sign-up call. It is reused across attempts, and every key is
     * overwritten on each call to registerfunct.
     */
    internal var user = HashMap<String, Any>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Measures the setup work in onCreate; it is stopped at the end of the method.
        val onCreateTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initToolbar()
        registerbtn.setOnClickListener(this)
        loginbtn.setOnClickListener(this)
        // Returning false leaves the touch unconsumed, so the layout still handles it after the
        // keyboard is hidden.
        registerlayout.setOnTouchListener { _, _ ->
            Helper.hideSoftKeyboard(this as Activity)
            false
        }
        userpincode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(covertpin: CharSequence, start: Int, before: Int, count: Int) {
                // An emptied field sends no lookup and leaves any earlier city in place;
                // userSignup then reports the PIN as required.
                if (covertpin.isNotEmpty()) {
                    pinlayout.error = null
                    pinlayout.isErrorEnabled = false

                    // Any typed change drops the city from an earlier pick, so only a fresh
                    // suggestion click lets userSignup go on to registerfunct.
                    com.telrovex.chemistapp.util.Constants.city = ""

                    // Each non-empty change sends a lookup for the whole current text, not only
                    // the new characters.
                    getPinList(covertpin.toString(), covertpin)
                }
            }

            override fun afterTextChanged(s: Editable) {}

        })

        onCreateTrace.stop()
    }


    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! throws if no action bar was set, so setSupportActionBar must run first.
        supportActionBar!!.title = resources.getString(R.string.register)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.registerbtn -> userSignup()
            R.id.loginbtn -> startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * Reads and trims every field, then checks them in this order: name, chemist name, mobile,
     * email, PIN, username, password. The first failure sets its error, focuses it and returns, so
     * only one error is shown per tap.
     */
    private fun userSignup() {


        // Trimming drops spaces and control characters at both ends, so a field of only spaces
        // counts as empty.
        name = yourname.text.toString().trim { it <= ' ' }

        legalname = chemist_name.text.toString().trim { it <= ' ' }
        license = drugLicense.text.toString().trim { it <= ' ' }
        email = email_id.text.toString().trim { it <= ' ' }
        pincode = userpincode.text.toString().trim { it <= ' ' }
        referral_code = referral_txt.text.toString().trim { it <= ' ' }
        password = userPassword.text.toString().trim { it <= ' ' }
        mobile = phonenum.text.toString().trim { it <= ' ' }
        mobile = phonenum.text.toString().trim { it <= ' ' }

        //Name Required Validation
        yourname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (yourname.length() < 0) {
                    namelayout.error = "Name is required"
                    namelayout.requestFocus()
                } else {
                    namelayout.error = null
                    namelayout.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Validation uses the trimmed value read above, not the live text.
        if (name.isEmpty()) {
            namelayout.error = "Name is required"
            namelayout.requestFocus()
            return
        } else {
            namelayout.error = null
            namelayout.isErrorEnabled = false
        }

        chemist_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (chemist_name.length() < 0) {
                    chemistlayout.error = "Chemist Name is required"
                    chemistlayout.requestFocus()
                } else {
                    chemistlayout.error = null
                    chemistlayout.isErrorEnabled = false
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        if (legalname.isEmpty()) {
            chemistlayout.error = "Chemist Name is required"
            chemistlayout.requestFocus()
            return
        } else {
            chemistlayout.error = null
            chemistlayout.isErrorEnabled = false
        }


        phonenum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (phonenum.length() < 0) {
                    phonelayout.error = "Mobile number is required"
                    phonelayout.requestFocus()
                } else {
                    phonelayout.error = null
                    phonelayout.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // The mobile number is checked twice, first for presence and then for length.
        if (mobile.isEmpty()) {
            phonelayout.error = "Mobile number is required"
            phonelayout.requestFocus()
            return
        } else {
            phonelayout.error = null
            phonelayout.isErrorEnabled = false
        }
        // Counts the trimmed number, the same text that is sent.
        if (mobile.length != 10) {
            phonelayout.error = "Mobile number needs to be 10 digits"
            phonelayout.requestFocus()
            return
        } else {
            phonelayout.error = null
            phonelayout.isErrorEnabled = false
        }

        email_id.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (email_id.length() < 0) {
                    emaillayout.error = "Email is required & Mandatory"
                    emaillayout.requestFocus()
                } else {
                    emaillayout.error = null
                    emaillayout.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        if (email.isEmpty()) {
            emaillayout.error = "Email is required & Mandatory"
            emaillayout.requestFocus()
            return
        } else {
            emaillayout.error = null
            emaillayout.isErrorEnabled = false
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emaillayout.error = "Enter a Valid Email"
            emaillayout.requestFocus()
            return
        } else {
            emaillayout.error = null
            emaillayout.isErrorEnabled = false
        }

        // isValidPin comes from the latest lookup. For example, "4000" passes here even with no
        // matches, because texts shorter than six characters count as valid.
        if (pincode.isEmpty()) {
            pinlayout.error = "PIN code is required"
            pinlayout.requestFocus()
            return
        } else if (!isValidPin) {
            // Setting empty text does not start a lookup, because the watcher ignores empty text.
            userpincode.setText("")
            pinlayout.error = "Invalid PIN code"
            pinlayout.requestFocus()
            return
        } else {
            pinlayout.error = null
            pinlayout.isErrorEnabled = false
        }

        edtUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (edtUserName.length() < 0) {
                    userNameLayout.error = "Username is required"
                    userNameLayout.requestFocus()
                } else {
                    userNameLayout.error = null
                    userNameLayout.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Unlike the other fields this value is not trimmed, so a username made only of spaces is
        // non-empty and passes.
        userName = edtUserName.text.toString()
        if (userName.isEmpty()) {
            userNameLayout.error = "Username is required"
            userNameLayout.requestFocus()
            return
        } else {
            userNameLayout.error = null
            userNameLayout.isErrorEnabled = false
        }

        userPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (userPassword.length() < 0) {
                    passlayout.error = "Password is required"
                    passlayout.requestFocus()
                } else {
                    passlayout.error = null
                    passlayout.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        if (password.isEmpty()) {
            passlayout.error = "Password is required"
            passlayout.requestFocus()
            return
        } else {
            passlayout.error = null
            passlayout.isErrorEnabled = false
        }
        // Counts the trimmed password, so "ab1 " is 3 characters.
        if (password.length < 6) {
            passlayout.error = "Password needs to be atleast 6 characters"
            passlayout.requestFocus()
            return
        } else {
            passlayout.error = null
            passlayout.isErrorEnabled = false
        }


        pincode.toInt()
        // These values are set only after every check has passed.
        ClientTypeID = "3"
        // Local device time as text. Locale.ENGLISH keeps the digits ASCII whatever the device
        // language is.
        Createdon = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())
        Role_ID = 2
        role = "chemist"
        // The city is only filled in when a PIN code is picked from the suggestions
        if (com.telrovex.chemistapp.util.Constants.city == "") {
            userpincode.setText("")
            pinlayout.error = "Please don't enter Pincode manually"
            pinlayout.requestFocus()
        } else {
            // Reached only after a suggestion was picked, since that pick is the only place here
            // that sets Constants.city.
            registerfunct()
        }
    }

    /**
     * Builds the request map from the fields set by userSignup and the location held in Constants,
     * then posts it asynchronously.
     */
    private fun registerfunct() {
        user["Client_Name"] = name
        if (rbDoctor.isChecked) {
            // Because userSignup reloads legalname from the field before each call, the suffix is
            // added once per attempt and does not pile up.
            legalname += " (Dr.)"
        }
        user["Client_LegalName"] = legalname
        user["Druglicence"] = license
        user["Client_Email"] = email
        user["PinCode"] = pincode
        user["password"] = password
        user["MobileNo"] = mobile
        // Sent as an Int while ClientTypeID is sent as a String. The map holds Any, so each value
        // keeps its own type.
        user["Active"] = 1
        user["ClientTypeID"] = ClientTypeID
        user["Createdon"] = Createdon
        // These four location values come from the last suggestion clicked in setPinAdapter.
        user["StateID"] = com.telrovex.chemistapp.util.Constants.stateid
        user["CityID"] = com.telrovex.chemistapp.util.Constants.cityid
        user["CityName"] = com.telrovex.chemistapp.util.Constants.city
        user["StateName"] = com.telrovex.chemistapp.util.Constants.state
        // Role_ID and role are always these fixed values; the doctor choice only changes the legal
        // name suffix.
        user["Role_ID"] = 2
        user["role"] = "chemist"
        user["UserName"] = userName
        user["Client_Address"] = address_txt.text.toString().trim { it <= ' ' }

        RetrofitService.create(applicationContext)
                .signup(user).enqueue(object : Callback<SignupResponse> {
                    override fun onResponse(call: Call<SignupResponse>, response: Response<SignupResponse>) {
                        val result = response.body() != null
                        // Success needs a non-null body whose status is exactly "success". An HTTP
                        // error reply has no parsed body, so it goes to the else branch.
                        if (result && response.body()!!.status == "success") {
                            CommonUtils.showToast(this@RegisterActivity, "User registered successfully")
                            startActivity(
                                    Intent(this@RegisterActivity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            )

                        } else {
                            // Shows the server's message when a body exists, otherwise the HTTP
                            // reason phrase from the status line.
                            CommonUtils.showToast(this@RegisterActivity, response.body()?.message ?: response.message())
                        }
                    }

                    override fun onFailure(call: Call<SignupResponse>, t: Throwable) {
                        // Network I/O failures show the no-internet notice. Other failures show a
                        // short message.
                        if (t is IOException) {
                            Helper().nointernet(this@RegisterActivity as Activity)
                        } else {
                            CommonUtils.showToast(this@RegisterActivity, getString(R.string.try_agin_msg))
                        }
                    }
                })
    }

    /**
     * The toolbar's up arrow closes this screen; the item is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Looks up PIN codes matching the typed text and sets up the suggestion list. A non-success
     * status shows the server message and leaves isValidPin as it was.
     */
    private fun getPinList(covertpin: String, charSequence: CharSequence) {

        RetrofitService.create(MyApp.context)
                .getPincodes(covertpin).enqueue(object : Callback<Pincodes> {
                    override fun onResponse(call: Call<Pincodes>, response: Response<Pincodes>) {

                        val resp = response.body()

                        if (resp != null) {
                            this@RegisterActivity.resp = Pincodes()
                            this@RegisterActivity.resp = resp
                        }
                        // When a reply has no body, the earlier stored reply is reused if there is
                        // one; before any reply with a body arrives, the method stops here.
                        if (!this@RegisterActivity::resp.isInitialized) return

                        if (this@RegisterActivity.resp.status == "success") {
                            // The cast assumes result is an ArrayList; it fails at runtime if
                            // result is null or another list type.
                            setPinAdapter(covertpin, this@RegisterActivity.resp.result as ArrayList<PincodesDetails>)
                            // Example: "40000" with no matches gives true because it is short,
                            // "400001" with no matches gives false, and "400001" with one match
                            // gives true.
                            isValidPin = charSequence.length < 6 || this@RegisterActivity.resp.result!!.isNotEmpty()


                        } else {
                            Toast.makeText(this@RegisterActivity, this@RegisterActivity.resp.message, Toast.LENGTH_SHORT)
                                    .show()
                        }
                    }

                    // Only network I/O failures are reported; any other failure leaves the list
                    // and isValidPin unchanged.
                    override fun onFailure(call: Call<Pincodes>, t: Throwable) {
                        if (t is IOException) {
                            Helper().nointernet(this@RegisterActivity as Activity)
                        }
                    }
                })

    }

    /**
     * Attaches a dropdown adapter over the lookup result and filters it by the typed text. A
     * tapped entry becomes the field text and the shared location.
     */
    private fun setPinAdapter(covertpin: String, response: ArrayList<PincodesDetails>) {

        val adapter = PinAdapter(MyApp.context, response, response)
        adapter.filter.filter(covertpin)
        userpincode.onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, position, _ ->
            val select_fams = adapterView.getItemAtPosition(position) as PincodesDetails
            // setText runs the PIN watcher at once, and that watcher clears Constants.city. The
            // city must therefore be written after this line, or the pick would be wiped.
            userpincode.setText(select_fams.pinCode.toString())
            // Moves the cursor to the end of the new text.
            userpincode.setSelection(userpincode.text.length)
            com.telrovex.chemistapp.util.Constants.city = select_fams.cityName
            com.telrovex.chemistapp.util.Constants.state = select_fams.stateName
            // The !! throws if the picked entry has no city or state id.
            com.telrovex.chemistapp.util.Constants.cityid = select_fams.cityID!!
            com.telrovex.chemistapp.util.Constants.stateid = select_fams.stateID!!
        }
        userpincode.setAdapter(adapter)
        adapter.filter.filter(covertpin)
    }

    /**
     * Colors the checked radio button with the primary color and dims the other one. It also
     * switches the name and license hints between the chemist texts and the clinic and doctor
     * texts.
     */
    fun radioButtonClick(view: View) {
        val radioButton = findViewById<RadioButton>(radio_group.checkedRadioButtonId)

        // The getColor overload that takes a theme exists only from API 23, so older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            radioButton.setTextColor(resources.getColor(R.color.colorPrimary, theme))
        else
            radioButton.setTextColor(resources.getColor(R.color.colorPrimary))

        // The check compares the visible label with the chemist string, so any other checked
        // button is handled as the doctor choice.
        if (radioButton.text == resources.getString(R.string.chemist)) {
            chemistlayout.hint = resources.getString(R.string.legal_chemist_name)
            licencelayout.hint = resources.getString(R.string.add_drug_license)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                rbDoctor.setTextColor(resources.getColor(R.color.hint, theme))
            else
                rbDoctor.setTextColor(resources.getColor(R.color.hint))


        } else {
            chemistlayout.hint = resources.getString(R.string.clinic_name)
            licencelayout.hint = resources.getString(R.string.add_doctor_license)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                rbChemist.setTextColor(resources.getColor(R.color.hint, theme))
            else
                rbChemist.setTextColor(resources.getColor(R.color.hint))
        }

    }
}
