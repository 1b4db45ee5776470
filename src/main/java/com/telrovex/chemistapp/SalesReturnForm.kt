/*
 * Lets the user look up products by typing into a SearchView and shows the matches in a recycler
 * list. searchProduct wires the query listener, which passes text of three or more characters to
 * getSearchedProductDetails1. That method waits briefly, re-reads the query, shows a shimmer
 * placeholder and sends a product search request. When the reply arrives, it builds a
 * ProductAdapter from the results. The fields searchTimer and searchCall hold the pending delay
 * and the in-flight request, so each newer keystroke replaces older ones, and itemsData keeps the
 * latest result list.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.SearchManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrovex.chemistapp.adapter.ProductAdapter
import com.telrovex.chemistapp.model.ProductSearch
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import kotlinx.android.synthetic.main.noninvoicedialog.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SalesReturnForm : AppCompatActivity() {

    var mAdapter: ProductAdapter? = null
    private var searchManager: SearchManager? = null
    private var searchTimer: CountDownTimer? = null
    private var searchCall: Call<Productsresponse>? = null
    var items = ArrayList<Results>()
    var itemsData: List<Results> = ArrayList<Results>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noninvoicedialog)
        val itemLayoutManagerTypeProducts = LinearLayoutManager(this@SalesReturnForm)
        recyclerApprovalListqs.layoutManager = itemLayoutManagerTypeProducts
        recyclerApprovalListqs.setHasFixedSize(true)
        // Keeps up to 100 off-screen item views cached instead of rebinding them while scrolling;
        // the same value is set again whenever a new adapter is attached.
        recyclerApprovalListqs.setItemViewCacheSize(100)
        searchProduct()
    }


    /**
     * With no focused view there is no window token to pass, so the keyboard is left as it is.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    fun getSearchedProductDetails1(query: String) {
        // The delay in milliseconds before the search runs.
        val waitingTime = 300
        // Works as a 300 ms delay: onTick does nothing and the work happens in onFinish. Every
        // qualifying keystroke cancels the pending timer and starts a new one, and each new
        // request cancels the previous one.
        searchTimer?.cancel()
        // The 100 ms tick interval has no effect because onTick is empty.
        searchTimer = object : CountDownTimer(waitingTime.toLong(), 100) {
            override fun onFinish() {
                if (query != null) {

                    // Shadows the parameter and reads the SearchView again when the timer fires,
                    // so the text as it stands after the delay is sent. For example, typing "par"
                    // and then "para" within 300 ms sends one request for "para".
                    val query: String = searchView.getQuery().toString()
                    // When the field has been cleared during the delay, the shimmer and the list
                    // are both hidden and no request is made.
                    if (query.trim().toString() == "") {
                        mShimmerViewContainersa!!.stopShimmer()
                        mShimmerViewContainersa!!.visibility = View.GONE
                        recyclerApprovalListqs.visibility = View.GONE
                    } else {
                        val qu: String = searchView.getQuery().toString()
                        // The length is checked again after trimming because the listener measures
                        // untrimmed text. For example, "ab " passes the listener's check but trims
                        // to "ab" here, so no request is sent and the views keep their current
                        // state.
                        if (qu.trim().toString().length >= 3) {
                            mShimmerViewContainersa!!.startShimmer()
                            mShimmerViewContainersa!!.visibility = View.VISIBLE
                            recyclerApprovalListqs.visibility = View.GONE
                            // The client ID comes from MainActivity.userSettings, and the
                            // double-bang throws if it has not been set.
                            val searchVal = ProductSearch(
                                MainActivity.userSettings.clientID!!,
                                "SEARCH",
                                "P",
                                searchView.getQuery().toString().trim(), 0, 0
                            )
                            // The new call replaces searchCall and the previous one is cancelled,
                            // so a slow earlier reply cannot overwrite newer results. Cancelling
                            // makes OkHttp report the old call through onFailure, which briefly
                            // hides the list.
                            RetrofitService.create(applicationContext).getSearchProducts(searchVal)
                                .also { searchCall?.cancel(); searchCall = it }
                                .enqueue(object : Callback<Productsresponse> {
                                    override fun onResponse(
                                        call: Call<Productsresponse?>,
                                        response: Response<Productsresponse?>
                                    ) {
                                        // A null body, which Retrofit also gives for non-success
                                        // statuses, shows a retry toast and leaves the current
                                        // adapter in place.
                                        if (response.body() != null) {
                                            if (response.isSuccessful) {
                                                mShimmerViewContainersa!!.stopShimmer()
                                                mShimmerViewContainersa!!.visibility = View.GONE
                                                recyclerApprovalListqs.visibility = View.VISIBLE

                                                // The double-bang on result throws if the server
                                                // sends a body without a result list.
                                                itemsData = response.body()!!.result!!
                                                if (itemsData.isEmpty()) {
                                                    recyclerApprovalListqs.visibility = View.GONE
                                                } else {
                                                    recyclerApprovalListqs.visibility = View.VISIBLE
                                                }
                                            } else {
                                                recyclerApprovalListqs.visibility = View.GONE
                                            }
                                            // A new adapter is built on each reply, even when the
                                            // list is empty, so the earlier click listener goes
                                            // away with the old adapter.
                                            mAdapter = ProductAdapter(itemsData)
                                            recyclerApprovalListqs.itemAnimator =
                                                DefaultItemAnimator()
                                            recyclerApprovalListqs.setItemViewCacheSize(100)
                                            recyclerApprovalListqs.adapter = mAdapter
                                            // Tapping a product only hides the result list; the
                                            // selected item and its position are not used.
                                            mAdapter!!.setOnItemClickListener(object :
                                                ProductAdapter.OnItemClickListener {
                                                override fun onItemClick(
                                                    view: View,
                                                    obj: Results,
                                                    position: Int
                                                ) {
                                                        recyclerApprovalListqs.visibility =
                                                            View.GONE
                                                }
                                            })
                                        } else {
                                            CommonUtils.showToast(
                                                this@SalesReturnForm,
                                                getString(R.string.try_agin_msg)
                                            )
                                        }
                                    }

                                    override fun onFailure(
                                        call: Call<Productsresponse?>,
                                        t: Throwable
                                    ) {
                                        // Covers network errors, parse errors and calls cancelled
                                        // by a newer search.
                                        recyclerApprovalListqs.visibility = View.GONE
                                    }
                                })

                        }
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
    }

    private fun searchProduct() {
        searchManager =
            getSystemService(SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(
            searchManager!!.getSearchableInfo(
                componentName
            )
        )
        // Lets the expanded SearchView take the full available width instead of its default
        // maximum.
        searchView.setMaxWidth(Int.MAX_VALUE)
        // Focuses the search field so the user can start typing at once.
        searchView.requestFocus()
        val layoutManager = LinearLayoutManager(applicationContext)
        recyclerApprovalListqs!!.layoutManager = layoutManager
        recyclerApprovalListqs!!.visibility = View.VISIBLE

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                TODO("Not yet implemented")
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Throws if the framework passes null text. Shorter input never starts the timer,
                // so a pending search for longer text can still fire after the user deletes
                // characters.
                if (newText!!.length >= 3) {
                    getSearchedProductDetails1(newText.trim())
                }
                // Returning false lets the SearchView carry out its default handling, such as
                // showing suggestions.
                return false
            }

        })
    }
}
