/*
 * Lists salesReturnModel lines as salesreturn rows showing description, product code, batch, MRP
 * and return quantity, each with a remove button. Removing a row first asks for confirmation in an
 * AlertDialog. Confirming deletes the entry from the list, tells RecyclerView which row went, and
 * calls the AdapterChangeListener so the screen can react. removeall empties the list and notifies
 * in the same way.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.interfaces.AdapterChangeListener
import com.telrovex.chemistapp.model.salesReturnModel

class NonInvoiceAdapter(var context: Context, val data: List<salesReturnModel>, l: AdapterChangeListener) : RecyclerView.Adapter<NonInvoiceAdapter.myViewHolder>() {
    /**
     * This is a cast, not a copy, so data, editModelArrayList and the caller's list are one
     * object: removals here change all three, and the list passed in must support removal.
     */
    var editModelArrayList: MutableList<salesReturnModel> = data as MutableList<salesReturnModel>
    var changeListener = l
    inner class myViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var product_desc: TextView = itemView.findViewById(R.id.textView13)
        var batch_no: TextView = itemView.findViewById(R.id.textView15)
        var invoice_qty: TextView = itemView.findViewById(R.id.textView23)
        var mrp: TextView = itemView.findViewById(R.id.textView21)
        var product_code: TextView = itemView.findViewById(R.id.textView19)
        var remove: ImageButton = itemView.findViewById(R.id.checkBox)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.salesreturn, parent, false)
        return myViewHolder(view)
    }

    override fun onBindViewHolder(holder: myViewHolder, position: Int) {
        // The description comes from data and the other fields from editModelArrayList; both are
        // the same list, so they always agree.
        holder.product_desc.text = data[position].productDesc
        holder.product_code.text = editModelArrayList[position].productID
        holder.batch_no.text = editModelArrayList[position].batchNo
        holder.mrp.text = editModelArrayList[position].mRP.toString()
        holder.invoice_qty.text = editModelArrayList[position].invoiceQuantityReturn.toString()


        holder.remove.setOnClickListener {
            // Use the holder's current position, since earlier removals shift the rows
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                val alertDialog: AlertDialog =
                    AskOption(currentPosition)
                alertDialog.show()
            }

        }

    }

    /**
     * The list shrinks before notifyItemRemoved so RecyclerView sees the new size, and then the
     * listener runs against the updated list.
     */
    fun removeitem(index: Int) {
        editModelArrayList.removeAt(index)
        notifyItemRemoved(index)
        changeListener.change()
    }

    fun removeall() {
        editModelArrayList.clear()
        notifyDataSetChanged()
        changeListener.change()
    }


    override fun getItemCount(): Int {
        return editModelArrayList.size
    }

    /**
     * Builds the dialog without showing it; the caller shows it. The position is fixed when the
     * dialog is built.
     */
    private fun AskOption(position: Int): AlertDialog {
        val myQuittingDialogBox: AlertDialog = AlertDialog.Builder(context)
            .setTitle("Delete")
            .setMessage("Do you want to Delete")
            .setPositiveButton("Delete" ,
                { dialog, _ ->
                    dialog.dismiss()
                    // Removes the entry at the position captured when the remove button was
                    // tapped.
                    removeitem(position)


                })
            .setNegativeButton("cancel",
                { dialog, _ ->
                    dialog.dismiss()

                })
            .create()
        return myQuittingDialogBox
    }
}
