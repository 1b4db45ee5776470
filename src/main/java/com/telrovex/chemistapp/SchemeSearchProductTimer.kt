/*
 * Uses a CountDownTimer as a delay and, when the countdown ends, sends a product search request
 * for the query and the activity's selected stockist. Results whose scheme text contains "scheme"
 * in any case are dropped, and a new ProductAdapter with a click listener is installed on the
 * RecyclerView. The adapter is replaced, not appended to, so LoadMoreProductsCallback treats it as
 * a new adapter when it checks its tag.
 */
package com.telrovex.chemistapp

import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.ProductAdapter
import com.telrovex.chemistapp.model.ProductSearch
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import com.telrovex.chemistapp.util.RetrofitService
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SchemeSearchProductTimer(
    private val activity: SchemeActivity,
    private val query: String,
    private val waitingTime: Int,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Left empty because only the end of the countdown matters.
     */
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // clientID!! throws if the setting is null, and toInt throws if the text is not a number.
        val search =
            ProductSearch(
                MainActivity.userSettings.clientID!!.toInt(),
                "SEARCH",
                query,
                activity.selectedStockistID
            )
        // enqueue sends the request asynchronously, and Retrofit on Android delivers the callbacks
        // on the main thread.
        val call = RetrofitService.Factory.create(activity.applicationContext).getSearchProducts(search)
        call.enqueue(object : Callback<Productsresponse> {
            override fun onResponse(
                call: Call<Productsresponse>,
                response: Response<Productsresponse>
            ) {
                val buildings: MutableList<Results> = ArrayList()
                // On an unsuccessful response, items keeps its earlier list and the adapter below
                // is still rebuilt from it.
                if (response.isSuccessful) {
                    val heroResponse = response.body()
                    //Stores API response in items
                    activity.items = heroResponse!!.result
                    // No-data visibility is decided from the unfiltered result count, before
                    // scheme entries are removed.
                    if (activity.items!!.size == 0) {
                        activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                    } else {
                        activity.findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                    }
                    // The loop keeps iterating the list read at its start, even though items is
                    // reassigned inside it. items is set to the filtered list after the loop.
                    for (iterator: Results in activity.items!!) {
                        // Lowercasing makes the match case-insensitive: "Summer Scheme" becomes
                        // "summer scheme" and is dropped, while "Flat 10%" is kept.
                        val scheme: String = iterator.scheme.lowercase()
                        if (!scheme.contains("scheme")) {
                            buildings.add(iterator)
                            //Stores filtered product list in items
                            activity.items = buildings
                            //notify change in data set
                            activity.mAdapter.notifyDataSetChanged()
                        }
                    }
                    activity.items = buildings
                }

                //Attaches items to adapter
                activity.mAdapter = ProductAdapter(activity.items!!)
                activity.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
                //cache of data items currently off screen
                activity.findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(100)
                // Each search sets a new adapter, so any observer registered on the previous
                // adapter no longer receives its changes.
                activity.findViewById<RecyclerView>(R.id.recyclerView).adapter = activity.mAdapter
                activity.mAdapter.setOnItemClickListener(object : ProductAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, obj: Results, position: Int) {

                        activity.showConfirmDialog(obj)
                    }
                })
            }

            // Failures other than IOException are ignored, with no message shown.
            override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
                if (t is IOException) {
                    Helper().nointernet(activity)
                }
            }
        })
    }
}
