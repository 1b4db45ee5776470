/*
 * Shows the details of one stockist, chosen by the "stockistID" intent extra, as text fields plus
 * a map marker. onCreate applies the stored language before inflating the layout, then enqueues a
 * stockist request for the user's client and city, and only after that toggles between the details
 * view and the no-internet view. When the response arrives, the callback finds the entry with the
 * matching clientID, fills the text views and stores amounts and coordinates in fields. It then
 * asks for the map asynchronously. The map callback and zoomingLocation read sLat/sLong, so the
 * marker and camera use whatever coordinates the response handler stored.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.Tools
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.perf.FirebasePerformance
import java.io.IOException
import java.util.Locale
import kotlinx.android.synthetic.main.activity_stockist_details.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StockistDetailsActivity : AppCompatActivity() {
    /**
     * Stays null until the map callback assigns it; it is only read inside that callback and the
     * marker listener.
     */
    private var mMap: GoogleMap? = null
    /**
     * Assigned only when the response body is non-null, and read only after that same check.
     */
    lateinit var stockistInfo: StockistResponse
    /**
     * Both coordinates default to 0.0 and keep that value when the matched stockist has no
     * coordinates, so the marker is then placed at (0.0, 0.0).
     */
    var sLat: Double = 0.0
    var sLong: Double = 0.0
    /**
     * The balance and last order amount of the matched stockist; when both are exactly 0.0, the
     * extrainfo block is hidden.
     */
    var sOutstanding: Double = 0.0
    var sAmount : Double = 0.0
    /**
     * Nullable, because a null value selects the placeholder text shown in the view.
     */
    var sEmail : String? = ""
    var sAddress : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        val myPerformance = FirebasePerformance.getInstance()
        var myTrace = myPerformance.newTrace("onCreateTrace")
        myTrace.start()
        super.onCreate(savedInstanceState)
       setLanguage12()
        setContentView(R.layout.activity_stockist_details)
        // The request is sent whatever the connectivity; the check below only chooses which view
        // is visible.
        initMapFragment()
        initToolbar()
      if(Helper().isNetworkConnected(this)){
          stockistview.visibility=View.VISIBLE
          nointernet.visibility=View.GONE
      }else
      {
          stockistview.visibility=View.GONE
          nointernet.visibility=View.VISIBLE
      }
        myTrace.stop()
    }


    private fun initToolbar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Stockist_Details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun initMapFragment() {
        // Defaults to 1 when the extra is missing; it is compared with each result entry's
        // clientID.
        val intExtra = getIntent().getIntExtra("stockistID",1)

        val id = ChemistID(MainActivity.userSettings.clientID,MainActivity.userSettings.cityID)

        val call: Call<StockistResponse> = RetrofitService.create(applicationContext).getStockists(id)
        var c: Call<StockistResponse> = call
        // Retrofit on Android delivers these callbacks on the main thread, which is why the views
        // can be updated directly inside them.
        c.enqueue(object : Callback<StockistResponse> {
            override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
                // Only IOException (a network-level failure) shows the no-internet screen; any
                // other Throwable is ignored.
                if(t is IOException){
                    Helper().nointernet(this@StockistDetailsActivity)
                }
            }

            override fun onResponse(call: Call<StockistResponse>, response: Response<StockistResponse>) {
                val response1 = response.body()
                if(response1 != null){
                    stockistInfo = response1
                }

                // A non-2xx response or an empty body leaves the screen unchanged.
                if(response.isSuccessful && response1 != null){
                    // The loop does not stop at a match; if several entries share the ID, the last
                    // one's values end up in the views and fields.
                    for (stockists in stockistInfo.result) {
                        if(stockists.clientID != null && stockists.clientID == intExtra){
                            val slname = findViewById(R.id.slname) as TextView
                            slname.text = stockists.clientLegalName

                            val sname = findViewById(R.id.sname) as TextView
                            sname.text = stockists.clientName

                            // balanceAmount and lastOrderAmount must be non-null here, because
                            // `!!` throws NullPointerException otherwise.
                            sOutstanding = stockists.balanceAmount!!

                            sAmount =  stockists.lastOrderAmount!!

                            sAddress = stockists.clientAddress

                            sEmail = stockists.clientEmail

                            val sphone = findViewById(R.id.sphone) as TextView
                            sphone.text = stockists.clientContact

                            // The Elvis operator keeps the previous value, so a null latitude
                            // leaves sLat at 0.0.
                            sLat = stockists.latitude ?: sLat
                            sLong = stockists.longitude ?: sLong

                            val scity = findViewById(R.id.scity) as TextView
                            scity.text = stockists.city

                            // For example, amounts of 0.0 and 250.0 still show the block, because
                            // both must be zero to hide it.
                            if(sOutstanding == 0.0 && sAmount == 0.0 ){
                                extrainfo.visibility=View.GONE
                            }else{
                                extrainfo.visibility=View.VISIBLE
                            }

                            val soutstanding = findViewById(R.id.soutstanding) as TextView
                            // Concatenating a Double gives text such as "Rs. 1500.0".
                            soutstanding.text = "Rs. "+sOutstanding

                            val slamount = findViewById(R.id.slamount) as TextView
                            slamount.text = "Rs. "+sAmount

                            if(sAddress != null){
                                val saddress = findViewById(R.id.saddress) as TextView
                                saddress.text = sAddress
                            }else{
                                val saddress = findViewById(R.id.saddress) as TextView
                                saddress.text = "Address not Available"
                            }

                            if(sEmail != null){
                                val smail = findViewById(R.id.smail) as TextView
                                smail.text = sEmail
                            }else{
                                val smail = findViewById(R.id.smail) as TextView
                                smail.text = "Email not found"
                            }

                            // getMapAsync runs its callback once the map is ready, so the
                            // coordinate fields are read at that time.
                            val map = (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)
                            if (map != null) {
                                map.getMapAsync(OnMapReadyCallback { googleMap ->
                                    mMap = Tools.configActivityMaps(googleMap)
                                    // All map setup is skipped when Tools.configActivityMaps
                                    // returns null.
                                    if (mMap != null) {
                                        mMap!!.addMarker(MarkerOptions().position(LatLng(sLat, sLong)))
                                        mMap!!.moveCamera(zoomingLocation())
                                        mMap!!.uiSettings.isZoomGesturesEnabled
                                        mMap!!.uiSettings.isZoomControlsEnabled = true
                                        mMap!!.uiSettings.isMyLocationButtonEnabled = true
                                        mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                                        // loadRawResourceStyle throws Resources.NotFoundException
                                        // if the style resource is absent, and the message is then
                                        // shown as a toast.
                                        try {
                                            mMap!!.setMapStyle(
                                                MapStyleOptions.loadRawResourceStyle(
                                                    this@StockistDetailsActivity,
                                                    R.raw.map_style2
                                                )
                                            );
                                        } catch (e: Resources.NotFoundException) {
                                            CommonUtils.showToast(
                                                this@StockistDetailsActivity,
                                                e.message.toString()
                                            );
                                        }
                                        // Tapping the marker re-centres the camera with animation;
                                        // returning true consumes the event, so the map's default
                                        // marker handling does not run.
                                        mMap!!.setOnMarkerClickListener(object: GoogleMap.OnMarkerClickListener{
                                            override fun onMarkerClick(marker: Marker?): Boolean {
                                                try {
                                                    val cameraUpdate = zoomingLocation()
                                                    mMap!!.animateCamera(cameraUpdate)
                                                } catch (e: Exception) {

                                                }
                                                return true
                                            }
                                        })
                                    }
                                })
                            }

                        }

                    }
                }
            }

        })

    }

    /**
     * Builds a camera update centred on the current sLat/sLong at zoom level 13, for example (0.0,
     * 0.0) when no coordinates arrived.
     */
    fun zoomingLocation(): CameraUpdate {
        return CameraUpdateFactory.newLatLngZoom(LatLng(sLat, sLong), 13f)
    }

    /**
     * The home arrow closes the screen and any other item shows its title as a toast; in both
     * cases the call then goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else {
            CommonUtils.showToast(this, item.title.toString())

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the "MyLang" value from the "testing" preferences and makes it both the JVM default
     * locale and the locale of the base context's resources.
     */
    fun setLanguage12() {
        val mPreferences: SharedPreferences =
            MyApp.getContext().getSharedPreferences("testing", Context.MODE_PRIVATE)
        val lang = mPreferences.getString("MyLang", "")
        val myLocale = Locale(lang)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.setLocale(myLocale)
        val wrapper: ContextThemeWrapper =
            ContextThemeWrapper()
        wrapper.applyOverrideConfiguration(config)
        // Updating the base resources must happen before setContentView, so that strings in the
        // inflated layout and the toolbar title resolve in the chosen locale.
        baseContext.resources.updateConfiguration(
            config, baseContext.resources
                .displayMetrics
        )
    }

}
