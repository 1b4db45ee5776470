/*
 * Lists a client's campaign orders for a date range, fetched through a Retrofit call, with a
 * search box and a range filter dialog. onCreateView shows a progress dialog, and initComponent
 * seeds the range with the last month. recyclerViewint then sends the request and rebuilds the
 * adapter from the reply. The filter dialog writes the shared range fields before calling
 * recyclerViewint again: startdate and enddate are year-month-day strings for the request, and
 * sDate and eDate are button labels. checkpos remembers which radio option to preselect the next
 * time the dialog opens.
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
import com.telrovex.chemistapp.adapter.CampaignOrdersAdapter
import com.telrovex.chemistapp.model.CampaignOrdersRequest
import com.telrovex.chemistapp.model.apiresponse.CampaignOrdersResponse
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.Tools
import com.google.gson.Gson

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CampaignOrderFragment : Fragment() {
    /**
     * The list currently shown; it is replaced by a new list on every reply or failure, never
     * changed in place.
     */
    var items: List<CampaignOrdersResponse> = ArrayList()
    private var parentView: View? = null
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: CampaignOrdersAdapter
    lateinit var nodata: LinearLayout
    lateinit var progressDialog: ProgressDialog
    private lateinit var searchView: SearchView
    private lateinit var dialog: Dialog
    lateinit var itemList:CampaignOrdersResponse
    /**
     * The call in flight, kept so that a newer request can cancel it before its reply lands.
     */
    private var activeCall: Call<CampaignOrdersResponse>? = null
    /**
     * sDate and eDate are the labels on the dialog's pick buttons; while they still hold these
     * placeholders, which contain the word date, the apply button refuses to fetch.
     */
    private var sDate = "Pick start date"
    private var eDate = "Pick end date"
    /**
     * The request range, as year-month-day without zero padding; for example month index 2, day 5
     * of year Y becomes Y-3-5.
     */
    private var startdate: String = ""
    private var enddate: String = ""
    private lateinit var dateRange: TextView
    internal var pos = 0
    /**
     * The filter option to preselect: 1 for one month, 2 for three months, any other value for
     * custom.
     */
    var checkpos = 1
    lateinit var orderBtn:Button
    /**
     * Each time the fragment's menu becomes visible, the preselection goes back to one month,
     * whatever range was last fetched.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible)
            checkpos = 1
    }
    /**
     * Custom range bounds; the date pickers replace these objects with new calendars, and the
     * apply button formats them into startdate and enddate.
     */
    private var filterStartCal = Calendar.getInstance()
    private var filterEndCal = Calendar.getInstance()
    private lateinit var radioGroup: RadioGroup
    private lateinit var onemts: RadioButton
    private lateinit var threemts: RadioButton
    private lateinit var customdate: RadioButton
    private lateinit var custompicklayout: LinearLayout
    private lateinit var btPickEnd: Button
    private lateinit var btPick: Button
    private lateinit var applycustomdate: Button
    /**
     * Counts date picks since the last apply or one-month choice; its value is only shown in a
     * toast from the end picker.
     */
    var rangeselect = 0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(R.layout.normal_order_layout, container, false)
        recyclerView = v.findViewById<View>(R.id.recyclerView) as RecyclerView
        dateRange = v.findViewById<View>(R.id.daterange) as TextView
        nodata = v.findViewById<View>(R.id.nodata) as LinearLayout
        orderBtn = v.findViewById<View>(R.id.orderFrag) as Button

        parentView = v.findViewById(android.R.id.content)
        // Shown here and dismissed by either callback of the first request, so it must exist
        // before initComponent starts the call.
        progressDialog =
            MyApp.setProgressDialog(requireActivity(), resources.getString(R.string.lodingorders))
        progressDialog.show()
        initComponent()
        setHasOptionsMenu(true)
        return v
    }
    /**
     * Seeds the default range of the last month ending today and starts the first fetch; the
     * adapter built here is not attached to the list, which only gets an adapter once a reply or
     * failure arrives.
     */
    private fun initComponent() {
        dateRange.text = resources.getString(R.string.ShowingLastOrders)
        mAdapter = CampaignOrdersAdapter((items))
        val gridLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = gridLayoutManager
        val calendar = Calendar.getInstance()
        // Calendar months are zero based, hence the +1.
        enddate = ("" + calendar[Calendar.YEAR] + "-" + (calendar[Calendar.MONTH] + 1) + "-"
                + calendar[Calendar.DAY_OF_MONTH])

        // Moving back a month clamps the day, so day 31 of month index 2 becomes the last day of
        // month index 1, 28 or 29.
        calendar.add(Calendar.MONTH, -1)
        startdate = ("" + calendar[Calendar.YEAR] + "-" + (calendar[Calendar.MONTH] + 1) + "-"
                + calendar[Calendar.DAY_OF_MONTH])

        recyclerViewint()
    }

    private fun recyclerViewint() {
        // The end date goes before the start date here, so this argument order has to match the
        // request class's constructor.
        val params =
            CampaignOrdersRequest(MainActivity.userSettings.clientID, enddate, startdate)
        Gson().toJson(params)
        val call = RetrofitService.Factory_2.create(MyApp.context).getCampaignOrders(params)
        // Cancelling the previous call stops an older, slower reply from overwriting the list for
        // the newly chosen range; the cancelled call ends in onFailure, which returns early.
        activeCall?.cancel()
        activeCall = call
        call.enqueue(object : Callback<CampaignOrdersResponse> {
            override fun onResponse(
                call: Call<CampaignOrdersResponse>,
                response: Response<CampaignOrdersResponse>
            ) {
                // itemList is replaced only when a body arrived. On an error response, items is
                // cleared.
                val res = response.body()
                if (res != null) {
                    itemList = res
                }
                if (response.isSuccessful) {

                    // A successful reply with no body or no result list counts as no orders.
                    items = res?.result ?: ArrayList()
                    recyclerView.visibility = View.VISIBLE
                    if (items.size == 0) {
                        recyclerView.visibility = View.GONE
                        nodata.visibility = View.VISIBLE
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        nodata.visibility = View.GONE
                    }

                    // The new-order button only gets this listener once a successful reply has
                    // arrived; until then, tapping it does nothing.
                    orderBtn.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            val intent=Intent(context,NewOrderActivity::class.java)
                            startActivity(intent)
                        }
                    })

                } else {
                    try {
                        // The error body is read and discarded; an IOException while reading it is
                        // only logged before the list is cleared.
                        val errorBody = response.errorBody()!!
                        errorBody.string()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    items = ArrayList()
                    Toast.makeText(MyApp.context, R.string.try_agin_msg, Toast.LENGTH_LONG).show()
                }
                // A new adapter is built for every reply, so the search filter and the observer
                // below always act on the list of the latest request.
                mAdapter = CampaignOrdersAdapter(items)
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = DefaultItemAnimator()
                recyclerView.adapter = mAdapter

                // Keeps the empty-state view in step with the adapter whenever the adapter reports
                // a full data change.
                val observer = object : RecyclerView.AdapterDataObserver() {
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
                mAdapter.registerAdapterDataObserver(observer)

                // on initial start trigger the observer
                observer.onChanged()
                // Dismissed on every reply, success or error, so the loader does not stay up after
                // a response.
                progressDialog.dismiss()
            }

            override fun onFailure(call: Call<CampaignOrdersResponse>, t: Throwable) {
                // A call cancelled by a newer request leaves the screen alone, including the
                // progress dialog that the newer call still dismisses.
                if (call.isCanceled) return
                progressDialog.dismiss()
                Toast.makeText(MyApp.context, R.string.try_agin_msg, Toast.LENGTH_LONG).show()
                // A real failure clears the list and shows the empty-state view in place of the
                // orders.
                items = ArrayList()
                mAdapter = CampaignOrdersAdapter(items)
                recyclerView.adapter = mAdapter
                recyclerView.visibility = View.GONE
                nodata.visibility = View.VISIBLE

                if (t is IOException) {
                } else {
                }
            }
        })
    }

    /**
     * Inflates the search and filter menu; the search box filters whichever adapter is current
     * when the text changes.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_orders_search, menu)

        // Associate searchable configuration with the SearchView
        val searchManager =
            requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val menuItem = menu.findItem(R.id.action_search)
        searchView = menuItem.actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        searchView.maxWidth = Int.MAX_VALUE

        // listening to search query text change
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // filter recycler view when query submitted
                mAdapter.filter.filter(query)
                // Returning false leaves the SearchView to its default handling after the filter
                // has run.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                mAdapter.filter.filter(query)
                return false
            }
        })

        menu.findItem(R.id.orderfilter).setOnMenuItemClickListener {
            dialogOrderFilter(context, R.layout.dialog_order_filter_fragment)
            // Returning false does not consume the click, so normal menu handling still follows.
            false
        }
    }

    /**
     * Builds the range filter dialog from the given layout; the context must be non-null because
     * of the !!.
     */
    private fun dialogOrderFilter(activity: Context?, dialog_view: Int) {
        dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialog_view)
        dialog.setCancelable(true)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        // The full-width, wrap-height size is written to the window after show().
        dialog.window?.attributes = lp

        onemts = dialog.findViewById(R.id.oneMts)
        threemts = dialog.findViewById(R.id.threeMts)
        customdate = dialog.findViewById(R.id.customDate)
        custompicklayout = dialog.findViewById(R.id.customdatelayout)
        // Preselects the option from checkpos; any value besides 1 and 2 selects custom.
        if (checkpos == 1) {
            onemts.isChecked = true
        } else if (checkpos == 2) {
            threemts.isChecked = true
        } else {
          customdate.isChecked = true
        }
        if (checkpos == 3) {
            // With custom preselected, the start calendar moves to the first day of its month
            // while the end calendar keeps its day, and both are formatted into the button labels.
            filterStartCal[filterStartCal[Calendar.YEAR], filterStartCal[Calendar.MONTH]] =
                filterStartCal.getActualMinimum(Calendar.DATE)
            sDate = Tools.getFormattedDateSimple(filterStartCal.timeInMillis)
            filterEndCal[filterEndCal[Calendar.YEAR], filterEndCal[Calendar.MONTH]] =
                filterEndCal[Calendar.DATE]
            eDate = Tools.getFormattedDateSimple(filterEndCal.timeInMillis)
            custompicklayout.visibility = View.VISIBLE
        } else {
            custompicklayout.visibility = View.GONE
        }

        btPick = dialog.findViewById(R.id.bt_pick)
        btPickEnd = dialog.findViewById(R.id.bt_pick_end)
        radioGroup = dialog.findViewById(R.id.radioGroup)
        applycustomdate = dialog.findViewById(R.id.applycustomdate)
        btPick.text = sDate
        btPickEnd.text = eDate
        btPick.setOnClickListener { bt ->

            dialogDatePickerLight(bt as Button)
        }
        btPickEnd.setOnClickListener { bt -> dialogDatePickerLightend(bt as Button)
        }
        applycustomdate.setOnClickListener {
            // Either label still containing "date" means a placeholder is left, so nothing is
            // fetched.
            if (btPick.text.toString().lowercase().contains("date") || btPickEnd.text.toString().lowercase().contains("date") ){ Toast.makeText(
                context,
                "Select both Start Date & End Date",
                Toast.LENGTH_LONG
            ).show()
            }
            else{
                try {
                    // Both labels are parsed back with this pattern to compare them; a label in
                    // another form throws ParseException, which is only logged and leaves the
                    // dialog open.
                    val datebefore: Date = SimpleDateFormat("MMM d, yyyy").parse(eDate)
                    val dateafter: Date = SimpleDateFormat("MMM d, yyyy").parse(sDate)

                    // A same-day range passes; only an end strictly before the start is rejected.
                    if (datebefore.before(dateafter)){
                        Toast.makeText(
                            context,
                            "End date is before the Start date ",
                            Toast.LENGTH_LONG
                        ).show()
                        return@setOnClickListener
                    }
                    // The request strings come from the calendars, not from the labels, in the
                    // same unpadded year-month-day form.
                    enddate = ("" + filterEndCal[Calendar.YEAR] + "-" +
                            (filterEndCal[Calendar.MONTH] + 1) + "-" + filterEndCal[Calendar.DAY_OF_MONTH])
                    startdate = ("" + filterStartCal[Calendar.YEAR] + "-" +
                            (filterStartCal[Calendar.MONTH] + 1) + "-" + filterStartCal[Calendar.DAY_OF_MONTH])
                    recyclerViewint()
                    dialog.dismiss()
                    // The header shows the human-readable labels, while the request uses the
                    // calendar strings built above.
                    val msg = "Showing Orders : " + sDate + " to " + eDate
                    val header1 = requireView().findViewById<TextView>(R.id.daterange)
                    header1.text = msg
                    rangeselect = 0


                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }

        }
        // Choosing one month rebuilds the last-month range from today, as initComponent does, then
        // refetches and closes the dialog.
        dialog.findViewById<RadioButton>(R.id.oneMts).setOnClickListener {
            val selectedId = radioGroup.checkedRadioButtonId
            // -1 is the RadioGroup value for no checked button; in that case only a toast appears.
            if (selectedId != -1) {
                val radioButton = dialog.findViewById<RadioButton>(selectedId)
                val onemts = dialog.findViewById<RadioButton>(R.id.oneMts)
                if (onemts.isChecked) {
                    val header1 = requireView().findViewById<TextView>(R.id.daterange)
                    header1.text =resources.getString(R.string.ShowingLastOrders)

                }
                rangeselect=0

                val calendar = Calendar.getInstance()
                enddate = ("" + calendar[Calendar.YEAR] + "-" + (calendar[Calendar.MONTH] + 1) + "-"
                        + calendar[Calendar.DAY_OF_MONTH])

                calendar.add(Calendar.MONTH, -1)
                startdate = ("" + calendar[Calendar.YEAR] + "-" + (calendar[Calendar.MONTH] + 1) + "-"
                        + calendar[Calendar.DAY_OF_MONTH])
                checkpos = 1
                val onemt = dialog.findViewById<RadioButton>(R.id.oneMts)
                onemt.isChecked = true

                recyclerViewint()
                dialog.dismiss()


            } else Toast.makeText(
                requireContext(), "On button click : " +
                        "nothing selected", Toast.LENGTH_SHORT
            ).show()
        }
        // Same flow as the one-month option but three months back; from day 31 of month index 4
        // this lands on the last day of month index 1.
        dialog.findViewById<RadioButton>(R.id.threeMts).setOnClickListener {
            val selectedId = radioGroup.checkedRadioButtonId
            if (selectedId != -1) {
                val radioButton = dialog.findViewById<RadioButton>(selectedId)
                val calendar = Calendar.getInstance()
                val header1 = requireView().findViewById<TextView>(R.id.daterange)
                header1.text =resources.getString(R.string.ShowingthreeLastOrders)
                if (radioButton.isChecked) {
                    rangeselect=0
                }
                enddate = ("" + calendar[Calendar.YEAR] + "-" + (calendar[Calendar.MONTH] + 1) + "-"
                        + calendar[Calendar.DAY_OF_MONTH])

                calendar.add(Calendar.MONTH, -3)
                startdate = ("" + calendar[Calendar.YEAR] + "-" + (calendar[Calendar.MONTH] + 1) + "-"
                        + calendar[Calendar.DAY_OF_MONTH])
                checkpos = 2
                radioButton.isChecked = true

                recyclerViewint()
                dialog.dismiss()
            } else Toast.makeText(
                requireContext(), "On button click : " +
                        "nothing selected", Toast.LENGTH_SHORT
            ).show()
        }
        // Choosing custom does not fetch. It shows the pickers, seeds the labels with the first of
        // the start month and the end calendar's day, and waits for the apply button.
        dialog.findViewById<RadioButton>(R.id.customDate).setOnClickListener {
            val selectedId = radioGroup.checkedRadioButtonId
            if (selectedId != -1) {
                val radioButton = dialog.findViewById<RadioButton>(selectedId)
                custompicklayout = dialog.findViewById(R.id.customdatelayout)
                // checkpos becomes 3 only when the button that the group reports as checked is
                // itself checked.
                if (radioButton.isChecked) {
                    checkpos = 3
                }
                radioButton.isChecked = true
                custompicklayout.visibility = View.VISIBLE
                filterStartCal[filterStartCal[Calendar.YEAR], filterStartCal[Calendar.MONTH]] =
                    filterStartCal.getActualMinimum(Calendar.DATE)
                sDate = Tools.getFormattedDateSimple(filterStartCal.timeInMillis)
                filterEndCal[filterEndCal[Calendar.YEAR], filterEndCal[Calendar.MONTH]] =
                    filterEndCal[Calendar.DATE]
                eDate = Tools.getFormattedDateSimple(filterEndCal.timeInMillis)

                btPick.text = sDate
                btPickEnd.text = eDate
            } else Toast.makeText(
                requireContext(), "On button click : " +
                        "nothing selected", Toast.LENGTH_SHORT
            ).show()
        }
    }
    private fun dateToCalendar(date: Date): Calendar {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal
    }

    /**
     * Opens a date picker for the start of a custom range; the picked day updates filterStartCal,
     * the button label, sDate and startdate together.
     */
    private fun dialogDatePickerLight(bt: Button) {
        val cur_calender = Calendar.getInstance()
        val datePicker =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val cal = Calendar.getInstance()

                // Only year, month and day are set, so the new calendar keeps the current time of
                // day.
                cal[year, monthOfYear] = dayOfMonth
                filterStartCal = cal
                btPick.text = Tools.getFormattedDateSimple(cal.timeInMillis)
                sDate = Tools.getFormattedDateSimple(cal.timeInMillis)
                if (!btPick.text.toString().lowercase().contains("date")){
                    rangeselect++
                }
                startdate = ("" + cal[Calendar.YEAR] + "-" + (cal[Calendar.MONTH] + 1) + "-"
                        + cal[Calendar.DAY_OF_MONTH])

            }

        var date = cur_calender
        // The picker opens on the day parsed from sDate, unless sDate equals this text ignoring
        // case, in which case it opens on today.
        if (!sDate.equals("PICK End DATE", ignoreCase = true)) {
            date = dateToCalendar(SimpleDateFormat("MMM d, yyyy").parse(sDate))
        }
        val dpd = DatePickerDialog(
            requireActivity(), R.style.DatePickerTheme, datePicker, date[Calendar.YEAR], date[Calendar.MONTH],
            date[Calendar.DAY_OF_MONTH]
        )
        dpd.show()
    }

    /**
     * Mirrors the start picker for the end of the range, writing filterEndCal, the end label,
     * eDate and enddate.
     */
    private fun dialogDatePickerLightend(bt: Button) {
        val cur_calender = Calendar.getInstance()
        val datePicker = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val cal = Calendar.getInstance()

            cal[year, monthOfYear] = dayOfMonth
            filterEndCal = cal
            btPickEnd.text = Tools.getFormattedDateSimple(cal.timeInMillis)
            eDate = Tools.getFormattedDateSimple(cal.timeInMillis)
            if (!btPickEnd.text.toString().lowercase().contains("date")){
                rangeselect++
            }
            // Shows the running pick count.
            Toast.makeText(
                requireContext(),
                rangeselect.toString(),
                Toast.LENGTH_SHORT
            ).show()
            enddate = ("" + cal[Calendar.YEAR] + "-" + (cal[Calendar.MONTH] + 1) + "-"
                    + cal[Calendar.DAY_OF_MONTH])
        }
        var date = cur_calender
        // The picker opens on the day parsed from eDate, unless enddate equals this text ignoring
        // case.
        if (!enddate.equals("PICK End DATE", ignoreCase = true)) {
            date = dateToCalendar(SimpleDateFormat("MMM d, yyyy").parse(eDate))
        }
        val dpd = DatePickerDialog(
            requireActivity(), R.style.DatePickerTheme, datePicker, date[Calendar.YEAR], date[Calendar.MONTH],
            date[Calendar.DAY_OF_MONTH]
        )
        dpd.show()
    }
    companion object {
        /**
         * Takes no arguments; the fragment reads its client ID from MainActivity.userSettings each
         * time it fetches.
         */
        fun newInstance(): CampaignOrderFragment {
            return CampaignOrderFragment()
        }
    }
}
