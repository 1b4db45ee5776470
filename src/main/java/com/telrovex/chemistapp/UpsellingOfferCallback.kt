/*
 * Receives the scheme listing for NewOrderActivity and shows it in the upselling list. Whether the
 * call succeeds or fails, it stops the shimmer placeholder and re-enables the text field and speak
 * button. On a successful response it stores the schemes in activity fields and switches between
 * the product list and the no-data layout. It then installs an adapter on the RecyclerView whose
 * item clicks open the upselling confirmation dialog. All state lives in fields of the activity,
 * which this callback writes.
 */
package com.telrovex.chemistapp

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.UpSellingAddproductRecyclerViewAdapter
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesResponse
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesSellingListResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.facebook.shimmer.ShimmerFrameLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class UpsellingOfferCallback(private val activity: NewOrderActivity): Callback<GetAllSchemesResponse>{
    override fun onResponse(call: Call<GetAllSchemesResponse>, response: Response<GetAllSchemesResponse>){
        // A null body leaves the earlier itemslistupselling value in place rather than clearing
        // it.
        response.body()?.let { itemsList -> activity.itemslistupselling = itemsList  }
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmarData).stopShimmer()
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmarData).visibility = View.GONE
        activity.editText_data.isEnabled = true
        activity.editText_data.requestFocus()
        activity.findViewById<ImageButton>(R.id.btnSpeak).isEnabled = true
        if (response.isSuccessful) {
            // Reads the result back from itemslistupselling, which was replaced just above only
            // when the body was non-null.
            activity.itemsupselling=(activity.itemslistupselling.result ?: ArrayList<GetAllSchemesSellingListResponse>()) as MutableList<GetAllSchemesSellingListResponse>
            activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE
            // A response that carried no result list counts as an empty one.
            if (activity.itemsupselling!!.size == 0) {
                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
            } else {
                activity.findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
            }
        } else
            try {
                CommonUtils.showToast(activity, response.errorBody()!!.string())
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The else branch above covers only the try/catch, so the adapter is built on both the
            // success and the error path, from whatever itemsupselling then holds.
            activity.mAdapterUpselling = UpSellingAddproductRecyclerViewAdapter(activity.itemsupselling!!,
                activity.findViewById<LinearLayout>(R.id.nodata),
                activity.findViewById<LinearLayout>(R.id.productdatalist)
            )
        val mLayoutManagerStart =
            LinearLayoutManager(activity.applicationContext)
        activity.findViewById<RecyclerView>(R.id.recyclerView_upSelling).layoutManager = mLayoutManagerStart
        activity.findViewById<RecyclerView>(R.id.recyclerView_upSelling).itemAnimator = DefaultItemAnimator()
        // Keeps up to 100 off-screen item views bound instead of re-binding them while scrolling.
        activity.findViewById<RecyclerView>(R.id.recyclerView_upSelling).setItemViewCacheSize(100)
        activity.findViewById<RecyclerView>(R.id.recyclerView_upSelling).adapter = activity.mAdapterUpselling
        // The listener is attached after the adapter is assigned, on the same adapter instance
        // held in mAdapterUpselling.
        activity.mAdapterUpselling.setOnItemClickListener(object: UpSellingAddproductRecyclerViewAdapter.OnItemClickListener{
            override fun onItemClick(view: View?,
                                     obj: GetAllSchemesSellingListResponse?,
                                     position: Int
            ) {
                // Relies on the adapter passing a non-null item for each click.
                activity.showConfirmDialogUpSelling(obj!!)
                // Hides the keyboard so it does not stay over the confirmation dialog.
                Helper.hideSoftKeyboard(activity)

            }
        })
    }

    /**
     * Every failure restores the UI; IOException failures show the no-internet notice, others a toast.
     */
    override fun onFailure(call: Call<GetAllSchemesResponse>, t: Throwable) {
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmarData).stopShimmer()
        activity.findViewById<ShimmerFrameLayout>(R.id.mShimmarData).visibility = View.GONE
        activity.findViewById<ImageButton>(R.id.btnSpeak).isEnabled = true
        activity.editText_data.isEnabled = true
        if (t is IOException) {
            Helper().nointernet(activity)
        } else {
            // Falls back to toString when the throwable has no localized message.
            CommonUtils.showToast(activity, t.localizedMessage ?: t.toString())
        }
    }
}
