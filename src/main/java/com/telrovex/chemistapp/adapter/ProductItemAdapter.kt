/*
 * Shows product items in a RecyclerView. Each row is inflated from item_product, and on bind the
 * model at that position fills a name view, a price view and an image view. The adapter reads the
 * list it was given for both binding and counting, so it shows whatever that list holds.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.ProductItemModel

class ProductItemAdapter(val context: Context, val userList: ArrayList<ProductItemModel>) :
    RecyclerView.Adapter<ProductItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val product: ProductItemModel = userList[position]
        holder.bindItems(product)
        holder.setItem()
    }

    override fun getItemCount(): Int {
        return userList.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setItem() {

        }

        fun bindItems(user: ProductItemModel) {
            val name = itemView.findViewById(R.id.textViewname) as TextView
            val price = itemView.findViewById(R.id.textViewPrice) as TextView
            val image = itemView.findViewById(R.id.imageviewproduct) as ImageView
            name.text = user.name
            // The price is joined as text, so a price of "120" shows as "120 (Points)".
            price.text = user.price + " (Points)"
            // Glide is started with the adapter's context, which is why the holder is an inner
            // class; the placeholder shows until the image has loaded.
            Glide.with(context).load(user.image.toString()).placeholder(R.drawable.loadingimg).into(image)
        }
    }
}
