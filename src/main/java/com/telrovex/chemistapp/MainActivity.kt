/*
 * Serves as the app's home screen. onCreate first routes a first-run or logged-out user away to
 * onboarding or login. Otherwise it builds the toolbar, drawer and grid menu, and starts
 * independent Retrofit requests for rewards, up-selling offers, stockists, points, the push token
 * and a login re-check. Their replies fill views and fields asynchronously on the main thread. The
 * companion userSettings is the shared state: it is parsed from the "userinfo" JSON in the
 * "testing" preferences, and almost every request reads clientID, id or cityID from it. The UI
 * language comes from the stored "MyLang" code, applied in attachBaseContext before any view is
 * inflated. Cart and notification badges are rebuilt whenever the options menu is invalidated.
 */
package com.telrovex.chemistapp

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.telrovex.chemistapp.activity.SchemeSellingActivity
import com.telrovex.chemistapp.adapter.RewardsAdapter
import com.telrovex.chemistapp.adapter.UpSellingOfferVPAdapter
import com.telrovex.chemistapp.db.DBChemist
import com.telrovex.chemistapp.db.DBHelperkits
import com.telrovex.chemistapp.fragment.DialogFullscreenFragment
import com.telrovex.chemistapp.interfaces.InternetConnectionListener
import com.telrovex.chemistapp.model.Campaign
import com.telrovex.chemistapp.model.Campaignlist
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.FirebaseToken
import com.telrovex.chemistapp.model.GetPointResponsekits
import com.telrovex.chemistapp.model.Login
import com.telrovex.chemistapp.model.Rewards
import com.telrovex.chemistapp.model.SellingSchemeBannerJson
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.UserSettings
import com.telrovex.chemistapp.model.apiresponse.CampaignResponse
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.model.apiresponse.TokenResponse
import com.telrovex.chemistapp.model.apiresponse.UpSellingListOfferResponse
import com.telrovex.chemistapp.model.apiresponse.UpSellingOffer
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.ForceUpdateAsync
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.SingleLiveEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.tommasoberlose.progressdialog.ProgressDialogFragment

import `in`.galaxyofandroid.spinerdialog.SpinnerDialog

import java.io.IOException
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_main.*

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Besides being the home Activity, it is registered with MyApp as the connectivity listener in
 * onCreate and removed in onPause. It also handles drawer item taps, and serves as the click
 * listener for the txtLanguage label only.
 */
