/*
 * Handles the scheme list request for SchemeSellingActivity. A response fills the activity's
 * itemslist and items, then switches between the list and no-data views. It then builds a fresh
 * adapter whose item clicks open the confirm dialog and hide the keyboard. Failures hide the
 * progress bar and show either the no-internet screen or a toast.
 */
package com.telrovex.chemistapp.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import com.telrovex.chemistapp.Helper
import com.telrovex.chemistapp.adapter.UpSellingRecyclerAdpter
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesResponse
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesSellingListResponse
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import kotlinx.android.synthetic.main.activity_scheme_selling.*
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpSellingOfferListCallback(private val activity: SchemeSellingActivity) : Callback<GetAllSchemesResponse> {

    override fun onResponse(call: Call<GetAllSchemesResponse>, response: Response<GetAllSchemesResponse>) {

        // The body is stored before success is checked, so itemslist keeps its previous value when
        // the body is null.
        if (response.body() != null) {
            activity.itemslist = response.body()!!
        }
        if (response.isSuccessful) {
            ProgressDialogFragment.hideProgressBar(activity)
            activity.items = activity.itemslist.result as MutableList<GetAllSchemesSellingListResponse>?
            activity.productdatalist.visibility = View.VISIBLE

            // An empty result swaps the list for the no-data view; otherwise the list shows and
            // the no-data view hides.
            if (activity.items!!.size == 0) {
                activity.productdatalist.visibility = View.GONE
                activity.nodata.visibility = View.VISIBLE
            } else {
            activity.productdatalist.visibility = View.VISIBLE
                activity.nodata.visibility = View.GONE
            }
        } else {
            ProgressDialogFragment.hideProgressBar(activity)
            try {
                // The error response's body text is shown as a long toast; reading it can throw
                // IOException, which is only logged.
                val errors = response.errorBody()!!.string()
                Toast.makeText(activity, errors, Toast.LENGTH_LONG).show()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // The adapter is rebuilt from activity.items after every response, whether or not it
        // succeeded.
        activity.mAdapter = UpSellingRecyclerAdpter(activity.items!!)
        activity.recyclerView.itemAnimator = DefaultItemAnimator()
        activity.recyclerView.adapter = activity.mAdapter

        // Saves the layout manager's scroll state right after attaching the adapter and stores it
        // on the activity.
        activity.recyclerViewState = activity.recyclerView.layoutManager!!.onSaveInstanceState()
        activity.mAdapter!!.setOnItemClickListener(object : UpSellingRecyclerAdpter.OnItemClickListener {
            override fun onItemClick(view: View, obj: GetAllSchemesSellingListResponse, position: Int) {
                activity.showConfirmDialog(obj)
                Helper.hideSoftKeyboard(activity)
            }
        })


    }

    override fun onFailure(call: Call<GetAllSchemesResponse>, t: Throwable) {

        // An IOException hides the progress bar and shows the no-internet screen; other
        // throwables hide the progress bar and show their message.
        if (t is IOException) {
            val helper = Helper()
            ProgressDialogFragment.hideProgressBar(activity)
            helper.nointernet(activity)
        } else {
            ProgressDialogFragment.hideProgressBar(activity)
            Toast.makeText(activity, t.message ?: t.toString(), Toast.LENGTH_LONG).show()
        }

    }


}
