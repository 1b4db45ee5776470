/*
 * Binds order line items to rows that show product, pack size, quantity, rate, price and invoice
 * details. The invoice status sets the row styling. "Invoiced" turns the status text green and
 * shows the invoice number. Any other value turns it red and hides the number.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.OrderDetail

class OrdersDetailsAdapter(private val ctx: Context, items: List<OrderDetail>) :
    RecyclerView.Adapter<OrdersDetailsAdapter.SchemesViewHolder>() {

    inner class SchemesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ordproduct: TextView = view.findViewById(R.id.ordproductname) as TextView
        var ordpack: TextView = view.findViewById(R.id.ordproductpack) as TextView
        var ordqty: TextView = view.findViewById(R.id.ordqty) as TextView
        var ordamt: TextView = view.findViewById(R.id.ordamt) as TextView
        var ordtotal: TextView = view.findViewById(R.id.ordtotal) as TextView
        var containerMain: View = view.findViewById(R.id.containerMain) as LinearLayout
        var txtInvoiced: TextView = view.findViewById(R.id.txtInvoiced) as TextView
        var txtInvoiceno: TextView = view.findViewById(R.id.txtInvoicedNo) as TextView
        var txtInvQty: TextView = view.findViewById(R.id.txtInvQty) as TextView
        init {
            // Stores the holder on its row view, so code that holds only the view can reach its
            // fields.
            view.tag = this
        }
    }

    /**
     * Starts empty and is replaced in init by the constructor list, which is kept by reference
     * rather than copied; the count and the bind both read it.
     */
    var items: List<OrderDetail> = ArrayList()

    init {
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchemesViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.orders_details_list_row, parent, false)
        return SchemesViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrdersDetailsAdapter.SchemesViewHolder, position: Int) {
        holder.ordproduct.text = items[position].productDesc
        holder.ordpack.text = items[position].packsize
        // qty, rate and price must be non-null, or binding throws; rate and price get a "Rs. "
        // prefix.
        holder.ordqty.text = items[position].qty!!.toString()
        holder.ordamt.text = "Rs. " + items[position].rate!!.toString()
        holder.ordtotal.text = "Rs. " + items[position].price!!.toString()
        holder.txtInvoiced.text = items[position].invoiceStatus
        holder.txtInvoiceno.text = "Inv No " + items[position].invoiceNO.toString()

        // The match is exact and case-sensitive, so "invoiced" takes the red branch. Both branches
        // set colour and visibility because holders are reused, and a row would otherwise keep the
        // state of the row it last showed.
        if(items[position].invoiceStatus == "Invoiced"){
            holder.txtInvoiced.setTextColor(Color.GREEN)
            holder.txtInvoiceno.visibility = View.VISIBLE
        }else{
            holder.txtInvoiced.setTextColor(Color.RED)
            holder.txtInvoiceno.visibility = View.GONE
        }
        // The invoiced quantity is shown whatever the status.
        holder.txtInvQty.text = items[position].invQty.toString()

    }

    override fun getItemCount(): Int {
        return items.size
    }
}
