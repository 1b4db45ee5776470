/*
 * Shows a list of reward orders in a RecyclerView, binding each RewardData to a row, offering a
 * text filter and letting the user cancel an order. The adapter keeps the full list in items and
 * the displayed subset in itemsFiltered. The filter builds a new subset from items, and
 * publishResults swaps it in and redraws. Binding, item count and the cancel call all read
 * itemsFiltered, so a position always refers to the filtered list. The cancel button sends a
 * request through RetrofitService. On a response flagged "1", it shows the server message and
 * restarts MainActivity.
 */
package com.telrovex.chemistapp.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telrovex.chemistapp.MainActivity
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.CencelLoyalty
import com.telrovex.chemistapp.model.CencelLoyaltyModel
import com.telrovex.chemistapp.model.RewardData
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RewardOrderAdapter(private val items: List<RewardData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private lateinit var cencel_Loyalty: CencelLoyalty
    /**
     * Holds the rows currently shown. It starts as the full list and is replaced by each filter
     * result, and every read unwraps it with !!, so it must never be set to null.
     */
    private var itemsFiltered: List<RewardData>?

    init {
        this.itemsFiltered = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reward_order_list_row, parent, false)
        return OriginalViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OriginalViewHolder) {

            holder.product_name.text = itemsFiltered!![position].productName
            holder.order_id.text ="Order Id : "+itemsFiltered!![position].orderId!!
            holder.date.text = itemsFiltered!![position].createdon
            holder.price.text = "₹ " + itemsFiltered!![position].price
            holder.quantity.text = "Quantity : " + itemsFiltered!![position].quantity!!
            holder.distributorName.text = itemsFiltered!![position].issuerName
            holder.status.text = itemsFiltered!![position].status

                // The stored image path is appended to Constants.BASE_URL, and the placeholder
                // shows until the load finishes.
                Glide.with(MyApp.context)
                        .load(Constants.BASE_URL + itemsFiltered!![position].productImage)
                        .placeholder(R.drawable.loadingimg)
                        .into(holder.productImage)

            // Status is matched by substring in the order Accepted, Processing, Cancelled, and
            // only Processing shows the cancel button. For example, "Order Accepted" hides the
            // button and gets the moreroundcorner3 background.
            if (itemsFiltered!![position].status.contains("Accepted")){
                holder.btn_cencel.visibility=View.GONE
                holder.status.setBackgroundResource(R.drawable.moreroundcorner3)
            }
            else if (itemsFiltered!![position].status.contains("Processing")){
                holder.btn_cencel.visibility=View.VISIBLE
                holder.status.setBackgroundResource(R.drawable.moreroundcorner)
            }
            else if (itemsFiltered!![position].status.contains("Cancelled")){
                holder.btn_cencel.visibility=View.GONE
                holder.status.setBackgroundResource(R.drawable.moreroundcorner2)
            }

            // The listener captures the position from this bind and passes it to
            // getCencelLoyaltyReward, which looks the row up in itemsFiltered at click time.
            holder.btn_cencel.setOnClickListener { view ->
                getCencelLoyaltyReward(position)

            }


        }
    }

    /**
     * Builds a cancel request from the row's orderDetailID and the signed-in user's id, then
     * enqueues it. The callbacks below run later, after the network call completes.
     */
    fun getCencelLoyaltyReward(position: Int){
            val cancelStatus =
                CencelLoyaltyModel(
                    itemsFiltered!![position].orderDetailID,
                    2,
                    MainActivity.userSettings.id,
                    1
                )
            RetrofitService.Factory_2.create(MyApp.context)
                .getcencelRedeem(cancelStatus)
                .enqueue(object : Callback<CencelLoyalty> {

                    override fun onResponse(call: Call<CencelLoyalty>, response: Response<CencelLoyalty>) {

                        // A null body, such as on a non-2xx response, is ignored without any
                        // message to the user.
                        val returnData = response.body()

                        if (returnData != null) {
                            cencel_Loyalty = returnData
                            // Only flag "1" is treated as success; any other flag is dropped
                            // without feedback.
                            if (cencel_Loyalty.flag == "1") {
                                Toast.makeText(
                                    MyApp.context,
                                    cencel_Loyalty.message,
                                    Toast.LENGTH_LONG
                                ).show()
                                // The activity is started from the application context, so
                                // FLAG_ACTIVITY_NEW_TASK is needed. CLEAR_TOP removes any
                                // activities above an existing MainActivity.
                                val intent= Intent(MyApp.context, MainActivity::class.java)
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                MyApp.context.startActivity(intent)
                            }
                        }
                    }
                    override fun onFailure(call: Call<CencelLoyalty>, t: Throwable) {
                        // Network or response-conversion failures show the throwable's message.
                        Toast.makeText(MyApp.context,t.message,Toast.LENGTH_LONG).show()
                    }
                })
    }


    override fun getItemCount(): Int {
        return itemsFiltered!!.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * An empty query restores the full items list. Otherwise it keeps rows whose createdon
             * or productName contains the query, ignoring case. For example, "para" keeps a row
             * whose product is "Paracetamol". No matches yields an empty list, and the
             * RecyclerView then shows no rows.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: List<RewardData>
                if (charString.isEmpty()) {
                    result = items
                } else {
                    val filteredList = ArrayList<RewardData>()
                    for (row in items) {

                        // match on order date or product name, ignoring case
                        if (row.createdon.toLowerCase().contains(charString.toLowerCase()) || row.productName.toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(row)
                        }
                    }

                    if (filteredList.size > 0) {
                        result = filteredList
                    } else {
                        result = filteredList
                    }

                }

                val filterResults = Filter.FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                // Replaces the displayed list and redraws every row, since the new list may differ
                // in both size and order.
                itemsFiltered = filterResults.values as ArrayList<RewardData>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Looks up each row's views once at creation, so binding only sets values.
     */
    inner class OriginalViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var distributorName: TextView = v.findViewById(R.id.distributor_name)
        var quantity: TextView = v.findViewById(R.id.quantity)
        var date: TextView = v.findViewById(R.id.date)
        var price: TextView = v.findViewById(R.id.price)
        var productImage: ImageView = v.findViewById(R.id.product_image)
        var product_name: TextView = v.findViewById(R.id.product_name)
        var status: TextView = v.findViewById(R.id.deliverystatus)
        var order_id: TextView = v.findViewById(R.id.order_id)
        var btn_cencel: TextView = v.findViewById(R.id.btncencel)

    }
}
