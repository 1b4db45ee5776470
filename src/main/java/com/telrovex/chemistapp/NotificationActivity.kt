/*
 * Shows the signed-in chemist's notifications in two tabs, "Others" and "Promotional", and lets
 * them pick notification categories in a checkbox dialog. On creation it applies the saved
 * language, clears the app's system notifications and resets the stored unread count. If the
 * device is online it makes two chained requests: the profile request supplies the client ID, and
 * the notifications request then uses that ID. The notification results are sorted newest first,
 * split into the two tab lists, and bound to the ViewPager through ViewPageAdapter. The progress
 * dialog is shared by both requests and the lifecycle callbacks, and the dialog's selections live
 * in arrayList and are persisted as its string form.
 */
package com.telrovex.chemistapp

import android.app.Dialog
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.room.Room
import androidx.viewpager.widget.ViewPager
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.fragment.OthersFragment
import com.telrovex.chemistapp.fragment.PromotionalFragment
import com.telrovex.chemistapp.model.apiresponse.Chemistresponse
import com.telrovex.chemistapp.notification.NotificationResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import java.io.IOException
import java.util.Locale
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationActivity : AppCompatActivity() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private lateinit var settingBadge: View
    private lateinit var progressDialog: ProgressDialog
    private lateinit var helper: Helper
    /**
     * Replaced by the server's result list in getNotificationData and then sorted in place;
     * showDialogList also reads it to pre-check boxes for first-time users, so it is empty until
     * the notifications response arrives.
     */
    private var notificationList = ArrayList<NotificationResponse>()
    private var promotionalList = ArrayList<NotificationResponse>()
    private var othersList = ArrayList<NotificationResponse>()
    /**
     * Titles of the categories currently ticked in the settings dialog. Its toString form, for
     * example "[A, B]", is what gets saved under notification_key, and showDialogList parses that
     * exact format back by stripping the brackets and splitting on ", ".
     */
    val arrayList = ArrayList<String>()
    /**
     * Lazy, so the wrapper is built only on first use, which happens in onCreate after
     * super.onCreate and therefore with a ready Context.
     */
    private val sharedPreferenceObj: SharedPreference by lazy { SharedPreference(this) }


    /**
     * Room builds the ChemistDB database only when this property is first read; declaring it costs
     * nothing until then.
     */
    val chemistAppDatabase: ChemistAppDatabase by lazy {
        Room.databaseBuilder(applicationContext, ChemistAppDatabase::class.java, "ChemistDB")
            .build()
    }

    /**
     * Keeps fragments and titles in two parallel lists filled together by addFragment, so page i
     * is fragments[i] with tab label titles[i]. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
     * the visible page is resumed and off-screen pages stop at started.
     */
    class ViewPageAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragments = ArrayList<Fragment>()
        private val titles = ArrayList<String>()

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Call this before the adapter is attached to the ViewPager, because getCount and the tab
         * labels are read from these lists when it is set up.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    /**
     * The order matters here: the locale is applied before setContentView so the inflated layout
     * and its strings use it, and initToolbar runs before any request so the callbacks find
     * tabLayout and viewPager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The requests are enqueued asynchronously, so stopping the trace at the end of onCreate
        // measures setup time only and not the network round trips.
        val myTrace: Trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setLanguage12()
        setContentView(R.layout.activity_notification)

        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // Reset together with cancelAll so the stored unread count matches the now-empty
        // notification shade.
        sharedPreferenceObj.notificationCount = 0

        helper = Helper()
        // Created hidden here and shown by each request just before it is enqueued; the
        // isFinishing guards avoid touching a dialog whose window is going away.
        progressDialog =
            MyApp.setProgressDialog(this, this.resources.getString(R.string.notification_loading))
        if (!isFinishing) {
            progressDialog.hide()
        }

        initToolbar()
        // When offline, no request runs, so the tabs stay without an adapter and nothing is
        // displayed until the activity is reopened.
        if (helper.isNetworkConnected(this)) {
            getUserProfile()
        } else {
            helper.nointernet(this)
        }

        //Firebase Analytics
        notificationDataFirebaseAnaylitcs()

        myTrace.stop()

    }

    /**
     * The settings item uses a custom action view, so taps on it reach this click listener rather
     * than onOptionsItemSelected; that is why the dialog is wired here.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_notificationlist, menu)
        val app_setting = menu!!.findItem(R.id.app_setting)
        val settingsView = app_setting.actionView
        settingBadge = settingsView.findViewById<RelativeLayout>(R.id.setting_badge)
        settingsView.setOnClickListener { view ->
            showDialogList()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Looks up tabLayout and viewPager, which the response callbacks later fill; the callbacks use
     * safe calls on both.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.notify_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        setSupportActionBar(findViewById(R.id.notify_toolbar))
        supportActionBar!!.title = resources.getString(R.string.notification)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        tabLayout = findViewById(R.id.notification_tab_layout)
        viewPager = findViewById(R.id.notification_view_pager)
    }

    /**
     * First of the two chained requests. The notifications request needs the client ID that this
     * response returns, so it is started from inside onResponse.
     */
    private fun getUserProfile() {
        if (!isFinishing) {
            progressDialog.show()
        }
        RetrofitService.Factory.create(MyApp.context).getChemistinfo()
            .enqueue(object : Callback<Chemistresponse> {
                override fun onResponse(
                    call: Call<Chemistresponse>,
                    response: Response<Chemistresponse>
                ) {
                    if (!isFinishing) {
                        progressDialog.hide()
                    }
                    // A missing body, for example from a non-2xx response, hides the dialog and
                    // stops silently without reporting anything.
                    val userDataresponse: Chemistresponse = response.body() ?: return
                    // The flow continues only when status is exactly "success" and clientID is
                    // present; otherwise no notifications are requested and the tabs stay empty.
                    if (userDataresponse.status == "success") {
                        if (userDataresponse.result!!.clientID != null) {
                            val userId = userDataresponse.result!!.clientID as Int
                            getNotificationData(userId)
                        }
                    }
                }

                // Only an IOException, meaning a transport failure, shows the no-internet message;
                // other failures such as a parse error just hide the dialog.
                override fun onFailure(call: Call<Chemistresponse>, t: Throwable) {
                    if (!isFinishing) {
                        progressDialog.hide()
                    }
                    if (t is IOException) {
                        helper.nointernet(this@NotificationActivity)
                    }
                }
            })
    }

    /**
     * Sends a body shaped like {"userid": 42, "role": 2} for id 42. The role value is fixed for
     * every call from this screen.
     */
    private fun getNotificationData(id: Int) {
        val json = JsonObject()
        try {
            json.addProperty("userid", id)
            json.addProperty("role", 2)
        } catch (e: JSONException) {
            if (!isFinishing) {
                progressDialog.hide()
            }
        }

        // Shown again because the profile callback hid it before calling this method, so the user
        // sees loading for the second request too.
        progressDialog.show()
        RetrofitService.Factory.create(applicationContext).getNotificationData(json)
            .enqueue(object : Callback<NotificationResponse> {
                override fun onResponse(
                    call: Call<NotificationResponse>,
                    response: Response<NotificationResponse>
                ) {
                    if (!isFinishing) {
                        progressDialog.hide()
                    }
                    if (response.isSuccessful) {
                        val notitificationresponse = response.body()!!
                        // The whole previous list is replaced. The tab lists below are appended to
                        // rather than rebuilt, so they collect entries from every successful
                        // response.
                        notificationList = notitificationresponse.result as ArrayList<NotificationResponse>
                        // Sorting happens before the split, and the loop keeps iteration order, so
                        // both tab lists come out newest first without being sorted again.
                        checkSort()
                        for (i in notificationList) {
                            // An entry goes to Promotional only when notificationID is -99 and
                            // campaignId is greater than 0. Examples: (-99, 5) is promotional,
                            // (-99, 0) goes to Others, and (12, 5) goes to Others. A null in
                            // either field throws on !!.
                            if (i.notificationID!!.toInt() == -99) {
                                if (i.campaignId!!.toInt() > 0)
                                    promotionalList.add(i)
                                else
                                    othersList.add(i)
                            } else {
                                othersList.add(i)
                            }
                        }

                        // Others is added first, so it is tab 0 and the default page, and
                        // Promotional is tab 1.
                        val adapter = ViewPageAdapter(supportFragmentManager)
                        adapter.addFragment(
                            OthersFragment.newInstance(othersList),
                            resources.getString(R.string.Others)
                        )
                        adapter.addFragment(
                            PromotionalFragment.newInstance(
                                promotionalList
                            ), resources.getString(R.string.Promotional)
                        )
                        viewPager?.adapter = adapter
                        // setupWithViewPager creates one tab per page and takes each label from
                        // getPageTitle.
                        tabLayout?.setupWithViewPager(viewPager)
                    }
                }

                override fun onFailure(call: Call<NotificationResponse>, t: Throwable) {
                    if (!isFinishing) {
                        progressDialog.hide()
                    }
                    if (t is IOException) {
                        helper.nointernet(this@NotificationActivity)
                    }

                }
            })
    }

    // newest first, by creation date
    private fun checkSort() {
        // The arguments are swapped (o2 before o1), which gives descending order, so the newest
        // entries come first. Every entry needs a non-null createdon, or !! throws during the
        // sort.
        notificationList.sortWith(Comparator { o1, o2 -> o2.createdon!!.compareTo(o1.createdon!!) })
    }

    /**
     * The home arrow goes through onBackPressed, so it also relaunches MainActivity; any other
     * item only shows its title in a toast.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> CommonUtils.showToast(this, item.title.toString())
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The back press is handled first, and then MainActivity is started explicitly, so the
        // user always lands there whatever is beneath this screen.
        super.onBackPressed()
        this.startActivity(Intent(this, MainActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // onPause also calls this check, so the dialog is normally dismissed on the way out before
        // this runs.
        loadDismissCheck()
    }

    override fun onPause() {
        super.onPause()
        loadDismissCheck()
    }

    /**
     * Dismisses only when the activity is actually finishing; a pause that keeps the activity
     * alive leaves the dialog as it is, and the response callbacks will hide it.
     */
    private fun loadDismissCheck() {
        if (isFinishing) {
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    /**
     * Reads the language code saved under MyLang in the "testing" preferences, sets it as the JVM
     * default locale, and updates the base context's resource configuration so later getString
     * calls resolve in that language.
     */
    fun setLanguage12() {
        val sharedPreference: SharedPreferences =
            MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val stringValue1 = sharedPreference.getString("MyLang", "")

        val locale: Locale?
        locale = Locale(stringValue1)

        Locale.setDefault(locale)
        val resources = baseContext.resources


        val config: Configuration = Configuration()
        config.setLocale(locale)
        val context = ContextThemeWrapper()
        context.applyOverrideConfiguration(config)
        resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    /**
     * The dialog's starting state comes from one of three sources: a saved list with several
     * entries, a saved single entry, or, when nothing is saved, the titles of the loaded
     * notifications. In each case arrayList is reset to match the boxes that end up checked.
     */
    private fun showDialogList() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.notification_dialog)

        val chk1 = dialog.findViewById<View>(R.id.checkBox1) as CheckBox
        val chk2 = dialog.findViewById<View>(R.id.checkBox2) as CheckBox
        val chk3 = dialog.findViewById<View>(R.id.checkBox3) as CheckBox
        val chk4 = dialog.findViewById<View>(R.id.checkBox4) as CheckBox
        val chk5 = dialog.findViewById<View>(R.id.checkBox5) as CheckBox
        val chk6 = dialog.findViewById<View>(R.id.checkBox6) as CheckBox
        val chk7 = dialog.findViewById<View>(R.id.checkBox7) as CheckBox
        val chk8 = dialog.findViewById<View>(R.id.checkBox8) as CheckBox

        // This holds what the OK button wrote, which is arrayList.toString(). "defaultname" is
        // returned only when nothing has been saved yet.
        val pref =
            getSharedPreferences("kotlinsharedpreference", Context.MODE_PRIVATE)
        val string = pref.getString("notification_key", "defaultname")!!
        // Example: "[Offers, Orders]" becomes "Offers, Orders", and the split gives ["Offers",
        // "Orders"]. listOf wraps that result in a one-element list, which is why the names are
        // read from list[0].
        val filtered = string.replace("[", "").replace("]", "")
        // A single saved name has no comma, so it goes to the else branch, where it is matched by
        // equality instead of membership.
        if (filtered.contains(",")) {
            val list = listOf(filtered.split(", "))
            arrayList.clear()
            arrayList.addAll(list[0])

            // The boxes are checked here, before their listeners are attached further down, so
            // this pre-selection does not trigger add or remove on arrayList.
            if (list[0].contains(chk1.text.toString())) {
                chk1.isChecked = true
            }

            if (list[0].contains(chk2.text.toString())) {
                chk2.isChecked = true
            }

            if (list[0].contains(chk3.text.toString())) {
                chk3.isChecked = true
            }

            if (list[0].contains(chk4.text.toString())) {
                chk4.isChecked = true
            }

            if (list[0].contains(chk5.text.toString())) {
                chk5.isChecked = true
            }

            if (list[0].contains(chk6.text.toString())) {
                chk6.isChecked = true
            }

            if (list[0].contains(chk7.text.toString())) {
                chk7.isChecked = true
            }

            if (list[0].contains(chk8.text.toString())) {
                chk8.isChecked = true
            }

        } else {
            // "defaultname" is the getString fallback, so this branch handles a real single saved
            // name, and the else branch runs only when nothing has ever been saved.
            if (filtered != "defaultname") {
                arrayList.clear()
                arrayList.add(filtered)
                if (filtered == chk1.text.toString()) {
                    chk1.isChecked = true
                }
                if (filtered == chk2.text.toString()) {
                    chk2.isChecked = true
                }
                if (filtered == chk3.text.toString()) {
                    chk3.isChecked = true
                }
                if (filtered == chk4.text.toString()) {
                    chk4.isChecked = true
                }
                if (filtered == chk5.text.toString()) {
                    chk5.isChecked = true
                }
                if (filtered == chk6.text.toString()) {
                    chk6.isChecked = true
                }
                if (filtered == chk7.text.toString()) {
                    chk7.isChecked = true
                }
                if (filtered == chk8.text.toString()) {
                    chk8.isChecked = true
                }
            } else {
                // default without any shared for first time users
                arrayList.clear()
                // Ticks every box whose text matches the title of at least one loaded
                // notification. The contains checks keep arrayList free of duplicates when several
                // notifications share a title, and an empty notificationList leaves every box
                // unticked.
                for (i in 0 until (notificationList.size)) {

                    if (notificationList.get(i).title!! == chk1.text.toString()) {
                        chk1.isChecked = true
                        if (!arrayList.contains(chk1.text.toString())) {
                            arrayList.add(chk1.text.toString())
                        }
                    }
                    if (notificationList.get(i).title!! == chk2.text.toString()) {
                        chk2.isChecked = true
                        if (!arrayList.contains(chk2.text.toString())) {
                            arrayList.add(chk2.text.toString())
                        }
                    }
                    if (notificationList.get(i).title!! == chk3.text.toString()) {
                        chk3.isChecked = true
                        if (!arrayList.contains(chk3.text.toString())) {
                            arrayList.add(chk3.text.toString())
                        }
                    }
                    // Only this box compares against the trimmed title, so a title with
                    // surrounding spaces can still match checkBox4 but not the others.
                    if (notificationList.get(i).title!!.trim() == chk4.text.toString()) {
                        chk4.isChecked = true
                        if (!arrayList.contains(chk4.text.toString())) {
                            arrayList.add(chk4.text.toString())
                        }
                    }
                    if (notificationList.get(i).title!! == chk5.text.toString()) {
                        chk5.isChecked = true
                        if (!arrayList.contains(chk5.text.toString())) {
                            arrayList.add(chk5.text.toString())
                        }
                    }
                    if (notificationList.get(i).title!! == chk6.text.toString()) {
                        chk6.isChecked = true
                        if (!arrayList.contains(chk6.text.toString())) {
                            arrayList.add(chk6.text.toString())
                        }
                    }

                    if (notificationList.get(i).title!! == chk7.text.toString()) {
                        chk7.isChecked = true
                        if (!arrayList.contains(chk7.text.toString())) {
                            arrayList.add(chk7.text.toString())
                        }
                    }
                    if (notificationList.get(i).title!! == chk8.text.toString()) {
                        chk8.isChecked = true
                        if (!arrayList.contains(chk8.text.toString())) {
                            arrayList.add(chk8.text.toString())
                        }
                    }
                }
            }
        }

        // OK saves the selection and then rebuilds the adapter from the same othersList and
        // promotionalList; the saved categories are not used to filter those lists here.
        val selectBtn = dialog.findViewById<View>(R.id.btnOk) as Button
        selectBtn.setOnClickListener {
            val stringList = arrayList.toString()
            // apply queues an asynchronous write and commit writes synchronously; both store the
            // same value.
            with(pref.edit()) {
                putString("notification_key", stringList)
                apply()
                commit()
            }
            dialog.dismiss()

            val adapter = ViewPageAdapter(supportFragmentManager)
            adapter.addFragment(OthersFragment.newInstance(othersList), resources.getString(R.string.Others))
            adapter.addFragment(
                PromotionalFragment.newInstance(
                    promotionalList
                ), resources.getString(R.string.Promotional)
            )
            viewPager?.adapter = adapter
            tabLayout?.setupWithViewPager(viewPager)
        }

        // Cancel skips the save, but any box changes have already updated arrayList through the
        // listeners. Those changes last only until the next showDialogList call, which resets
        // arrayList from preferences.
        val cancelBtn = dialog.findViewById<View>(R.id.btncancel) as Button
        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        // Each box's listener mirrors its state into arrayList: checking adds the box text if it
        // is absent, and unchecking removes it. This keeps arrayList equal to the set of ticked
        // boxes while the dialog is open.
        chk1.setOnCheckedChangeListener { compoundButton, b ->
            if (b == true) {
                if (arrayList.contains(chk1.text.toString()) == false) {
                    arrayList.add(chk1.text.toString())
                }

            } else {
                arrayList.remove(chk1.text.toString())
            }
        }

        chk2.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (arrayList.contains(chk2.text.toString()) == false) {
                    arrayList.add(chk2.text.toString())
                }

            } else {
                arrayList.remove(chk2.text.toString())
            }
        }

        chk3.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (arrayList.contains(chk3.text.toString()) == false) {
                    arrayList.add(chk3.text.toString())
                }
            } else {
                arrayList.remove(chk3.text.toString())
            }
        }

        chk4.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (arrayList.contains(chk4.text.toString()) == false) {
                    arrayList.add(chk4.text.toString())
                }
            } else {
                arrayList.remove(chk4.text.toString())
            }
        }

        chk5.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (arrayList.contains(chk5.text.toString()) == false) {
                    arrayList.add(chk5.text.toString())
                }
            } else {
                arrayList.remove(chk5.text.toString())
            }
        }

        chk6.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (arrayList.contains(chk6.text.toString()) == false) {
                    arrayList.add(chk6.text.toString())
                }
            } else {
                arrayList.remove(chk6.text.toString())
            }
        }

        chk7.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (arrayList.contains(chk7.text.toString()) == false) {
                    arrayList.add(chk7.text.toString())
                }
            } else {
                arrayList.remove(chk7.text.toString())
            }
        }

        chk8.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (arrayList.contains(chk8.text.toString()) == false) {
                    arrayList.add(chk8.text.toString())
                }
            } else {
                arrayList.remove(chk8.text.toString())
            }
        }


        // The listeners are already attached when the dialog is shown, so every user toggle from
        // this point updates arrayList.
        dialog.show()
    }

    private fun notificationDataFirebaseAnaylitcs() {
        // Reads the client ID from MainActivity.userSettings instead of the profile response, so
        // the event is logged even when the device is offline and no request runs.
        val chemistId = MainActivity.userSettings.clientID.toString()
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val params = Bundle()
        params.putString("chemist_id", chemistId)
        mFirebaseAnalytics.logEvent("notification_details", params)
    }
}
