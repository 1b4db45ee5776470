/*
 * Shows sales-return rows in a RecyclerView and narrows them by client name. dataSet keeps the
 * full list while mFilterData holds what is shown; both start as the same list. The filter
 * replaces mFilterData with either dataSet or a new list of matches. Tapping a card forwards the
 * position to SalesReturnReport, so the context must be that activity.
 */
package com.telrovex.chemistapp.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.SalesReturnReport
import com.telrovex.chemistapp.model.AllReturnModel
import java.util.Date

class AllReturnAdapter(var context: Context, data: ArrayList<AllReturnModel>) : RecyclerView.Adapter<AllReturnAdapter.MyViewHolder>() {
    var formattedDate:String? = null
    private var lastPosition = -1
    var date:Date?=null
    var istDate:Date?=null

    private val dataSet: ArrayList<AllReturnModel>
    /**
     * Backs getItemCount and binding, and is replaced on each publishResults.
     */
    private var mFilterData: ArrayList<AllReturnModel>

    init {
        dataSet = data
        mFilterData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.salesretuenadapter, parent, false)
        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, listPosition: Int) {
        holder.txtCustomerName.text = mFilterData[listPosition].clientLegalName
        // A count of exactly "1" gets the singular label, giving "1 Item"; anything else, such as
        // "3", reads "3 Items".
        if (mFilterData[listPosition].itemCount!! == "1") {
            holder.txtItemCount.text = mFilterData[listPosition].itemCount + " Item"
        } else {
            holder.txtItemCount.text = mFilterData[listPosition].itemCount + " Items"
        }

        holder.txtRequestDate.text = "Date: " + mFilterData[listPosition].requestDate
        holder.txtRefNo.text = "Doc No.: " + mFilterData[listPosition].docNo
        // The click passes the bound position and a fixed 0 to the activity's onItemClick.
        holder.card_view.setOnClickListener { (context as SalesReturnReport).onItemClick(it, listPosition, 0) }
    }

    override fun getItemCount(): Int {
        return mFilterData.size
    }

    /**
     * Each read of filter builds a new Filter object, so callers share no filter state between
     * reads.
     */
    val filter: Filter
        get() = object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                var filteredList: ArrayList<AllReturnModel>? = null
                // An empty query restores the full dataSet itself, not a copy.
                if (charSequence.isEmpty()) {
                    filteredList = dataSet
                } else {
                    filteredList = ArrayList<AllReturnModel>()
                    for (mData in dataSet) {
                        // Matches case-insensitively by lowercasing both sides, so "abc" matches
                        // "ABC Pharma"; the second check tests the raw query.
                        if (mData.clientLegalName!!.toLowerCase().contains(charSequence.toString().toLowerCase()) || mData.clientLegalName!!.contains(charSequence)) {
                            filteredList.add(mData)
                        }
                    }
                }
                // Filter runs performFiltering on a worker thread, so mFilterData is only set
                // on the main thread in publishResults.
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                mFilterData = filterResults.values as ArrayList<AllReturnModel>
                // An empty result still shows the toast before the list refreshes.
                if (mFilterData.size <= 0) {
                    Toast.makeText(context, "ecordNotFound", Toast.LENGTH_SHORT).show()
                }
                notifyDataSetChanged()
            }
        }


    /**
     * Looks up the row's views once at creation, so binding only sets text and the click listener.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtCustomerName: TextView = itemView.findViewById(R.id.txtCustomerName)
        var txtRefNo: TextView = itemView.findViewById(R.id.txtRefNo)
        var txtRequestDate: TextView = itemView.findViewById(R.id.txtRequestDate)
        var txtItemCount: TextView = itemView.findViewById(R.id.txtItemCount)
        var card_view: CardView = itemView.findViewById(R.id.card_view)
    }
}
