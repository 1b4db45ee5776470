/*
 * Handles the product search response for AddDraftProductActivity. It stores the body in
 * productlists, hides the shimmer loader and switches between the list and no-data panels. It then
 * rebuilds the RecyclerView adapter from the activity's items and sends item clicks to the
 * credit-balance check.
 */
package com.telrovex.chemistapp

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.adapter.ProductAdapterColor
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import com.telrovex.chemistapp.util.CommonUtils
import com.facebook.shimmer.ShimmerFrameLayout

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SearchProductCallback(private val activity: AddDraftProductActivity) : Callback<Productsresponse> {

    override fun onResponse(call: Call<Productsresponse>, response: Response<Productsresponse>) {
        // A null body leaves productlists unchanged, so the result read below may come from an
        // earlier search.
        response.body()?.let { activity.productlists = it }
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
        if (response.isSuccessful) {
            activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE
            // result!! throws if a successful response carries no result list.
            activity.items = activity.productlists.result!!

            if (activity.items.isEmpty()) {
                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
            } else {
                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
            }
        } else {
            // The no-internet panel appears only when reading the error body throws IOException; a
            // readable error body just becomes a toast.
            try {
                CommonUtils.showToast(activity, response.errorBody()!!.string())
            } catch (e: IOException) {
                e.printStackTrace()

                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.nointernet).visibility = View.VISIBLE
            }

        }
        // The adapter is rebuilt after every response, errors included, from whatever items holds,
        // so an error keeps the last list.
        activity.mAdapter = ProductAdapterColor(activity.items, activity.getEntityOfferList())
        activity.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        activity.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        activity.findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(100)
        activity.findViewById<RecyclerView>(R.id.recyclerView).adapter = activity.mAdapter
        activity.mAdapter.setOnItemClickListener(object : ProductAdapterColor.OnItemClickListener {
            override fun onItemClick(view: View, obj: Results, position: Int) {

                // Stockist id and name come from items at the clicked position, not from obj.
                activity.getCreditBalanceCheck(obj, activity.items[position].stockistId, activity.items[position].stockistName)
                Helper.hideSoftKeyboard(activity)
            }
        })
    }

    override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
        // Only IOException failures show the no-internet notice; other failures just hide the
        // loader.
        if (t is IOException) {
            Helper().nointernet(activity)
        }
    }
}
