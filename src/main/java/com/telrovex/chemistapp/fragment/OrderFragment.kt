/*
 * Lists the chemist's placed orders for a date range fetched from the server, with a search box
 * that filters the list and a dialog that changes the range. onCreateView calls initComponent,
 * which sets a default range of the last month and calls recyclerViewint; that call posts the
 * request and rebuilds the adapter when the reply arrives. In the filter dialog, the one-month and
 * three-month options reload at once. The custom option shows two date pickers that fill both the
 * display strings and the request strings, and Apply checks them and then reloads. checkpos keeps
 * the chosen option between dialog openings.
 */
package com.telrovex.chemistapp.fragment

import android.app.Activity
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
import android.widget.DatePicker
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
import com.telrovex.chemistapp.adapter.OrdersAdapter
import com.telrovex.chemistapp.model.OrdersParameters
import com.telrovex.chemistapp.model.PlacedOrders
import com.telrovex.chemistapp.model.apiresponse.OrdersResponse
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.Tools

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var nodata: LinearLayout
    lateinit var mAdapter: OrdersAdapter
    lateinit var orderBtn: Button
    private lateinit var dateRange: TextView
    /**
     * Holds the last response whose body was not null. It is read only inside the success branch,
     * so it is always set whenever it is read.
     */
    lateinit var itemList: OrdersResponse

    /**
     * Shown once in onCreateView and dismissed in both callbacks. Reloads started from the filter
     * dialog do not show it again.
     */
    lateinit var progressDialog: ProgressDialog

    /**
     * The list given to each new adapter. It starts empty and is replaced as a whole, never
     * changed in place.
     */
    var items: List<PlacedOrders> = ArrayList()
    private var parentView: View? = null


    private lateinit var btPick: Button
    private lateinit var btPickEnd: Button
    private lateinit var radioGroup: RadioGroup
    private lateinit var onemts: RadioButton
    private lateinit var threemts: RadioButton
    private lateinit var customdate: RadioButton
    private lateinit var applycustomdate: Button


    /**
     * Display text for the custom range, shown on the two picker buttons. Both placeholders
     * contain the word "date", and the Apply check relies on that to detect an unpicked button.
     */
    private var sDate: String = "Pick start date"
    private var eDate: String = "Pick end date"
    private lateinit var searchView: SearchView
    private lateinit var dialog: Dialog
    private lateinit var custompicklayout: LinearLayout
    /**
     * Request bounds built as year-month-day with no zero padding. The month is 1-based, so month
     * index 2 and day 7 give year-3-7.
     */
    private var startdate: String = ""
    private var enddate: String = ""

    /**
     * The option the dialog preselects: 1 is one month, 2 is three months, and any other value is
     * custom. It is set to 3 when the custom option is tapped.
     */
    var checkpos =1
    /**
     * Incremented on every date pick and reset to 0 when a range is applied or the one-month
     * option is chosen.
     */
    var rangeselect = 0
    internal var pos: Int = 0

    companion object {
        fun newInstance(): OrderFragment {
            return OrderFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):

            View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.normal_order_layout, container, false)

        recyclerView = view.findViewById(R.id.recyclerView)
        dateRange = view.findViewById(R.id.daterange)
        nodata = view.findViewById(R.id.nodata)
        orderBtn = view.findViewById(R.id.orderFrag)
        parentView = view.findViewById(android.R.id.content)
        // The dialog is shown before initComponent starts the request, so it is already up when
        // either callback dismisses it.
        progressDialog = MyApp.setProgressDialog(requireActivity(), resources.getString(R.string.lodingorders))
        progressDialog.show()
        initComponent()
        // Without this, onCreateOptionsMenu is not called and the search and filter items never
        // appear.
        setHasOptionsMenu(true)

        return view
    }

    /**
     * Each time the fragment's menu becomes visible, the dialog's preselection goes back to one
     * month. The stored request dates are left as they are.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            checkpos =1
        }
    }


    private fun initComponent() {
        dateRange.text = resources.getString(R.string.ShowingLastOrders)
        // Gives mAdapter a value before the first reply, so the search listeners have an adapter
        // to filter. This adapter is not attached to the RecyclerView.
        mAdapter = OrdersAdapter(activity as Activity?, items)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val calendar = Calendar.getInstance()


        // Sets the default range from today back one month. Calendar.add clamps the day, so going
        // back from the 31st into a 30-day month gives the 30th.
        enddate =
            calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
                Calendar.DAY_OF_MONTH
            )
        calendar.add(Calendar.MONTH, -1)
        startdate =
            calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
                Calendar.DAY_OF_MONTH
            )
       recyclerViewint()


    }

    private fun recyclerViewint() {
        // The end date is passed before the start date in this constructor's argument order. The
        // request always uses the current values of the startdate and enddate fields.
        val request = OrdersParameters(
            "1",
            "H",
            MainActivity.userSettings.clientID,
            0,
            0,
            0,
            enddate,
            startdate


        )
            // The call is asynchronous. The fields above can change before the reply arrives, but
            // the request already holds the strings captured here.
            RetrofitService.Factory_2.create(MyApp.context).getChemistOrders(request).enqueue(object :
            Callback<OrdersResponse> {
            override fun onResponse(call: Call<OrdersResponse>, response: Response<OrdersResponse>) {

                // Only a non-null body replaces itemList, so an error reply with no body leaves
                // the previous value in place.
                response.body()?.let { itemList = it }

                if (response.isSuccessful && response.body() != null) {
                    // items is replaced on success and emptied after an error, before the adapter
                    // below is rebuilt.
                    items = itemList.result
                    recyclerView.visibility = View.VISIBLE

                    // The visibility set here is set again right away by the observer's manual
                    // onChanged call below, using the new adapter's count.
                    if (items.isEmpty()) {

                        recyclerView.visibility = View.GONE
                        nodata.visibility = View.VISIBLE
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        nodata.visibility = View.GONE
                    }
                    // The new-order button gets its click handler only after a successful reply.
                    // Until then, tapping it does nothing.
                    orderBtn!!.setOnClickListener {
                        val intent = Intent(requireContext(), NewOrderActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    // The error body is read and thrown away. Only an IOException from reading it
                    // is caught.
                    try {
                        response.errorBody()?.string()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    items = ArrayList()
                    context?.let { Toast.makeText(it, R.string.try_agin_msg, Toast.LENGTH_LONG).show() }
                }

                // A fresh adapter is built on every reply, so any search filter applied to the old
                // adapter is dropped. The search listeners read mAdapter when they run, so they
                // act on this new one.
                mAdapter = OrdersAdapter(activity as Activity?, items)
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = DefaultItemAnimator()
                recyclerView.adapter = mAdapter

                // Switches between the list and the empty view whenever the adapter reports a full
                // change, for example after a search filter publishes its results.
                val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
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
                mAdapter.registerAdapterDataObserver(adapterDataObserver)
                // Called by hand so the empty view reflects the new data before any filter has
                // run.
                adapterDataObserver.onChanged()
                progressDialog.dismiss()

            }

            // Runs on a network or conversion failure. It shows the empty view directly, without
            // an observer, and leaves the new-order button without a handler if no reply has
            // succeeded yet.
            override fun onFailure(call: Call<OrdersResponse>, t: Throwable) {
                progressDialog.dismiss()
                if (t is IOException) {
                }
                items = ArrayList()
                mAdapter = OrdersAdapter(activity as Activity?, items)
                recyclerView.adapter = mAdapter
                recyclerView.visibility = View.GONE
                nodata.visibility = View.VISIBLE
                context?.let { Toast.makeText(it, R.string.try_agin_msg, Toast.LENGTH_LONG).show() }


            }
        })


    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_orders_search, menu)

        val searchManager =
            requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.action_search)

        // The menu item's action view must be the androidx SearchView, or this cast throws.
        searchView = searchItem.actionView as SearchView
        searchView.setSearchableInfo(
            searchManager.getSearchableInfo(
                requireActivity().componentName
            )
        )

        // Lets the search box widen to the full width the toolbar allows.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Each submit or text change filters the current adapter by the query. Returning false
            // leaves the SearchView's default handling in place.
            override fun onQueryTextSubmit(query: String): Boolean {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query)
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query)
                return false
            }
        })

        val id = menu.findItem(R.id.orderfilter)
        id.setOnMenuItemClickListener {
            dialogOrderFilter(context, R.layout.dialog_order_filter_fragment)
            // Returning false lets the normal menu item handling continue after the dialog is
            // shown.
            return@setOnMenuItemClickListener false
        }

    }

    /**
     * Builds a new Dialog on every call and stores it in the dialog field. The radio listeners
     * below use that field to dismiss it.
     */
    private fun dialogOrderFilter(activity: Context?, dialog_view: Int) {
        this.dialog = Dialog(activity!!)
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.dialog.setContentView(dialog_view)
        this.dialog.setCancelable(true)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(this.dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        this.dialog.show()
        // The full-width, wrap-content size is applied after show(), onto the window of the dialog
        // now on screen.
        this.dialog.window?.attributes = lp
        onemts = this.dialog.findViewById(R.id.oneMts) as RadioButton
        threemts = this.dialog.findViewById(R.id.threeMts) as RadioButton
        customdate = this.dialog.findViewById(R.id.customDate) as RadioButton
        custompicklayout = this.dialog.findViewById(R.id.customdatelayout)
        if(checkpos == 1)
        {
            onemts.isChecked = true
        }
        else if (checkpos ==2)
        {
            threemts.isChecked = true
        }
        else{
            customdate.isChecked = true
        }

        // When reopening in custom mode, the start calendar is moved to the 1st of its own month
        // and the end calendar keeps its day. The YEAR and MONTH sets write back the values
        // already there. Both button texts are then refreshed from those calendars.
        if (checkpos == 3) {
            filterStartCal.set(Calendar.YEAR, filterStartCal.get(Calendar.YEAR))
            filterStartCal.set(Calendar.MONTH, filterStartCal.get(Calendar.MONTH))
            filterStartCal.set(Calendar.DATE, filterStartCal.getActualMinimum(Calendar.DATE))
            sDate = Tools.getFormattedDateSimple(filterStartCal.timeInMillis)
            filterEndCal.set(Calendar.YEAR, filterEndCal.get(Calendar.YEAR))
            filterEndCal.set(Calendar.MONTH, filterEndCal.get(Calendar.MONTH))
            filterEndCal.set(Calendar.DATE, filterEndCal.get(Calendar.DATE))
            eDate = Tools.getFormattedDateSimple(filterEndCal.timeInMillis)
            custompicklayout.visibility = View.VISIBLE
        }
        else
        {
            custompicklayout.visibility = View.GONE
        }


        btPick = this.dialog.findViewById(R.id.bt_pick) as Button
        btPickEnd = this.dialog.findViewById(R.id.bt_pick_end) as Button
        radioGroup = this.dialog.findViewById(R.id.radioGroup) as RadioGroup
        applycustomdate = this.dialog.findViewById(R.id.applycustomdate) as Button
        btPick.text = sDate
        btPickEnd.text = eDate

        btPick.setOnClickListener { view -> dialogDatePickerLight(view as Button) }
        btPickEnd.setOnClickListener { view -> dialogDatePickerLightend(view as Button) }



        // Apply does nothing beyond a toast until both pickers show a real date.
        applycustomdate.setOnClickListener {
            // both buttons must show a picked date instead of their placeholder text
            if (!btPick.text.toString().lowercase().contains("date")
                &&!btPickEnd.text.toString().lowercase().contains("date")
            ) {
                try {
                    // Parses the display strings with this pattern. If they don't match it, the
                    // ParseException is printed and the dialog stays open. Equal start and end
                    // dates pass, because before() is strict.
                    val sdf = SimpleDateFormat("MMM d, yyyy")
                    val endDate = sdf.parse(eDate) as Date
                    val startDate = sdf.parse(sDate) as Date
                    if (endDate.before(startDate)) {
                        Toast.makeText(
                            requireContext(),
                            "End date is before the Start date ",
                            Toast.LENGTH_LONG
                        ).show()

                    } else {

                        // The request strings are rebuilt from the picked calendars before
                        // reloading. The date-range label then shows the display strings.
                        enddate =
                            filterEndCal.get(Calendar.YEAR).toString() + "-" + (filterEndCal.get(
                                Calendar.MONTH
                            ) + 1) + "-" + filterEndCal.get(
                                Calendar.DAY_OF_MONTH
                            )
                        startdate = filterStartCal.get(Calendar.YEAR).toString() + "-" + (filterStartCal.get(
                            Calendar.MONTH
                        ) + 1) + "-" + filterStartCal.get(
                            Calendar.DAY_OF_MONTH
                        )
                        recyclerViewint()
                        dialog.dismiss()
                        val sDateString = "Showing Orders : $sDate to $eDate"
                        val customdate = requireView().findViewById<TextView>(R.id.daterange)
                        customdate.text = sDateString
                        rangeselect = 0
                    }


                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            else{
                    Toast.makeText(requireContext(),"Select both Start Date & End Date",Toast.LENGTH_LONG).show()

                }
            }


        //Radio buttons
           this.dialog.findViewById<View>(R.id.oneMts).setOnClickListener(View.OnClickListener {
                // get selected radio button from radioGroup
                val selectedId: Int = radioGroup.checkedRadioButtonId

                // find the radiobutton by returned id
                if (selectedId != -1) {
                    val radioButton = dialog.findViewById<View>(selectedId) as RadioButton
                    val onemts =  this.dialog.findViewById<View>(R.id.oneMts) as RadioButton

                    if (onemts.isChecked) {
                        val customdate = requireView().findViewById<TextView>(R.id.daterange)
                        customdate.text = resources.getString(R.string.ShowingLastOrders)
                    }
                    rangeselect = 0
                    val calendar = Calendar.getInstance()
                    enddate =
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    calendar.add(Calendar.MONTH, -1)
                    startdate =
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    checkpos =1
                    onemts.isChecked = true
                    recyclerViewint()
                    dialog.dismiss()
                } else {
                    Toast.makeText(requireContext(),"On button click : nothing selected",Toast.LENGTH_SHORT).show()
                }
           })



        // Choosing three months sets the range from today back three months, with the same day
        // clamping as the one-month case. It updates the label, sets checkpos to 2 and reloads.
        this.dialog.findViewById<View>(R.id.threeMts).setOnClickListener(View.OnClickListener {
            // get selected radio button from radioGroup
            val selectedId: Int = radioGroup.checkedRadioButtonId
            // find the radiobutton by returned id
            if (selectedId != -1) {
                val radioButton = dialog.findViewById<View>(selectedId) as RadioButton
                val calendar = Calendar.getInstance()

                val customdate = requireView().findViewById<TextView>(R.id.daterange)
                customdate.text = resources.getString(R.string.ShowingthreeLastOrders)

                if (radioButton.isChecked)
                {

                    rangeselect = 0

                }
                enddate =
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
                        Calendar.DAY_OF_MONTH
                    )
                calendar.add(Calendar.MONTH, -3)
                startdate =
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
                        Calendar.DAY_OF_MONTH
                    )
                checkpos = 2
                radioButton.isChecked = true

                recyclerViewint()
                dialog.dismiss()

            } else {
                Toast.makeText(requireContext(),"On button click : nothing selected",Toast.LENGTH_SHORT).show()
            }
        })


        // Choosing custom only shows the picker row and fills it with default dates. Nothing is
        // fetched until Apply.
        this.dialog.findViewById<View>(R.id.customDate).setOnClickListener(View.OnClickListener {
            // get selected radio button from radioGroup
            val selectedId: Int = radioGroup.checkedRadioButtonId
            // find the radiobutton by returned id
            if (selectedId != -1) {
                val radioButton = dialog.findViewById<View>(selectedId) as RadioButton
                custompicklayout = this.dialog.findViewById(R.id.customdatelayout)

                if (radioButton.isChecked) {
                    checkpos = 3
                }
                radioButton.isChecked = true

                custompicklayout.visibility = View.VISIBLE

                // Until a date is picked, both calendars hold the time this fragment was created.
                // The defaults therefore run from the 1st of that month to that day. For example,
                // on the 18th the defaults are the 1st through the 18th.
                filterStartCal.set(Calendar.YEAR, filterStartCal.get(Calendar.YEAR))
                filterStartCal.set(Calendar.MONTH, filterStartCal.get(Calendar.MONTH))
                filterStartCal.set(Calendar.DATE, filterStartCal.getActualMinimum(Calendar.DATE))
                sDate = Tools.getFormattedDateSimple(filterStartCal.timeInMillis)
                filterEndCal.set(Calendar.YEAR, filterEndCal.get(Calendar.YEAR))
                filterEndCal.set(Calendar.MONTH, filterEndCal.get(Calendar.MONTH))
                filterEndCal.set(Calendar.DATE, filterEndCal.get(Calendar.DATE))
                eDate = Tools.getFormattedDateSimple(filterEndCal.timeInMillis)
                // After this, neither button shows placeholder text, so Apply accepts the defaults
                // without any picking.
                btPick.text = sDate
                btPickEnd.text = eDate

            } else {
                Toast.makeText(
                    requireContext(),
                    "On button click : nothing selected",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })

    }


    /**
     * Wraps a Date in a Calendar in the default time zone and locale.
     */
    private fun dateToCalendar(date: Date): Calendar? {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal
    }
    /**
     * The custom range bounds. Each pick replaces the calendar object, and reopening in custom
     * mode moves the start back to day 1.
     */
    private var filterStartCal: Calendar = Calendar.getInstance()
    private var filterEndCal: Calendar = Calendar.getInstance()

    /**
     * Opens a date picker for the start date, starting on the date parsed from sDate. If sDate is
     * still the placeholder, it starts on today.
     */
    private fun dialogDatePickerLight(bt: Button) {

        var cur_calender = Calendar.getInstance()
        if (!sDate.equals("PICK Start DATE",true)) {
            val date = SimpleDateFormat("MMM d, yyyy").parse(sDate) as Date
            cur_calender = dateToCalendar(date) as Calendar
        }
        val datePickerDialog = DatePickerDialog(
            requireActivity(), R.style.DatePickerTheme,
            { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val calendar = Calendar.getInstance()
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = monthOfYear
                calendar[Calendar.DATE] = dayOfMonth
                filterStartCal = calendar
                btPick.text = Tools.getFormattedDateSimple(calendar.timeInMillis)
                sDate =  Tools.getFormattedDateSimple(calendar.timeInMillis)
                 if (!btPick.text.toString().lowercase().contains("date")) {
                        rangeselect= rangeselect +1
                }

                // startdate changes as soon as a date is picked, before Apply. Choosing the
                // one-month or three-month option overwrites it again.
                startdate =
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
                        Calendar.DAY_OF_MONTH
                    )
            },
            cur_calender[Calendar.YEAR], cur_calender[Calendar.MONTH], cur_calender[Calendar.DATE]
        )

        datePickerDialog.show()
    }

    /**
     * Opens the end-date picker, starting on the date parsed from eDate.
     */
    private fun dialogDatePickerLightend(bt: Button) {

        var cur_calender = Calendar.getInstance()
        if (!enddate.equals("PICK End DATE",true)) {
            val date = SimpleDateFormat("MMM d, yyyy").parse(eDate) as Date
            cur_calender = dateToCalendar(date) as Calendar
        }
        val datePickerDialog = DatePickerDialog(
            requireActivity(), R.style.DatePickerTheme,
            { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val calendar = Calendar.getInstance()
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = monthOfYear
                calendar[Calendar.DATE] = dayOfMonth
                // Mirrors the start picker: it stores the calendar, updates the button text and
                // eDate, counts the pick, and sets enddate right away.
                filterEndCal = calendar
                btPickEnd.text = Tools.getFormattedDateSimple(calendar.timeInMillis)
                eDate =  Tools.getFormattedDateSimple(calendar.timeInMillis)
                if (!btPickEnd.text.toString().lowercase().contains("date")) {
                    rangeselect = rangeselect + 1

                }
                Toast.makeText(requireContext(),rangeselect.toString(),Toast.LENGTH_SHORT).show()
                enddate =
                    calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
                        Calendar.DAY_OF_MONTH
                    )
            },
            cur_calender[Calendar.YEAR], cur_calender[Calendar.MONTH], cur_calender[Calendar.DATE]
        )

        datePickerDialog.show()
    }

}
