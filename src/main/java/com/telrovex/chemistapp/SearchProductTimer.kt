/*
 * Countdown timer that runs the product search when it finishes; onTick does nothing. onFinish
 * starts the shimmer loader and hides the list, search graphics and no-data panels. It then sends
 * the search with the activity's type, stockist and stock filter, and SearchProductCallback
 * handles the answer.
 */
package com.telrovex.chemistapp

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout

import com.telrovex.chemistapp.model.ProductSearch
import com.telrovex.chemistapp.util.RetrofitService
import com.facebook.shimmer.ShimmerFrameLayout

internal class SearchProductTimer(private val activity: AddDraftProductActivity, private val query: String, private val waitingTime: Int, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        val shimmerFrameLayout = activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer)
        shimmerFrameLayout.startShimmer()
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE

        var querys = query
        // With REQ_CODE 100 the query is cut to at most four characters: "paracetamol" becomes
        // "para", while "ab" stays "ab".
        if (activity.REQ_CODE == 100) {
            querys = querys.substring(0, querys.length.coerceAtMost(4))
        }

        // With no clientID no request is sent, so the shimmer just shown keeps running.
        if (MainActivity.userSettings.clientID != null) {

            RetrofitService.Factory_2.create(MyApp.getContext()).getSearchProducts(ProductSearch(MainActivity.userSettings.clientID!!, "SEARCH", activity.type, querys, activity.selectedStockistID, activity.inStock))
                    .enqueue(SearchProductCallback(activity))
        }
    }
}
