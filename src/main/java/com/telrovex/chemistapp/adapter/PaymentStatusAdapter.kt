/*
 * Shows payment status entries as rows with the stockist name, the invoice count and the paid
 * amount, and lets a text filter narrow the rows by stockist name. The filter builds a subset from
 * the constructor list, and publishResults puts that subset into paymentStatusFilter and refreshes
 * the list. Binding and counting read only paymentStatusFilter, so the full list stays unchanged
 * and later queries always search every entry. Tapping a row opens PaymentDetailsActivity with the
 * tapped entry attached.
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
import com.telrovex.chemistapp.PaymentDetailsActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.apiresponse.PaymentStatus

import java.io.Serializable

class PaymentStatusAdapter(private val paymentStatusList : List<PaymentStatus>) : RecyclerView.Adapter<PaymentStatusAdapter.DraftViewHolder>(), Filterable{
    override fun getFilter(): Filter {
        return object : Filter() {

            /**
             * An empty query gives back the full list itself; otherwise each row whose stockist
             * name contains the query, ignoring case, is copied into a new list, so "med" keeps a
             * row named "Medico Traders".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: List<PaymentStatus>
                if (charString.isEmpty()) {
                    result = paymentStatusList
                } else {
                    val filteredList = ArrayList<PaymentStatus>()
                    for (row in paymentStatusList) {

                        // case-insensitive match on the stockist name
                        if (row.stockistName.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row)
                        }
                    }

                    result = filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The published list replaces what the adapter shows, and notifyDataSetChanged
                // rebinds every row because no per-item changes are worked out.
                paymentStatusFilter = filterResults.values as ArrayList<PaymentStatus>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Starts as the full list so rows appear before any filtering; getItemCount and
     * onBindViewHolder read this list, not paymentStatusList.
     */
    var paymentStatusFilter : List<PaymentStatus>? = paymentStatusList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.outstanding_list_row, parent, false)
        return DraftViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DraftViewHolder, position: Int) {
        val paymentStatus = paymentStatusFilter!![position]
        holder.ostockist.text = paymentStatus.stockistName
        // The count is the size of invoiceDetails, so three entries show "3 Invoices".
        holder.oinvoicenums.text =  paymentStatus.invoiceDetails.size.toString() + " Invoices"
        holder.oamount.text =  "Rs. " + paymentStatus.paidAmount!!.toString()

        holder.clayout.setOnClickListener(View.OnClickListener {
            // Starting an activity from the application context rather than an activity needs
            // FLAG_ACTIVITY_NEW_TASK; the entry goes along as a Serializable extra under the key
            // "PaymentStatus".
            val intent = Intent(MyApp.context, PaymentDetailsActivity::class.java)
            intent.putExtra("PaymentStatus", paymentStatus as Serializable)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MyApp.context.startActivity(intent)
        })

    }

    override fun getItemCount(): Int {
        return paymentStatusFilter!!.size
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding only sets text and the click
     * listener.
     */
    class DraftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ostockist: TextView = view.findViewById<TextView>(R.id.ostockist)
        var oinvoicenums: TextView = view.findViewById<TextView>(R.id.oinvoicenums)
        var oamount: TextView = view.findViewById<TextView>(R.id.oamount)
        var clayout: View = view.findViewById<LinearLayout>(R.id.containerLayout)
    }
}
