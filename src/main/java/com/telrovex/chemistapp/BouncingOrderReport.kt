/*
 * Loads a chemist's bounced orders for a date range from the server and shows them in an
 * expandable list, with empty-result and offline panels. On creation it applies the saved
 * language, computes a one-month default range, logs an analytics event and fires the first
 * request. A filter dialog opened from the toolbar menu lets the user pick start and end dates.
 * Each pick updates a display string (sDate/eDate), a request string (startdate/enddate) and a
 * calendar. Applying a range rebuilds the request strings from the calendars and requests again.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.SearchManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar

import com.telrovex.chemistapp.adapter.BouncedOrderAdapter
import com.telrovex.chemistapp.model.apiresponse.BounceOrder.BounceOrderResponse
import com.telrovex.chemistapp.model.apiresponse.BounceOrder.Result
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.Tools
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.tommasoberlose.progressdialog.ProgressDialogFragment

import java.net.SocketTimeoutException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BouncingOrderReport : AppCompatActivity() {
    /**
     * Created in initToolbar, which must run before apiCallForBouncedOrder because the request
     * reads it to check connectivity.
     */
    private lateinit var helper: Helper

    private lateinit var bt_pick: Button
    private lateinit var bt_pick_end: Button
    private lateinit var applycustomdate: Button

    private var rangeselect: Int = 0

    /**
     * Display-form dates as produced by Tools.getFormattedDateSimple, shown on the picker buttons
     * and parsed back with the pattern "MMM d, yyyy"; onCreate replaces these initial texts before
     * any dialog can open.
     */
    private var sDate: String = "Pick start date"
    private var eDate: String = "Pick end date"

    /**
     * Request dates sent to the server as year-month-day without zero padding: year Y,
     * Calendar.MONTH 2, day 5 gives "Y-3-5", since Calendar months count from zero.
     */
    private var startdate = ""
    private var enddate = ""

    private lateinit var expListView: ExpandableListView
    private var bouncingAdapter: BouncedOrderAdapter? = null
    var orderList: List<Result> = ArrayList()

    private lateinit var custompicklayout: LinearLayout

    /**
     * Start at the current instant; onCreate moves the start to the first of the month, each
     * picker swaps in a fresh instance, and Apply reads both.
     */
    private var filter_start_cal: Calendar = Calendar.getInstance()
    private var filter_end_cal: Calendar = Calendar.getInstance()
    private lateinit var monthOrder: TextView
    private lateinit var dialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        val myTrace: Trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setLanguage12()
        setContentView(R.layout.activity_bouncing_order_report)

        expListView = findViewById(R.id.expandableListView)
        // Year and month are reassigned their current values, so only the day changes, to the
        // first of the month, and sDate shows that day.
        filter_start_cal[Calendar.YEAR] = filter_start_cal[Calendar.YEAR]
        filter_start_cal[Calendar.MONTH] = filter_start_cal[Calendar.MONTH]
        filter_start_cal[Calendar.DAY_OF_MONTH] = filter_start_cal.getActualMinimum(Calendar.DAY_OF_MONTH)
        sDate = Tools.getFormattedDateSimple(filter_start_cal.timeInMillis)
        filter_end_cal[Calendar.YEAR] = filter_end_cal[Calendar.YEAR]
        filter_end_cal[Calendar.MONTH] =
            filter_end_cal[Calendar.MONTH]
        // Calendar.DATE is the same field as DAY_OF_MONTH, so the end stays today and eDate shows
        // today.
        filter_end_cal[Calendar.DAY_OF_MONTH] =
            filter_end_cal[Calendar.DATE]
        eDate = Tools.getFormattedDateSimple(filter_end_cal.timeInMillis)
        initToolbar()
        bounceOrder_DataFirebaseAnaylitcs()
        // The trace ends once the request is queued; the response arrives later and is not timed.
        myTrace.stop()
    }

    private fun initToolbar() {
        helper = Helper()
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.bouncedordeer)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.elevation = 10.0F
        }
        monthOrder = findViewById(R.id.monthOrder)
        monthOrder.text = resources.getString(R.string.ShowingLastOrders)
        // Default request range runs from today back one month, so it differs from the
        // first-of-month label in sDate until a filter is applied; Calendar.add clamps the day, so
        // the 31st falls back to the last day of a shorter previous month.
        val calendar = Calendar.getInstance()
        enddate =
            calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE]
        calendar.add(Calendar.MONTH, -1)
        startdate =
            calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DATE]
        apiCallForBouncedOrder()
    }

    /**
     * Without a connection nothing is requested and the offline panel stays up; otherwise a
     * progress dialog shows until one of the callbacks hides it.
     */
    private fun apiCallForBouncedOrder() {
        if (helper.isNetworkConnected(this)) {
            findViewById<LinearLayout>(R.id.nointernet).visibility = View.GONE
            ProgressDialogFragment.showProgressBar(this)
            val params = HashMap<String, Any>().apply {
                // Throws if no client ID is stored, before any request is made.
                put("ChemistID", MainActivity.userSettings.clientID!!)
                put("Flag", "H")
                put("CreatedBy", 0)
                put("Role_ID", 0)
                put("sDate", startdate)
                put("eDate", enddate)
            }
            RetrofitService.Factory_2.create(MyApp.context).getBounceOrdersStatus(params).enqueue(object : Callback<BounceOrderResponse?> {
                override fun onResponse(call: Call<BounceOrderResponse?>, response: Response<BounceOrderResponse?>) {
                    ProgressDialogFragment.hideProgressBar(this@BouncingOrderReport)
                    monthOrder.visibility = View.VISIBLE
                    // With a body, a null result list throws here; an empty list hides the list
                    // and shows the no-data panel instead.
                    if (response.isSuccessful && response.body() != null) {
                        orderList = response.body()?.result!!
                        expListView.visibility = View.VISIBLE
                        if (orderList.size == 0) {
                            expListView.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                        } else {
                            expListView.visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                        }
                    } else {
                        // On an error status orderList keeps its previous contents, and the
                        // adapter below is still rebuilt from them while the list is hidden.
                        expListView.visibility = View.GONE
                        findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                    }
                    // A new adapter is created on every response, replacing whatever the list
                    // showed.
                    bouncingAdapter = BouncedOrderAdapter(this@BouncingOrderReport, orderList)
                    expListView.setAdapter(bouncingAdapter)
                    val displaymetrics = DisplayMetrics()
                    this@BouncingOrderReport.windowManager.defaultDisplay.getMetrics(displaymetrics)
                    val width = displaymetrics.widthPixels
                    // Places the group indicator 40 to 10 dp from the right edge: at density 2 on
                    // a 1080 px wide screen it spans 1000 to 1060 px.
                    expListView.setIndicatorBounds(width - getPixelFromDips(40f), width - getPixelFromDips(10f))

                }

                // Every failure shows the offline panel and hides the range label; a timeout also
                // shows a toast.
                override fun onFailure(call: Call<BounceOrderResponse?>, t: Throwable) {
                    ProgressDialogFragment.hideProgressBar(this@BouncingOrderReport)
                    if (t is SocketTimeoutException) {
                        CommonUtils.showToast(this@BouncingOrderReport, "Socket Time out. Please try again.")
                    }
                    expListView.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.nointernet).visibility = View.VISIBLE
                    monthOrder.visibility = View.GONE
                }
            })
        } else {
            findViewById<LinearLayout>(R.id.nointernet).visibility = View.VISIBLE
            monthOrder.visibility = View.GONE
        }
    }

    /**
     * The search view is set up, but the menu item at index 1 is hidden and both query listeners
     * return false, so text entry filters nothing here.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_orders_search, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        val search = menu.getItem(1)
        search.isVisible = false
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String): Boolean {
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })

        val filter = menu.findItem(R.id.orderfilter)
        // Returning false lets normal menu handling continue after the dialog opens.
        filter.setOnMenuItemClickListener {
            dialogOrderFilter(this, R.layout.dialog_order_filter)

            false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A new dialog is built on each open and stored in the field so the Apply handler can dismiss
     * it. Full width is applied to its window after show().
     */
    private fun dialogOrderFilter(activity: Activity, dialog_view: Int) {
        dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialog_view)
        dialog.setCancelable(true)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.window?.attributes = lp

        custompicklayout = dialog.findViewById<LinearLayout>(R.id.customdatelayout)
        val rg = dialog.findViewById<RadioGroup>(R.id.radioGroup)
        // Only the custom date range is offered; the radio group stays hidden.
        rg.visibility = View.GONE

        custompicklayout.visibility = View.VISIBLE
        bt_pick = dialog.findViewById<Button>(R.id.bt_pick)
        bt_pick_end = dialog.findViewById<Button>(R.id.bt_pick_end)
        applycustomdate = dialog.findViewById<Button>(R.id.applycustomdate)

        // The buttons reopen with the last chosen display dates.
        bt_pick.text = sDate
        bt_pick_end.text = eDate

        bt_pick.setOnClickListener { v -> dialogDatePickerLight((v as Button)) }
        bt_pick_end.setOnClickListener { v -> dialogDatePickerLightend((v as Button)) }

        applycustomdate.setOnClickListener {
            // A label still containing "date" in any case counts as not picked, and the apply is
            // refused with a toast.
            if (!bt_pick.text.toString().toLowerCase().contains("date") && !bt_pick_end.text.toString().toLowerCase().contains("date")) {
                try {
                    // strDate holds the end and endDate the start; the range is refused only when
                    // the end is strictly before the start, so a one-day range passes. The format
                    // uses the default locale set by setLanguage12, and a parse failure leaves the
                    // dialog open.
                    val sdf = SimpleDateFormat("MMM d, yyyy")
                    val strDate = sdf.parse(eDate)
                    val endDate = sdf.parse(sDate)
                    if (strDate.before(endDate)) {
                        CommonUtils.showToast(this@BouncingOrderReport, getString(R.string.date_msg))
                    } else {
                        // Request strings are rebuilt from the picked calendars, matching what the
                        // pickers already wrote.
                        enddate = filter_end_cal[Calendar.YEAR].toString() + "-" + (filter_end_cal[Calendar.MONTH] + 1) + "-" + filter_end_cal[Calendar.DAY_OF_MONTH]
                        startdate = filter_start_cal[Calendar.YEAR].toString() + "-" + (filter_start_cal[Calendar.MONTH] + 1) + "-" + filter_start_cal[Calendar.DAY_OF_MONTH]
                        // The request is queued before the dialog closes, and the label then shows
                        // the display-form range.
                        apiCallForBouncedOrder()
                        dialog.dismiss()
                        monthOrder.text = "Showing Orders : $sDate to $eDate"
                        rangeselect = 0
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                CommonUtils.showToast(this@BouncingOrderReport, getString(R.string.both_date_error_msg))
            }
        }
    }

    /**
     * Wraps a parsed date in a Calendar so its year, month and day can seed a picker.
     */
    private fun dateToCalendar(date: Date): Calendar {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal
    }


    private fun dialogDatePickerLight(bt: Button) {
        var cur_calender = Calendar.getInstance()
        val sdf_change = SimpleDateFormat("MMM d, yyyy")
        // "Pick start date" equals this text when case is ignored. Since onCreate overwrites
        // sDate, the picker opens on the currently shown start date.
        if (!sDate.equals("PICK Start DATE", ignoreCase = true)) {
            val date = sdf_change.parse(sDate)
            cur_calender = dateToCalendar(date)
        }
        DatePickerDialog(this@BouncingOrderReport, R.style.DatePickerTheme, { view, year, monthOfYear, dayOfMonth ->
            val cal = Calendar.getInstance()
            cal[Calendar.YEAR] = year
            cal[Calendar.MONTH] = monthOfYear
            cal[Calendar.DAY_OF_MONTH] = dayOfMonth
            filter_start_cal = cal
            bt_pick.text = Tools.getFormattedDateSimple(cal.timeInMillis)
            sDate = Tools.getFormattedDateSimple(cal.timeInMillis)
            if (!bt_pick.text.toString().toLowerCase().contains("date")) {
                rangeselect++
            }
            // The request string changes as soon as a date is picked, even if the dialog is then
            // cancelled without Apply.
            startdate = cal[Calendar.YEAR].toString() + "-" + (cal[Calendar.MONTH] + 1) + "-" + cal[Calendar.DAY_OF_MONTH]
        }, cur_calender[Calendar.YEAR], cur_calender[Calendar.MONTH], cur_calender[Calendar.DAY_OF_MONTH]).show()
    }

    private fun dialogDatePickerLightend(bt: Button) {
        var cur_calender = Calendar.getInstance()
        val sdf_change = SimpleDateFormat("MMM d, yyyy")
        // The picker opens on the date currently shown in eDate.
        if (!enddate.equals("PICK End DATE", ignoreCase = true)) {
            val date = sdf_change.parse(eDate)
            cur_calender = dateToCalendar(date)
        }
        DatePickerDialog(this@BouncingOrderReport, R.style.DatePickerTheme, { view, year, monthOfYear, dayOfMonth ->
            val cal = Calendar.getInstance()
            cal[Calendar.YEAR] = year
            cal[Calendar.MONTH] = monthOfYear
            cal[Calendar.DAY_OF_MONTH] = dayOfMonth
            // Replacing the calendar rather than editing it means Apply always reads the most
            // recent pick.
            filter_end_cal = cal
            bt_pick_end.text = Tools.getFormattedDateSimple(cal.timeInMillis)
            eDate = Tools.getFormattedDateSimple(cal.timeInMillis)
            if (!bt_pick_end.text.toString().toLowerCase().contains("date")) {
                rangeselect++
            }
            enddate = cal[Calendar.YEAR].toString() + "-" + (cal[Calendar.MONTH] + 1) + "-" + cal[Calendar.DAY_OF_MONTH]
        }, cur_calender[Calendar.YEAR], cur_calender[Calendar.MONTH], cur_calender[Calendar.DAY_OF_MONTH]).show()
    }

    /**
     * Converts dp to px with rounding: 40 dp at density 2.75 gives 110 + 0.5, truncated to 110.
     */
    fun getPixelFromDips(pixels: Float): Int {
        val r = resources
        return (pixels * r.displayMetrics.density + 0.5f).toInt()
    }

    //Code for language support
    fun setLanguage12() {
        // Runs before setContentView so the layout and strings inflate under the saved language;
        // it sets the process default locale and updates the base context's resources.
        val sharedPreferences1 = MyApp.context.getSharedPreferences("testing", MODE_PRIVATE)
        val lang = sharedPreferences1.getString("MyLang", "")
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        val contextThemeWrapper = ContextThemeWrapper()
        contextThemeWrapper.applyOverrideConfiguration(configuration)
        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
    }

    // Firebase Analytics event for bounce order details with the chemist id
    private fun bounceOrder_DataFirebaseAnaylitcs() {
        // A null client ID is logged as the text "null".
        val ChemistID: String = MainActivity.userSettings.clientID.toString()

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("chemist_id", ChemistID)
        firebaseAnalytics.logEvent("bounceorder_details", bundle)

    }
}