class MainActivity : AppCompatActivity(), InternetConnectionListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private lateinit var mAdapter3: UpSellingOfferVPAdapter
    private lateinit var qrcode: ImageView
    lateinit var dots: Array<ImageView?>
    var dotscount: Int = 0
    var page: Int = 0
    /**
     * Armed by the first back press and cleared by a delayed Handler post 2000 ms later; only a
     * second press while it is true lets the activity close.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Obtained in onCreate and read only in setLatLong, where the GPS fix is preferred over the
     * network fix and copied into finalLoc, latitude and longitude.
     */
    private var locationManager: LocationManager? = null
    private var latitude = 0.0
    private var longitude = 0.0
    private var gpsLoc: Location? = null
    private var networkLoc: Location? = null
    private var finalLoc: Location? = null
    /**
     * Starts empty and is replaced by the stockist reply, so the loyalty screen receives an empty
     * list if opened before getStockistApiCall has answered.
     */
    private var stockistList = ArrayList<Stockists>()
    /**
     * The three badge views exist only after onCreateOptionsMenu runs. setupBadge and
     * setUpNotificationBadges read them, so they must not be called before the menu is built.
     */
    private lateinit var settingBadge: View
    private lateinit var cartBadge: View
    private lateinit var notificationBadge: View

    /**
     * Set by setupBadge from the number of rows in the local product table. It decides whether the
     * cart icon opens CartActivity and which logout dialog confirmLogout shows.
     */
    var cartCount: Int = 0
    /**
     * getPointApiCall adds each reward entry's earned minus burned points onto this. The redeem
     * button only opens the loyalty screen when the sum is above zero.
     */
    var point: Int = 0


    private var notifiationCountValue: Int = 0
    /**
     * Replaced on every onCreateOptionsMenu, with the previous instance unregistered first, and
     * finally unregistered in onDestroy.
     */
    private lateinit var broadcastReceiver: BroadcastReceiver

    /**
     * Looked up in initToolbar and made visible by forceUpdate while ForceUpdateAsync runs.
     */
    private var blockingView: View? = null

    /**
     * Assigned only when an up-selling reply has a non-null body, so it stays uninitialised after
     * an empty reply.
     */
    private lateinit var itemslist: UpSellingOffer
    /**
     * Backs the up-selling ViewPager; page index N shows items[N] in the adapter and in the PTR
     * and MRP labels.
     */
    private var items: List<UpSellingListOfferResponse>? = ArrayList()



    internal var toolbar: Toolbar? = null
    lateinit var mAdapter2: RewardsAdapter
    private lateinit var shopname: TextView
    private lateinit var chemistname: TextView
    private lateinit var addressname: TextView
    internal val rewardsList = ArrayList<Rewards>()
    var listener: RewardsAdapter.OnItemClickListener? = null
    /**
     * Collects the labels of notification checkboxes ticked in showDialogList; its toString form,
     * such as "[A, B]", is what gets persisted.
     */
    val arrayList = ArrayList<String>()

    /**
     * Lazy so the drawer header is only looked up after setContentView has inflated nav_view.
     */
    private val headerView: View by lazy { nav_view.getHeaderView(0) }

    /**
     * Queried off the main thread by GetCartItemAsyn to count cart rows.
     */
    val chemistAppDatabase = DBChemist.getInstance()

    lateinit var mDummyItems: ArrayList<Campaign>
    /**
     * Cancelled in onDestroy so a running slideshow timer does not outlive the activity.
     */
    var sliderTimer: Timer? = null
    /**
     * Grid labels from R.array.mainmenu, paired by index with imageId in ButtonsGrid, so the two
     * must stay in the same order.
     */
    private lateinit var buttonGrid: Array<String>

    lateinit var myList: CampaignResponse

    /**
     * Eight icons whose index order matches the positions handled in setupMenu: index 0 is new
     * order and index 7 is the bounced-order report.
     */
    private var imageId = intArrayOf(
        R.drawable.ic_neworder,
        R.drawable.ic_draft_order,
        R.drawable.ic_schemes,
        R.drawable.ic_orders,
        R.drawable.ic_stockist,
        R.drawable.ic_outstanding,
        R.drawable.ic_news,
        R.drawable.ic_block_order
    )

    val sharedPreferenceObj: SharedPreference by lazy { SharedPreference(this) }

    /**
     * Filled by drawerinfo from userSettings and preferences, then used for the drawer header and
     * the QR text.
     */
    var cname: String? = ""
    var sname: String? = ""
    var slocation: String? = ""
    var firebasetoken: String = ""


    /**
     * The whole method is timed by a Firebase Performance trace. The three branches send a
     * first-run user to onboarding and a logged-out user to login, each finishing this activity,
     * and build the home screen only for a logged-in user. The version lookup and the analytics
     * event after the branches run in all three cases, because finish() does not return early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val traceCreate = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)

        // The locale is applied before setContentView so inflated layouts resolve strings in the
        // saved language.
        setLanguage12()

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        buttonGrid = resources.getStringArray(R.array.mainmenu)
        if (sharedPreferenceObj.app_runFirst.equals("FIRST")) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            // The flag is flipped before finishing, so onboarding is shown only once per install.
            sharedPreferenceObj.app_runFirst = "NO"
            finish()
        } else if (sharedPreferenceObj.loginStatus.equals("FALSE")) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            setContentView(R.layout.activity_main)
            // Only asks for fine location; the answer arrives later in onRequestPermissionsResult
            // and is not awaited here.
            checkLocationPermission()
            surveybanner.setOnClickListener {
                startActivity(Intent(this, SurveyStartActivity::class.java))
            }
            // savelatlong sets this to "TRUE", so after coordinates have been sent once the
            // location dialog stops appearing on later launches.
            if (sharedPreferenceObj.latLongInfo == "FALSE") {
                setLatLong()
            }
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            MyApp.instance.setInternetConnectionListener(this)
            // initToolbar parses userSettings from preferences, so it must run before the network
            // calls below, which read clientID, id and cityID from it.
            initToolbar()
            setupMenu()
            val helper = Helper()
            // With no connection none of the six requests is sent and only the no-internet notice
            // is shown; nothing retries them later in this method.
            if (helper.isNetworkConnected(this)) {
                checkDate()
                initRewardsData()
                initUpSellingOffer()
                getStockistApiCall()
                getFirebaseToken()
                getPointApiCall()
            } else {
                helper.nointernet(this)
            }
            redeembtn.setOnClickListener {
                // point is only non-zero after the points reply has arrived and been summed, so a
                // tap before that shows the no-reward toast.
                if (point > 0) {
                    startActivity(Intent(this, LoyaltyProgramActivity::class.java).putExtra("key", point.toString()))

                } else {
                    CommonUtils.showToast(this, getString(R.string.no_reward_msg))
                }
            }
            // Links the toolbar's navigation icon to the drawer. syncState makes the icon match
            // the drawer's current open or closed state.
            val toggle = ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.drawer_open,
                R.string.drawer_close
            )
            drawerLayout.addDrawerListener(toggle)
            toggle.syncState()
            nav_view.setNavigationItemSelectedListener(this@MainActivity)
            drawerinfo()

            loyal_program.setOnClickListener{
                // Hands over stockistList as it is at tap time, which is still empty if the
                // stockist request has not returned.
                startActivity(Intent(this, LoyalityPoint::class.java).putExtra("stockistdata",stockistList))
            }

            productlist.setOnClickListener {
                startActivity(Intent(this, ProductListActivity::class.java))
            }
            btn_viewall.setOnClickListener {
                startActivity(Intent(this, SchemeSellingActivity::class.java))
            }

        }
        // Reads this package's own versionName; it is only logged here next to the stored
        // appVersion.
        val packageManager = packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val bbversion = packageInfo!!.versionName
        Log.e("version", sharedPreferenceObj.appVersion)
        Log.e("bbversion", bbversion)

        homescreen_DataFirebaseAnaylitcs()
        traceCreate.stop()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding the options menu here lets the cart and notification badges pick up changes
        // made on other screens.
        invalidateOptionsMenu()
    }


    /**
     * Requests up-selling offers for the current clientID. The pager and its view-all row are
     * shown only when the result list is non-empty. Any exception in the handler is caught by the
     * outer catch and the views stay as laid out.
     */
    private fun initUpSellingOffer() {
        val upSellingBanner = SellingSchemeBannerJson(userSettings.clientID.toString())
        val service = RetrofitService.create(applicationContext)
        val call = service.getUpSellingProductList(upSellingBanner)
        call.enqueue(object : Callback<UpSellingOffer> {
            override fun onResponse(call: Call<UpSellingOffer>, response: Response<UpSellingOffer>) {
                try {
                    // A null body leaves itemslist unchanged, so the success branch below then
                    // reads whatever was assigned earlier, or nothing at all.
                    val m: UpSellingOffer? = response.body()
                    if (m != null) {
                        this@MainActivity.itemslist = m
                    }
                    if (response.isSuccessful()) {
                        items = this@MainActivity.itemslist.result

                        // An empty result hides both the pager container and the price and
                        // view-all row; one or more offers shows them and builds the adapter.
                        if (items!!.isEmpty()) {
                            ll_viewpager.visibility = View.GONE

                            ll_price_view_all.visibility = View.GONE
                        } else {
                            ll_viewpager.visibility = View.VISIBLE

                            ll_price_view_all.visibility = View.VISIBLE

                            setViewPagerUpSellingOfferBanner()
                        }
                    } else {
                        try {
                            // The error body is read only to consume it; for any non-success
                            // status both up-selling sections are hidden.
                            response.errorBody()!!
                                .string()

                            ll_viewpager.visibility = View.GONE
                            ll_price_view_all.visibility = View.GONE
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }

            // A failed request changes no views; the up-selling sections keep their layout
            // defaults.
            override fun onFailure(call: Call<UpSellingOffer>, t: Throwable) {
                val customError = t is IOException
            }
        })


    }

    /**
     * Must run after items is set, because the adapter and both page listeners index into that
     * list by page position.
     */
    fun setViewPagerUpSellingOfferBanner() {

        mAdapter3 = UpSellingOfferVPAdapter(items, this)
        viewPager_upselling.setAdapter(mAdapter3)

        viewPager_upselling.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Fires continuously while dragging, with position being the leftmost visible page.
            // Dragging from page 0 to 1 keeps showing item 0's prices until onPageSelected reports
            // 1.
            override fun onPageScrolled(
                position: Int,
                arg1: Float,
                arg2: Int
            ) {
                ptr_txtvw.setText("PTR : ₹ " + items!![position].pTR)
                mrp_txtvw.setText("MRP : ₹ " + items!![position].mRP)

            }

            // Sets the labels to the settled page, e.g. page 2 shows items[2].pTR and items[2].mRP
            // with the rupee prefix.
            override fun onPageSelected(pos: Int) {
                ptr_txtvw.setText("PTR : ₹ " + items!![pos].pTR)
                mrp_txtvw.setText("MRP : ₹ " + items!![pos].mRP)

            }


            override fun onPageScrollStateChanged(pos: Int) {

            }
        })

        // A tap opens the offer detail screen, passing the tapped item as the "Upsalling_Offers"
        // extra.
        mAdapter3.setOnItemClickListener(object : UpSellingOfferVPAdapter.OnItemClickListener {
            override fun onItemClick(v: View, obj: UpSellingListOfferResponse?) {

                val bundle = Intent(this@MainActivity, UpsellingOffersActivity::class.java)
                bundle.putExtra("Upsalling_Offers", obj)
                startActivity(bundle)

            }
        })
    }

    /**
     * Re-sends the stored email and password as an Android login and hands the reply, together
     * with today's date string, to CheckDateCallback.
     */
    private fun checkDate() {
        // Locale.ENGLISH keeps the dd/MM/yyyy digits and format independent of the default locale
        // that setLanguage12 changes.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        val currentDate = Calendar.getInstance()
        val c = sdf.format(currentDate.time)
        val login = Login(sharedPreferenceObj.email, sharedPreferenceObj.password, "Android")
        val service = RetrofitService.create(MyApp.context)
        val callLogin = service.login(login)
        callLogin.enqueue(CheckDateCallback(this, c))
    }

    /**
     * A java.util.Timer runs this on its own background thread, so each tick is posted to the UI
     * thread. The activity field gives SliderTimerRunnable access to the outer activity.
     */
    inner class SliderTimer : TimerTask() {
        val activity = this@MainActivity
        override fun run() {
            runOnUiThread(SliderTimerRunnable(this))
        }
    }

    /**
     * viewPager only builds and enqueues a Retrofit call, so the new thread returns almost
     * immediately; the campaign reply is handled by the callback.
     */
    fun setupSlideshow() {
        val run = object : Runnable {
            override fun run() {
                viewPager()
            }
        }

        val thread = Thread(run)
        thread.start()
    }

    /**
     * Builds the eight-button home grid. Each tapped position opens the matching screen with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private fun setupMenu() {
        /*
		 * Function to initiate the menu.
		 */
        val adapter = ButtonsGrid(this, buttonGrid, imageId)
        val gridView = findViewById<View>(R.id.grid) as GridView
        gridView.adapter = adapter

        gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val intent: Intent
            // Positions follow the order of buttonGrid and imageId. Any position past 7 falls to
            // the else branch and starts MainActivity itself.
            when (position) {
                0 -> {
                    intent = Intent(this@MainActivity, NewOrderActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // New order is the only grid entry started for a result, with request code 1,
                    // so a RESULT_OK return refreshes the cart badge through onActivityResult.
                    startActivityForResult(intent, 1)
                    // Returning here skips the shared startActivity below, which would otherwise
                    // launch the order screen a second time.
                    return@OnItemClickListener
                }

                1 -> {
                    intent = Intent(this@MainActivity, DraftOrderActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                2 -> {
                    intent = Intent(this@MainActivity, SchemeActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                3 -> {
                    intent = Intent(this@MainActivity, OrderAndRewardOrderActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                4 -> {
                    intent = Intent(this@MainActivity, StockistsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                5 -> {
                    intent = Intent(this@MainActivity, OutstandingActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                6 -> {
                    intent = Intent(this@MainActivity, NewsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                7 -> {
                    intent = Intent(this@MainActivity, BouncingOrderReport::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                else -> intent = Intent(this@MainActivity, MainActivity::class.java)
            }
            startActivity(intent)
        }

    }

    /**
     * Subscribes to the "test" topic, then fetches the instance token. The token is stored in the
     * field and in preferences and sent to the server with the current clientID.
     */
    private fun getFirebaseToken() {
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("test")
        // The listener is registered against this activity, so the Tasks API drops it when the
        // activity stops and no stale callback runs afterwards.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(this@MainActivity) { instanceIdResult ->

            val newToken = instanceIdResult.token
            firebasetoken = newToken
            sharedPreferenceObj.firebaseToken = firebasetoken
            val updateToken = FirebaseToken(userSettings.clientID, sharedPreferenceObj.firebaseToken)
            updateFirebaseToken(updateToken)
        }
    }


    /**
     * Posts the client/token pair. The reply is ignored, and only a failure is reported, as a
     * toast with the exception message. logout reuses this with an empty token.
     */
    private fun updateFirebaseToken(item: FirebaseToken) {
        val service = RetrofitService.create(MyApp.context)
        val call = service.saveFirebaseToken(item)
        call.enqueue(object : Callback<TokenResponse> {
            override fun onResponse(
                call: Call<TokenResponse>,
                response: Response<TokenResponse>
            ) {


            }

            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                CommonUtils.showToast(this@MainActivity, "token issue" + t.message)
            }
        })
    }


    /**
     * This loads the persisted user info into the shared userSettings that the server calls here
     * read. The order matters: cname and sname must be set before getAppVersion and
     * generateQRCode use them.
     */
    private fun drawerinfo() {

        // Reads the same "userinfo" JSON as initToolbar and parses it into the shared userSettings
        // again before the header fields are filled.
        val sharedPreferences = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPreferences.getString("userinfo", "")
        userSettings = gson.fromJson(json, UserSettings::class.java)

        chemistname = headerView.findViewById<View>(R.id.nav_chemistname) as TextView
        shopname = headerView.findViewById<View>(R.id.nav_shopname) as TextView
        addressname = headerView.findViewById<View>(R.id.nav_address) as TextView
        qrcode = headerView.findViewById<View>(R.id.chemistqrcode) as ImageView


        cname = userSettings.fullName
        chemistname.text = cname

        sname = userSettings.clientLegalName
        slocation = sharedPreferenceObj.address
        getAppVersion()
        addressname.text = slocation

        generateQRCode()
        val imageView: ImageView = headerView.findViewById(R.id.chemistqrcode)
        // Tapping the QR image opens DialogFullscreenFragment over the whole content area and
        // closes the drawer.
        imageView.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val fm: FragmentManager = supportFragmentManager
                    val editNameDialogFragment = DialogFullscreenFragment()
                    val ft: FragmentTransaction = fm.beginTransaction()
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    // Adding to the back stack lets the back button remove the fragment rather
                    // than leave the activity.
                    ft.add(android.R.id.content, editNameDialogFragment).addToBackStack(null).commit()
                    drawerLayout.closeDrawers()
                }
            }
        )

    }

    /**
     * Encodes the chemist's ID, name, pharmacy name, mobile and email into a 150 by 150 QR bitmap
     * for the drawer header. A null value appears as the text "null" in the encoded string.
     */
    private fun generateQRCode() {
        val text =
            "Chemist ID : ${userSettings.clientID}" +
                    "\nChemist Name : $cname" +
                    "\nPharmacy Name : $sname" +
                    "\nMobile No. : ${sharedPreferenceObj.moblie}" +
                    "\nEmail Address : ${userSettings.email}"
        val multiFormatWriterWriter = MultiFormatWriter()
        try {
            // An encoding failure is only printed; the header image is then left without a QR
            // code.
            val bitMatrix = multiFormatWriterWriter.encode(text, BarcodeFormat.QR_CODE, 150, 150)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            qrcode.setImageBitmap(bitmap)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the location consent dialog. The allow button reads the last known GPS fix, falls back
     * to the network fix, and sends the coordinates through savelatlong. The deny button goes to
     * SetLatLongCancelListener.
     */
    private fun setLatLong() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_lat_long)
        dialog.setCancelable(true)
        val locationallowbtn = dialog.findViewById<Button>(R.id.locationyes)
        val locationdenybtn = dialog.findViewById<Button>(R.id.btnNo)
        // The width and height are applied only after show(), because the window's attributes are
        // overridden by the dialog until it has been shown.
        val lp = WindowManager.LayoutParams()

        lp.copyFrom(dialog.getWindow()?.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.getWindow()?.setAttributes(lp)
        locationdenybtn.setOnClickListener(SetLatLongCancelListener(dialog))
        locationallowbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    // Without fine or coarse permission the click handler returns here: the dialog
                    // stays open and nothing is saved or sent.
                    if (ActivityCompat.checkSelfPermission(
                            MyApp.context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                            MyApp.context,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                    // An exception from either provider lookup, such as a missing provider, is
                    // caught below and the location fields keep their previous values.
                    gpsLoc = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    networkLoc = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // GPS wins over the network fix. If neither provider has a last known fix, 0.0/0.0
                // is saved, and latLongInfo still becomes "TRUE".
                if (gpsLoc != null) {
                    finalLoc = gpsLoc
                    latitude = finalLoc!!.latitude
                    longitude = finalLoc!!.longitude
                    savelatlong(latitude, longitude)
                } else if (networkLoc != null) {
                    finalLoc = networkLoc
                    latitude = finalLoc!!.latitude
                    longitude = finalLoc!!.longitude
                    savelatlong(latitude, longitude)
                } else {
                    latitude = 0.0
                    longitude = 0.0
                    savelatlong(latitude, longitude)
                }
                dialog.dismiss()
            }
        })
    }

    /**
     * Marks the location as saved and stores both coordinates as strings before the request is
     * sent, so the flag is set even if the upload later fails.
     */
    private fun savelatlong(latitude: Double, longitude: Double) {

        sharedPreferenceObj.latLongInfo = "TRUE"
        sharedPreferenceObj.latPos = latitude.toString()
        sharedPreferenceObj.langPos = longitude.toString()

        // The server receives strings, e.g. latitude 12.97 becomes "12.97". clientID is
        // force-unwrapped, so a null clientID throws here.
        val data = kotlin.collections.HashMap<String, Any>()
        data["ClientID"] = userSettings.clientID!!
        data["user_ID"] = userSettings.id
        data["Longitude"] = longitude.toString()
        data["Latitude"] = latitude.toString()
        data["mode"] = "android"
        data["updatefor"] = "latlong"
        val updateLangLong = RetrofitService.create(MyApp.context)
        val call = updateLangLong.update(data)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    response.body()?.string()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }

            }

            // A timeout shows the specific message and then the generic failure toast as well;
            // other failures show only the generic one.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (t is SocketTimeoutException)
                    CommonUtils.showToast(
                        this@MainActivity,
                        "Socket Time out. Please try again."
                    )
                CommonUtils.showToast(this@MainActivity, "Failed to Save Lat/Long")
            }
        })

    }

    private fun viewPager() {
        mDummyItems = ArrayList()
        // !! throws if the state or city ID is missing. Each call resets mDummyItems and hands the
        // reply to MainActivityViewPagerCallback with a fresh SingleLiveEvent.
        val cmp = Campaignlist(userSettings.clientID, userSettings.stateID!!, userSettings.cityID!!)
        val service = RetrofitService.create(MyApp.context)
        val call = service.getCampaign(cmp)
        val liveData = SingleLiveEvent<CampaignResponse?>()
        call.enqueue(MainActivityViewPagerCallback(this, liveData))
    }

    /**
     * Profile, RBL and both sales-return items replace this screen by finishing it. Notifications
     * and feedback open on top of it. The remaining items act in place. The drawer is always
     * closed, and returning true marks the item as handled.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {

            R.id.Rbl -> {
                startActivity(Intent(this, RblActivity::class.java))
                finish()
            }
            R.id.SalesReturn -> {
                startActivity(Intent(this, Non_invoice_Activitys::class.java))
                finish()
            }

            R.id.SalesReturn_view -> {
                startActivity(Intent(this, SalesReturnReport::class.java))
                finish()
            }
            R.id.profile -> {
                startActivity(Intent(this, ProfileActivity::class.java))
                finish()
            }



            // Only attaches the switch listener; the switch state itself is not changed here.
            R.id.showProductImg -> {
                setShowProductImg()
            }

            R.id.changepass -> {
                changePasswordDialog(this)
            }

            R.id.callus -> {
                makeCall()

            }

            R.id.emailus -> {
                sendMail()
            }
            R.id.logout -> {
                confirmLogout()
            }

            R.id.notifications -> {
                val intent = Intent(this, NotificationActivity::class.java)
                startActivity(intent)

            }

            R.id.nav_feedback -> {
                val intent = Intent(this, FeedbackActivity::class.java)
                startActivity(intent)

            }

            R.id.nav_linkedin -> {
                openInstagramPage()
            }

        }
        hideDrawer()
        return true
    }

    /**
     * Shows a bottom sheet whose single button opens a fixed profile URI through ACTION_VIEW.
     */
    fun openInstagramPage() {
        val view = layoutInflater.inflate(R.layout.fragment_custom_bottom_sheet_dialog, null)

        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        view.findViewById<AppCompatButton>(R.id.linkedIn_Btn).setOnClickListener {
            dialog.dismiss()
            val uri = Uri.parse("https://www.linkedin.com/company/example-company")
            val likeIng = Intent(Intent.ACTION_VIEW, uri)

            // resolveActivity is checked first because starting an intent no app can handle would
            // throw ActivityNotFoundException; a toast is shown instead.
            if (likeIng.resolveActivity(packageManager) != null) {
                startActivity(likeIng)
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.no_application_can_handle_this_request),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        dialog.show()
    }

    /**
     * This only attaches ShowProductImgCheckedListener to the switch. showDrawer calls it too, so
     * the listener is in place before the switch can be toggled.
     */
    private fun setShowProductImg() {
        findViewById<SwitchCompat>(R.id.nv_showImage).setOnCheckedChangeListener(ShowProductImgCheckedListener)
    }

    /**
     * Picks the dialog from cartCount as last set by setupBadge. A non-empty cart shows the
     * save-cart message with only the Yes button wired, to ConfirmLogoutListenerOne. An empty cart
     * shows the logout message with both buttons.
     */
    private fun confirmLogout() {
        val cartCount = cartCount
        if (cartCount > 0) {
            val logoutDialog = Dialog(this@MainActivity)
            logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            logoutDialog.setContentView(R.layout.logoutdilog)
            // Neither dialog can be dismissed by back or an outside tap, so the user has to pick a
            // button.
            logoutDialog.setCancelable(false)
            val logoutyes: Button = logoutDialog.findViewById(R.id.btnYes)
            val textMessage: TextView = logoutDialog.findViewById(R.id.txtDialogMSG)
            textMessage.text = getString(R.string.save_cart_msg)
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(logoutDialog.window!!.attributes)
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            logoutDialog.show()

            logoutDialog.window!!.attributes = lp

            logoutyes.setOnClickListener(ConfirmLogoutListenerOne(logoutDialog))
        } else {
            val logoutDialog = Dialog(this@MainActivity)
            logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            logoutDialog.setContentView(R.layout.dialog_confirm_draft_order)
            logoutDialog.setCancelable(false)
            val logoutyes = logoutDialog.findViewById<Button>(R.id.btnYes)
            val logoutno = logoutDialog.findViewById<Button>(R.id.btnNo)
            val textMessage: TextView = logoutDialog.findViewById(R.id.txtDialogMSG)
            textMessage.text = resources.getString(R.string.logout_msg)

            val lp = WindowManager.LayoutParams()
            lp.copyFrom(logoutDialog.window!!.attributes)
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            logoutDialog.show()
            logoutDialog.window!!.attributes = lp
            logoutno.setOnClickListener(ConfirmLogoutListenerTwo(logoutDialog))
            // Logs out before dismissing the dialog, so the login screen is already started when
            // the dialog goes away.
            logoutyes.setOnClickListener {
                logout()
                logoutDialog.dismiss()
            }
        }
    }

    /**
     * Clears the server-side push token, the stored credentials, counters and cached user info,
     * resets the language to English, opens the login screen and clears the kits database.
     */
    fun logout() {
        // The token update captures clientID before anything is cleared, so the server gets the
        // correct client with an empty token.
        val updateToken = FirebaseToken(userSettings.clientID, "")
        updateFirebaseToken(updateToken)

        sharedPreferenceObj.loginStatus = "FALSE"
        sharedPreferenceObj.email = ""
        sharedPreferenceObj.password = ""
        sharedPreferenceObj.clientID = 0
        Constants.firebaseToken = "none"

        sharedPreferenceObj.firebaseToken = ""
        sharedPreferenceObj.notificationCount = 0

        LoginActivity.userStatus = 0
        sharedPreferenceObj.token = ""
        Constants.appstatuscheck = true


        val userdata = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val editor = userdata.edit()
        editor.putString("userinfo", "")
        editor.remove("userinfo")
        // Resetting to "en" and index 0 means the next attachBaseContext and the language label
        // both start in English.
        editor.putString("MyLang", "en")
        editor.putInt("IsLangSel", 0)
        editor.apply()

        startActivity(Intent(this, LoginActivity::class.java))
        val obj = DBHelperkits(this@MainActivity)
        obj.delete()

    }


    /**
     * Shows a non-cancellable change-password dialog. The No button goes to
     * ChangePasswordCancelListener and Yes to ChangePasswordClickListener, which receives this
     * activity and the dialog.
     */
    private fun changePasswordDialog(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_change_password)
        dialog.setCancelable(false)

        val dialogbtnYes = dialog.findViewById<Button>(R.id.btnYes)
        val dialogbtnNo = dialog.findViewById<Button>(R.id.btnNo)

        /*
		 * An object of LayoutParams represents the layouts of a view, and
		 * specifies how much space it needs. Here we are setting the height.
		 */
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.getWindow()?.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.getWindow()?.setAttributes(lp)
        dialogbtnNo.setOnClickListener(ChangePasswordCancelListener(dialog))
        dialogbtnYes.setOnClickListener(ChangePasswordClickListener(this, dialog))

    }

    /**
     * Opens a chooser to send a pre-filled email to the support address. The message/rfc822 type
     * narrows the chooser to email-capable apps.
     */
    private fun sendMail() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        if ("" == "altBrandChemist") {
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@helpdesk.example"))
        } else {
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@helpdesk.example"))
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject here")
        intent.putExtra(Intent.EXTRA_TEXT, "Your message body goes here")
        // If no app accepts the send intent, a toast is shown instead of letting
        // ActivityNotFoundException escape.
        try {
            startActivity(Intent.createChooser(intent, "Send Your SurveyModel/Feedback..."))
        } catch (ex: ActivityNotFoundException) {
            CommonUtils.showToast(this, "There are no email clients installed.")
        }
    }

    /**
     * Opens the dialer pre-filled with the support number. ACTION_DIAL lets the user place the
     * call, so no call permission is needed.
     */
    private fun makeCall() {
        val uriText: String
        if ("" == "altBrandChemist") {
            uriText = "01234500000"
        } else {
            uriText = "01234500001"
        }
        if (!uriText.isBlank() && uriText.isNotEmpty()) {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$uriText")))
        }

    }

    /**
     * Opens the drawer from the start edge and attaches the product-image switch listener.
     */
    private fun showDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
        setShowProductImg()
    }

    private fun hideDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Makes the toolbar the action bar with an empty title and the home button enabled. That
     * button is routed to showDrawer in onOptionsItemSelected. It also loads userSettings and the
     * language label.
     */
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setLogo(R.drawable.elogo)
        val userdata = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = userdata.getString("userinfo", "")
        // With no stored user info the login screen is started, but this method carries on and
        // userSettings keeps its previous value.
        if (json.isNullOrEmpty())
            startActivity(Intent(this, LoginActivity::class.java))
        else
            userSettings = gson.fromJson(json, UserSettings::class.java)
        // IsLangSel indexes R.array.languages in the same order showLangDialog uses: an index of 2
        // labels the toolbar with the third entry, the one stored together with "gu".
        position = userdata.getInt("IsLangSel", 0)
        txtLanguage.text = resources.getStringArray(R.array.languages)[position!!]
        txtLanguage.setOnClickListener(this)

        blockingView = findViewById(R.id.blocking_view)
    }

    /**
     * This runs again after every invalidateOptionsMenu (onResume, and activity results with code
     * 1), re-reading the cart and notification counts. Each run also replaces the receiver
     * for updatedNotificationCount.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_notification, menu)
        val mSettingsMenuItem = menu.findItem(R.id.action_cart)
        val mNotificationMenuItem = menu.findItem(R.id.notification)
        val mSettingMenuItem = menu.findItem(R.id.app_setting)

        val appSetting = mSettingMenuItem.actionView
        val notification = mNotificationMenuItem.actionView
        val cartView = mSettingsMenuItem.actionView
        // These badge views must be assigned before setupBadge and setUpNotificationBadges, which
        // read them.
        settingBadge = appSetting.findViewById(R.id.setting_badge)
        cartBadge = cartView.findViewById(R.id.cart_badge)
        notificationBadge = notification.findViewById(R.id.notification_badge)
        setupBadge()
        setUpNotificationBadges()
        // Unregistering the receiver from the previous menu build keeps repeated menu rebuilds
        // from stacking receivers that each update the badge.
        if (::broadcastReceiver.isInitialized) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        }
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                setUpNotificationBadges()
            }
        }
        // Any local broadcast with action "updatedNotificationCount" re-reads the stored count
        // into the notification badge.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("updatedNotificationCount"))

        // An empty cart ignores the tap. Otherwise the cart opens with request code 1, so
        // returning with RESULT_OK refreshes the badge.
        cartView.setOnClickListener {
            if (cartCount > 0) {
                val intent = Intent(this@MainActivity, CartActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(intent, 1)
            }
        }

        // The badge items use custom action views, so their taps go to these listeners rather than
        // to onOptionsItemSelected.
        appSetting.setOnClickListener(OptionsMenuClickListener)
        notification.setOnClickListener {
            startActivity(Intent(this, NotificationActivity::class.java))
        }
        return true
    }

    /**
     * Copies the stored notification count into the badge text and hides the badge at zero; a
     * count of 3 shows a visible "3".
     */
    private fun setUpNotificationBadges() {
        notifiationCountValue = sharedPreferenceObj.notificationCount
        var text = "" + notifiationCountValue.toString()

        val tv = notificationBadge.findViewById<View>(R.id.notificationCounter) as TextView
        tv.text = text

        if (notifiationCountValue == 0) {
            notificationBadge.visibility = View.GONE
        } else {
            notificationBadge.visibility = View.VISIBLE
            text = ""
            text += notifiationCountValue.toString()
            val msg = notificationBadge.findViewById<View>(R.id.notificationCounter) as TextView
            msg.text = text
        }
    }

    /**
     * Counts all cart products off the main thread; the !! throws if the database or its DAO is
     * null.
     */
    private inner class GetCartItemAsyn : AsyncTask<Void, Void, Int>() {
        override fun doInBackground(vararg params: Void): Int {
            val allProducts = chemistAppDatabase?.dbChemistDao()?.getAllProducts()
            return allProducts!!.size
        }
    }

    private fun setupBadge() {
        // get() waits on the calling main thread until the background count returns, so cartCount
        // is current before the badge is drawn.
        val get = GetCartItemAsyn().execute().get()
        cartCount = get
        sharedPreferenceObj.cartcount = cartCount
        var text = cartCount.toString()
        val tv = cartBadge.findViewById<View>(R.id.counter) as TextView
        tv.text = text
        // A count of 0 hides the cart badge; 4 shows it with "4". The same value is also saved to
        // cartcount in preferences.
        if (cartCount == 0) {
            cartBadge.visibility = View.GONE
        } else {
            cartBadge.visibility = View.VISIBLE
            text = ""
            text += cartCount.toString()
            val msg = cartBadge.findViewById<View>(R.id.counter) as TextView
            msg.text = text
        }
    }

    /**
     * Request code 1 is used by both the new-order screen and the cart. Only a RESULT_OK return
     * rebuilds the menu and its badges.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            invalidateOptionsMenu()
        }
    }

    /**
     * Fetches all point details for the user's id; the reply is handled by
     * RewardsResponseCallback.
     */
    private fun initRewardsData() {
        val service = RetrofitService.create(applicationContext)
        val call = service.getallpointdetails(userSettings.id)
        call.enqueue(RewardsResponseCallback(this))
    }

    /**
     * The home button opens the drawer. Any other item that reaches here shows its group id as a
     * toast before the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            showDrawer()
        } else {
            CommonUtils.showToast(this, item.groupId.toString())
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Looks up the current versionName, shows the blocking overlay, and starts ForceUpdateAsync
     * with that version and the overlay view.
     */
    private fun forceUpdate() {

        val packageManager = this.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(this.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val currentVersion = packageInfo!!.versionName
        // blockingView is null if initToolbar has not run, and then neither the overlay nor the
        // update task starts.
        if (blockingView != null) {
            blockingView?.visibility = View.VISIBLE
        }
        if (blockingView != null) {

            ForceUpdateAsync(currentVersion, this, blockingView!!).execute()
        }

    }

    override fun onInternetUnavailable() {

    }


    /**
     * Drops the connectivity listener that onCreate registered with MyApp.
     */
    override fun onPause() {
        super.onPause()
        MyApp.instance.removeInternetConnectionListener()
    }

    /**
     * The receiver is created only in onCreateOptionsMenu, which never runs when onCreate finished
     * early for onboarding or login, hence the initialised check.
     */
    override fun onDestroy() {
        if (::broadcastReceiver.isInitialized) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        }
        sliderTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Returns true if fine location is already granted. Otherwise it requests it, first through an
     * explanation dialog if the user denied it before, and returns false at once. The user's
     * answer arrives in onRequestPermissionsResult.
     */
    private fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                MainActivity@ this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {

            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    MainActivity@ this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {

                // Explain first, then request the permission once the user confirms
                AlertDialog.Builder(this)
                    .setTitle("Permission Checker")
                    .setMessage("Please grant permission")
                    .setPositiveButton(R.string.ok) { _, _ ->
                        ActivityCompat.requestPermissions(
                            this@MainActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            MY_PERMISSIONS_REQUEST_LOCATION
                        )
                    }
                    .create()
                    .show()


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(
                    MainActivity@ this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    MY_PERMISSIONS_REQUEST_LOCATION
                )
            }
            return false
        } else {
            return true
        }
    }

    /**
     * Only request code 99 is recognised. A grant changes nothing here: coordinates are read only
     * when the allow button in setLatLong is tapped, and that handler re-checks permission itself.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {

            MY_PERMISSIONS_REQUEST_LOCATION -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {

                    if (ContextCompat.checkSelfPermission(
                            MainActivity@ this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                    }

                }
                return
            }

        }
    }


    /**
     * Two presses within 2000 ms leave the screen. For example, presses at 0 s and 1.5 s exit,
     * while presses at 0 s and 2.5 s only show the exit toast twice.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            Constants.appstatuscheck = true

            return
        }
        // Arms the second-press window and prompts the user to press again.
        doubleBackToExitPressedOnce = true
        CommonUtils.showToast(this, getString(R.string.exit_msg))

        // After 2000 ms the window closes and the next press starts over.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Applies the stored "MyLang" code as the default locale and to the base context's resources.
     * It is called in onCreate before any layout is inflated.
     */
    fun setLanguage12(){
        val sharedPreferences = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val lang = sharedPreferences.getString("MyLang", "")
        val locale = Locale(lang)
        Locale.setDefault(locale)

        val config = Configuration()
        config.setLocale(locale)
        val wrapper = ContextThemeWrapper()
        wrapper.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    /**
     * Applies the chosen language code and persists it with its list index. attachBaseContext and
     * initToolbar read these values when the activity is recreated.
     */
    private fun setLanguage(
        lang: String,
        position: Int
    ) {
        if (Locale(lang) != Locale("")) {
            val locale = Locale(lang)
            Locale.setDefault(locale)

            val config = Configuration()
            config.setLocale(locale)

            val wrapper = ContextThemeWrapper()
            wrapper.applyOverrideConfiguration(config)
            baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)

            // MyLang holds the code, e.g. "hi", and IsLangSel the list index, e.g. 1; the two must
            // stay paired for the toolbar label to match the language.
            val sharedPreferences = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("MyLang", lang)
            editor.putInt("IsLangSel", position)
            editor.apply()
        }

    }


    /**
     * Lists R.array.languages in a searchable spinner dialog. Picking index 0 to 8 maps to en, hi,
     * gu, ml, bn, ta, mr, te and pa respectively.
     */
    private fun showLangDialog() {

        val strArray = resources.getStringArray(R.array.languages)
        val list = ArrayList(Arrays.asList(*strArray))

        spinnerDialog = SpinnerDialog(this, list, "Select Language", R.style.DialogAnimations_SmileWindow, "Close")
        spinnerDialog.setCancellable(true)
        spinnerDialog.setShowKeyboard(false)

        // The label updates at once, but the new language only takes effect after the restart each
        // branch performs.
        spinnerDialog.bindOnSpinerListener { item, position ->
            txtLanguage.text = item
            when (position) {
                0 -> {
                    setLanguage("en", position)
                    // Finishing and restarting with the same intent makes attachBaseContext run
                    // again with the newly saved code. For example, index 3 restarts the screen in
                    // "ml".
                    finish()
                    startActivity(intent)
                }
                1 -> {
                    setLanguage("hi", position)
                    finish()
                    startActivity(intent)
                }
                2 -> {
                    setLanguage("gu", position)
                    finish()
                    startActivity(intent)
                }
                3 -> {
                    setLanguage("ml", position)
                    finish()
                    startActivity(intent)
                }
                4 -> {
                    setLanguage("bn", position)
                    finish()
                    startActivity(intent)
                }
                5 -> {
                    setLanguage("ta", position)
                    finish()
                    startActivity(intent)
                }
                6 -> {
                    setLanguage("mr", position)
                    finish()
                    startActivity(intent)
                }
                7 -> {
                    setLanguage("te", position)
                    finish()
                    startActivity(intent)
                }
                8 -> {
                    setLanguage("pa", position)
                    finish()
                    startActivity(intent)
                }

            }
        }


        spinnerDialog.showSpinerDialog()
    }

    /**
     * Only txtLanguage is registered with this listener, in initToolbar.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.txtLanguage ->
                showLangDialog()

        }

    }

    /**
     * Created anew each time showLangDialog runs.
     */
    private lateinit var spinnerDialog: SpinnerDialog
    /**
     * Index read from IsLangSel in initToolbar; it selects the language label shown in the
     * toolbar.
     */
    private var position: Int? = 0

    /**
     * Returns a context whose locale is the stored "MyLang" code, lowercased, with "en" when
     * nothing is stored. A stored "TA" is applied as "ta".
     */
    private fun useCustomConfig(context: Context): Context {
        var context = context
        val sharedPreferences = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val lang = sharedPreferences.getString("MyLang", "en")!!
        Locale.setDefault(Locale(lang.toLowerCase()))

        // From API 17 a separate configuration context carries the locale. Older devices instead
        // get the existing resources updated in place, and the original context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val config = Configuration()

            config.setLocale(Locale(lang.toLowerCase()))

            context = context.createConfigurationContext(config)

        } else {
            val resources = context.resources
            val config = resources.configuration
            val overrideConfiguration = Configuration(config)
            overrideConfiguration.locale = Locale(lang.toLowerCase())
            resources.updateConfiguration(overrideConfiguration, resources.displayMetrics)
        }

        return context
    }

    /**
     * Runs before onCreate, so every resource this activity loads, including its first layout,
     * uses the stored language.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(useCustomConfig(newBase!!))
    }

    /**
     * Fetches point details for the user and adds, for each entry, totalPoints minus totalBurned
     * onto point, then shows the total in the loyalty label. Entries (100, 30) and (50, 0) add 70
     * and 50, giving 120.
     */
    private fun getPointApiCall() {

        val cartService = RetrofitService.create(applicationContext)

        val call = cartService.getpointdetails(userSettings.id)
        call.enqueue(object : Callback<GetPointResponsekits> {
            override fun onResponse(
                call: Call<GetPointResponsekits>,
                response: Response<GetPointResponsekits>
            ) {
                if (response.isSuccessful()) {
                    val order: GetPointResponsekits? = response.body()

                    try {
                        val orders: GetPointResponsekits? = response.body()

                        // Any exception, such as null data or a null totalBurned turned into the
                        // string "null" and failing toInt, ends the loop. point keeps the entries
                        // already added and the label is not updated.
                        for (i in orders!!.data!!.indices) {
                            val getProductPointModel =
                                orders.data!![i]
                            val burnPoint =
                                orders.data!![i].totalBurned.toString()
                            val round = getProductPointModel.totalPoints!! - burnPoint.toInt()
                            point=point+round
                        }
                        // The label is the balance prefix, the summed number and the redeem hint,
                        // e.g. prefix + "120" + hint.
                        val loyaltypoint: TextView = findViewById(R.id.loyaltypoint)
                        loyaltypoint.text = resources.getString(R.string.RewardPointsBalance)+point+
                                resources.getString(R.string.ClickheretoRedeem)


                    } catch (ex: Exception) {

                    }

                } else {
                    // A non-success status only hides the progress dialog; point and the label
                    // stay unchanged.
                    ProgressDialogFragment.hideProgressBar(this@MainActivity)
                }

            }

            // Only IOException failures, such as no network or a timeout, hide the progress dialog
            // and show the no-internet notice; other failures are silent.
            override fun onFailure(call: Call<GetPointResponsekits>, t: Throwable) {
                val customError = t is IOException
                if (customError) {
                    ProgressDialogFragment.hideProgressBar(this@MainActivity)
                    Helper().nointernet(this@MainActivity)
                }
            }
        })

    }

    /**
     * Requests stockists for the client's city. A successful non-null reply replaces stockistList
     * and decides whether the RBL drawer item is shown.
     */
    private fun getStockistApiCall() {
        val stockistID = ChemistID(userSettings.clientID, userSettings.cityID)
        val service = RetrofitService.create(applicationContext)
        val stockistsCall = service.getStockists(stockistID)
        stockistsCall.enqueue(object : Callback<StockistResponse> {

            override fun onResponse(
                stockistsCall: Call<StockistResponse>,
                response: Response<StockistResponse>
            ) {
                // A non-success status or a null body leaves stockistList and the RBL item as they
                // were.
                if (response.isSuccessful()) {
                    val order: StockistResponse? = response.body()
                    if (order != null) {
                        stockistList = order.result
                        getDistibutor(stockistList)
                    }
                }
            }

            override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
                val customError = t is IOException
                if (customError) {
                    Helper().nointernet(this@MainActivity)
                }
            }
        })


    }

    /**
     * Shows the RBL item if any stockist is active with its RBL flag set, and stops at the first
     * such stockist. For [inactive, active with RBL] the item is hidden and then shown. An empty
     * list leaves the item as the menu defines it.
     */
    private fun getDistibutor(stockistList: ArrayList<Stockists>) {
        for (i in stockistList.indices) {
            val stockists = stockistList[i]
            if (stockists.active != null && stockists.active == 1 && stockists.rBLFlag != null && stockists.rBLFlag == 1) {
                showNavMenuItem(true)
                break
            } else {
                showNavMenuItem(false)
            }
        }

    }

    /**
     * Toggles only the Rbl entry of the drawer menu.
     */
    private fun showNavMenuItem(visibleFlag: Boolean) {
        val navigationView = findViewById<View>(R.id.nav_view) as NavigationView
        val nav_Menu = navigationView.menu
        nav_Menu.findItem(R.id.Rbl).isVisible = visibleFlag


    }

    /**
     * Writes the legal name and this build's versionName on two lines into the shop name field. A
     * null sname is printed as "null" on the first line.
     */
    private fun getAppVersion() {
        var versionName = ""
        val packageManager = this.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(this.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        versionName = packageInfo!!.versionName
        shopname.text = sname + "\n" + versionName

    }

    /**
     * Builds a multi-choice dialog from five fixed labels, with the first and fourth pre-ticked.
     * Ticks go to AppSettingMultiChoiceListener and OK to AppSettingClickListener, while Cancel
     * just closes the dialog.
     */
    fun getAppSettingList() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose some animals")

        val animals = arrayOf("horse", "cow", "camel", "sheep", "goat")
        val checkedItems = booleanArrayOf(
            true,
            false,
            false,
            true,
            false
        )

        builder.setMultiChoiceItems(animals, checkedItems, AppSettingMultiChoiceListener)


        builder.setPositiveButton("OK", AppSettingClickListener)

        builder.setNegativeButton("Cancel", null)

        val dialog = builder.create()
        dialog.show()
    }


    /**
     * Shows a multi-choice list of five fixed labels. Ticking an entry shows a toast naming it,
     * and unticking does nothing.
     */
    private fun showAlertDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("AlertDialog")
        // add a checkbox list
        val technologies = arrayOf("java", "android", "Data Structures", "HTML", "CSS")
        val checkedItems = booleanArrayOf(false, false, false, false, false, false)
        // which is the tapped row index, 0 to 4, matching the order of technologies.
        builder.setMultiChoiceItems(
            technologies, checkedItems
        ) { dialog, which, isChecked ->
            when (which) {
                0 -> if (isChecked) {
                    Toast.makeText(this@MainActivity, "Clicked on java", Toast.LENGTH_LONG).show()
                }
                1 -> if (isChecked) {
                    Toast.makeText(this@MainActivity, "Clicked on android", Toast.LENGTH_LONG)
                        .show()
                }
                2 -> if (isChecked) {
                    Toast.makeText(
                        this@MainActivity,
                        "Clicked on Data Structures",
                        Toast.LENGTH_LONG
                    ).show()
                }
                3 -> if (isChecked) {
                    Toast.makeText(this@MainActivity, "Clicked on HTML", Toast.LENGTH_LONG).show()
                }
                4 -> if (isChecked) {
                    Toast.makeText(this@MainActivity, "Clicked on CSS", Toast.LENGTH_LONG).show()
                }
            }
        }

        // alert dialog shouldn't be cancellable
        val dialog = builder.create()
        // Only stops outside taps from closing the dialog.
        dialog.setCanceledOnTouchOutside(false)

        dialog.show()
    }

    /**
     * Shows eight notification-type checkboxes, ticks those saved under "notification_key", and
     * saves the ticked labels again on OK. The cancel button goes to ShowDialogListCancelListener.
     */
    private fun showDialogList() {
        val notificationDialog = Dialog(this)
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        notificationDialog.setCancelable(false)
        notificationDialog.setContentView(R.layout.notification_dialog)

        val checkBox1 = notificationDialog.findViewById<View>(R.id.checkBox1) as CheckBox
        val checkBox2 = notificationDialog.findViewById<View>(R.id.checkBox2) as CheckBox
        val checkBox3 = notificationDialog.findViewById<View>(R.id.checkBox3) as CheckBox
        val checkBox4 = notificationDialog.findViewById<View>(R.id.checkBox4) as CheckBox
        val checkBox5 = notificationDialog.findViewById<View>(R.id.checkBox5) as CheckBox
        val checkBox6 = notificationDialog.findViewById<View>(R.id.checkBox6) as CheckBox
        val checkBox7 = notificationDialog.findViewById<View>(R.id.checkBox7) as CheckBox
        val checkBox8 = notificationDialog.findViewById<View>(R.id.checkBox8) as CheckBox
        val prefs = getSharedPreferences("kotlinsharedpreference", Context.MODE_PRIVATE)
        val strtext = prefs.getString("notification_key", "defaultname")!!

        // The saved value is a list's toString, so "[A, B]" becomes "A, B" and a single "[A]"
        // becomes "A".
        val arr = strtext.replace("[", "").replace("]", "")

        // A comma means more than one label was saved; otherwise the whole string is compared with
        // each checkbox label directly.
        if (arr.contains(",")) {
            // listOf wraps the split list, so selectedIndices[0] is that list itself; "A, B" gives
            // ["A", "B"], and a box is ticked only on an exact label match.
            val selectedIndices = listOf(arr.split(", "))
            if (selectedIndices[0].contains(checkBox1.text.toString())) {
                checkBox1.isChecked = true
            }
            if (selectedIndices[0].contains(checkBox2.text.toString())) {
                checkBox2.isChecked = true
            }
            if (selectedIndices[0].contains(checkBox3.text.toString())) {
                checkBox3.isChecked = true

            }
            if (selectedIndices[0].contains(checkBox4.text.toString())) {
                checkBox4.isChecked = true
            }
            if (selectedIndices[0].contains(checkBox5.text.toString())) {
                checkBox5.isChecked = true

            }
            if (selectedIndices[0].contains(checkBox6.text.toString())) {
                checkBox6.isChecked = true

            }
            if (selectedIndices[0].contains(checkBox7.text.toString())) {
                checkBox7.isChecked = true

            }
            if (selectedIndices[0].contains(checkBox8.text.toString())) {
                checkBox8.isChecked = true

            }
        } else {
            // Single-label case: "A" ticks only the box whose text is exactly "A". The default
            // "defaultname" matches none unless a box carries that text.
            if (arr == checkBox1.text.toString()) {
                checkBox1.isChecked = true
            }
            if (arr == checkBox2.text.toString()) {
                checkBox2.isChecked = true
            }
            if (arr == checkBox3.text.toString()) {
                checkBox3.isChecked = true

            }
            if (arr == checkBox4.text.toString()) {
                checkBox4.isChecked = true
            }
            if (arr == checkBox5.text.toString()) {
                checkBox5.isChecked = true

            }
            if (arr == checkBox6.text.toString()) {
                checkBox6.isChecked = true

            }
            if (arr == checkBox7.text.toString()) {
                checkBox7.isChecked = true

            }
            if (arr == checkBox8.text.toString()) {
                checkBox8.isChecked = true

            }
        }


        // Saves arrayList's toString, e.g. "[A, B]", which the stripping and splitting above read
        // back next time.
        val btn: Button = notificationDialog.findViewById(R.id.btnOk)
        btn.setOnClickListener {
            val resultsAfterObjectRead = arrayList.toString()

            val editor = prefs.edit()
            editor.putString("notification_key", resultsAfterObjectRead)
            editor.apply()
            editor.commit()
            notificationDialog.dismiss()
        }
        notificationDialog.findViewById<View>(R.id.btncancel).setOnClickListener(
            ShowDialogListCancelListener(
                notificationDialog
            )
        )
        // Check states are restored before these listeners are attached, so the restore itself
        // adds nothing to arrayList; only ticks made afterwards add or remove labels.
        checkBox1.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                arrayList.add(checkBox1.text.toString())
            } else {
                arrayList.remove(checkBox1.text.toString())
            }
        }
        checkBox2.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                arrayList.add(checkBox2.text.toString())
            } else {
                arrayList.remove(checkBox2.text.toString())
            }
        }
        checkBox3.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                arrayList.add(checkBox3.text.toString())
            } else {
                arrayList.remove(checkBox3.text.toString())
            }
        }
        checkBox4.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                arrayList.add(checkBox4.text.toString())
            } else {
                arrayList.remove(checkBox4.text.toString())
            }
        }
        checkBox5.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                arrayList.add(checkBox5.text.toString())
            } else {
                arrayList.remove(checkBox5.text.toString())
            }
        }
        checkBox6.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                arrayList.add(checkBox6.text.toString())
            } else {
                arrayList.remove(checkBox6.text.toString())
            }
        }
        checkBox7.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                arrayList.add(checkBox7.text.toString())
            } else {
                arrayList.remove(checkBox7.text.toString())
            }
        }
        checkBox8.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                arrayList.add(checkBox8.text.toString())
            } else {
                arrayList.remove(checkBox8.text.toString())
            }
        }

        notificationDialog.show()
    }

    /**
     * Logs a "homescreen_details" analytics event whose chemist_id is the current clientID as a
     * string; a null clientID is sent as "null".
     */
    private fun homescreen_DataFirebaseAnaylitcs() {
        val user_id = MainActivity.userSettings.clientID.toString()
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val params = android.os.Bundle()

        params.putString("chemist_id", user_id)

        mFirebaseAnalytics.logEvent("homescreen_details", params)

    }

    /**
     * Holds values that outlive any one activity instance.
     */
    companion object {
        /**
         * Request code passed with the location permission request and matched in
         * onRequestPermissionsResult.
         */
        const val MY_PERMISSIONS_REQUEST_LOCATION = 99
        /**
         * Starts as an empty UserSettings until initToolbar or drawerinfo parse the stored JSON.
         * Requests built before that read its default values.
         */
        var userSettings: UserSettings = UserSettings()
    }
}
