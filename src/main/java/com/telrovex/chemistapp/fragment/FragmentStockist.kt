/*
 * Loads the stockists for the signed-in chemist's client and city through a Retrofit call, sorts
 * them by legal name and shows them in a RecyclerView, with a search box in the options menu that
 * filters them. onCreateView shows a progress dialog and calls initDraftData. That method's
 * callback builds the adapter, hides the list when it is empty and routes item taps by
 * activeStatus to the details screen, a request dialog or a pending-status dialog. Sending a
 * request from that dialog calls initDraftData again, so the list reloads with the server's latest
 * statuses.
 */
package com.telrovex.chemistapp.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.Helper
import com.telrovex.chemistapp.MainActivity
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.StockistDetailsActivity
import com.telrovex.chemistapp.adapter.StockistAdapter
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.StockistRequest
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.OrderResponse
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.util.RetrofitService

import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentStockist : Fragment() {

    private var parentView: View? = null

    /**
     * Shown in onCreateView and dismissed by either callback of the stockist load, so it stays up
     * until the first reply or failure.
     */
    lateinit var progressDialog: ProgressDialog

    lateinit var recyclerView: RecyclerView

    /**
     * Points to the action button of whichever dialog was opened last: the request button or the
     * pending dialog's close button.
     */
    lateinit var addcartlink: Button
    private lateinit var searchView: SearchView

    lateinit var mAdapter: StockistAdapter

    /**
     * Holds the last non-null response body, while stockistList, which differs only in case, holds
     * the result list that is sorted and displayed.
     */
    lateinit var stockistlist: StockistResponse

    /**
     * Starts empty and is replaced by the response's result list only when one is present.
     */
    var stockistList: MutableList<Stockists> = ArrayList()

    internal var pos: Int = 0

    /**
     * The ERP code typed into the request dialog, read when its request button is clicked.
     */
    internal var erpc: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        val view: View = inflater.inflate(R.layout.fragment_stockist, container, false)

        recyclerView = view.findViewById(R.id.recyclerView)
        parentView = view.findViewById(android.R.id.content)

        progressDialog = MyApp.setProgressDialog(activity as Context, resources.getString(R.string.loading_Stokist))
        progressDialog.show()

        // Needs recyclerView to be assigned first, because it sets the layout manager on it
        // straight away.
        initDraftData()

        // Without this, onCreateOptionsMenu is not called and the search box never appears.
        setHasOptionsMenu(true)

        return view
    }

    /**
     * Sets up the list and queues the stockist load, and all later UI work happens in the
     * callback. It runs once from onCreateView and again after every stockist request reply, and
     * each run creates a new adapter and listeners.
     */
    fun initDraftData() {
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        // Gives mAdapter a value before the reply arrives, so the search listener has an adapter
        // to filter. This empty adapter is not attached to the RecyclerView.
        mAdapter = StockistAdapter(ArrayList())

        // The request body carries the client ID and city ID from MainActivity.userSettings.
        val call = RetrofitService.Factory.create(MyApp.context)
            .getStockists(ChemistID(MainActivity.userSettings.clientID,MainActivity.userSettings.cityID))
        call.enqueue(object : Callback<StockistResponse> {
            override fun onResponse(
                call: Call<StockistResponse>,
                response: Response<StockistResponse>
            ) {
                if (response.isSuccessful) {
                    // The body is stored only when it is non-null, so an empty body leaves
                    // stockistlist as it was.
                    response.body().let {
                        if (it != null) {
                            stockistlist = it
                        }
                    }

                    // If either the body or its result is null, the Elvis operator keeps the
                    // current list.
                    stockistList = response.body()?.result ?: stockistList

                    recyclerView.setVisibility(View.VISIBLE)
                    // An empty result hides the list with GONE, and any entries show it.
                    if (stockistList.isEmpty()) {
                        recyclerView.setVisibility(View.GONE)
                    } else {
                        recyclerView.setVisibility(View.VISIBLE)
                    }
                } else {
                    // On an HTTP error, the raw error body text is shown in a long toast. A
                    // failure to read it is only printed.
                    try {

                        val errorBody = response.errorBody()!!.string()

                        Toast.makeText(context, errorBody, Toast.LENGTH_LONG)
                            .show()
                    } catch (e: IOException) {
                        e.printStackTrace()

                    }
                }

                // The adapter is replaced only when a body arrived. Otherwise mAdapter stays as
                // the adapter set before the call.
                if (response.body() != null) {
                    checkSort()
                    mAdapter = StockistAdapter(stockistList)
                    recyclerView.setItemAnimator(DefaultItemAnimator())
                    recyclerView.setAdapter(mAdapter)

                    // Keeps up to 20 off-screen item views ready for reuse.
                    recyclerView.setItemViewCacheSize(20)

                    // Any touch on the list hides the soft keyboard. Returning false lets the
                    // touch still scroll the list and reach its items.
                    recyclerView.setOnTouchListener(object : View.OnTouchListener {
                        @SuppressLint("ClickableViewAccessibility")
                        override fun onTouch(v: View, event: MotionEvent): Boolean {
                            activity?.let { Helper.hideSoftKeyboard(it) }
                            return false
                        }
                    })
                }
                // Sets visibility from the adapter's item count on every change, so a search that
                // matches nothing also hides the list.
                val observer: RecyclerView.AdapterDataObserver =
                    object : RecyclerView.AdapterDataObserver() {
                        override fun onChanged() {
                            super.onChanged()
                            if (mAdapter.getItemCount() == 0) {
                                recyclerView!!.setVisibility(View.GONE)
                            } else {
                                recyclerView!!.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                // Registering the observer and then calling onChanged once sets the initial
                // visibility. Any exception from these two calls is ignored.
                try {
                    mAdapter.registerAdapterDataObserver(observer)
                    observer.onChanged()
                } catch (e: Exception) {
                }

                mAdapter.setOnItemClickListener(object : StockistAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, obj: Stockists, position: Int) {
                        // A status other than the three matched below does nothing on tap.
                        when (obj.activeStatus) {

                            "Accepted" -> {
                                val intent = Intent(activity, StockistDetailsActivity::class.java)
                                // The stockist's clientID is sent as a Serializable extra under
                                // the key "stockistID".
                                intent.putExtra("stockistID",obj.clientID as Serializable)
                                startActivity(intent)
                            }

                            "Request Pending" ->

                                obj.let { showRequestDialog(it) }

                            "Pending" ->

                                showPendingDialog()


                        }
                    }

                    // Opens a dialog showing the stockist's legal name and an ERP code field. Its
                    // button sends a stockist request with the code and then closes the dialog.
                    private fun showRequestDialog(obj: Stockists) {

                        // With no context, no dialog is built and every nullable call below is
                        // skipped.
                        val dialog: Dialog? = context?.let { Dialog(it) }
                        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog?.setContentView(R.layout.dialog_request_dialog)
                        dialog?.setCancelable(true)

                        val message = dialog?.findViewById<TextView>(R.id.message)
                        val erpcode = dialog?.findViewById<EditText>(R.id.erpcode)

                        erpc = ""
                        if (erpcode != null) {
                            // erpc is a fragment field, cleared when this dialog opens and updated
                            // as the user types.
                            erpcode.addTextChangedListener(object : TextWatcher {

                                override fun beforeTextChanged(
                                    s: CharSequence, start: Int,
                                    count: Int, after: Int
                                ) {
                                }

                                override fun onTextChanged(
                                    s: CharSequence, start: Int,
                                    before: Int, count: Int
                                ) {
                                }

                                // Copies the whole field text each time, so clearing the field
                                // sets erpc back to empty.
                                override fun afterTextChanged(s: Editable) {

                                    erpc = erpcode.text.toString()

                                }
                            })
                        }

                        message?.text = obj.clientLegalName
                        // Starts from the window's current attributes and overrides only the size:
                        // full width, height fitted to the content.
                        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
                        val window = dialog?.window
                        lp.copyFrom(window?.getAttributes())
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT

                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

                        dialog?.show()
                        // The size attributes are applied after show.
                        dialog?.getWindow()?.setAttributes(lp)

                        addcartlink  = dialog!!.findViewById(R.id.requestbtn)

                        addcartlink.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Built at click time from erpc, the tapped stockist's clientID
                                // and the chemist's own client ID. If nothing was typed, erpc is
                                // the empty string set when the dialog opened.
                                var stockistRequest = StockistRequest(erpc, obj.clientID, MainActivity.userSettings.clientID)

                                val call = RetrofitService.Factory.create(MyApp.context)
                                    .stockistRequest(stockistRequest)
                                call.enqueue(object : Callback<OrderResponse> {
                                    override fun onResponse(
                                        call: Call<OrderResponse>,
                                        result: Response<OrderResponse>
                                    ) {

                                        // Success is shown only when the server reports success;
                                        // otherwise its message is shown.
                                        if (result.isSuccessful && result.body()?.status == "success") {
                                            Toast.makeText(activity, "Request Successful", Toast.LENGTH_SHORT).show()
                                        } else {
                                            // Falls back to the try_agin_msg string when there is
                                            // no body or message.
                                            Toast.makeText(activity, result.body()?.message ?: MyApp.context.getString(R.string.try_agin_msg), Toast.LENGTH_SHORT).show()
                                        }
                                        // Reloads after both success and error replies, so the
                                        // tapped stockist's status is refreshed.
                                        initDraftData()
                                    }


                                    // Only an IOException shows the no-internet notice. Other
                                    // failures are silent, and the list is not reloaded.
                                    override fun onFailure(call: Call<OrderResponse>, t: Throwable) {

                                        if (t is IOException) {
                                            val helper = Helper()
                                            activity?.let { helper.nointernet(it) }

                                        }
                                    }


                                })
                                // The dialog closes as soon as the request is queued; the list reloads on its reply.
                                dialog.dismiss()
                            }
                        })

                    }

                })

                // Reached for both successful and error HTTP replies, after all list and listener
                // setup.
                progressDialog.dismiss()
            }

            // A network-level failure dismisses the loader. An IOException also shows the
            // no-internet notice.
            override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
                progressDialog.dismiss()

                if (t is IOException) {
                    val helper = Helper()
                    activity?.let { helper.nointernet(it) }
                }

            }

        })
    }

    /**
     * Sorts stockistList in place by clientLegalName, case-sensitively. For example, "Zeta Pharma"
     * sorts before "alpha Drugs" because uppercase letters compare lower than lowercase ones.
     */
    fun checkSort() {
        Collections.sort(stockistList) { u1, u2 ->
            u1.clientLegalName
                .compareTo(
                    u2.clientLegalName, ignoreCase = false
                )
        }
    }

    /**
     * Shows an informational dialog for a stockist whose status is "Pending". Its close button
     * only dismisses it.
     */
    fun showPendingDialog() {
        val dialog: Dialog? = context?.let { Dialog(it) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_pending_status)
        dialog?.setCancelable(true)



        // Copies the window's current attributes so that only the size is changed.
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        val window = dialog?.window
        lp.copyFrom(window?.getAttributes())
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        dialog?.show()
        dialog?.getWindow()?.setAttributes(lp)

        // The close button found in the pending layout.
        addcartlink  = dialog!!.findViewById(R.id.closebtn)

        addcartlink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                dialog.dismiss()
            }
        })
    }



    /**
     * Inflates the search menu and links its SearchView to the adapter filter.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)

        val searchManager =
            requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchMenuItem = menu.findItem(R.id.action_search)
        searchView = searchMenuItem.actionView as SearchView

        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        // Removes the SearchView's width cap so it can fill the toolbar.
        searchView.maxWidth = Int.MAX_VALUE

        // listening to search query text change
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // filter recycler view when query submitted
                mAdapter.filter.filter(query)
                // Returning false leaves the default submit handling to the SearchView.
                return false
            }

            // Runs the same filter on every keystroke, so an empty query passes an empty string to
            // the filter.
            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                mAdapter.filter.filter(query)
                return false
            }
        })
    }


    companion object {
        /**
         * Creates the fragment with no arguments. All data is loaded in onCreateView.
         */
        fun newInstance(): FragmentStockist {
            return FragmentStockist()
        }
    }
}
