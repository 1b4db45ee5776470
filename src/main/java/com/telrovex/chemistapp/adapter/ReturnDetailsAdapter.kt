/*
 * Shows returned products in a RecyclerView, one return_product_details_item row per
 * ReturnDetailsModel. Each row gets the product description, the quantity prefixed with "X" and
 * the return status text. The colour of the status comes from its value: green for exactly
 * "Accepted", red for exactly "Rejected", and yellow for any other value. The list passed to the
 * constructor is read directly for binding and counting.
 */
package com.telrovex.chemistapp.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.ReturnDetailsModel


class ReturnDetailsAdapter(private val dataSet: ArrayList<ReturnDetailsModel>) :
    RecyclerView.Adapter<ReturnDetailsAdapter.MyViewHolder>() {


    /**
     * A nested class that is not inner, so it needs no adapter instance. Each holder finds its
     * views once, when it is created, and reuses them every time it is bound again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtProductName: TextView
        var txtReturnStatus: TextView
        var txtProductCount: TextView
        var order_detail_product_images : ImageView

        init {
            txtProductName = itemView.findViewById(R.id.txtProductName)
            txtProductCount = itemView.findViewById(R.id.txtProductCount)
            txtReturnStatus = itemView.findViewById(R.id.txtReturnStatus)
            order_detail_product_images = itemView.findViewById(R.id.order_detail_product_images)

        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReturnDetailsAdapter.MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.return_product_details_item, parent, false)

        return ReturnDetailsAdapter.MyViewHolder(view)

    }



    override fun onBindViewHolder(holder: ReturnDetailsAdapter.MyViewHolder, listPosition: Int) {


        holder.txtProductName.text = dataSet[listPosition].productDesc
        holder.txtReturnStatus.text = dataSet[listPosition].statusText
        // The match is case-sensitive, so "accepted" or "ACCEPTED" falls through to yellow.
        if(dataSet[listPosition].statusText.equals("Accepted")){
            // Each branch sets a colour, so a recycled holder never keeps the colour of the row it
            // showed before.
            holder.txtReturnStatus.setTextColor(Color.parseColor("#008000"))
        }
        else if(dataSet[listPosition].statusText.equals("Rejected")){
            holder.txtReturnStatus.setTextColor(Color.parseColor("#FF0000"))
        }
        else{
            holder.txtReturnStatus.setTextColor(Color.parseColor("#ffff00"))
        }

        // A qty of 3 shows as "X3".
        holder.txtProductCount.text = "X"+dataSet[listPosition].qty

    }

    override fun getItemCount(): Int {

        return dataSet.size
    }
}
