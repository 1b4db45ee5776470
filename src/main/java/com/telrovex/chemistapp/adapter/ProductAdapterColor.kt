/*
 * Shows a list of Results rows in a RecyclerView, each inflated from schemes_list_row and filled
 * with product, stockist, price, scheme, stock legend and an optional thumbnail. The adapter keeps
 * the full list in items and the shown subset in itemsFiltered. getItemCount and onBindViewHolder
 * read only itemsFiltered, which the Filter replaces before calling notifyDataSetChanged. The
 * stock radio button is tinted by looking up the row's inStock value in the ranges of
 * entityOfferList, and taps on a row reach the listener given to setOnItemClickListener with the
 * row taken from itemsFiltered.
 */
package com.telrovex.chemistapp.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.MainActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.EntityOffer
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.util.Constants
import com.squareup.picasso.Picasso
import java.util.Locale

class ProductAdapterColor(                               
    var items: List<Results>,
    var entityOfferList: List<EntityOffer>?
    ) : RecyclerView.Adapter<ProductAdapterColor.SchemesViewHolder>(), Filterable {
    /**
     * Plain click listener attached to each row's root view in the holder's init, so it reaches
     * only holders created after setItemClickListener has been called.
     */
    private var onItemClickListener: View.OnClickListener? = null
    /**
     * Receives taps on containerMain; it must be set before any row is tapped, since the tap
     * handler dereferences it with !!.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Starts as the same list as items, so every row is shown until a filter result replaces it.
     */
    var itemsFiltered = items
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        mOnItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, obj: Results, position: Int)
    }

    /**
     * Looks up the row's views once per inflated view, so binding only sets their text, tint and
     * visibility.
     */
    inner class SchemesViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var sproduct: TextView = v.findViewById<TextView>(R.id.sproduct)
        var spack: TextView = v.findViewById<TextView>(R.id.spack)
        var sstock: TextView = v.findViewById<TextView>(R.id.sstock)
        var sprice: TextView = v.findViewById<TextView>(R.id.sprice)
        var sscheme: TextView = v.findViewById<TextView>(R.id.sscheme)
        var mrpv: TextView = v.findViewById<TextView>(R.id.mrpvalue)
        var mfgname: TextView = v.findViewById<TextView>(R.id.manufacturer)
        var containerMain: View = v.findViewById<LinearLayout>(R.id.containerMain)
        var pricelayout: View = v.findViewById<LinearLayout>(R.id.pricelay)
        var imgProductTmb: ImageView = v.findViewById(R.id.imgProductTmb)
        var lytImage: LinearLayout = v.findViewById(R.id.lytImage)

        var stockcolorvisible: RadioButton = v.findViewById<RadioButton>(R.id.stockcolorvisible)
        init {
            // Storing the holder as the view's tag lets code that gets only the clicked view reach
            // its holder.
            v.tag=this
            v.setOnClickListener(this@ProductAdapterColor.onItemClickListener)
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SchemesViewHolder {
        val schemesView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.schemes_list_row, parent, false)
        return SchemesViewHolder(schemesView)
    }

    override fun onBindViewHolder(holder: SchemesViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Any exception while binding is caught and printed, so a row with missing data is left
        // partly filled instead of stopping the list.
        try {
            val schemes = itemsFiltered[position]
            holder.sproduct.text = schemes.productName
            holder.spack.text = schemes.productPack
            if (schemes.retailerScheme == 0) {
                holder.sscheme.visibility = View.GONE
            } else {
                holder.sscheme.visibility = View.VISIBLE
            }

            Log.e("entityOfferList",entityOfferList!!.size.toString())
            // When entityOfferList is empty the tint is not touched here.
            if(entityOfferList!!.size>0){


            // getcolorcode returns "" when no range holds inStock, which gives gray; otherwise its
            // string is parsed as a color, e.g. with ranges 0–0 and 1–50 and inStock 20 the second
            // range's color is used.
            if(getcolorcode(schemes.inStock!!).equals("")){
                holder.stockcolorvisible.buttonTintList=(ColorStateList.valueOf(Color.GRAY))
            }else{
                holder.stockcolorvisible.buttonTintList=(ColorStateList.valueOf(Color.parseColor(getcolorcode(schemes.inStock!!))))
            }


            }
            // Mode "2" shows the stock count, or "No stock" when showNostock is 1 and the count is
            // 0; "1" clears the label; "3" shows legendName; any other mode leaves the text as it
            // was.
            if (schemes.legendMode == "2") {
                if (schemes.showNostock == 1 &&
                    schemes.inStock.toString()=="0"
                ) {
                    holder.stockcolorvisible.setText("No stock")
                } else {
                    holder.stockcolorvisible.setText(schemes.inStock.toString())
                }
            } else if(schemes.legendMode == "1"){
                holder.stockcolorvisible.setText("")
            }else if(schemes.legendMode == "3"){
                holder.stockcolorvisible.setText(schemes.legendName)
            }

            holder.sscheme.text = schemes.scheme
            // Names longer than 35 characters show their first 34 characters plus "...", e.g. a
            // 40-character name shows 34 characters and the dots.
            if(schemes.stockistName.length>35){
                holder.sstock.text = schemes.stockistName.substring(0,34)+"..."
            }else{
                holder.sstock.text = schemes.stockistName
            }

            // The price row is hidden by default; only showPtr 0 shows it, and every other value
            // keeps it hidden.
            holder.pricelayout.visibility=View.GONE
            holder.sprice.text = "Rs. " + schemes.ptrRate!!.toString()
            if(schemes.showPtr==0){
                holder.pricelayout.visibility=View.VISIBLE
            }else{
                if(schemes.showPtr==1){
                    holder.pricelayout.visibility=View.GONE
                }
            }
            holder.mfgname.text = schemes.manufacturer
            holder.mrpv.text = "Rs. " + schemes.mrp!!.toString()
            // The lambda reads itemsFiltered when tapped, using the position captured at bind
            // time, so it passes whatever row sits at that index then.
            holder.containerMain.setOnClickListener {
                mOnItemClickListener!!.onItemClick(
                    it,
                    itemsFiltered[position],
                    position
                )
            }

            // The thumbnail shows only when the global flag is on and prod_desc_img_active is "1";
            // its URL is BASE_URL joined with thumbnail_Img, with a placeholder shown while it
            // loads.
            if(Constants.IS_SHOW_PRODUCT_IMG) {
                if (schemes.prod_desc_img_active != null && schemes.prod_desc_img_active == "1") {
                    holder.lytImage.visibility = View.VISIBLE
                    Picasso.get().load(Constants.BASE_URL + schemes.thumbnail_Img)
                        .placeholder(R.drawable.ic_imgloding).into(holder.imgProductTmb);

                }else
                {
                    holder.lytImage.visibility = View.GONE

                }
            }else{
                holder.lytImage.visibility = View.GONE

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    override fun getItemCount(): Int {
        return itemsFiltered.size
    }

    fun setItemClickListener(clickListener: View.OnClickListener) {
        onItemClickListener = clickListener
    }

    override fun getFilter(): Filter {
        // The framework runs performFiltering on a worker thread and publishResults on the main
        // thread, so the adapter's list is swapped only on the main thread.
        return object : Filter() {

            override fun performFiltering(charSequence: CharSequence): FilterResults {

                // The trim drops leading and trailing characters at or below a space; an empty key
                // or "All Stockists" then returns the whole items list.
                val key = charSequence.toString().trim { it <= ' ' }
                val result: List<Results>

                if (key.isEmpty() || key == "All Stockists") {
                    result = items
                } else {
                    val filteredList = ArrayList<Results>()
                    // When the key equals the user's clientID as text, rows match only if their
                    // stockist name contains it, compared in lower case with the default locale.
                    if (key == MainActivity.userSettings.clientID!!.toString()+"") {
                        for (row in items) {
                            // match on stockist name
                            if (row.stockistName!!.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault())) || row.stockistName!!.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault()))) {
                                filteredList.add(row)
                            }
                        }
                    } else {
                        // Otherwise a row matches if its product name starts with or contains the
                        // key, or its stockist name or manufacturer contains it, e.g. key "para"
                        // matches product "Paracetamol 500".
                        for (row in items) {
                            // match on product name, stockist name or manufacturer
                            if (row.productName.lowercase(Locale.getDefault())
                                    .startsWith(key.lowercase(Locale.getDefault())) || row.productName.lowercase(Locale.getDefault())
                                    .contains(key.lowercase(Locale.getDefault()).trim { it <= ' ' }) || row.stockistName!!.lowercase(Locale.getDefault())
                                    .contains(key.lowercase(Locale.getDefault())) || row.manufacturer.lowercase(Locale.getDefault())
                                    .contains(key.lowercase(Locale.getDefault()))
                            ) {
                                filteredList.add(row)
                            }
                        }
                    }

                    result = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // Replaces the shown list and redraws every row; items itself is never changed by
                // filtering.
                itemsFiltered = filterResults.values as ArrayList<Results>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns the colorCode of the first offer whose inclusive range rangeFrom..rangeTo holds
     * layName, or "" when none does; e.g. with ranges 1–10 and 5–20 and layName 7 the first range
     * wins, so list order decides overlaps.
     */
    fun getcolorcode(layName: Int): String {
        Log.e("layName", layName.toString())
        for (i in 0 until entityOfferList!!.size) {


            if(entityOfferList!![i].rangeFrom!!.toInt()<=layName&&entityOfferList!![i].rangeTo!!.toInt()>=layName){
                return entityOfferList!![i].colorCode.toString()
            }
        }
        return ""
    }

}
