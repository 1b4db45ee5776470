/*
 * Shows the signed-in chemist's profile screen. User details come from a Gson-encoded UserSettings
 * stored in shared preferences, plus address, mobile and coordinates from the SharedPreference
 * wrapper. onCreate applies the stored language first, then inflates the layout, sets up the
 * toolbar, fills the views and renders a QR code. It then loads the map asynchronously and drops a
 * marker at the stored position. Back and Up both start MainActivity, and the edit menu item opens
 * EditProfileActivity and finishes this screen.
 */
package com.telrovex.chemistapp

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.os.Bundle
import android.content.SharedPreferences
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import com.telrovex.chemistapp.fragment.DialogFullscreenFragment
import com.telrovex.chemistapp.model.UserSettings
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Tools
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.util.Locale

class ProfileActivity : AppCompatActivity() {
    var latitude = 0.0
    var longitude = 0.0
    lateinit var mMap: GoogleMap
    /**
     * Created on first access, which happens in initComponents, once the activity's context is
     * ready.
     */
    private val sharedPreferenceObj: SharedPreference by lazy {
        SharedPreference(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace spans the whole of onCreate, including layout inflation and map fragment
        // lookup, but not the asynchronous map callback.
        val myTrace = FirebasePerformance.getInstance().newTrace("onCreateTrace")
        myTrace.start()
        super.onCreate(savedInstanceState)
        // The locale must be applied before setContentView so that the layout and toolbar strings
        // are resolved in the chosen language.
        setLanguage12()
        setContentView(R.layout.activity_profile)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        initToolbar()
        initComponents()
        initMapFragment()
        myTrace.stop()
    }

    private fun initComponents() {
        val sp: SharedPreferences = MyApp.context
            .getSharedPreferences("testing", Context.MODE_PRIVATE)
        val json = sp.getString("userinfo", "")
        // Field reads below assume that this parse yields a UserSettings object.
        val obj = Gson().fromJson(json, UserSettings::class.java)

        val outstending = findViewById<TextView>(R.id.outstandingamount)

        outstending.setText("0.00")
        val str = outstending.text.toString()
        var j = str
            .trim { it <= ' ' }.toDouble()
        val shop = findViewById<TextView>(R.id.drugLicense)
        shop.setText(obj.druglicence)
        val shx = findViewById<TextView>(R.id.chemistname)
        shx.setText(obj.fullName)
        val pharmacyName = findViewById<TextView>(R.id.pharmacyname)
        pharmacyName.setText(obj.clientLegalName)
        val emailAddress = findViewById<TextView>(R.id.emailaddress)
        emailAddress.setText(obj.email)
        val pincodeInfo = findViewById<TextView>(R.id.pincodeinfo)
        // The non-null assertion throws if the stored settings have no pin code.
        pincodeInfo.setText(obj.pinCode!!.toString())
        val fullAddress = findViewById<TextView>(R.id.fulladdress)
        fullAddress.setText(this.sharedPreferenceObj.address)
        val shopAddress = findViewById<TextView>(R.id.shopaddress)
        shopAddress.setText(obj.city)
        val mobileInfo = findViewById<TextView>(R.id.mobileinfo)
        mobileInfo.setText(this.sharedPreferenceObj.moblie)
        var qr_code = ""
        // Each identity field sits on its own line of the QR payload, so a scanner shows one
        // labelled value per line.
        qr_code = """Chemist ID : ${obj.id}
Chemist Name : ${obj.fullName}
Pharmacy Name : ${obj.clientLegalName}
Mobile No. : ${this.sharedPreferenceObj.moblie}
Email Address : ${obj.email}"""

        val multiFormatWriter = MultiFormatWriter()
        try {
            // The code is encoded as a 150 by 150 module matrix; BarcodeEncoder turns each set bit
            // into a dark pixel.
            val bitMatrix = multiFormatWriter.encode(qr_code, BarcodeFormat.QR_CODE, 150, 150)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            val ivq = findViewById<ImageView>(R.id.qrcode)
            ivq.setImageBitmap(bitmap)
        } catch (e: Exception) {
            // If encoding fails, the stack trace is printed and the image view keeps whatever it
            // had before.
            e.printStackTrace()
        }

        // The outstanding block is shown only for an amount strictly above zero; zero or a
        // negative amount hides it.
        if (j > 0) {
            val vo = findViewById<LinearLayout>(R.id.outstandingblock)
            vo.setVisibility(View.VISIBLE)
        } else {
            val vo = findViewById<LinearLayout>(R.id.outstandingblock)
            vo.setVisibility(View.GONE)
        }
        val imageView = findViewById<ImageView>(R.id.qrcode)
        imageView.setOnClickListener { v ->
            val fm =
                supportFragmentManager
            val editNameDialogFragment = DialogFullscreenFragment()
            val ft = fm.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Adding to android.R.id.content overlays the whole window, and the back stack entry
            // lets Back remove the dialog before leaving the activity.
            ft.add(android.R.id.content, editNameDialogFragment).addToBackStack(null).commit()
        }
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        this.setSupportActionBar(toolbar)
        // This is valid only after setSupportActionBar on the line above, so supportActionBar is
        // non-null here.
        this.supportActionBar!!.title = resources.getString(R.string.myprofile)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun initMapFragment() {
        // Either coordinate throws if it is missing or not numeric. They are stored in fields
        // before getMapAsync so that zoomingLocation can read them in the later callback.
        latitude = sharedPreferenceObj.latPos?.toDouble()!!
        longitude = sharedPreferenceObj.langPos?.toDouble()!!
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { googleMap ->
            mMap = Tools.configActivityMaps(googleMap)
            try {
                mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this,
                        R.raw.map_style2
                    )
                )
            } catch (e: Resources.NotFoundException) {
                // A missing style resource is reported by a toast, and the map continues with its
                // default style.
                CommonUtils.showToast(this, e.message.toString())
            }
            mMap.addMarker(MarkerOptions().position(LatLng(latitude, longitude)))
            mMap.moveCamera(zoomingLocation())
            mMap.uiSettings.isZoomGesturesEnabled
            mMap.uiSettings.isZoomControlsEnabled = true
            mMap.uiSettings.isMyLocationButtonEnabled = true
            mMap.uiSettings.isMyLocationButtonEnabled = true
            mMap.uiSettings.isScrollGesturesEnabled = true

            // The listener returns true, so the map's default marker handling is skipped and the
            // camera animates back to the stored point instead.
            mMap.setOnMarkerClickListener(GoogleMap.OnMarkerClickListener { marker ->
                try {
                    mMap.animateCamera(zoomingLocation())
                } catch (e: java.lang.Exception) {
                }
                true
            })
        }
    }

