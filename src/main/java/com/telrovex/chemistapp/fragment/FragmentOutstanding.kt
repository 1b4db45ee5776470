/*
 * Loads the current client's outstanding balances from a Retrofit service when the fragment
 * resumes with a network connection, and shows a progress dialog while the call runs. If more than
 * two entries come back, it opens a searchable stockist picker dialog. Otherwise it fills the
 * recycler view directly, along with a summed total and a block that is toggled on or off. The
 * outstanding list, the list adapter and the picker dialog are fields shared by the network
 * callback, the header click listener, the dialog and the options-menu search. onPause and
 * onDestroy dismiss any dialog that is still open.
 */
package com.telrovex.chemistapp.fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.app.SearchManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.Helper
import com.telrovex.chemistapp.MainActivity
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.adapter.OutStandingListAdapter
import com.telrovex.chemistapp.adapter.OutstandingAdapter
import com.telrovex.chemistapp.interfaces.OutStandingClickListener
import com.telrovex.chemistapp.model.Outstandingp
import com.telrovex.chemistapp.model.Outstandings
import com.telrovex.chemistapp.model.apiresponse.OutstandingResponse
import com.telrovex.chemistapp.util.RetrofitService

import java.io.IOException
import java.util.Arrays

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentOutstanding : Fragment() {

    companion object {
        fun newInstance() = FragmentOutstanding()
    }

    private lateinit var progressDialog: ProgressDialog
    /**
     * Starts empty and is replaced by the network result. Until data arrives, the header click
     * therefore always falls to the toast branch.
     */
    private var outstandingList: List<Outstandings> = ArrayList()
    private lateinit var recyclerView: RecyclerView
    /**
     * Built on the initial empty list so the options-menu search can call its filter before any
     * data loads. showOutStandingData replaces it with an adapter over the loaded list.
     */
    private var mAdapter = OutstandingAdapter(outstandingList)
    private lateinit var searchView: SearchView
    /**
     * Assigned by showDialog and read by hideDialog and the error path. It stays null until the
     * picker has been opened once.
     */
    var dialog: Dialog? = null
    private lateinit var noInternetLayout: LinearLayout
    private var parentView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_outstanding, container, false)
        setHasOptionsMenu(true)
        recyclerView = view.findViewById(R.id.recyclerView)
        noInternetLayout = view.findViewById(R.id.nointernet) as LinearLayout
        parentView = view.findViewById(android.R.id.content)

        val hostActivity = activity
        // The header text view belongs to the activity's layout, not this fragment's, so the
        // lookup can return null and is called through a safe call.
        if (hostActivity is AppCompatActivity) {
            val tvOutStanding = (hostActivity as AppCompatActivity).findViewById<TextView>(R.id.outstanding_txt)
            tvOutStanding?.setOnClickListener {
                // Uses the same threshold as onResponse: with 3 entries the picker opens, while
                // with 2 entries only the toast appears.
                if (outstandingList.size > 2) {
                    showDialog(outstandingList)
                } else {
                    Toast.makeText(context, this@FragmentOutstanding.getString(R.string.search_stockist_msg), Toast.LENGTH_SHORT).show()
                }
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        val helper = Helper()
        // The check runs on every resume, so returning to this fragment fetches the data again and
        // shows a new progress dialog.
        if (helper.isNetworkConnected(requireContext())) {
            // first make progress dialog
            progressDialog = MyApp.setProgressDialog(
                requireActivity(),
                resources.getString(R.string.loading_outstainding)
            )
            progressDialog.show()

            // now bring the data here
            initOutstandingData()
        } else {
            // Offline, progressDialog is never assigned, which is why onPause checks isInitialized
            // before dismissing it.
            noInternetLayout.visibility = View.VISIBLE
        }
    }

    private fun initOutstandingData() {

        // The request is built from the client ID in the user settings plus two fixed arguments,
        // which are passed as they stand.
        val clientID = MainActivity.userSettings.clientID

        val outs = Outstandingp(
            clientID,
            "H",
            2
        )


        // now initialize the repository
        val mService = RetrofitService.Factory_2.create(MyApp.getContext())

        // now call the interface method by getting the instance
        val mCall = mService.getOutstandings(outs)
        // The call runs asynchronously, and Retrofit on Android delivers both callbacks on the
        // main thread, so they can touch views directly.
        mCall.enqueue(object : Callback<OutstandingResponse?> {
            override fun onFailure(call: Call<OutstandingResponse?>, t: Throwable) {
                progressDialog.dismiss()
                // Only an IOException is treated as a connectivity problem and shown through the
                // helper. Any other throwable just closes the progress dialog.
                if (t is IOException) {
                    val helper = Helper()
                    activity?.let { helper.nointernet(it) }
                }
            }

            override fun onResponse(
                call: Call<OutstandingResponse?>,
                response: Response<OutstandingResponse?>
            ) {
                // The response can arrive after the fragment's view is destroyed. Returning here
                // prevents the later requireView calls from throwing.
                if (view == null) return
                if (response.isSuccessful) {
                    progressDialog.dismiss()
                    // A successful response is assumed to have a non-null body.
                    outstandingList = response.body()!!.result
                    if (outstandingList.size > 2) {
                        showDialog(outstandingList)
                    } else {
                        showOutStandingData(outstandingList)
                    }
                } else {
                    try {
                        // The server's error body is shown as a long toast. The no-internet layout
                        // appears only if reading that body fails.
                        val errorMsg = response.errorBody()!!.string()
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        dialog!!.dismiss()
                        recyclerView.visibility = View.GONE
                        val noData = requireView().findViewById<LinearLayout>(R.id.nointernet)
                        noData.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    private fun showOutStandingData(productList: List<Outstandings>) {

        // 1. first show the noData layout
        if (productList.isEmpty()) {
            recyclerView.visibility = View.GONE
            val noData = requireView().findViewById<LinearLayout>(R.id.nodata)
            noData.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            val noData = requireView().findViewById<LinearLayout>(R.id.nodata)
            noData.visibility = View.GONE
        }
        // Adds up every non-null balanceAmount after toInt. For example, balances 120, null and 30
        // give 150, which is shown as "Rs. 150".
        var sum = 0
        for (i in productList.indices) {
            if (productList[i].balanceAmount != null) {
                sum += productList[i].balanceAmount!!.toInt()
            }
        }
        // Every entry sets the same two views, so the last entry in the list decides the final
        // state. If the last stockist ID is outside the listed set, the outstanding block ends up
        // visible even when earlier entries matched.
        for (i in productList.indices) {
            if (productList[i].stockistID != null &&
                Arrays.asList(1860, 1941, 1714, 1862, 1861, 1856)
                    .contains(productList[i].stockistID)
            ) {

                val outBlock = requireView().findViewById<LinearLayout>(R.id.outstandingblock)
                outBlock.visibility = View.GONE

                val workingLbl = requireView().findViewById<TextView>(R.id.txtworking)
                workingLbl.visibility = View.VISIBLE
            } else {
                val outBlock2 = requireView().findViewById<LinearLayout>(R.id.outstandingblock)
                outBlock2.visibility = View.VISIBLE

                val workingLbl = requireView().findViewById<TextView>(R.id.txtworking)
                workingLbl.visibility = View.GONE
            }
        }
        val textView = requireView().findViewById<TextView>(R.id.totalOutstanding)
        textView.text = "Rs. $sum"
        val textViewL = requireView().findViewById<TextView>(R.id.txtOutstandingLbl)
        textViewL.text = resources.getString(R.string.outstanding_amount)

        // Replacing the adapter here points the options-menu search at the list that is now
        // displayed.
        mAdapter = OutstandingAdapter(productList)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter
    }

    private fun showDialog(resultList: List<Outstandings>) {
        // The dialog is null if the fragment is detached, and the following non-null assertions
        // assume it is attached.
        dialog = this.activity?.let { Dialog(it) }
        val window = dialog!!.window
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.dialog_select_stokist)
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        window?.setBackgroundDrawable(ColorDrawable(0))
        val recyclerViewMyStockist = dialog!!.findViewById<RecyclerView>(R.id.viewStockist)
        val searchView = dialog!!.findViewById<android.widget.SearchView>(R.id.searchViewstockist)
        // "View all" skips stockist selection, shows the full list in the fragment and closes the
        // picker.
        dialog!!.findViewById<LinearLayout>(R.id.lytViewAll).setOnClickListener {
            showOutStandingData(resultList)
            dialog!!.dismiss()
        }
        recyclerViewMyStockist.layoutManager = LinearLayoutManager(activity)
        val listAdapter = OutStandingListAdapter(
            requireActivity().applicationContext,
            resultList as ArrayList<Outstandings>,
            resultList,object :OutStandingClickListener{
            // Choosing a stockist only writes its name into the selectstockist label and closes
            // the dialog. The main list is neither filtered nor filled here.
            override fun onItemClick(model: Outstandings) {
                // clicking on stockist button
                val selectedStockist = requireView().findViewById<TextView>(R.id.selectstockist)
                selectedStockist.text=model.stockistName
                dialog!!.dismiss()
            }

        })
        recyclerViewMyStockist.adapter = listAdapter
        // The picker uses the framework SearchView rather than the AppCompat one in the menu. Each
        // text change filters the picker adapter with the trimmed query, while submit adds
        // nothing.
        searchView.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String): Boolean {
                listAdapter.filter.filter(query.trim())
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        // Prevents a second show call if this dialog instance is already on screen.
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    /**
     * Sets up the action-bar search, whose queries filter mAdapter, so they act on whichever list
     * showOutStandingData last bound.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu)

        // Retrieve the SearchView and plug it into SearchManager
        val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        searchView.maxWidth = Int.MAX_VALUE

        // listening to search query text change
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitted queries are trimmed before filtering.
            override fun onQueryTextSubmit(query: String): Boolean {
                // filter recycler view when query submitted
                mAdapter.filter.filter(query.trim())
                return false
            }

            // Live typing passes the untrimmed text, so a trailing space can change the matches
            // until the query is submitted.
            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                mAdapter.filter.filter(query)
                return false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        hideDialog()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the loading dialog when leaving so it does not outlive the screen. onResume
        // creates a fresh one on return.
        if (::progressDialog.isInitialized) progressDialog.dismiss()
        hideDialog()
    }

    /**
     * Dismisses the picker only when it exists and is showing. The dialog reference is kept, so a
     * later showDialog simply replaces it.
     */
    private fun hideDialog() {
        if (dialog != null && dialog!!.isShowing)
            dialog!!.dismiss()
    }
}
