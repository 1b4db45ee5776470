/*
 * Shows a credit application form, prefills it from the server for the stored client, checks each
 * input on submit and posts the completed form. onCreate applies the saved language, wires the
 * date picker and submit button, and starts initUser, whose reply can fill or clear the fields. On
 * submit, every input that passes its check adds one entry to arrayList_structure. Only when all
 * ten have landed does getRblFOrm build an RBLForm from the activity's fields and send it. The
 * list is emptied after every attempt, so each tap starts its count from zero.
 */
package com.telrovex.chemistapp

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.telrovex.chemistapp.model.RBLForm
import com.telrovex.chemistapp.model.UserSettings
import com.telrovex.chemistapp.model.apiresponse.ChemistRblresponse
import com.telrovex.chemistapp.model.apiresponse.Rblresponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class RblActivity : AppCompatActivity() {

    var edittxt: EditText? = null
    private var button_date: Button? = null
    private var button_submit: Button? = null
    /**
     * Holds the picked birth date. The date listener writes it, and both date dialogs open at it;
     * before any pick it is the current time.
     */
    private var cal: Calendar = Calendar.getInstance()
    private var Client_ID: String? = null
    private var Client_Name: String? = null
    private var Pan_No: String? = null
    private var Client_Addresss: String? = null
    private var Firm_Name: String? = null
    private var Client_Email: String? = null
    private var PinCodes: String? = null
    private var MobileNo: String? = null
    /**
     * Set to "1" only when the declaration box is ticked on submit, and sent as that value in the
     * form.
     */
    private var checkBox_check: String? = null
    /**
     * Holds the single-letter code "M" or "F". It is set from the radio choice on submit, or from
     * the server's gender during prefill.
     */
    var Gender: String?=null
    /**
     * Collects one entry per input that passed its check in the current submit; the count of ten
     * is the signal that the form is complete.
     */
    private val arrayList_structure = ArrayList<String>()

    var dob: String? = null
    /**
     * Stays uninitialized until initUser gets a non-null reply body; the callback checks
     * isInitialized before reading it.
     */
    private lateinit var rblInfo: Rblresponse
    /**
     * Assigned only from a non-null submit reply, just before its status and message are read.
     */
    private lateinit var resp: ChemistRblresponse
    var userSettings = UserSettings()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace spans the whole of onCreate, so it is stopped on the toolbar error path as
        // well as at the end.
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout is inflated with resources for the saved
        // language.
        setLanguage12()
        setContentView(R.layout.rbllayout)
        val toolbarView = findViewById<View>(R.id.toolbar)
        if (toolbarView == null) {
            myTrace.stop()
            throw NullPointerException("null cannot be cast to non-null type androidx.appcompat.widget.Toolbar")
        }
        setSupportActionBar(toolbarView as Toolbar)

        button_date = findViewById(R.id.datepicker)
        button_submit = findViewById(R.id.submit)
        edittxt = findViewById(R.id.txt_dob)
        initToolbar()

        val dataTxt: TextView = findViewById(R.id.checktxtS)
        // Lets this text view scroll its own content within its bounds.
        dataTxt.movementMethod = ScrollingMovementMethod()

        // create an OnDateSetListener
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // The picked date is kept in cal and written to the field.
                updateDateInView()
            }

        val prefs: SharedPreferences =
            MyApp.getContext().getSharedPreferences("testing", Context.MODE_PRIVATE)
        val userSettingsString = prefs.getString("userinfo", "") // getting String
        // The same "testing" preferences file stores both the serialized user settings and the
        // language. The client ID parsed from here feeds both initUser and the submitted form.
        userSettings = Gson().fromJson(userSettingsString, UserSettings::class.java)
        Client_ID = userSettings.clientID.toString()
        // Runs after userSettings is read, because the lookup it sends uses userSettings.clientID.
        initUser()
        // Tapping the date field opens the same picker as the date button, and also clears any
        // "Please enter DOB" error left on the field.
        edittxt!!.setOnClickListener {
            DatePickerDialog(
                this,
                dateSetListener,
                // open the dialog at the date currently held in cal
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH]
            ).apply {
                // One second before now bars future dates while today stays selectable, as the
                // same day one second earlier is still today.
                datePicker.maxDate = System.currentTimeMillis() - 1000
            }.show()
            findViewById<EditText>(R.id.txt_dob).error=null
        }
        button_submit!!.setOnClickListener {
            val txt_dob = findViewById<EditText>(R.id.txt_dob).text.toString().trim()
            val txt_pannumber = findViewById<EditText>(R.id.txtpannumber).text.toString().trim()
            val txt_name = findViewById<EditText>(R.id.txt_name).text.toString().trim()
            val txt_name1 = findViewById<EditText>(R.id.txt_mobile).text.toString().trim()
            val txt_firmName = findViewById<EditText>(R.id.txt_firmName).text.toString().trim()
            val txt_address = findViewById<EditText>(R.id.txt_shopAddress).text.toString().trim()
            val txt_pinCode = findViewById<EditText>(R.id.txt_shopPincode).text.toString().trim()
            val txt_email = findViewById<EditText>(R.id.txt_email).text.toString().trim()


            // The checks run one after another without stopping, so a single tap can flag several
            // fields at once, and each passing field still adds its entry.
            if (txt_pannumber.isEmpty()) {
                findViewById<EditText>(R.id.txtpannumber).error = "Please enter pancard"
            } else {
                // patternPanCard shows its own toast when the check fails, so no field error is
                // set on this branch.
                if (patternPanCard(txt_pannumber)) {
                    Pan_No = txt_pannumber
                    arrayList_structure.add(txt_pannumber)
                }
            }
            if (txt_name.isEmpty()) {
                findViewById<EditText>(R.id.txt_name).error = "Please enter Name"
            } else {
                Client_Name = txt_name
                arrayList_structure.add(txt_name)
            }
            if (txt_dob.isEmpty()) {
                findViewById<EditText>(R.id.txt_dob).error = "Please enter DOB"
            } else {
                dob = txt_dob
                arrayList_structure.add(txt_dob)
            }
            if (txt_name1.isEmpty()) {
                findViewById<EditText>(R.id.txt_mobile).error = "Please enter Mobile number"
            } else {
                // Only the length is compared: exactly 10 characters passes, and 9 or 11 set the
                // field error.
                if (txt_name1.length == 10) {
                    MobileNo = txt_name1
                    arrayList_structure.add(txt_name1)
                } else {
                    findViewById<EditText>(R.id.txt_mobile).error =
                        "Please enter 10 Digit Mobile number"
                }
            }
            if (txt_firmName.isEmpty()) {
                findViewById<EditText>(R.id.txt_firmName).error = "Please enter Firm Name"
            } else {
                Firm_Name = txt_firmName
                arrayList_structure.add(txt_firmName)
            }
            if (txt_address.isEmpty()) {
                findViewById<EditText>(R.id.txt_shopAddress).error = "Please enter Shop Address"
            } else {
                Client_Addresss = txt_address
                arrayList_structure.add(txt_address)
            }
            if (txt_pinCode.isEmpty()) {
                findViewById<EditText>(R.id.txt_shopPincode).error = "Please enter pincode"
            } else {
                // Accepted only at exactly 6 characters, in the same way as the mobile number.
                if (txt_pinCode.length == 6) {
                    PinCodes = txt_pinCode
                    arrayList_structure.add(txt_pinCode)
                } else {
                    findViewById<EditText>(R.id.txt_shopPincode).error =
                        "Please enter 6 digit Number"
                }
            }
            if (txt_email.isEmpty()) {
                findViewById<EditText>(R.id.txt_email).error = "Please enter email"
            } else {
                // A badly formed address gets a toast instead of a field error, and adds no entry.
                if (isEmailValid(txt_email)) {
                    Client_Email = txt_email
                    arrayList_structure.add(txt_email)
                } else {
                    CommonUtils.showToast(
                        this@RblActivity,
                        "Please enter valid Email Id"
                    )
                }

            }
            // A group with nothing checked returns -1, which takes the "Please select Gender"
            // branch.
            val radioButtonID: Int = findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId


            if (radioButtonID != -1) {
                var radButton: RadioButton = findViewById<RadioButton>(radioButtonID)
                // This local dob holds the trimmed button label, not the date, and it shadows the
                // dob field only inside this block.
                val dob = radButton.text.trim()
                Gender = dob as String
                // Only a label equal to "Male" maps to "M"; any other checked label becomes "F".
                Gender=if(Gender.equals("Male")){
                    "M"
                }else{
                    "F"
                }

                // The label itself, not the code, is what is added; only the count matters here.
                arrayList_structure.add(dob)

            } else {
                CommonUtils.showToast(
                    this@RblActivity,
                    "Please select Gender"
                )
            }
            val checkBox: CheckBox = findViewById(R.id.checkarg)

            // An unticked box shows a toast and adds nothing, which keeps the count below ten.
            if (checkBox.isChecked) {
                checkBox_check = "1"
                arrayList_structure.add(checkBox_check!!)
            } else {
                CommonUtils.showToast(
                    this@RblActivity,
                    "Kindly accept the declaration (tick the box above) to submit the application"
                )
            }


            // every one of the ten inputs passed validation
            if (arrayList_structure.size == 10) {
                // Each field read with !! in getRblFOrm was set in this same tap, because only a
                // passing check adds an entry. Client_ID was set earlier, in onCreate.
                getRblFOrm()
                arrayList_structure.clear()
            } else {
                // The list is cleared on both branches so the next tap counts from zero.
                arrayList_structure.clear()
            }
        }



        // Opens the same picker as the date field, but leaves any error on the field in place.
        button_date!!.setOnClickListener {
            DatePickerDialog(
                this,
                dateSetListener,
                // open the dialog at the date currently held in cal
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH]
            ).apply {
                datePicker.maxDate = System.currentTimeMillis() - 1000
            }.show()
        }
        myTrace.stop()
    }

    private fun initToolbar() {
        // Looks up the same toolbar that onCreate already null-checked, adds the back-arrow icon
        // and registers it again as the action bar.
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Credit_Application_Form)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }

    private fun getRblFOrm() {

        // The order of arguments follows the RBLForm constructor; every value is non-null once all
        // ten checks pass.
        val rblForm = RBLForm(
            Client_Name!!,
            Client_Email!!,
            MobileNo!!,
            Client_Addresss!!,
            PinCodes!!,
            Firm_Name!!,
            Gender!!,
            dob!!,
            Client_ID!!,
            checkBox_check!!,
            Pan_No!!
        )
        // The reply is delivered asynchronously, so the submit handler returns before any result
        // is shown.
        val services = RetrofitService.Factory_2.create(MyApp.getContext())
        services.rblResponse(rblForm).enqueue(object : Callback<ChemistRblresponse> {
            override fun onResponse(
                call: Call<ChemistRblresponse>,
                response: Response<ChemistRblresponse>
            ) {

                val resp1 = response.body()
                // A null body, as on a non-2xx reply, shows a generic message and returns.
                if (resp1 == null) {
                    CommonUtils.showToast(
                        this@RblActivity,
                        getString(R.string.try_agin_msg)
                    )
                    return
                }
                resp = resp1
                // On success the server's message is shown and onBackPressed runs, which closes
                // this screen and opens MainActivity. Otherwise the message is shown and the form
                // stays open for another try.
                if (resp.status == true) {
                    CommonUtils.showToast(
                        this@RblActivity,
                        resp.message.toString()
                    )
                    onBackPressed()

                } else {
                    CommonUtils.showToast(
                        this@RblActivity,
                        resp.message.toString()
                    )
                }

            }

            override fun onFailure(call: Call<ChemistRblresponse>, t: Throwable) {
                // Only an IOException, treated as no connection, gets feedback; any other failure
                // ends without a message.
                when (t) {
                    is IOException -> Helper().nointernet(this@RblActivity)
                }
            }
        })

    }

    private fun patternPanCard(pancard: String): Boolean {
        // The whole value must match: five capital letters, four digits, then one capital letter.
        // For example ABCDE1234F passes; lowercase letters or a tenth digit fail.
        val NAME_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]"
        val pattern1 = Pattern.compile(NAME_PATTERN)
        val m1 = pattern1.matcher(pancard)
        // matches() tests the entire string, so extra characters before or after the pattern also
        // fail.
        return if (m1.matches()) {
            true
        } else {
            CommonUtils.showToast(this, "Invalid Pancard")
            false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow opens MainActivity and then still passes the item to super; any other item
        // only toasts its title.
        if (item.itemId == android.R.id.home) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            CommonUtils.showToast(this@RblActivity, item.title.toString())
        }
        return super.onOptionsItemSelected(item)

    }

    private fun updateDateInView() {
        val myFormat = "yyyy/MM/dd"
        // Formats as a four-digit year, two-digit month and two-digit day separated by slashes,
        // with Locale.US so the digits do not depend on the chosen language.
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        findViewById<EditText>(R.id.txt_dob)!!.setText(sdf.format(cal.time))
    }

    private fun isEmailValid(email: String): Boolean {
        val pattern: Pattern
        val matcher: Matcher
        val emailPattern = "^[-!#$%&'*+/0-9=?A-Z^_a-z{|}~](\\.?[-!#$%&'*+/0-9=?A-Z^_a-z{|}~])*@[a-zA-Z](-?[a-zA-Z0-9])*(\\.[a-zA-Z](-?[a-zA-Z0-9])*)+$"
        pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE)
        matcher = pattern.matcher(email)
        return matcher.matches()
    }

    override fun onBackPressed() {
        // super closes this screen first, and MainActivity is then started in its place.
        super.onBackPressed()

        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * Synchronized on the activity instance, although the network call itself is enqueued and
     * returns at once.
     */
    @Synchronized
    private fun initUser() {
        val progressBar = ProgressBar(this)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        progressBar.layoutParams = lp
        // The safe call skips adding the bar when the container is absent; the bar is then still
        // created but never shown.
        findViewById<RelativeLayout>(R.id.rootContainer)?.addView(progressBar)
        progressBar.visibility = View.VISIBLE
        val services = RetrofitService.Factory_2.create(MyApp.getContext())
        // The server lookup uses the client ID from userSettings, which onCreate reads before
        // calling here.
        services.rblinfo(userSettings.clientID).enqueue(object : Callback<Rblresponse> {
            override fun onResponse(call: Call<Rblresponse>, response: Response<Rblresponse>) {
                val resp = response.body()
                if (resp != null) {
                    rblInfo = Rblresponse()
                    rblInfo = resp
                }
                // The bar is hidden whether or not a body arrived; a null body on the first call
                // then leaves rblInfo unset, and the guard below returns early.
                progressBar.visibility = View.GONE
                if (!this@RblActivity::rblInfo.isInitialized) {
                    return
                }
                // Prefill happens only for status "success" with a non-null result. Any other
                // status leaves the fields as they are.
                if (rblInfo.status == "success") {
                    val rbl = rblInfo.result
                    if (rbl != null) {
                        // A present PAN number is treated as a saved application: every field is
                        // filled, the declaration is ticked and the gender radio is set to match.
                        if (rbl.PanNo != null) {
                            findViewById<EditText>(R.id.txt_shopPincode).setText(rbl.pinCode.toString())
                            findViewById<EditText>(R.id.txt_shopAddress).setText(rbl.clientAddress.toString())
                            findViewById<EditText>(R.id.txt_firmName).setText(rbl.firmName.toString())

                            findViewById<EditText>(R.id.txt_name).setText(rbl.clientLegalName.toString())
                            findViewById<EditText>(R.id.txt_dob).setText(rbl.dob.toString())
                            findViewById<EditText>(R.id.txtpannumber).setText(rbl.PanNo.toString())
                            findViewById<EditText>(R.id.txt_mobile).setText(rbl.mobileNo.toString())
                            findViewById<EditText>(R.id.txt_email).setText(rbl.ownerEmail.toString())
                            val checkBox: CheckBox = findViewById(R.id.checkarg)
                            checkBox.isChecked=true

                            // Only "M" selects Male; any other value, including null, selects
                            // Female. Both buttons are set explicitly so exactly one stays
                            // checked.
                            if (rbl.gender.equals("M")) {
                                Gender = "M"
                                findViewById<RadioButton>(R.id.radioMale).isChecked = true
                                findViewById<RadioButton>(R.id.radioFemale).isChecked = false
                            } else {
                                Gender = "F"
                                findViewById<RadioButton>(R.id.radioFemale).isChecked = true
                                findViewById<RadioButton>(R.id.radioMale).isChecked = false
                            }


                        }else {
                            // Without a PAN number the text fields are emptied. The checkbox and
                            // radio group are not touched.
                            findViewById<EditText>(R.id.txt_shopPincode).setText("")
                            findViewById<EditText>(R.id.txt_shopAddress).setText("")
                            findViewById<EditText>(R.id.txt_firmName).setText("")

                            findViewById<EditText>(R.id.txt_name).setText("")
                            findViewById<EditText>(R.id.txt_dob).setText("")
                            findViewById<EditText>(R.id.txtpannumber).setText("")
                            findViewById<EditText>(R.id.txt_mobile).setText("")
                            findViewById<EditText>(R.id.txt_email).setText("")


                        }
                    }
                }


            }

            override fun onFailure(call: Call<Rblresponse>, t: Throwable) {
                // The bar is hidden on failure too; as on submit, only an IOException shows the
                // no-internet feedback.
                progressBar.visibility = View.GONE
                when (t) {
                    is IOException -> Helper().nointernet(this@RblActivity)
                }
            }

        })
    }
    @Suppress("DEPRECATION")
    fun setLanguage12() {
        val prefs: SharedPreferences = MyApp.getContext().getSharedPreferences("testing",
            Context.MODE_PRIVATE
        )
        // Reads the language saved under "MyLang" in the same "testing" file and makes it the
        // default locale.
        val languageToLoad = prefs.getString("MyLang","")
        val locale = Locale(languageToLoad)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        // Updating the base context's resources changes which strings are loaded for this
        // activity's views and getString calls made after it.
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )
    }
}
