/*
 * Shows a chemist's sales returns for one chosen stockist over a date range, fetched from the
 * server with Retrofit. onCreate requests the stockist list, keeps only active entries and shows
 * them in a searchable dialog that cannot be cancelled; picking one stores strStockistId and loads
 * returns for the default range, from one month ago to today. The filter menu opens a dialog with
 * two date pickers whose picks land in sDate/eDate (display text) and
 * filter_start_cal/filter_end_cal, and applying rebuilds startdate/enddate and reloads. Each
 * response refills listAllReturns, and fetchData binds it to a fresh adapter; tapping a row opens
 * its details.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.adapter.AllReturnAdapter
import com.telrovex.chemistapp.adapter.StockistListAdapter
import com.telrovex.chemistapp.interfaces.DialogItemClickListener
import com.telrovex.chemistapp.model.AllReturnModel
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.SalesReturnItemsModels
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.Tools
import com.tommasoberlose.progressdialog.ProgressDialogFragment

import java.io.IOException
import java.net.SocketTimeoutException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The request range lives in startdate/enddate as year-month-day text, while sDate/eDate hold the
 * text shown on the picker buttons, which the code parses with the pattern "MMM d, yyyy".
 */
class SalesReturnReport : AppCompatActivity() {
    var mToolbar: androidx.appcompat.widget.Toolbar? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Null until a stockist is picked in the stockist dialog; it is sent with every returns
     * request and passed on to the details screen.
     */
    private var strStockistId: String? = null
    private lateinit var bt_pick: Button
    private lateinit var bt_pick_end: Button
    private lateinit var applycustomdate: Button
    private var calendar: Calendar? = null
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    private var txtHeader: TextView? = null
    lateinit var helper: Helper
    private var fromDate: String? = null
    private var toDate: String? = null
    var listAllReturns: ArrayList<AllReturnModel> = ArrayList()
    var searchView: SearchView? = null
    /**
     * Starts as placeholder text containing "date", which is how the apply button tells that no
     * start date has been picked yet.
     */
    private var sDate = "Pick start date"
    private var eDate = "Pick end date"
    /**
     * Filled by initToolbar with the default range and later by the pickers or the apply button;
     * these two strings are what the returns request actually sends.
     */
    private var startdate = ""
    private var enddate = ""
    /**
     * Replaced by the date picker callbacks and read when the range is applied, so an applied
     * range always uses the last picked days.
     */
    private var filter_start_cal: Calendar = Calendar.getInstance()
    private var filter_end_cal: Calendar = Calendar.getInstance()
    private lateinit var custompicklayout: LinearLayout
    private lateinit var dialog: Dialog
    /**
     * Increased once per picked date and reset to 0 after a range is applied.
     */
    private var rangeselect = 0
    private var strSalesmanId = ""
    private var stockistList: ArrayList<Stockists> = arrayListOf<Stockists>()
    /**
     * Static, so these outlive any single activity instance; onDestroy clears the adapter
     * reference.
     */
    companion object {
        var allOrderOnClickListener: View.OnClickListener? = null
        private var returnAdapter: AllReturnAdapter? = null
        private var recycler_view_all_order: RecyclerView? = null
    }

