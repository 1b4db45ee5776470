/*
 * Binds a read-only list of PaymentStatusDetails into payment_status_item rows, one for each
 * entry. Each row shows the invoice number, date, paid, net and balance amounts, and the payment
 * status text. Nothing here changes the data, and the only choice made while binding is the colour
 * of the status text.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.apiresponse.PaymentStatusDetails

class PaidInvoiceDetailsAdapter(private val ctx: Context, var items: List<PaymentStatusDetails>) :
    RecyclerView.Adapter<PaidInvoiceDetailsAdapter.SchemesViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchemesViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.payment_status_item, parent, false)
        return SchemesViewHolder(view)
    }

    override fun onBindViewHolder(holder: SchemesViewHolder, position: Int) {
        val items = items[position]
        holder.txtInvoiceNo.text = items.invoiceNo
        holder.txtPaidDate.text = items.invoiceDate
        // The !! assertions throw NullPointerException when an amount is null, so every entry must
        // carry paidAmount, netAmount and balanceAmount.
        holder.txtPaidAmount.text = "Rs. " + items.paidAmount!!
        holder.txtNetAmount.text = "Rs. " + items.netAmount!!
        holder.txtBalAmount.text = "Rs. " + items.balanceAmount!!
        holder.txtPaidStatus.text = items.paymentStatus

        // The colour depends on exact equality and ignores the paymentStatus text. A balance of
        // 0.0 gives green_400, while any other value, even 0.01, gives redbtn.
        if (items.balanceAmount == 0.0) holder.txtPaidStatus.setTextColor(
            ctx.resources.getColor(R.color.green_400)
        )
        else holder.txtPaidStatus.setTextColor(ctx.resources.getColor(R.color.redbtn))


    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SchemesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtInvoiceNo: TextView = view.findViewById(R.id.txtInvoiceNo)
        var txtPaidAmount: TextView = view.findViewById(R.id.txtPaidAmount)
        var txtNetAmount: TextView = view.findViewById(R.id.txtNetAmount)
        var txtBalAmount: TextView = view.findViewById(R.id.txtBalAmount)
        var txtPaidDate: TextView = view.findViewById(R.id.txtPaidDate)
        var txtPaidStatus: TextView = view.findViewById(R.id.txtInvoicePaidStatus)

    }
}
