/*
 * Handles each further page of products after InitialProductsCallback has built activity.items and
 * mAdapter. It appends the new results to items and notifies the adapter of just the inserted
 * range, then shows either the list or the no-data layout. It also restores the layout state saved
 * at the first load. An adapter data observer is registered once per adapter and run at once, and
 * the item click listener is set again on each page.
 */
package com.telrovex.chemistapp

import android.app.ProgressDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.ProductAdapter
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoadMoreProductsCallback(
    private val activity: SchemeActivity,
    private val progressDialog: ProgressDialog
) : Callback<Productsresponse> {

    override fun onResponse(call: Call<Productsresponse>, response: Response<Productsresponse>) {
        progressDialog.dismiss()

        // A null body on an error response leaves itemslist holding the previous page.
        response.body()?.let { activity.itemslist = it }

        if (response.isSuccessful) {
            activity.itemsAdd = activity.itemslist.result
            // The insert starts at the old size: 20 existing items plus 10 new ones gives
            // notifyItemRangeInserted(20, 10), covering positions 20 to 29.
            val insertStart = activity.items!!.size
            (activity.items as MutableList<Results>).addAll(activity.itemsAdd!!)
            activity.mAdapter.notifyItemRangeInserted(insertStart, activity.itemsAdd!!.size)

            activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

            if (activity.items!!.size == 0) {
                activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
            } else {
                activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
            }
        }

        // Runs on both success and error responses, reapplying the state saved by
        // InitialProductsCallback.
        activity.findViewById<RecyclerView>(R.id.recyclerView).layoutManager!!.onRestoreInstanceState(activity.recyclerViewState)

        // onChanged fires only for whole-set changes, not for ranged inserts like the one above,
        // so it is also called directly below.
        val observer: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                if (activity.mAdapter.itemCount == 0) {
                    activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                } else {
                    activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                }
            }
        }

        val observedList = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The view tag under R.id.recyclerView records the adapter that already has the observer.
        // The identity check registers each adapter once across repeated pages, and an adapter
        // from a fresh load gets its own.
        if (observedList.getTag(R.id.recyclerView) !== activity.mAdapter) {
            activity.mAdapter.registerAdapterDataObserver(observer)
            observedList.setTag(R.id.recyclerView, activity.mAdapter)
        }
        observer.onChanged()
        activity.mAdapter.setOnItemClickListener(object : ProductAdapter.OnItemClickListener {
            override fun onItemClick(view: View, obj: Results, position: Int) {
                activity.showConfirmDialog(obj)
            }
        })
    }

    override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
        progressDialog.dismiss()

        if (t is IOException) {
            Helper().nointernet(activity)
        } else {
            // Falls back to toString when the throwable has no message.
            Toast.makeText(activity, t.message ?: t.toString(), Toast.LENGTH_SHORT).show()
        }
    }
}
