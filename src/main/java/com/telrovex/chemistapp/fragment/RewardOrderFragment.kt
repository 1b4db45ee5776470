/*
 * Lists the signed-in user's reward orders and narrows them to a date window the user picks in a
 * filter dialog. Every range change ends in recyclerViewint, which fetches all orders again, keeps
 * those whose createdon day falls between the startdate and enddate strings, and installs a new
 * list adapter. The dialog shares state with the fragment through several fields: checkpos for the
 * preselected radio, the yyyy-M-d strings startdate and enddate used for filtering, the display
 * strings sDate and eDate, and the two filter calendars that the date pickers fill. The search box
 * filters whichever adapter the latest reply installed.
 */
package com.telrovex.chemistapp.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.MainActivity
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.NewOrderActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.adapter.RewardOrderAdapter
import com.telrovex.chemistapp.model.RewardData
import com.telrovex.chemistapp.model.RewardsOrderData
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.Tools

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RewardOrderFragment : Fragment() {

    internal lateinit var recyclerView: RecyclerView
    internal lateinit var mAdapter: RewardOrderAdapter
    internal lateinit var orderBtn: Button
    /**
     * Orders shown after date filtering. Each reply replaces this list rather than appending to
     * it, and an error reply sets it to an empty list.
     */
    internal var items: List<RewardData> = ArrayList()
    /**
     * The latest reply body. It is assigned before the success check, so a non-null body from an
     * unsuccessful reply is stored too, though it is not shown.
     */
    internal lateinit var itemList: RewardsOrderData

    internal lateinit var nodata: LinearLayout
    /**
     * Counts date picks since the last apply. Each picker callback adds one, and the apply button
     * and the presets reset it to 0.
     */
    var rangeselect = 0
    private var parentView: View? = null
    internal var pos: Int = 0
    private lateinit var dialog: Dialog
    private lateinit var btPick: Button
    private lateinit var btPickEnd: Button
    private lateinit var applycustomdate: Button
    private lateinit var radioGroup: RadioGroup
    /**
     * sDate and eDate are the texts shown on the picker buttons. While either still holds a
     * placeholder containing "date", the apply button refuses the range.
     */
    private var sDate = "Pick start date"
    private var eDate = "Pick end date"
    private lateinit var onemts: RadioButton
    private lateinit var threemts: RadioButton
    private lateinit var customdate: RadioButton
    private lateinit var custompicklayout: LinearLayout
    private lateinit var searchView: SearchView
    internal lateinit var progressDialog: ProgressDialog
    private lateinit var dateRange: TextView
    /**
     * startdate and enddate are yyyy-M-d strings without zero padding, for example "2024-3-5",
     * which matches the pattern recyclerViewint parses them with.
     */
    private var startdate = ""
    private var enddate = ""
    /**
     * Sets which radio the filter dialog preselects: 1 for one month, 2 for three months, and any
     * other value for the custom range.
     */
    var checkpos = 1
    /**
     * The pickers fill these calendars, and apply builds startdate and enddate from them rather
     * than from the button texts. Until a date is picked, both hold the moment the fragment was
     * created.
     */
    private var filter_start_cal = Calendar.getInstance()
    private var filter_end_cal = Calendar.getInstance()

    /**
     * Shows the loading dialog before initComponent starts the first fetch; only the fetch
     * callbacks dismiss it. The activity!! call means this must run while the fragment is
     * attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.normal_order_layout, container, false)

        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        dateRange = view.findViewById<View>(R.id.daterange) as TextView
        nodata = view.findViewById<View>(R.id.nodata) as LinearLayout
        orderBtn = view.findViewById<View>(R.id.orderFrag) as Button


        parentView = view.findViewById(android.R.id.content)

        progressDialog = MyApp.setProgressDialog(activity!!, resources.getString(R.string.loading_Stokist))
        progressDialog.show()
        initComponent()

        // Without this call, onCreateOptionsMenu, which adds the search and filter items, would
        // not be invoked for this fragment.
        this.setHasOptionsMenu(true)
        return view
    }

    /**
     * Each time the menu becomes visible, the next filter dialog opens with the one-month radio
     * checked. The current startdate, enddate and list are left unchanged.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        if (menuVisible) {
            checkpos = 1
        }
    }

    /**
     * Sets the default window to end today and start one calendar month earlier. Calendar.MONTH is
     * zero-based, hence the +1. For example, on 2024-3-31 enddate is "2024-3-31", and Calendar.add
     * clamps to the last day of February, giving startdate "2024-2-29".
     */
    private fun initComponent() {

        dateRange.text = resources.getString(R.string.ShowingLastOrders)
        mAdapter = RewardOrderAdapter(items)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val calendar = Calendar.getInstance()
        enddate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" + calendar.get(Calendar.DATE).toString()
        calendar.add(Calendar.MONTH, -1)
        startdate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" + calendar.get(Calendar.DATE).toString()

        recyclerViewint()

    }

    private fun recyclerViewint( ) {
        // Requests all reward orders for the id in MainActivity.userSettings. Retrofit runs the
        // request asynchronously, and on Android it delivers the callbacks on the main thread, so
        // views are touched directly inside them.
        val apiService = RetrofitService.Factory_2.create(MyApp.context).getRewardOrders("0",MainActivity.userSettings.id)


        apiService.enqueue(object : Callback<RewardsOrderData> {
            override fun onResponse(call: Call<RewardsOrderData>, response: Response<RewardsOrderData>) {
                response.body()?.let { itemList = it }
                if (response.isSuccessful && response.body() != null) {
                    // getRewardOrders takes no dates, so the chosen range is applied to the reply here
                    val day = SimpleDateFormat("yyyy-M-d")
                    // Both bounds and each createdon are read with the same day pattern, and parse
                    // ignores any text after the day, so both end days count. With startdate
                    // "2024-2-5" and enddate "2024-3-5", an order created on "2024-3-5" is kept.
                    items = itemList.result.filter { day.parse(it.createdon) in day.parse(startdate)..day.parse(enddate) }
                    recyclerView.visibility = View.VISIBLE
                    if (items.size == 0) {
                        recyclerView.visibility = View.GONE
                        nodata.visibility = View.VISIBLE
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        nodata.visibility = View.GONE
                    }

                    // The order button gets its click listener only after a successful reply, so
                    // taps before that do nothing.
                    orderBtn.setOnClickListener {
                        val intent = Intent(context, NewOrderActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    // After an error reply the list is emptied and a toast is shown. The error
                    // body is read and then discarded.
                    items = ArrayList()
                    context?.let { Toast.makeText(it, R.string.try_agin_msg, Toast.LENGTH_LONG).show() }
                    try {
                        response.errorBody()?.string()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }

                // A fresh adapter and observer are built after every reply, successful or not, so
                // the search filter and the empty-state panel always act on the latest data.
                mAdapter = RewardOrderAdapter(items)
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = DefaultItemAnimator()
                recyclerView.adapter = mAdapter
                // Switches between the list and the no-data panel whenever the adapter reports a
                // change, for example when a search query leaves zero rows.
                val myAdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        if (mAdapter.itemCount == 0) {
                            recyclerView.visibility = View.GONE
                            nodata.visibility = View.VISIBLE
                        } else {
                            recyclerView.visibility = View.VISIBLE
                            nodata.visibility = View.GONE
                        }
                    }
                }
                mAdapter.registerAdapterDataObserver(myAdapterDataObserver)
                //now call the method
                myAdapterDataObserver.onChanged()
                progressDialog.dismiss()

            }

            // On a network or conversion failure, the list is hidden behind the no-data panel. The
            // adapter and items are left as they were.
            override fun onFailure(call: Call<RewardsOrderData>, t: Throwable) {
                progressDialog.dismiss()
                recyclerView.visibility = View.GONE
                nodata.visibility = View.VISIBLE
                context?.let { Toast.makeText(it, R.string.try_agin_msg, Toast.LENGTH_LONG).show() }
                if (t is IOException) {
                }
            }

        })

    }

    /**
     * Searching does not fetch again; it filters only the rows of the current adapter.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_orders_search, menu)
        val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.action_search)

        searchView =  searchItem.actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        searchView.maxWidth = Integer.MAX_VALUE

        // Both callbacks read the mAdapter field on each event, so they follow the adapter that
        // each reply replaces. Returning false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                mAdapter.filter.filter(query)
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                mAdapter.filter.filter(query)
                return false
            }
        })

        val item = menu.findItem(R.id.orderfilter)
        // Returning false leaves the menu click unconsumed.
        item.setOnMenuItemClickListener {
            dialogOrderFilter(context, R.layout.dialog_reward_order_filter_fragment)
            false
        }

    }

    /**
     * Builds a new dialog on each open and stores it in the dialog field, which later handlers use
     * to close it. The full-width layout is applied after show(). The two preset radios fetch and
     * close the dialog at once, while the custom radio only reveals the pickers, and its apply
     * button does the fetch.
     */
    private fun dialogOrderFilter(activity: Context?, dialog_view: Int) {
        var radioButton: RadioButton? = null
        dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialog_view)
        dialog.setCancelable(true)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window?.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialog.show()
        dialog.window?.attributes = layoutParams

        onemts = dialog.findViewById(R.id.oneMts1)
        threemts = dialog.findViewById(R.id.threeMts1)
        customdate = dialog.findViewById(R.id.customDate1)

        custompicklayout = dialog.findViewById(R.id.customdatelayout1)

        if (checkpos == 1) {
            onemts.isChecked = true
        } else if (checkpos == 2) {
            threemts.isChecked = true
        } else {
            customdate.isChecked = true
        }


        // select date
        if (checkpos == 3) {
            // Reopening in custom mode moves the start calendar to day 1 of the month it holds, so
            // a picked Mar 17, 2024 becomes Mar 1, 2024. The end calendar is set to its own date
            // and so keeps its day. The button texts below show these values.
            filter_start_cal[filter_start_cal.get(Calendar.YEAR), filter_start_cal.get(Calendar.MONTH)] = filter_start_cal.getActualMinimum(Calendar.DAY_OF_MONTH)
            sDate = Tools.getFormattedDateSimple(filter_start_cal.getTimeInMillis())
            filter_end_cal[filter_end_cal.get(Calendar.YEAR), filter_end_cal.get(Calendar.MONTH)] = filter_end_cal.get(Calendar.DATE)
            eDate = Tools.getFormattedDateSimple(filter_end_cal.getTimeInMillis())

            custompicklayout.visibility = View.VISIBLE
        } else {
            custompicklayout.visibility = View.GONE
        }

        btPick = dialog.findViewById(R.id.bt_pick) as Button
        btPickEnd = dialog.findViewById(R.id.bt_pick_end) as Button
        radioGroup = dialog.findViewById(R.id.radioGroup) as RadioGroup
        applycustomdate = dialog.findViewById(R.id.applycustomdate) as Button
        btPick.text = sDate
        btPickEnd.text = eDate
        btPick.setOnClickListener { view -> this@RewardOrderFragment.dialogDatePickerLight(view as Button) }
        btPickEnd.setOnClickListener { view -> this@RewardOrderFragment.dialogDatePickerLightend(view as Button) }

        applycustomdate.setOnClickListener {
            // The range is blocked if either button still shows text containing "date", compared
            // in lowercase, which is how the placeholders are detected.
            if (btPick.text.toString().toLowerCase().contains("date") || btPickEnd.text.toString().toLowerCase().contains("date")) {
                Toast.makeText(context, getString(R.string.date_error_msg), Toast.LENGTH_LONG).show()
            } else {
                val format = SimpleDateFormat("MMM d, yyyy")
                try {
                    // Compares the display strings parsed with the MMM d, yyyy pattern. Only an
                    // end strictly earlier than the start is rejected, so equal days pass. If
                    // either string fails to parse, the catch below swallows the error and nothing
                    // is applied.
                    if (format.parse(eDate).before(format.parse(sDate))) {
                        Toast.makeText(context, getString(R.string.start_end_error_msg), Toast.LENGTH_LONG).show()
                    } else {
                        // The filtering strings are taken from the filter calendars that the
                        // pickers set, while the header text uses the display strings.
                        enddate = filter_end_cal.get(Calendar.YEAR).toString() + "-" + (filter_end_cal.get(Calendar.MONTH) + 1).toString() + "-" + filter_end_cal.get(Calendar.DATE).toString()
                        startdate = filter_start_cal.get(Calendar.YEAR).toString() + "-" + (filter_start_cal.get(Calendar.MONTH) + 1).toString() + "-" + filter_start_cal.get(Calendar.DATE).toString()
                        recyclerViewint()
                        dialog.dismiss()
                        val datetext = "Showing Orders : $sDate to $eDate"
                        val view = getView()!!
                        val daterange = view.findViewById<TextView>(R.id.daterange)
                        daterange.text = datetext
                        rangeselect = 0
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }


            }
        }


        // Clicking a preset radio applies it at once. The else branch runs only when the group
        // reports no checked button. The first radioButton assignment is replaced on the next
        // line, so the header update depends on the one-month radio itself.
        dialog.findViewById<View>(R.id.oneMts1).setOnClickListener {
            val radioid = radioGroup.checkedRadioButtonId

            if (radioid != -1) {
                radioButton = dialog.findViewById<View>(radioid) as RadioButton
                radioButton = dialog.findViewById(R.id.oneMts1)

                if (radioButton!!.isChecked) {
                    val view = getView()!!
                    val daterange = view.findViewById<TextView>(R.id.daterange)
                    daterange.text = resources.getString(R.string.ShowingLastOrders)
                }
                rangeselect = 0
                val calendar = Calendar.getInstance()
                // Uses the same one-month rule as initComponent, so the window ends today and
                // starts one calendar month back, clamped to the month's last day.
                enddate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" + calendar.get(Calendar.DATE).toString()
                calendar.add(Calendar.MONTH, -1)
                startdate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" + calendar.get(Calendar.DATE).toString()
                checkpos = 1

                radioButton = dialog.findViewById<RadioButton>(R.id.oneMts1)
                radioButton!!.isChecked = true
                recyclerViewint()
                dialog.dismiss()


            } else {
                Toast.makeText(context, "On button click : nothing selected", Toast.LENGTH_SHORT).show()
            }


        }

        // Applies a three-month window at once. For example, on 2024-5-31 the add of -3 months
        // clamps to give startdate "2024-2-29", and enddate is "2024-5-31".
        dialog.findViewById<View>(R.id.threeMts1).setOnClickListener {
            val radioid = radioGroup.checkedRadioButtonId

            if (radioid != -1) {
                radioButton = dialog.findViewById<View>(radioid) as RadioButton

                val calendar = Calendar.getInstance()
                val view = getView()!!
                val daterange = view.findViewById<TextView>(R.id.daterange)
                daterange.text = resources.getString(R.string.ShowingthreeLastOrders)

                if (radioButton!!.isChecked) {
                    rangeselect = 0
                }

                enddate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" + calendar.get(Calendar.DATE).toString()
                calendar.add(Calendar.MONTH, -3)
                startdate = calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" + calendar.get(Calendar.DATE).toString()
                checkpos = 2
                radioButton!!.isChecked = true
                recyclerViewint()
                dialog.dismiss()
            } else {
                Toast.makeText(context, "On button click : nothing selected", Toast.LENGTH_SHORT).show()
            }
        }
        // Does not fetch or close the dialog. It reveals the pickers, prefilled with the first of
        // the start calendar's month and the end calendar's own day. On a first open after the
        // fragment was created on the 18th, that gives the 1st of that month to the 18th. The
        // apply button does the rest.
        dialog.findViewById<View>(R.id.customDate1).setOnClickListener {
            val radioid = radioGroup.checkedRadioButtonId

            if (radioid != -1) {
                radioButton = dialog.findViewById<View>(radioid) as RadioButton
                custompicklayout = dialog.findViewById(R.id.customdatelayout1)

                if (radioButton!!.isChecked) {
                    checkpos = 3
                }
                radioButton!!.isChecked = true



                custompicklayout.visibility = View.VISIBLE

                filter_start_cal[filter_start_cal.get(Calendar.YEAR), filter_start_cal.get(Calendar.MONTH)] = filter_start_cal.getActualMinimum(Calendar.DAY_OF_MONTH)
                sDate = Tools.getFormattedDateSimple(filter_start_cal.getTimeInMillis())

                filter_end_cal[filter_end_cal.get(Calendar.YEAR), filter_end_cal.get(Calendar.MONTH)] = filter_end_cal.get(Calendar.DATE)
                eDate = Tools.getFormattedDateSimple(filter_end_cal.getTimeInMillis())

                btPick.text = sDate
                btPickEnd.text = eDate


            } else {
                Toast.makeText(context, "On button click : nothing selected", Toast.LENGTH_SHORT).show()
            }
        }


    }

    /**
     * Wraps a Date in a default-zone Calendar so the pickers can seed their initial day from it.
     */
    private fun dateToCalendar(date: Date): Calendar {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal
    }

    /**
     * Opens on today while sDate still holds its placeholder, because the ignore-case comparison
     * matches "Pick start date"; otherwise it opens on the day parsed from sDate. A pick updates
     * filter_start_cal, the button, sDate and startdate together.
     */
    private fun dialogDatePickerLight(bt: Button) {
        val cur_calender = Calendar.getInstance()
        if (!sDate.equals("PICK Start DATE", ignoreCase = true)) {
            val date = SimpleDateFormat("MMM d, yyyy").parse(sDate)
            val c = dateToCalendar(date)
            cur_calender.time = c.time
        }

        val datePicker = DatePickerDialog(activity!!, R.style.DatePickerTheme, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val newDate = Calendar.getInstance()
            // The new calendar keeps the current time of day, which does not matter to the
            // day-level filter. The picker and Calendar both use zero-based months, so monthOfYear
            // passes straight through, and +1 is added only when building the string.
            newDate[year, monthOfYear] = dayOfMonth
            filter_start_cal = newDate
            btPick.text = Tools.getFormattedDateSimple(newDate.timeInMillis)
            sDate = Tools.getFormattedDateSimple(newDate.timeInMillis)
            if (!btPick.text.toString().toLowerCase().contains("date")) {
                rangeselect = rangeselect + 1
            }
            startdate = newDate.get(Calendar.YEAR).toString() + "-" + (newDate.get(Calendar.MONTH) + 1).toString() + "-" + newDate.get(Calendar.DATE).toString()

        }, cur_calender.get(Calendar.YEAR), cur_calender.get(Calendar.MONTH), cur_calender.get(Calendar.DATE))

        datePicker.show()
    }

    /**
     * Opens on the day parsed from eDate with the MMM d, yyyy pattern. Its callback mirrors the
     * start picker, updating filter_end_cal, btPickEnd, eDate and enddate.
     */
    private fun dialogDatePickerLightend(bt: Button) {
        val cur_calender = Calendar.getInstance()
        if (!enddate.equals("PICK End DATE", ignoreCase = true)) {
            val date = SimpleDateFormat("MMM d, yyyy").parse(eDate)
            val c = dateToCalendar(date)
            cur_calender.time = c.time
        }

        val datePicker = DatePickerDialog(activity!!, R.style.DatePickerTheme, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val newDate = Calendar.getInstance()
            newDate[year, monthOfYear] = dayOfMonth
            filter_end_cal = newDate
            btPickEnd.text = Tools.getFormattedDateSimple(newDate.timeInMillis)
            eDate = Tools.getFormattedDateSimple(newDate.timeInMillis)
            if (!btPickEnd.text.toString().toLowerCase().contains("date")) {
                rangeselect = rangeselect + 1
            }
            enddate = newDate.get(Calendar.YEAR).toString() + "-" + (newDate.get(Calendar.MONTH) + 1).toString() + "-" + newDate.get(Calendar.DATE).toString()

        }, cur_calender.get(Calendar.YEAR), cur_calender.get(Calendar.MONTH), cur_calender.get(Calendar.DATE))

        datePicker.show()
    }

    companion object {

        /**
         * Takes no arguments, so every instance starts from the field defaults, including a
         * one-month window and checkpos 1.
         */
        fun newInstance(): RewardOrderFragment {
            return RewardOrderFragment()
        }

    }
}
