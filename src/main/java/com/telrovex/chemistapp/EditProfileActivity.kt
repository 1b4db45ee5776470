/*
 * Lets a chemist edit the mobile number and shop address of a profile, and reset the stored shop
 * location, which is shown as a single map marker. onCreate applies the saved language before
 * inflating the layout, reads the stored user record, draws the map from coordinates kept in
 * shared preferences and fetches the current profile to fill the phone and address fields. The
 * update button opens a confirm dialog whose confirm button runs userUpdate, which validates the
 * phone number and posts the profile. The reset location menu item checks permission and opens
 * setlatlong, which reads the last known fix and passes it to savelatlong. savelatlong stores and
 * posts the coordinates and redraws the map, using the latitude and longitude shared in the
 * companion object.
 */
package com.telrovex.chemistapp

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.telrovex.chemistapp.model.UserSettings
import com.telrovex.chemistapp.model.apiresponse.Chemistresponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.gson.Gson
import com.telrovex.chemistapp.util.Tools
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileActivity : AppCompatActivity() {

    private lateinit var locationManager: LocationManager
    /**
     * Assigned only inside onMapReady, so any use before the map callback fires throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMap: GoogleMap
    /**
     * Last fixes read in setlatlong; finalLoc holds whichever one was chosen, GPS first and
     * network second.
     */
    private var gpsLoc: Location? = null
    private var networkLoc: Location? = null
    private var finalLoc: Location? = null

    private lateinit var parentlayout: LinearLayout

    /**
     * Set only when the profile call returns a non-null body; onResponse reads it only after that
     * assignment.
     */
    private lateinit var resp: Chemistresponse

    //updatebtn
    private lateinit var updateBtn: Button

    private var editchemistname: EditText? = null
    private var pinlayout: TextInputLayout? = null
    private var editpincode: EditText? = null
    private var editphone: EditText? = null
    private var editaddress: EditText? = null
    private var namelayout: TextInputLayout? = null
    private var chemistlayout: TextInputLayout? = null
    private var druglayout: TextInputLayout? = null
    private var passlayout: TextInputLayout? = null
    private var phonelayout: TextInputLayout? = null
    /**
     * Kept as fields so userUpdate can detach the previous watcher before attaching a new one on
     * each press.
     */
    private var phoneWatcher: TextWatcher? = null
    private var pinWatcher: TextWatcher? = null

    /**
     * The performance trace covers only the synchronous setup here; the enqueued profile call
     * completes after myTrace.stop().
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        //Initialising firebase performance trace for monitoring.
        val myTrace: Trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)


        // Runs before setContentView so the layout is inflated with resources for the saved
        // language.
        setLanguage12()

        setContentView(R.layout.activity_edit_profile)

        //location manager for setting latlng
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // The stored user record is JSON under "userinfo"; the !! on clientID, stateID and cityID
        // throws NullPointerException if the record lacks any of them.
        val prefs = MyApp.getContext()
            .getSharedPreferences("testing", Context.MODE_PRIVATE)
        val obtained = Gson().fromJson(
            prefs.getString("userinfo", ""),
            UserSettings::class.java
        )
        clientId = obtained.clientID!!

        //intialize toolbar
        initToolbar()
        initMapFragment()

        parentlayout = findViewById(R.id.parentlayout)
        // Returning false leaves the touch unconsumed, so children still get it while the soft
        // keyboard is hidden.
        parentlayout!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                Helper.hideSoftKeyboard(this@EditProfileActivity)
                return false
            }
        })

        // city comes from MainActivity.userSettings and state from Constants, while the two ids
        // come from the record read above.
        city = MainActivity.userSettings.city
        state = Constants.state
        stateid = obtained.stateID!!
        cityid = obtained.cityID!!

        editchemistname = findViewById<EditText>(R.id.edittext_chemist_name)
        editpincode = findViewById<EditText>(R.id.pincode)
        editphone = findViewById<EditText>(R.id.edittext_phone)
        editaddress = findViewById<EditText>(R.id.edittext_address)
        namelayout = findViewById<View>(R.id.chemistname) as TextInputLayout?
        chemistlayout = findViewById<View>(R.id.chemistabt) as TextInputLayout?
        druglayout = findViewById<View>(R.id.druglayout) as TextInputLayout?
        passlayout = findViewById<View>(R.id.passwordlayout) as TextInputLayout?
        phonelayout = findViewById<View>(R.id.phonelayout) as TextInputLayout?


        updateBtn = findViewById(R.id.updatebtn)
        // Each press builds a new non-cancelable confirm dialog; only its two buttons close it.
        updateBtn.setOnClickListener {
            //Apply this code if you want the Dialog to show not cancelable
            val dialog = Dialog(this@EditProfileActivity)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_confirm)
            dialog.setCancelable(false)
            val button3 = dialog.findViewById<Button>(R.id.logout)
            val button4 = dialog.findViewById<Button>(R.id.cancel)
            // -2 is the value of WindowManager.LayoutParams.WRAP_CONTENT, so the dialog is full
            // width and as tall as its content.
            val height = -2

            //layout attributes for dialog box
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog.window!!.attributes)
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = height
            // The widened attributes are applied after show(), once the dialog's window is set up.
            dialog.show()

            //applying layout parameters for dialog box
            dialog.window!!.attributes = lp

            button4.setOnClickListener {
                dialog.dismiss()
            }
            // The dialog closes right after userUpdate returns, even when validation stopped it
            // early and no request was sent.
            button3.setOnClickListener {
                userUpdate()
                dialog.dismiss()
            }
        }

        // Fetches the current profile asynchronously; the fields stay as inflated until the
        // response arrives.
        val call =
            RetrofitService.Factory_2.create(MyApp.getContext()).getChemistinfo()
        call.enqueue(object : Callback<Chemistresponse> {


            override fun onResponse(
                call: Call<Chemistresponse>,
                response: Response<Chemistresponse>
            ) {
                // A null body returns before resp is assigned, so the fields are left unchanged.
                this@EditProfileActivity.resp = response.body() ?: return

                if (resp.status == "success") {
                    if (resp.result!!.clientMobile != null) {
                        editphone!!.setText((resp.result!!.clientMobile)!!.toString())
                    }
                    // When clientAddress is null, TextUtils.isEmpty(null) is true, so the else
                    // branch always shows the placeholder text.
                    if (resp.result!!.clientAddress != null) {
                        editaddress!!.setText(resp.result!!.clientAddress)
                    } else if (TextUtils.isEmpty(resp.result!!.clientAddress)) {
                        editaddress!!.setText("Address Not Found")
                    }
                }
            }


            override fun onFailure(call: Call<Chemistresponse>, t: Throwable) {
                // Only IOException, such as a lost connection, produces the no-internet message;
                // other failures are silent.
                if (t is IOException) Helper().nointernet(this@EditProfileActivity)
            }
        })

//Stopping the performance trace.
        myTrace.stop()
    }

    @SuppressLint("RestrictedApi")
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        setSupportActionBar(toolbar)
        // The up arrow shown here is handled in onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.title = resources.getString(R.string.Edit_Profile)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Reads latPos and langPos from preferences into the shared fields; onMapReady and
     * zoomingLocation assert them non-null, so both must be stored before the map is ready.
     */
    private fun initMapFragment() {
        latitude = RetrofitClient.sharedPreferenceObj.latPos?.toDouble()
        longitude = RetrofitClient.sharedPreferenceObj.langPos?.toDouble()

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                mMap = Tools.configActivityMaps(googleMap)
                // If the style resource is missing, the NotFoundException is swallowed and the map
                // keeps its default style.
                try {
                    mMap!!.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            this@EditProfileActivity, R.raw.map_style2
                        )
                    )
                } catch (e: Resources.NotFoundException) {
                }

                // Clearing first leaves exactly one marker when this runs again after savelatlong.
                mMap!!.clear()
                mMap!!.addMarker(
                    MarkerOptions()
                        .position(LatLng(latitude!!.toDouble(), longitude!!.toDouble()))
                )
                mMap!!.moveCamera(zoomingLocation())
                mMap!!.setOnMarkerClickListener(object :
                    GoogleMap.OnMarkerClickListener {
                    // Returning true consumes the click, so the map's default marker behaviour is
                    // replaced by re-centring on the stored point.
                    override fun onMarkerClick(marker: Marker): Boolean {
                        try {
                            mMap!!.animateCamera(zoomingLocation())
                        } catch (e: java.lang.Exception) {
                        }
                        return true
                    }
                })
            }


        })
    }

    /**
     * For example, latitude 19.07 and longitude 72.87 give an update centred there at zoom level
     * 13; a null field throws NullPointerException.
     */
    fun zoomingLocation(): CameraUpdate {
        return CameraUpdateFactory.newLatLngZoom(
            LatLng(
                latitude!!.toDouble(),
                longitude!!.toDouble()
            ), 13f
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_loc, menu)



        // The permission check's result is ignored, so the dialog opens whether or not permission
        // is held; returning false lets the selection still reach onOptionsItemSelected.
        menu.findItem(R.id.reset_location)
            .setOnMenuItemClickListener {

                checkLocationPermission()
                setlatlong()
                false
            }

        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes this screen, runs the superclass back handling and then opens
            // ProfileActivity again.
            android.R.id.home -> {
                finish()
                super.onBackPressed()
                startActivity(Intent(this, ProfileActivity::class.java))
            }
        }

        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("MissingPermission")
    private fun setlatlong() {
        val dialog = Dialog(this@EditProfileActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_lat_long)
        dialog.setCancelable(true)
        val ok = dialog.findViewById<TextView>(R.id.logout)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val height = -2

        //layout attributes for dialog box
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = height
        dialog.show()

        //applying layout parameters for dialog box
        dialog.window?.attributes = lp

        cancel.setOnClickListener { dialog.dismiss() }
        ok.setOnClickListener {
            try {
                // With neither fine nor coarse permission granted, the click does nothing and the
                // dialog stays open.
                if (ActivityCompat.checkSelfPermission(
                        MyApp.getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                        MyApp.getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return@setOnClickListener
                }
                // If either call throws, the exception is printed and gpsLoc and networkLoc keep
                // the values from an earlier press.
                gpsLoc = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                networkLoc =
                    locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // GPS wins when present; for example, a null GPS fix with a network fix uses the
            // network coordinates. With neither, 0.0 and 0.0 are saved.
            if (gpsLoc != null) {
                finalLoc = gpsLoc
                latitude = finalLoc!!.latitude
                longitude = finalLoc!!.longitude
                savelatlong(latitude, longitude, dialog)
            } else if (networkLoc != null) {
                finalLoc = networkLoc
                latitude = finalLoc!!.latitude
                longitude = finalLoc!!.longitude
                savelatlong(latitude, longitude, dialog)
            } else {
                latitude = 0.0
                longitude = 0.0
                savelatlong(latitude, longitude, dialog)
            }
        }
    }

    /**
     * Preferences are written before the request is sent, so the local location changes even if
     * the server call fails.
     */
    private fun savelatlong(
        latitude: Double?,
        longitude: Double?,
        dialog: Dialog
    ) {
        RetrofitClient.sharedPreferenceObj.latLongInfo =
            "TRUE"
        RetrofitClient.sharedPreferenceObj.latPos =
            latitude!!.toString()
        RetrofitClient.sharedPreferenceObj.langPos =
            longitude!!.toString()
        // The server distinguishes this request from userUpdate by updatefor being latlong; both
        // coordinates go as strings.
        val body: HashMap<String, Any> =
            HashMap()
        body["ClientID"] = MainActivity.userSettings.clientID!!
        body["user_ID"] = MainActivity.userSettings.id
        body["Longitude"] = longitude.toString()
        body["Latitude"] = latitude.toString()
        body["mode"] = "android"
        body["updatefor"] = "latlong"
        val call =
            RetrofitService.Factory_2.create(MyApp.getContext()).update(body)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                // A non-successful HTTP response shows nothing and leaves the dialog open.
                if (response.isSuccessful) {
                    try {
                        CommonUtils.showToast(
                            this@EditProfileActivity,
                            getString(R.string.location_update_msg)
                        )
                        dialog.dismiss()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                if (t is IOException) Helper().nointernet(this@EditProfileActivity)
                dialog.dismiss()
            }
        })
        // Runs right after enqueueing, not after the response, and re-reads the preferences just
        // written so the marker moves at once.
        initMapFragment()
    }

    /**
     * Only fine location is checked; returns false after starting a request, whose answer arrives
     * in onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) { //if permission is denied
            // The rationale dialog is shown only after the user has denied once; its OK button
            // then asks again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) { //explaining the user
                AlertDialog.Builder(this)
                    .setTitle("Permission Checker")
                    .setMessage("Please grant permission")
                    .setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                        override fun onClick(
                            dialogInterface: DialogInterface,
                            i: Int
                        ) { //request permission once permission is accepted
                            ActivityCompat.requestPermissions(
                                this@EditProfileActivity,
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                MY_PERMISSIONS_REQUEST_LOCATION
                            )
                        }
                    }).create().show()
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    MY_PERMISSIONS_REQUEST_LOCATION
                )
            }
            return false
        } else {
            return true
        }
    }


    /**
     * A grant leads to no further step here; the user presses reset location again to read a fix.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_LOCATION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                    }
                }
                return
            }
        }
    }


    /**
     * Validation runs only on the phone number; the address is sent as entered, trimmed.
     */
    fun userUpdate() {
        email = RetrofitClient.sharedPreferenceObj.email
        // Trimming removes only leading and trailing characters up to a space, so "98765 43210"
        // keeps its inner space, has length 11 and fails the 10-digit check.
        mobile = editphone!!.text.toString().trim { it <= ' ' }

        shopaddress = editaddress!!.text.toString().trim { it <= ' ' }
        //mobile number validation
        phoneWatcher?.let { editphone!!.removeTextChangedListener(it) }
        phoneWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int,
                count: Int
            ) {
                // Once attached, this re-checks the length on every edit, so the error clears as
                // soon as the field has 10 characters.
                if (editphone!!.length() != 10) {
                    phonelayout!!.error = "Mobile number needs to be 10 digits"
                    phonelayout!!.requestFocus()
                    return
                } else {
                    phonelayout!!.error = null
                    phonelayout!!.isErrorEnabled = false
                }
            }
        }
        editphone!!.addTextChangedListener(phoneWatcher)
        // An empty number and a wrong length set different messages; either one returns before any
        // request is built.
        if (mobile.length == 0) {
            phonelayout!!.error = "Mobile number is required"
            phonelayout!!.requestFocus()
            return
        } else if (mobile.length != 10) {
            phonelayout!!.error = "Mobile number needs to be 10 digits"
            phonelayout!!.requestFocus()
            return
        } else {
            phonelayout!!.error = null
            phonelayout!!.isErrorEnabled = false
        }
        //pin code
        pinWatcher?.let { editpincode!!.removeTextChangedListener(it) }
        pinWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // This watcher only updates the error state; the pin code field's text is not read
                // into the request.
                if (editpincode!!.length() == 0) {
                    pinlayout?.error = "pincode is required"
                    pinlayout?.requestFocus()
                    return
                } else {
                    pinlayout?.error = null
                    pinlayout?.isErrorEnabled = false
                }
            }
        }
        editpincode!!.addTextChangedListener(pinWatcher)


        //Sending post values to server
        val body: HashMap<String, Any> =
            HashMap()
        // The server reads this as a profile update through updatefor; PinCode comes from
        // MainActivity.userSettings and not from the pincode field.
        body["ClientID"] = MainActivity.userSettings.clientID!!
        body["Druglicence"] = ""
        body["Client_LegalName"] = MainActivity.userSettings.clientLegalName
        body["Client_Email"] = email!!
        body["tin_vat_cst"] = ""
        body["user_ID"] = MainActivity.userSettings.id
        body["MobileNo"] = mobile
        body["Client_Address"] = shopaddress!!
        body["PinCode"] = MainActivity.userSettings.pinCode!!
        body["mode"] = "android"
        body["updatefor"] = "profile"
        val call =
            RetrofitService.Factory_2.create(MyApp.getContext()).update(body)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                // On success the new address and mobile are saved locally before ProfileActivity
                // opens and this screen finishes; a non-successful response shows nothing.
                if (response.isSuccessful) {
                    try {
                        RetrofitClient.sharedPreferenceObj.address =
                            shopaddress
                        RetrofitClient.sharedPreferenceObj.setMobile(mobile)
                        CommonUtils.showToast(
                            this@EditProfileActivity,
                            "Updated Successfully"
                        )
                        startActivity(
                            Intent(this@EditProfileActivity, ProfileActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                        finish()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                // Any failure with a message shows that message as a toast; one without a message
                // is silent.
                if (t.message != null) CommonUtils.showToast(this@EditProfileActivity, t.message!!)
            }
        })
    }

    /**
     * The superclass call finishes this screen, then ProfileActivity is started again.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(
            Intent(this, ProfileActivity::class.java)
        )
    }

    /**
     * The language code is read from the "MyLang" preference and set as both the default locale
     * and the base resources' locale.
     */
    fun setLanguage12() {
        val prefs =
            MyApp.getContext().getSharedPreferences("testing", Context.MODE_PRIVATE)
        val languageToLoad =
            prefs.getString("MyLang", "") // your language
        val locale =
            Locale(languageToLoad)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )
    }

    /**
     * These fields are shared by every instance of this screen. The map callbacks and the location
     * reset both read and write latitude and longitude.
     */
    companion object {
        /**
         * Null until initMapFragment reads preferences; setlatlong overwrites them with a fix or
         * with 0.0.
         */
        var latitude: Double? = null
        var longitude: Double? = null

        //Chemist name information module
        private var clientId = 0
        //Mobile number information module
        private var mobile = ""

        //Current Shop address,cities information module
        private var shopaddress: String? = null

        /**
         * Set in onCreate from the user settings and the stored record.
         */
        private var city: String? = null
        private var cityid = 0
        private var state: String? = null
        private var stateid = 0

        //Current Shop email information module
         private var email: String? = null

        //Request code for the location permission
        const val MY_PERMISSIONS_REQUEST_LOCATION = 99
    }
}
