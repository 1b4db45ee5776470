/*
 * Shows campaign orders in a RecyclerView and narrows them by search text. The constructor list
 * stays as the full source, while itemsFiltered is the list that getItemCount and onBindViewHolder
 * read. getFilter builds a new subset from the full list on each query, and publishResults swaps
 * it in and redraws every row. Each row's status text also picks the background of its status
 * label.
 */
package com.telrovex.chemistapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.apiresponse.CampaignOrdersResponse

class CampaignOrdersAdapter(
    private val items: List<CampaignOrdersResponse>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Starts out equal to the full list, so every order shows before any search runs.
     */
    private var itemsFiltered: List<CampaignOrdersResponse> = items


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.orders_list_row, parent, false)
        return OriginalViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OriginalViewHolder) {
            // position indexes the filtered list, so it must be looked up here and not in items.
            val item = itemsFiltered[position]

            // A null orderNo, amount, items or status_title throws NullPointerException during
            // binding.
            holder.orderid.text=item.orderNo!!.toString()
            holder.orderdate.text=item.doc_Date
            holder.orderamt.text="Rs. " + item.amount!!
            holder.itemno.text=item.items!!.toString()
            holder.stockistname.text=item.client_LegalName
             holder.deliverystatus.text=item.status_title

            // The checks are case-insensitive substring matches, and "delivered" is tested first.
            // A status containing both words gets moreroundcorner3, and a status with neither gets
            // moreroundcorner2.
            if(item.status_title!!.toLowerCase().contains("delivered")){

                holder.deliverystatus.setBackgroundResource(R.drawable.moreroundcorner3)
            }
            else  if(item.status_title!!.toLowerCase().contains("processing")){

                holder.deliverystatus.setBackgroundResource(R.drawable.moreroundcorner)

            }
            else
            {
                holder.deliverystatus.setBackgroundResource(R.drawable.moreroundcorner2)

            }



        }
    }

    override fun getItemCount(): Int {

        return itemsFiltered.size

    }

    inner class OriginalViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var orderid: TextView = v.findViewById(R.id.orderid)
        var orderdate: TextView = v.findViewById(R.id.orderdate)
        var itemno: TextView = v.findViewById(R.id.itemsno)
        var orderamt: TextView = v.findViewById(R.id.orderamount)
        var stockistname: TextView = v.findViewById(R.id.stockistname)
        var deliverystatus: TextView = v.findViewById(R.id.deliverystatus)

        var containerMain: View = v.findViewById<LinearLayout>(R.id.containerMain)

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter calls this on a worker thread. An empty query returns the full list.
             * Otherwise both sides are lowercased, so a query "12" matches orderNo 3124, and so
             * does a legal name containing "12".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: List<CampaignOrdersResponse>
                if (charString.length == 0) {
                    result = items
                } else {

                    val filteredList = ArrayList<CampaignOrdersResponse>()
                    for (row in items!!) {

                        // match on the client's legal name or the order number
                        if (row.client_LegalName!!.toLowerCase().contains(charString.toLowerCase()) ||
                            row!!.orderNo!!.toString().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row)
                        }
                    }

                    // When nothing matches, the result is an empty list, so no rows show; it does
                    // not fall back to all orders.
                    if (filteredList.size > 0)
                        result = filteredList
                    else
                        result = ArrayList()
                }

                val filterResults = Filter.FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // This runs on the UI thread. Replacing the list and then calling
                // notifyDataSetChanged keeps getItemCount and binding consistent with the new
                // subset.
                itemsFiltered = filterResults.values as ArrayList<CampaignOrdersResponse>
                notifyDataSetChanged()
            }
        }
    }

}