    fun zoomingLocation(): CameraUpdate {
        // Zoom level 13 frames the stored point at roughly town scale; both the first camera move
        // and the marker click use this same update.
        return CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 13.0f)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)
        menu.findItem(R.id.editprofile).setOnMenuItemClickListener { view ->
            startActivity(Intent(this@ProfileActivity, EditProfileActivity::class.java));
            finish()
            true
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up starts MainActivity without finishing this activity, then falls through to
                // the superclass handling.
                startActivity(Intent(this@ProfileActivity, MainActivity::class.java));

            }
            else -> CommonUtils.showToast(this, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super.onBackPressed finishes this activity, and MainActivity is then started on top.
        super.onBackPressed()
        startActivity(Intent(this@ProfileActivity, MainActivity::class.java));
    }

    fun setLanguage12() {
        val sp: SharedPreferences = MyApp.context
            .getSharedPreferences("testing", Context.MODE_PRIVATE)
        val lang = sp.getString("MyLang", "")
        val LocaleBuyUser = Locale(lang)
        Locale.setDefault(LocaleBuyUser)
        val config = Configuration()
        config.setLocale(LocaleBuyUser)
        val context = ContextThemeWrapper()
        context.applyOverrideConfiguration(config)
        // This updates the base context's resources in place, so later resource lookups in this
        // activity use the new locale.
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }
}
