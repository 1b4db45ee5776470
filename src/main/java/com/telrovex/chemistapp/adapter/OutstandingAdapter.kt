/*
 * Lists stockists' outstanding balances in a RecyclerView, filtered by a case-insensitive
 * substring of the stockist name. The constructor list is kept unchanged as the full source.
 * outstandingFiltered starts as that list and is what getItemCount and onBindViewHolder read, and
 * publishResults swaps it for each filter result before redrawing. Rows whose stockist ID is in a
 * fixed set are bound but collapsed, and tapping a shown row opens OutstandingDetailsActivity with
 * that row's object.
 */
package com.telrovex.chemistapp.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.OutstandingDetailsActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.Outstandings

import java.util.Locale

class OutstandingAdapter( private val outstandingList: List<Outstandings>): RecyclerView.Adapter<OutstandingAdapter.DraftViewHolder>(), Filterable {
    /**
     * Set to the full list in init and replaced by every publishResults; the !! reads in binding
     * and counting depend on it never becoming null.
     */
    var outstandingFiltered: List<Outstandings>?
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutstandingAdapter.DraftViewHolder {
        return DraftViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.outstanding_list_row, parent, false))
    }

    class DraftViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var ostockist: TextView
        var oinvoicenums: TextView
        var oamount: TextView
        var clayout: View

        init {
            ostockist = view.findViewById<TextView>(R.id.ostockist)
            oinvoicenums = view.findViewById<TextView>(R.id.oinvoicenums)
            oamount = view.findViewById<TextView>(R.id.oamount)
            clayout = view.findViewById<LinearLayout>(R.id.containerLayout)
        }



    }


    override fun onBindViewHolder(holder: OutstandingAdapter.DraftViewHolder, position: Int) {
        val outstandings = outstandingFiltered!![position]

        // rows of these stockists are hidden
        when (outstandings?.stockistID) {
            // Collapsed rows still hold positions and are still counted by getItemCount; they just
            // take no space on screen.
            1860, 1941, 1714, 1862, 1861, 1856 -> {
                holder.clayout.visibility = View.GONE
            }

            else -> {
                // This reset is needed because holders are recycled: a holder that last showed a
                // collapsed stockist would otherwise stay GONE for the next row.
                holder.clayout.visibility = View.VISIBLE
            }
        }


        holder.ostockist.text = outstandings.stockistName
        holder.oinvoicenums.text = outstandings.outstandingDetails.size.toString()+" Invoices"
        holder.oamount.text = "Rs. "+ outstandings.balanceAmount!!.toString()

        holder.clayout.setOnClickListener {
            val nextIntent = Intent(MyApp.context, OutstandingDetailsActivity::class.java)
            // Sends the whole Outstandings object, so the model has to be Serializable or
            // Parcelable for putExtra to accept it.
            nextIntent.putExtra("outstandingObject", outstandings)
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MyApp.context.startActivity(nextIntent)
        }
    }

    override fun getItemCount(): Int {
        // Counts the filtered list, including rows collapsed in onBindViewHolder.
        return outstandingFiltered!!.size
    }
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on a background worker thread; an empty query returns the full source list
             * itself rather than a copy.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: List<Outstandings>
                if (charString.isEmpty()) {
                    result = outstandingList
                } else {
                    val filteredList = ArrayList<Outstandings>()
                    for (row in outstandingList) {

                        // case-insensitive substring match on the stockist name
                        if (row.stockistName.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            // For example, the query "med" keeps both "City Medicals" and "Ramed
                            // Agencies", since a match anywhere in the name counts.
                            filteredList.add(row)
                        }
                    }
                    // The list is handed to publishResults through filterResults.
                    result = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            /**
             * Runs on the main thread after performFiltering, so the list swap and
             * notifyDataSetChanged happen where the RecyclerView can redraw.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                outstandingFiltered = filterResults.values as ArrayList<Outstandings>
                notifyDataSetChanged()
            }
        }
    }

    init {
        outstandingFiltered = outstandingList
    }
}
