/*
 * Shows the signed-in chemist's payment history in a searchable list together with the total
 * amount paid. onCreateView checks the network and either shows a progress dialog and starts the
 * request, or shows the no-internet layout. The request callback fills the list, sums the paid
 * amounts into the header, builds a new adapter and dismisses the dialog. The search box in the
 * options menu filters through the mAdapter field, so it reaches whichever adapter the callback
 * installed last.
 */
package com.telrovex.chemistapp.fragment

import android.app.ProgressDialog
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.telrovex.chemistapp.adapter.PaymentStatusAdapter
import com.telrovex.chemistapp.model.Outstandingp
import com.telrovex.chemistapp.model.apiresponse.PaymentStatus
import com.telrovex.chemistapp.model.apiresponse.PaymentStatusResponse
import com.telrovex.chemistapp.util.RetrofitService
import com.google.gson.JsonObject

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentPaymentHistory : Fragment() {

    /**
     * Starts empty and is replaced by the response's result. If a call fails before any success,
     * the adapter is built from this empty list.
     */
    private var paymentStatusList: List<PaymentStatus> = ArrayList()
    /**
     * Created at construction so the search listener has an adapter to filter before any data
     * arrive. onResponse replaces it.
     */
    private var mAdapter = PaymentStatusAdapter(paymentStatusList)
    private lateinit var recyclerView: RecyclerView
    private lateinit var nodata: LinearLayout
    private lateinit var noInternetLayout: LinearLayout
    private var parentView: View? = null
    private lateinit var searchView: SearchView
    /**
     * Assigned only on the connected path in onCreateView, which is also the only path that starts
     * the request. The callbacks that dismiss it therefore always run after it is set.
     */
    private lateinit var progressDialog:ProgressDialog


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_outstanding, container, false)
        // Without this the fragment's onCreateOptionsMenu is not called, and no search box
        // appears.
        setHasOptionsMenu(true)
        recyclerView = view.findViewById(R.id.recyclerView)
        noInternetLayout = view.findViewById(R.id.nointernet)
        nodata = view.findViewById(R.id.nodata)

        parentView = view.findViewById(android.R.id.content)
        // With no connection no request is made. Only the no-internet layout is shown, and the
        // list and total stay as the layout defines them.
        if (Helper().isNetworkConnected(requireContext())) {

            progressDialog = MyApp.setProgressDialog(activity as Context,resources.getString(R.string.loading_Stokist))
            progressDialog.show()
            initOutstandingData()
        } else {
            noInternetLayout.visibility = View.VISIBLE
        }

        return view
    }

    private fun initOutstandingData() {
        val chemistInfoDetails = Outstandingp(MainActivity.userSettings.clientID, "H", 2)
        // The request body carries the client ID as "ChemistId" and "type" as the string "2".
        var jsonObject = JsonObject().also {
            it.addProperty("ChemistId", MainActivity.userSettings.clientID)
            it.addProperty("type", "2")
        }

        RetrofitService.Factory_2.create(MyApp.context).getPaymentStatus(jsonObject)
                .enqueue(object : Callback<PaymentStatusResponse> {
                    override fun onResponse(call: Call<PaymentStatusResponse>, response: Response<PaymentStatusResponse>) {
                        // The response can arrive after the fragment's view is destroyed. In that
                        // case the dialog is closed and the views are left alone.
                        if (view == null) { progressDialog.dismiss(); return }
                        if (response.isSuccessful) {
                            paymentStatusList = response.body()!!.result

                            // The empty-data panel and the list are toggled as a pair, so only one
                            // of them is visible.
                            if(paymentStatusList.isEmpty()){
                                recyclerView.visibility=View.GONE
                                nodata.visibility = View.VISIBLE
                            }else{
                                recyclerView.visibility=View.VISIBLE
                                nodata.visibility = View.GONE
                            }
                            var netOutstanding: Int = 0
                            // For an empty list the range is 0..-1, which runs no iterations, and
                            // the total stays 0.
                            for( i in 0..paymentStatusList.size-1)
                            {

                                // Null amounts are skipped. Each other amount goes through toInt
                                // before being added, so paid amounts of 150 and 250 give "Rs.
                                // 400".
                                val amount=paymentStatusList[i].paidAmount
                                if(amount!=null)
                                {
                                    netOutstanding+=amount.toInt()
                                }

                            }
                            view?.findViewById<TextView>(R.id.totalOutstanding)!!.text = "Rs. ${netOutstanding}"
                            // The layout is shared with the outstanding screen, so its label is
                            // overwritten here with the paid-amount text.
                            view?.findViewById<TextView>(R.id.txtOutstandingLbl)!!.text = resources.getString(R.string.paid_amount)
                        } else {
                            try {
                                // On an HTTP error the server's error body is shown as a long
                                // toast. Only an IOException while reading that body switches the
                                // screen to the no-internet layout.
                                Toast.makeText(activity as Context, response.errorBody()!!.string(), Toast.LENGTH_LONG).show()
                            } catch (e: IOException) {
                                e.printStackTrace()
                                recyclerView.visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.nointernet).visibility = View.VISIBLE
                            }
                        }
                        // This runs for both successful and error responses. The RecyclerView is
                        // always given a fresh adapter and layout manager before the dialog is
                        // closed.
                        mAdapter = PaymentStatusAdapter(paymentStatusList)
                        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
                        recyclerView.layoutManager = mLayoutManager
                        recyclerView.setHasFixedSize(true)
                        recyclerView.itemAnimator = DefaultItemAnimator()
                        recyclerView.adapter = mAdapter
                        progressDialog.dismiss()
                    }

                    // Every failure closes the dialog. Only I/O failures show the no-internet
                    // notice, and nothing is shown if the fragment has no activity by then.
                    override fun onFailure(call: Call<PaymentStatusResponse>, t: Throwable) {
                        progressDialog.dismiss()
                        if (t is IOException) {
                            Helper().nointernet(activity ?: return)
                        }
                    }

                })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)

        val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        menu!!.findItem(R.id.action_search).let {
            searchView = it.actionView as SearchView
        }

        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        // Int.MAX_VALUE lets the expanded search box use the full width of the toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        // listening to search query text change
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // filter recycler view when query submitted
                mAdapter.filter.filter(query)
                // Returning false leaves the SearchView's own submit handling in place after the
                // filter has run.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                if (query.isNotEmpty()) {
                    mAdapter.filter.filter(query)
                }
                return false
            }
        })

    }


    companion object {

        /**
         * Takes no arguments. All data come from MainActivity.userSettings when the view is
         * created.
         */
        fun newInstance() = FragmentPaymentHistory()
    }
}
