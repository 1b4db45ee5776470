/*
 * Shows each stockist's outstanding balance as a RecyclerView row and lets the rows be narrowed by
 * stockist name. onBindViewHolder and getItemCount read outstandingList, and the filter searches
 * mEfilterList and replaces outstandingList with its matches. mEfilterList is therefore the
 * unchanging source list, and the caller should pass it in full. Tapping a row opens
 * OutstandingDetailsActivity with that row's Outstandings object.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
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
import com.telrovex.chemistapp.interfaces.OutStandingClickListener
import com.telrovex.chemistapp.model.Outstandings

import java.util.Locale

class OutStandingListAdapter(var context: Context, var outstandingList: ArrayList<Outstandings>, var mEfilterList:ArrayList<Outstandings>,private val itemClick: OutStandingClickListener): RecyclerView.Adapter<OutStandingListAdapter.EmpHolder>(),
    Filterable {
    var outstandingFiltered: List<Outstandings>?
    companion object {
        // This is a companion field, so one value is shared by every instance of this adapter, and
        // each bind overwrites it with the listener of whichever adapter bound last.
        var mItemClickListener: OutStandingClickListener? = null
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmpHolder {
        return EmpHolder(
            LayoutInflater.from(context).inflate(R.layout.outstanding_list_row, parent, false))
    }

    override fun getItemCount(): Int {
        // Counts the current filtered list, not mEfilterList, so after a narrowing search only the
        // matches are shown.
        return outstandingList.size
    }


    override fun onBindViewHolder(holder: EmpHolder, position: Int) {
        mItemClickListener = itemClick
        val outstandings = outstandingList[position]
        holder.ostockist.text = outstandings.stockistName
        // Shows how many invoices the stockist has outstanding; for example, three
        // outstandingDetails entries give "3 Invoices".
        holder.oinvoicenums.text = outstandings.outstandingDetails.size.toString()+" Invoices"
        holder.oamount.text = "Rs. "+ outstandings.balanceAmount!!.toString()

        holder.clayout.setOnClickListener {
            val nextIntent = Intent(MyApp.context, OutstandingDetailsActivity::class.java)
            // Passes the whole Outstandings object as an extra, so the model has to be
            // Serializable or Parcelable for putExtra to accept it.
            nextIntent.putExtra("outstandingObject", outstandings)
            // The new-task flag is required when startActivity is called from a context that is
            // not an Activity.
            nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MyApp.context.startActivity(nextIntent)
        }

    }

    class EmpHolder(view: View) : RecyclerView.ViewHolder(view){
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
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                if (constraint != null) {
                    val filteredList = ArrayList<Outstandings>()
                    for (i in mEfilterList.indices) {
                        // Matches names case-insensitively by prefix in the default locale: "ab"
                        // keeps "Abc Medicals" but not "Cab Medicals", and an empty constraint
                        // keeps every row.
                        if (mEfilterList[i].stockistName.lowercase(Locale.getDefault())
                                .startsWith(constraint.toString().lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(mEfilterList[i])
                        }
                    }
                    filterResults.values = filteredList
                    filterResults.count = filteredList.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // With no result values (a null constraint) the current list is kept; a query that
                // finds nothing shows an empty list.
                if (results != null && results.values != null) {
                    // Swaps the displayed list while mEfilterList stays untouched, so the next
                    // search again starts from all rows rather than from these matches.
                    outstandingList = results.values as ArrayList<Outstandings>
                    notifyDataSetChanged()
                } else {
                    notifyDataSetChanged()
                }

            }
        }

    }

    init {
        outstandingFiltered = outstandingList
    }

}