    /**
     * getStockist only enqueues a request, so initToolbar sets the default startdate/enddate
     * before the stockist dialog can appear and trigger the first returns request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.salesreportview)
        helper= Helper()
        // Sets the end button's initial text to today, so the end picker always has a date to
        // parse.
        eDate = Tools.getFormattedDateSimple(filter_end_cal.timeInMillis)
        getStockist()
        initView()
        initToolbar()
        onClickEvent()
    }

    /**
     * Returning false from the filter item's listener lets the click also reach
     * onOptionsItemSelected, which shows the item's title as a toast.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_orders_sales, menu)
        menu.findItem(R.id.orderfilterS).setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                dialogOrderFilter(this@SalesReturnReport, R.layout.dialog_order_filter)
                return false
            }
        })

        return true
    }

    /**
     * Besides the toolbar, sets the default range: enddate is today and startdate is one month
     * earlier, with months written as Calendar.MONTH + 1 because Calendar months start at 0 (index
     * 3 becomes 4).
     */
    private fun initToolbar() {
         val orderDetailsToolbar = findViewById<View>(R.id.toolbar) as androidx.appcompat.widget.Toolbar
        orderDetailsToolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(orderDetailsToolbar)
        supportActionBar!!.title = resources.getString(R.string.sales_return_view)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

      // Toolbar elevation exists only from API 21, so older devices skip it.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          orderDetailsToolbar.elevation = 10.0f }
        val showMsg= findViewById<TextView>(R.id.monthOrder1)!!
        showMsg.text = resources.getString(R.string.ShowingLastOrders)
        var calendar = Calendar.getInstance()
        enddate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE)
        // Calendar.add clamps the day when the earlier month is shorter, so day 31 moved back into
        // a 30-day month becomes day 30.
        calendar.add(Calendar.MONTH,  -1)
        startdate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE)

    }


    /**
     * Home starts MainActivity as a new screen rather than finishing this one, then lets the
     * superclass handle the item as well.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        } else {
            CommonUtils.showToast(this@SalesReturnReport, item.title.toString())
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The superclass finishes this activity, and MainActivity is then started on top.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    /**
     * Builds a new dialog on each call, hides the radio group so only the custom range is offered,
     * and fills the buttons with the last sDate/eDate so a reopened dialog shows the previous
     * choice.
     */
    private fun dialogOrderFilter(c: Activity, dialog_View: Int) {
        dialog = Dialog(c)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(dialog_View)
        dialog!!.setCancelable(true)
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        lp.copyFrom(dialog!!.getWindow()?.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Width MATCH_PARENT and height WRAP_CONTENT are applied to the dialog window once it has
        // been shown.
        dialog!!.show()
        dialog!!.window?.attributes = lp
        custompicklayout = dialog!!.findViewById<View>(R.id.customdatelayout) as LinearLayout
        var rgroup = dialog!!.findViewById<RadioGroup>(R.id.radioGroup)
        rgroup.visibility = View.GONE
        custompicklayout.visibility = View.VISIBLE
        bt_pick = dialog!!.findViewById<View>(R.id.bt_pick) as Button
        bt_pick_end = dialog!!.findViewById<View>(R.id.bt_pick_end) as Button
        applycustomdate = dialog!!.findViewById<View>(R.id.applycustomdate) as Button
        bt_pick.setText(sDate)
        bt_pick_end.setText(eDate)
        bt_pick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialogDatePickerLight(v as Button)
            }
        })
        bt_pick_end.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialogDatePickerLightend(v as Button)
            }
        })

        applycustomdate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // A button whose text still contains "date" in any case counts as unpicked, so
                // both placeholders block the apply and show an error.
                if (bt_pick.getText().toString().lowercase(Locale.getDefault()).contains("date") || bt_pick_end.getText().toString().lowercase(Locale.getDefault()).contains("date")) {
                    CommonUtils.showToast(this@SalesReturnReport, getString(R.string.both_date_error_msg));
                } else {
                    try {
                        // Compares the display strings, not the calendars; equal days pass because
                        // before() is false, and a parse failure is only logged and leaves the
                        // dialog open.
                        val dbTime = SimpleDateFormat("MMM d, yyyy").parse(eDate)
                        val curTime = SimpleDateFormat("MMM d, yyyy").parse(sDate)
                        if (dbTime.before(curTime)) {
                            CommonUtils.showToast(this@SalesReturnReport, getString(R.string.date_msg));
                        } else {
                            // Rebuilds the request range from the picked calendars, starts the
                            // request, then closes the dialog.
                            enddate = filter_end_cal.get(Calendar.YEAR).toString() + "-" + (filter_end_cal.get(Calendar.MONTH) + 1) + "-" + filter_end_cal.get(Calendar.DATE)
                            startdate = filter_start_cal.get(Calendar.YEAR).toString() + "-" + (filter_start_cal.get(Calendar.MONTH) + 1) + "-" + filter_start_cal.get(Calendar.DATE)
                            apiCallForBouncedOrder()
                            dialog!!.dismiss()
                            rangeselect=0
                        }

                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Wraps a Date in a Calendar for the current locale and time zone.
     */
    private fun dateToCalendar(date: Date): Calendar {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)
        return calendar
    }

    /**
     * Opens the end picker on the day parsed from eDate, which onCreate sets to today and each
     * pick then replaces; the callback updates the calendar, button text, eDate and enddate
     * together.
     */
    private fun dialogDatePickerLightend(bt: Button) {
        var cur_calender = Calendar.getInstance()
        if (!enddate.equals("PICK End DATE", ignoreCase = true)) {
            val date1 = SimpleDateFormat("MMM d, yyyy").parse(eDate)
            cur_calender = dateToCalendar(date1)
        }
        val datePicker = DatePickerDialog(this, R.style.DatePickerTheme, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                // The new calendar keeps the current time of day; only year, month and day are
                // replaced.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DATE, day)
                filter_end_cal = calendar
                bt_pick_end.setText(Tools.getFormattedDateSimple(calendar.timeInMillis as Long?))
                eDate= Tools.getFormattedDateSimple(calendar.timeInMillis)
                // Counts the pick only if the new button text does not contain "date", so choosing
                // the end date twice adds 2.
                if (!bt_pick_end.getText().toString().lowercase(Locale.getDefault()).contains("date")) {
                    rangeselect++
                }
                enddate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE)
            }
        }, cur_calender.get(Calendar.YEAR), cur_calender.get(Calendar.MONTH), cur_calender.get(Calendar.DATE))

        datePicker.show()
    }


    /**
     * On the first open sDate is "Pick start date", which matches "PICK Start DATE" ignoring case,
     * so the picker starts at today; after a pick it opens on the picked day.
     */
    private fun dialogDatePickerLight(bt: Button) {
        var cur_calender = Calendar.getInstance()
        if (!sDate.equals("PICK Start DATE", ignoreCase = true)) {
            val date1 = SimpleDateFormat("MMM d, yyyy").parse(sDate)
            cur_calender = dateToCalendar(date1)
        }
        val datePicker = DatePickerDialog(this, R.style.DatePickerTheme, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DATE, day)
                // Stored for the apply button, which builds startdate from this calendar.
                filter_start_cal = calendar
                bt_pick.setText(Tools.getFormattedDateSimple(calendar.timeInMillis as Long?))
                sDate=Tools.getFormattedDateSimple(calendar.timeInMillis)
                if (!bt_pick.getText().toString().lowercase(Locale.getDefault()).contains("date")) {
                    rangeselect++
                }
                startdate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE)
            }
        }, cur_calender.get(Calendar.YEAR), cur_calender.get(Calendar.MONTH), cur_calender.get(Calendar.DATE))

        datePicker.show()
    }

    /**
     * Drops the static adapter reference, which was built with this activity, before the activity
     * goes away.
     */
    override fun onDestroy() {
        returnAdapter = null
        super.onDestroy()
    }

    /**
     * Builds a new adapter over the shared listAllReturns on every call, so the list must be
     * filled or cleared before this runs.
     */
    private fun fetchData() {

        // The adapter is stored in the companion object. It is replaced on every fetch and
        // released when this activity is destroyed.
        returnAdapter = AllReturnAdapter(this@SalesReturnReport, listAllReturns)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_all_order)
        recyclerView!!.adapter = returnAdapter
        returnAdapter!!.notifyDataSetChanged()
    }


    /**
     * A message containing "401" sends the user to the login screen with CLEAR_TOP and NEW_TASK
     * flags; any other error shows a slow-connection toast.
     */
    private fun handleError(error: Throwable) {
        if (error.message!!.contains("401")) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

            startActivity(intent)
            Toast.makeText(this, "Session Expired Please login again", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Slow Internet Connection . Please try again.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onSetText() {

        txtHeader!!.text = resources.getString(R.string.sales_return)
    }

    /**
     * Sets up the returns list with a vertical linear layout and default animations; mMonth is
     * already 1-based, so fromDate and toDate read as year-month-day for today.
     */
    private fun initView() {
        calendar = Calendar.getInstance()
        mYear = calendar!!.get(Calendar.YEAR)
        mMonth = calendar!!.get(Calendar.MONTH) + 1
        mDay = calendar!!.get(Calendar.DAY_OF_MONTH)
        fromDate = "$mYear-$mMonth-$mDay"
        toDate = "$mYear-$mMonth-$mDay"
        mToolbar = findViewById(R.id.toolbar)
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view_all_order).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_view_all_order).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.recycler_view_all_order).setItemAnimator(DefaultItemAnimator())
    }

    /**
     * Moves a dialog to the top-left anchor, offset by the screen width horizontally and by the
     * action bar height minus 20 vertically; if the size attribute is missing the height reads as
     * -1, giving y = -21.
     */
    private fun set_attributes(dlg: Dialog) {

        val wlp: WindowManager.LayoutParams? = dlg
                .window!!.getAttributes()
        val display: Display = getWindowManager().getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        val tv = TypedValue()
        var actionBarHeight: Int = 0
        val textSizeAttr = intArrayOf(android.R.attr.actionBarSize)
        val a: TypedArray = obtainStyledAttributes(tv.data, textSizeAttr)
        actionBarHeight = a.getDimensionPixelSize(0, -1)
        a.recycle()
        val width: Int = size.x
        wlp!!.gravity = Gravity.TOP or Gravity.LEFT
        wlp.x = width
        wlp.y = actionBarHeight - 20
        dlg.window!!.attributes = wlp
    }


    /**
     * Opens the details screen for the row at position with its chemist id, return date, legal
     * name and document number, plus the current stockist id and strSalesmanId as they stand.
     */
    fun onItemClick(v: View?, position: Int, which: Int) {
        val intent = Intent(applicationContext, SalesReturnDetailsActivity::class.java)
        intent.putExtra("ChemistID", listAllReturns[position].chemistID)
        intent.putExtra("StockistID", strStockistId)
        intent.putExtra("SalesmanID", strSalesmanId)
        intent.putExtra("ReturnDate", listAllReturns.get(position).requestDate)
        intent.putExtra("ChemistLegalName", listAllReturns.get(position).clientLegalName)
        intent.putExtra("DOC_NO", listAllReturns.get(position).docNo)
        startActivity(intent)
    }


    /**
     * Does nothing when offline; otherwise asks for the stockists of the logged-in client and
     * city, shows the picker on success, a retry toast on an HTTP error, and the no-internet
     * screen only for IOException failures.
     */
    private fun getStockist() {
        if (helper!!.isNetworkConnected(this)) {

            val chemistID = ChemistID(MainActivity.userSettings.clientID,MainActivity.userSettings.cityID)
            RetrofitService.Factory.create(applicationContext).getStockists(chemistID)
                .enqueue(object : Callback<StockistResponse?> {
                    override fun onResponse(call: Call<StockistResponse?>, response: Response<StockistResponse?>) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                stockistList = it.result
                                getShowDialog1(stockistList)
                            }!!
                        } else {
                            CommonUtils.showToast(this@SalesReturnReport, getString(R.string.try_agin_msg))
                        }
                    }

                    override fun onFailure(call: Call<StockistResponse?>, t: Throwable) {
                        if (t is IOException) {
                            Helper().nointernet(this@SalesReturnReport)
                        }
                    }
                })
        }
    }



    /**
     * Hides any progress bar, then either shows an information dialog when no active stockist
     * remains or a dialog that cannot be cancelled and must be answered by picking a stockist.
     */
    private fun getShowDialog1(resultList: java.util.ArrayList<Stockists>) {
        ProgressDialogFragment.hideProgressBar(this@SalesReturnReport)
        val c = this@SalesReturnReport
       var responseList = java.util.ArrayList<Stockists>()
       // Keeps only entries whose active value is exactly 1; actives of 1, 0, null and 1 leave two
       // stockists.
       for (i in 0..resultList.size - 1) {
            if (resultList[i].active != null&& resultList[i].active==1) {
                responseList.add(resultList[i])
            }
        }

       // No active stockist means returns cannot be requested, so the user is sent on to the
       // stockists screen.
       if (responseList.isEmpty()) {
            val error_msg = resources.getString(R.string.do_not_mapped_distributer)
            newOrderError(c, R.layout.dialog_confirm_draft, error_msg)
        } else {
            val stockistDialog = Dialog(this@SalesReturnReport)
            stockistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            stockistDialog.setCancelable(false)
            stockistDialog.setContentView(R.layout.dialog_select_stokist)
            stockistDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
            stockistDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val recyclerView2 = stockistDialog.findViewById<View>(R.id.viewStockist) as RecyclerView
            var searchView2 = stockistDialog.findViewById<View>(R.id.searchViewstockist) as android.widget.SearchView
            var lytViewAll = stockistDialog.findViewById<LinearLayout>(R.id.lytViewAll)
            // The view-all row is hidden, so its click handler runs only if something makes it
            // visible again.
            lytViewAll.visibility = View.GONE
            lytViewAll.setOnClickListener {
                intent = Intent(this@SalesReturnReport, StockistsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
                startActivity(intent)
            }
            recyclerView2.layoutManager = LinearLayoutManager(this@SalesReturnReport)
            // The filtered list is passed twice, as the shown list and as the source for
            // searching; picking an entry stores its id, loads returns and closes the dialog.
            var stockistListAdapter =StockistListAdapter(this@SalesReturnReport,responseList, responseList, object : DialogItemClickListener {
                override fun onItemClick(user: Stockists) {
                    strStockistId = user.clientID!!.toString()
                    apiCallForBouncedOrder()
                    stockistDialog.dismiss()

                }
            })
            recyclerView2.adapter = stockistListAdapter

            searchView2.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener {
                override fun onQueryTextChange(query: String): Boolean {
                    // Filters on the trimmed query at each keystroke; returning false leaves
                    // default handling in place.
                    stockistListAdapter.filter.filter(query.trim().toString())

                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

            })
            if(!stockistDialog.isShowing){
                stockistDialog.show()
            }

        }
    }


    /**
     * Reuses a confirmation layout as a one-button notice: the second button is hidden, the first
     * is relabelled "Ok", and pressing it finishes this screen and opens the stockists screen with
     * CLEAR_TOP.
     */
    private fun newOrderError(c: Activity, dialogView: Int, error_msg: String) {
        val dialog1 = Dialog(c)
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog1.setContentView(dialogView)
        dialog1.setCancelable(false)
        val dellabel = dialog1.findViewById<TextView>(R.id.deltxt)
        val titlemsg = dialog1.findViewById<TextView>(R.id.titlemsg)
        dellabel.setText(error_msg)
        titlemsg.setText("Information")
        val declinePO = dialog1.findViewById<Button>(R.id.del)
        val accpetPO = dialog1.findViewById<Button>(R.id.canceldel)
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        lp.copyFrom(dialog1.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog1.show()
        dialog1.window!!.attributes = lp
        accpetPO.setVisibility(View.GONE)
        declinePO.setText("Ok")
        declinePO.setOnClickListener {
            dialog1.dismiss()
            finish()
            val intent = Intent(this@SalesReturnReport, StockistsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    /**
     * Sends the client id, chosen stockist id and current startdate/enddate; nothing happens when
     * offline, an HTTP error changes nothing, and of failures only a timeout shows a toast.
     */
    private fun apiCallForBouncedOrder() {
        if (helper!!.isNetworkConnected(this)) {

            val param = SalesReturnItemsModels(
                MainActivity.userSettings.clientID,
                strStockistId,
                startdate, enddate
            )

            RetrofitService.Factory.create(MyApp.context).getsalesReturnDetails( param)
                .enqueue(object : Callback<AllReturnModel?> {
                    override fun onResponse(call: Call<AllReturnModel?>, response: Response<AllReturnModel?>) {
                        if (response.isSuccessful && response.body() != null) {
                            // Cleared before the status check, so a non-success reply still
                            // rebuilds the adapter over an empty list and removes the old rows.
                            listAllReturns.clear()
                            if (response?.body()!!.status == "success") {
                                listAllReturns.clear()

                                listAllReturns.addAll(response?.body()!!.returnData!!)
                                fetchData()
                            } else {
                                CommonUtils.showToast(this@SalesReturnReport, "NO record Found")
                                fetchData()
                            }
                        }
                    }
                    override fun onFailure(call: Call<AllReturnModel?>, t: Throwable) {
                        if (t is SocketTimeoutException) {
                            CommonUtils.showToast(this@SalesReturnReport, "Socket Time out. Please try again.")
                        }
                    }
                })
        }
    }

    /**
     * Empty, though onCreate calls it last.
     */
    private fun onClickEvent() {}
}
