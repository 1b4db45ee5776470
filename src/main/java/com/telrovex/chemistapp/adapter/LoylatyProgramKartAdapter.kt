/*
 * Shows ProductcartItemModel cart entries in a RecyclerView, one inflated
 * loylaty_program_item_kart row per entry. onCreateViewHolder inflates the row, and
 * onBindViewHolder hands the entry at that position to ViewHolder.bindItems. bindItems fills in
 * the name, price, quantity and image and wires up the row's buttons. The increment, decrement and
 * delete buttons write through DBHelperkits and also update the in-memory model and the visible
 * quantity. A tap on the row itself goes to the constructor's clickListener.
 */
package com.telrovex.chemistapp.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telrovex.chemistapp.LoylatyProgramKartListActivity
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.db.DBHelperkits
import com.telrovex.chemistapp.model.ProductcartItemModel
import com.telrovex.chemistapp.util.Constants

class LoylatyProgramKartAdapter(
    val context: Context,
    private val userList: ArrayList<ProductcartItemModel>,val clickListener: (ProductcartItemModel)->Unit) :
    RecyclerView.Adapter<LoylatyProgramKartAdapter.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.loylaty_program_item_kart, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val ItemsViewModel = userList[position]
        holder.bindItems(ItemsViewModel,clickListener)

    }

    override fun getItemCount(): Int {

        return userList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are set again on every bind, so a recycled row always acts on the entry it now
         * shows, and each bind makes its own DBHelperkits.
         */
        fun bindItems(user: ProductcartItemModel,clickListener: (ProductcartItemModel) -> Unit) {
            val textViewName = itemView.findViewById(R.id.textViewproductname) as TextView
            val tvproductPrice = itemView.findViewById(R.id.textViewPrice) as TextView
            val imageviewproduct = itemView.findViewById(R.id.imageviewproduct) as ImageView
            val quntitytv = itemView.findViewById(R.id.quntitytv) as TextView
            val increment = itemView.findViewById(R.id.increment) as Button

            val decreament = itemView.findViewById(R.id.decreament) as Button

            val buttondel = itemView.findViewById(R.id.buttondel) as LinearLayout


            textViewName.text = user.name
            tvproductPrice.text = user.price.toString()
            quntitytv.text = user.quntity.toString()
            // The model's image path is appended to Constants.BASE_URL, and loadingimg shows until
            // the image arrives.
            Glide.with(MyApp.context)
                .load(Constants.BASE_URL + user.image)
                .placeholder(R.drawable.loadingimg).into(imageviewproduct)

            var usersDBHelper = DBHelperkits(MyApp.context)


            // The count is read from the text view, not the model, and the database call gets the
            // old value: a row showing 3 calls cartincrese(id, 3), then stores and shows 4.
            increment.setOnClickListener {
                val quantity = quntitytv.text.toString()
                usersDBHelper.cartincrese(user.id.toString(), quantity.toInt())
                val qcal = quantity.toInt()
                // The quantity is kept as a String on the model, so it matches what the text view
                // shows.
                user.quntity = (qcal + 1).toString()
                quntitytv.text = (qcal + 1).toString()
            }
            decreament.setOnClickListener {
                val quantity = quntitytv.text.toString()
                val qcal = quantity.toInt()
                // The quantity never goes below 1.
                if (qcal > 1) {
                    usersDBHelper.cartdecrese(user.id.toString(), quantity.toInt())
                    val qcal1 = quantity.toInt()
                    user.quntity = (qcal1 - 1).toString()
                    quntitytv.text = (qcal1 - 1).toString()
                }
            }
            buttondel.setOnClickListener {
                usersDBHelper.deleteUser(user.id.toString())
                (Toast.makeText(MyApp.context, "Cart Delete ", Toast.LENGTH_SHORT)).show()
                // Reopen the cart list, with the campaign it was opened for, so it reflects the
                // deletion, then close the current screen
                val act = itemView.context as Activity
                act.startActivity(Intent(act, LoylatyProgramKartListActivity::class.java).putExtras(act.intent))
                act.finish()
            }

            // Taps on the row outside the buttons pass this entry to the adapter's clickListener.
            itemView.setOnClickListener {
                clickListener(user)
            }
        }


    }

}
