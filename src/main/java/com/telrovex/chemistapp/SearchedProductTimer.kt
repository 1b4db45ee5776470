/*
 * When the countdown expires, runs one product search for a NewOrderActivity and switches its
 * shimmer, product list, search graphic and no-data panels to match. The live SearchView text
 * picks the path. Empty text shows the search graphic, and one or two trimmed characters do the
 * same. Three or more characters send a ProductSearch through RetrofitService. The callback stores
 * the results in activity.items, builds a new ProductAdapterColor over them and the activity's
 * entity offers, and sends item clicks to the activity's credit balance check. All state is read
 * from and written back to the activity.
 */
package com.telrovex.chemistapp

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.ProductAdapterColor
import com.telrovex.chemistapp.model.ProductSearch
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.facebook.shimmer.ShimmerFrameLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * query is the text captured when the timer was built; the activity supplies the views, request
 * code, type, stockist and stock filter used by the search.
 */
class SearchedProductTimer(
        private val activity: NewOrderActivity,
        private val query: String?,
        private val waitingTime: Int,
        millisInFuture: Long,
        countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Intermediate ticks are ignored, so the whole search runs once, in onFinish.
     */
    override fun onTick(p0: Long) {

    }

    override fun onFinish() {

        // The loading state is shown first, with every result panel hidden, before any branch
        // below decides what to display.
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).startShimmer()
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
        var charSearch = query
        // For request code 100 only the first four characters of the query are used
        if (activity.getREQ_CODE() == 100)
            // For example, "paracetamol" becomes "para", while "ab" stays "ab" because min(2, 4)
            // is 2.
            charSearch = query!!.substring(0, Math.min(query.length,4))

        // For request code 100 the request below sends charSearch; otherwise it reads the SearchView text.
        if ((charSearch) != null)
        {
            // The branch is chosen from the current SearchView text, not from query, so text typed
            // after the timer started decides what happens.
            if (activity.findViewById<SearchView>(R.id.searchView).query.toString().trim() == "") {
                activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
            }
            else if (activity.findViewById<SearchView>(R.id.searchView).query.toString().trim().length >= 3)
            {
                // Text of one or two characters after trimming is handled by the else branch below.
                Log.e("selectedStockistID",activity.selectedStockistID.toString())
                // With request code 100, a query of "  paracetamol" is cut to "  pa" and trimmed
                // to "pa", so the text sent can be shorter than the three characters checked
                // above.
                val searchText = if (activity.getREQ_CODE() == 100) charSearch.trim() else activity.findViewById<SearchView>(R.id.searchView).query.toString().trim()
                // MainActivity.userSettings.clientID must be set before a search, or the !! throws
                // here.
                val sp = ProductSearch(MainActivity.userSettings.clientID!!, "SEARCH", activity.getType(), searchText, activity.selectedStockistID,activity.inStock)
                RetrofitService.Factory.create(activity.applicationContext).getSearchProducts(sp).enqueue(object : Callback<Productsresponse> {

                    override fun onResponse(call: Call<Productsresponse>, response: Response<Productsresponse>) {
                        // A successful reply with a null body only stops the shimmer and shows a toast.
                        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
                        // This passes for a successful reply with a body and for any unsuccessful
                        // status; only a successful reply with a null body reaches the toast.
                        if (response.body() != null || !response.isSuccessful) {
                            if (response.isSuccessful) {
                                activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                                activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
                                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE
                                // result must be non-null; an empty list switches the display to
                                // the no-data panel instead of the list.
                                activity.items = response.body()!!.result!!
                                if (activity.items.size == 0) {
                                    activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                                    activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                                } else {
                                    activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE
                                    activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                                }
                            } else {
                                // On an error status, activity.items keeps its earlier contents,
                                // and the adapter below is still rebuilt over them while the list
                                // stays hidden.
                                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                            }
                            // A new adapter replaces the old one on every handled reply, so the
                            // click listener has to be attached again each time.
                            activity.mAdapter = ProductAdapterColor(activity.items, activity.getEntityOfferList())
                            activity.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
                            activity.findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(100)
                            activity.findViewById<RecyclerView>(R.id.recyclerView).adapter = activity.mAdapter
                            activity.mAdapter.setOnItemClickListener(object : ProductAdapterColor.OnItemClickListener {
                                override fun onItemClick(view: View, obj: Results, position: Int) {
                                    // The stockist id and name are read from activity.items at the
                                    // clicked position, then the keyboard is hidden.
                                    activity.getCreditBalanceCheck(obj, activity.items[position].stockistId,activity.items[position].stockistName)
                                    Helper.hideSoftKeyboard(activity)
                                }
                            })

                        } else {
                            CommonUtils.showToast(activity, activity.getString(R.string.try_agin_msg))
                        }

                    }

                    // Failure hides the list and the shimmer.
                    override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
                        // A network failure shows the no-data panel and leaves activity.items and
                        // the adapter unchanged.
                        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE

                    }
                })
            }
            else {
                // The list and no-data panels stay hidden from the start of onFinish, so only the
                // search graphic shows.
                activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.VISIBLE
            }
        }
    }
}
