/*
 * Loads the first page of products for a SchemeActivity and sets up the product list from the
 * response. The activity's items list is replaced with the response result, and either the
 * RecyclerView or the no-data layout is shown. For a non-empty page it builds a new
 * ProductAdapter, saves the layout state and adds a scroll listener. That listener calls
 * activity.loadMoreData when the user nears the end, and it shares the loading and previousTotal
 * fields with the activity. The progress dialog is dismissed first on every path, whether the call
 * succeeds, returns an error or fails.
 */
package com.telrovex.chemistapp

import android.app.ProgressDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.ProductAdapter
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InitialProductsCallback(
    private val activity: SchemeActivity,
    private val progressDialog: ProgressDialog,
    private val layoutManager: LinearLayoutManager
) : Callback<Productsresponse> {

    override fun onResponse(call: Call<Productsresponse>, response: Response<Productsresponse>) {
        progressDialog.dismiss()

        // Retrofit gives a null body for unsuccessful responses, so itemslist2 keeps its earlier
        // value then; it is only read in the success branch below.
        response.body()?.let {
            activity.itemslist2 = it
        }

        if (response.isSuccessful) {
            (activity.items as MutableList<Results>).clear()
            activity.items = activity.itemslist2.result

            // Show RecyclerView
            activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

            // An empty first page shows only the no-data layout, and no adapter, click listener or
            // scroll listener is set up.
            if (activity.items!!.size == 0) {
                activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
            } else {
                activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE

                // LoadMoreProductsCallback later appends to activity.items and notifies this
                // mAdapter of the inserted range.
                activity.mAdapter = ProductAdapter(activity.items!!)
                activity.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
                activity.findViewById<RecyclerView>(R.id.recyclerView).adapter = activity.mAdapter
                activity.findViewById<RecyclerView>(R.id.recyclerView).stopScroll()

                //get the current state of the recycler view
                activity.recyclerViewState = activity.findViewById<RecyclerView>(R.id.recyclerView).layoutManager!!.onSaveInstanceState()

                activity.mAdapter.setOnItemClickListener(object : ProductAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, obj: Results, position: Int) {
                        activity.showConfirmDialog(obj)
                    }
                })

                // attach as an onScrollListener
                activity.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Runs on every scroll event and decides whether to request the next page.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        activity.visibleItemCount = recyclerView.childCount
                        activity.totalItemCount = layoutManager.itemCount
                        activity.firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        // While a page is loading, loading stays true until the item count grows
                        // past previousTotal, which then records the new count as the next
                        // baseline.
                        if (activity.loading) {
                            if (activity.totalItemCount > activity.previousTotal) {
                                activity.loading = false
                                activity.previousTotal = activity.totalItemCount
                            }
                        }
                        // With 20 items, 8 visible, the first visible at position 10 and a
                        // threshold of 2, 20 - 8 = 12 <= 10 + 2, so the next page is requested.
                        if (!activity.loading && activity.totalItemCount - activity.visibleItemCount <= activity.firstVisibleItem + activity.visibleThreshold) {
                            // End has been reached, load the next page
                            activity.loadMoreData()
                            // Set after the request so later scroll events do not request again
                            // until the item count grows.
                            activity.loading = true
                        }
                    }
                })
            }
        } else {
            // Reading errorBody().string() can throw IOException, which is caught and printed
            // here.
            try {

                // error case
                Toast.makeText(activity,response.errorBody()!!.string(),Toast.LENGTH_LONG).show()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
        progressDialog.dismiss()

        // Only IOException failures reach Helper().nointernet; other failures just close the
        // dialog.
        if (t is IOException) {
            Helper().nointernet(activity)
        }
    }
}
