/*
 * Lists outstanding invoices and lets a tap on a row spread the amount shown in txtAmountToPay
 * across the invoices the user selects. Each tap on lytItem toggles that row. Selecting takes as
 * much of the remaining amount as the invoice balance allows and records it in paidAmount.
 * Deselecting gives that amount back. Selection is kept in itemStateArray by adapter position. The
 * adapter also updates the shared OutstandingDetailsActivity.total and payInvoiceList in step with
 * the text field, whose text must always parse as a Double because every tap reads it back.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.OutstandingDetailsActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.OutstandingDetail
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class OutstandingDetailsAdapter(
    private val ctx: Context,
    var items: List<OutstandingDetail>,
    listener: CheckboxListener?,
    var total: Double,
    var txtAmountToPay: TextView,
    var btnPay: Button
) : RecyclerView.Adapter<OutstandingDetailsAdapter.SchemesViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    private var onItemClickListener: View.OnClickListener? = null
    internal var listener: CheckboxListener?  = listener
    /**
     * Holds the selected state for each adapter position rather than for each invoice, so it only
     * matches the rows while items keeps the same order.
     */
    val itemStateArray = SparseBooleanArray()

    /**
     * Called after each toggle, with checked set to "yes" when the row is selected and "no" when
     * it is deselected.
     */
    interface CheckboxListener {
        fun oncheckboxChange(view: View, obj: OutstandingDetail, position: Int, checked: String)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, obj: OutstandingDetail, pos: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchemesViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.outstanding_details_list_row, parent, false)
        return SchemesViewHolder(view)
    }

    override fun onBindViewHolder(holder: SchemesViewHolder, position: Int) {
        val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
        // This local shadows the list, so `items` is this row's invoice below and `this.items` is
        // the whole list.
        val items = items[position]
        holder.invID.text = items.invoiceNo
        holder.invItems.text = items.items!!.toString() + " Items"
        holder.invDate.text = items.invoiceDate
        holder.invAmt.text = "Rs. " + items.balanceAmount!!
        // Holders are reused for other rows, so the checkbox is reset from itemStateArray on every
        // bind instead of keeping the previous row's state.
        holder.checkbox.isChecked = itemStateArray.get(position, false)
        if (!itemStateArray.get(position, false)) {
            holder.txtPaidStatus.visibility = View.GONE
            holder.txtBalAmount.visibility = View.GONE
        }
        // The checkbox label shows the invoice model's own position field, not the adapter
        // position.
        holder.checkbox.text = this.items[position].position.toString()
        holder.lytItem.setOnClickListener {
            // Selecting an invoice settles it from the remaining amount to pay, fully or partially;
            // deselecting returns its paid amount
            if (!itemStateArray.get(position, false)) {
                // An invoice can only be selected while some amount is left to pay.
                if (txtAmountToPay.text.toString().toDouble() != 0.0) {
                    holder.checkbox.isChecked = true
                    itemStateArray.put(position, true)

                    // Example: with 5000 left and a balance of 3000, 2000 remains and paidAmount
                    // becomes 3000.
                    if (txtAmountToPay.text.toString().toDouble() >= items.balanceAmount!!) {
                        txtAmountToPay.setText(
                            (txtAmountToPay.text.toString().toDouble() - items.balanceAmount!!).toString()
                        )
                        items.paidAmount = items.balanceAmount
                        holder.txtPaidStatus.text = "Fully Paid"
                        holder.txtPaidStatus.visibility = View.VISIBLE
                        holder.txtPaidStatus.setTextColor(Color.parseColor("#39b34a"))
                    } else {
                        // Example: with 1000 left and a balance of 3000, paidAmount becomes 1000,
                        // nothing remains, and the row shows "Balance Amount Rs. 2000.0".
                        items.paidAmount = txtAmountToPay.text.toString().toDouble()
                        txtAmountToPay.setText("0.0")
                        holder.txtPaidStatus.text = "Partially Paid"
                        holder.txtPaidStatus.visibility = View.VISIBLE
                        holder.txtPaidStatus.setTextColor(Color.parseColor("#eb1c24"))
                        holder.txtBalAmount.text =
                            "Balance Amount Rs. " + (items.balanceAmount!! - items.paidAmount!!)
                        holder.txtBalAmount.setTextColor(Color.parseColor("#eb1c24"))
                        holder.txtBalAmount.visibility = View.VISIBLE
                    }


                    // Adds this invoice's share to the shared total and rounds it through df so
                    // repeated additions stay at two decimals.
                    OutstandingDetailsActivity.total = df.format(OutstandingDetailsActivity.total + items.paidAmount!!).toDouble()
                    OutstandingDetailsActivity.payInvoiceList.add(items)
                    listener?.oncheckboxChange(it, this.items[position], position, "yes")
                }
            } else {
                // Undoing the selection subtracts the paid share from the total without rounding
                // and adds it back to the remaining amount. Example: 0.0 left plus a partial
                // payment of 1000 gives 1000.0.
                if (txtAmountToPay.text.toString().toDouble() != 0.0 || holder.checkbox.isChecked) {
                    holder.checkbox.isChecked = false
                    OutstandingDetailsActivity.total =
                        (OutstandingDetailsActivity.total - items.paidAmount!!)
                    txtAmountToPay.setText(
                        (txtAmountToPay.text.toString().toDouble() + items.paidAmount!!).toString()
                    )
                    holder.txtPaidStatus.visibility = View.GONE
                    holder.txtBalAmount.visibility = View.GONE
                    // Removal matches by equality, so it takes out the same invoice object that
                    // was added on selection.
                    OutstandingDetailsActivity.payInvoiceList.remove(items)
                    itemStateArray.put(position, false)
                    listener?.oncheckboxChange(it, this.items[position], position, "no")
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItemClickListener(clickListener: View.OnClickListener) {
        onItemClickListener = clickListener
    }

    inner class SchemesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var invID: TextView = view.findViewById(R.id.invID)
        var invItems: TextView = view.findViewById(R.id.invItems)
        var invDate: TextView = view.findViewById(R.id.invDate)
        var invAmt: TextView = view.findViewById(R.id.invAmt)
        var checkbox: CheckBox = view.findViewById(R.id.checkbox)
        var lytItem: LinearLayout = view.findViewById(R.id.lytItem)
        var containerMain: View = view.findViewById(R.id.containerMain)
        var txtPaidStatus: TextView = view.findViewById(R.id.txtInvoicePaidStatus)
        var txtBalAmount: TextView = view.findViewById(R.id.txtBalAmount)
    }
}
