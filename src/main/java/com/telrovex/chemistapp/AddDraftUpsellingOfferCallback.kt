/*
 * Handles the reply to the scheme list request on the add-draft screen. Any reply stops and hides
 * the shimmer. A successful one fills activity.itemsupselling from the body's result and shows
 * either productdatalist or nodata, depending on whether that list is empty. After either outcome
 * it builds an UpSellingAddproductRecyclerViewAdapter over itemsupselling, attaches it to
 * recyclerView_upSelling, and sends row clicks to showConfirmDialogUpSelling. A failed call only
 * stops the shimmer, and shows the no-internet toast for I/O errors.
 */
package com.telrovex.chemistapp

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.adapter.UpSellingAddproductRecyclerViewAdapter
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesResponse
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesSellingListResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.facebook.shimmer.ShimmerFrameLayout

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class AddDraftUpsellingOfferCallback(private val activity: AddDraftProductActivity) : Callback<GetAllSchemesResponse> {

    override fun onResponse(call: Call<GetAllSchemesResponse>, response: Response<GetAllSchemesResponse>) {
         // A null body leaves the earlier itemslistupselling in place, so the success branch then
         // reads that older value.
         response.body()?.let { activity.itemslistupselling = it }

            activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
            activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
        if (response.isSuccessful) {
            // The as-cast does not copy, so itemsupselling and the response's result are the same
            // list object.
            activity.itemsupselling= activity.itemslistupselling.result as MutableList<GetAllSchemesSellingListResponse>?
             activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE

            // An empty result hides the list and shows the nodata panel; otherwise the list shows
            // and nodata hides.
            if ( activity.itemsupselling!!.size==0) {
                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
            } else {
                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
            }


        } else {
            try {
                // An error reply's body text is shown as a toast; an IOException while reading it
                // is only printed.
                CommonUtils.showToast(activity, response.errorBody()!!.string())
            } catch (e: IOException) {
                e.printStackTrace()

              }

        }

        // The adapter is rebuilt after both branches, so after an unsuccessful reply it shows
        // whatever itemsupselling already held.
        activity.mAdapterUpselling = UpSellingAddproductRecyclerViewAdapter( activity.itemsupselling!!, activity.findViewById(R.id.nodata), activity.findViewById(R.id.productdatalist))
        activity.findViewById<RecyclerView>(R.id.recyclerView_upSelling).itemAnimator = DefaultItemAnimator()
        // Keeps up to 100 off-screen row views cached rather than re-binding them.
        activity.findViewById<RecyclerView>(R.id.recyclerView_upSelling).setItemViewCacheSize(100)
        activity.findViewById<RecyclerView>(R.id.recyclerView_upSelling).adapter = activity.mAdapterUpselling
        activity.mAdapterUpselling.setOnItemClickListener(object : UpSellingAddproductRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, obj: GetAllSchemesSellingListResponse?, position: Int) {
                // The clicked row's scheme opens the confirm dialog first, and then the keyboard
                // is hidden.
                activity.showConfirmDialogUpSelling(obj!!)
                Helper.hideSoftKeyboard(activity)
            }
        })
    }

    override fun onFailure(call: Call<GetAllSchemesResponse>, t: Throwable) {
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
        // Other throwables get no message; the shimmer is already hidden by this point.
        if (t is IOException) {
            Helper().nointernet(activity)
         }
    }
}
