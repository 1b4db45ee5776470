/*
 * Shows a list of products offered by stockists in a RecyclerView and lets it be narrowed by a
 * text query or a stockist selection. The constructor keeps the full list in items and starts
 * itemsFiltered as the same list. The Filter builds a new subset from items, and publishResults
 * swaps it into itemsFiltered before redrawing. getItemCount and onBindViewHolder read only
 * itemsFiltered, so rows always reflect the last published filter. Each row shows name, pack,
 * stockist, manufacturer, MRP, and optionally PTR price, scheme, a coloured stock legend and a
 * thumbnail.
 */
package com.telrovex.chemistapp.adapter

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
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.util.Constants
import com.squareup.picasso.Picasso

class SalesReturnProductAdapter(items: List<Results>) : RecyclerView.Adapter<SalesReturnProductAdapter.SchemesViewHolder>(), Filterable {
    private var onItemClickListener: View.OnClickListener? = null

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Full list that every filter pass searches; it is never changed by filtering.
     */
    var items: List<Results> = ArrayList()
    /**
     * Rows currently displayed; replaced wholesale by publishResults.
     */
    var itemsFiltered: List<Results>

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        mOnItemClickListener = mItemClickListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SchemesViewHolder {
        val itemView: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.schemes_list_row, viewGroup, false)
        return SchemesViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SchemesViewHolder, position: Int) {
        try {
            val s: Results = itemsFiltered[position]
            holder.sproduct.text = s.productName
            holder.spack.text = s.productPack

            // The scheme text is hidden only when retailerScheme is exactly 0; a null value still
            // shows it.
            if (s.retailerScheme == null || s.retailerScheme != 0) {
                holder.sscheme.visibility = View.VISIBLE
            } else {
                holder.sscheme.visibility = View.GONE
            }

            // Color.parseColor throws on a code it cannot read, which jumps to the catch below and
            // leaves the remaining fields of this row unbound.
            if (s.colorCode != "") {
                holder.stockcolorvisible.visibility = View.VISIBLE
                Log.d("colorcode", s.colorCode)
                val color = Color.parseColor(s.colorCode)
                holder.stockcolorvisible.buttonTintList = ColorStateList.valueOf(color)
            } else {
                holder.stockcolorvisible.visibility = View.GONE
            }
            // Mode 2 shows the stock count, or "No stock" when showNostock is 1 and the count
            // prints as "0"; mode 1 blanks the label and mode 3 shows legendName.
            if (s.legendMode == "2") {
                if (s.showNostock != null && s.showNostock == 1 && s.inStock.toString() + "" == "0") {
                    holder.stockcolorvisible.text = "No stock"
                } else {
                    holder.stockcolorvisible.text = s.inStock.toString() + ""
                }
            } else if (s.legendMode == "1") {
                holder.stockcolorvisible.text = ""
            } else if (s.legendMode == "3") {
                holder.stockcolorvisible.text = s.legendName
            }
            holder.sscheme.text = s.scheme
            // Names over 35 characters are cut to the first 34 plus "...", so a 40-character name
            // displays as 37 characters, while a 35-character name shows whole.
            if (s.stockistName.length > 35) {
                holder.sstock.text = s.stockistName.substring(0, 34) + "..."
            } else {
                holder.sstock.text = s.stockistName
            }

            // The PTR price block starts hidden and becomes visible only when showPtr is 0; a
            // value of 1, null or anything else keeps it hidden.
            holder.pricelayout.visibility = View.GONE

            holder.sprice.text = "Rs. " + s.ptrRate!!

            if (s.showPtr == 0) {

                holder.pricelayout.visibility = View.VISIBLE
            } else if (s.showPtr != null && s.showPtr == 1) {

                holder.pricelayout.visibility = View.GONE
            }
            holder.mfgname.text = s.manufacturer
            holder.mrpv.text = "Rs. " + s.mrp!!

            // The thumbnail row appears only when the global image flag is on and
            // prod_desc_img_active is "1". The image URL is BASE_URL followed by the thumbnail
            // path, with a loading drawable until Picasso delivers it.
            if (Constants.IS_SHOW_PRODUCT_IMG && s.prod_desc_img_active != null && s.prod_desc_img_active == "1") {
                holder.lytImage.visibility = View.VISIBLE
                Picasso.get().load(Constants.BASE_URL + s.thumbnail_Img)
                    .placeholder(R.drawable.ic_imgloding).into(holder.imgProductTmb)

            } else {
                holder.lytImage.visibility = View.GONE
            }

        } catch (e: java.lang.Exception) {
            // Any binding error is printed and swallowed, so one bad record does not stop the list
            // from drawing.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return itemsFiltered.size
    }

    fun setItemClickListener(clickListener: View.OnClickListener) {
        onItemClickListener = clickListener
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // Trimming drops every character at or below a space, so "  para " is searched as
                // "para".
                val str = charSequence.toString().trim { it <= ' ' }
                val result: List<Results>
                // An empty query or the "All Stockists" choice returns the full list itself rather
                // than a copy.
                if (str.isEmpty() || str == "All Stockists") {
                    result = items
                } else {
                    val arrayList = ArrayList<Results>()
                    // A query equal to the signed-in user's clientID is handled as a stockist
                    // selection and matched only against stockistName.
                    if (str == "" + MainActivity.userSettings.clientID!!) {
                        val iterator: Iterator<Results> = items.iterator()
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            var matches: Boolean = next.stockistName.toLowerCase().contains(str.toLowerCase())
                            if (!matches) {
                                matches = next.stockistName.toLowerCase().contains(str.toLowerCase())
                            }
                            if (matches) {
                                arrayList.add(next)
                            }
                        }
                    } else {
                        // Otherwise an item matches on the first test that passes: product name
                        // prefix, product name substring, stockist name, then manufacturer. All
                        // tests ignore case, so "para" keeps "Paracetamol 500" through the prefix
                        // test.
                        for (next in items) {
                            var contains: Boolean = next.productName.toLowerCase().startsWith(str.toLowerCase())
                            if (!contains) {
                                contains =
                                    next.productName.toLowerCase().contains(str.toLowerCase().trim { it <= ' ' })
                            }
                            if (!contains) {
                                contains = next.stockistName.toLowerCase()
                                    .contains(str.toLowerCase())
                            }
                            if (!contains) {
                                contains = next.manufacturer.toLowerCase()
                                    .contains(str.toLowerCase())
                            }
                            if (contains) {
                                arrayList.add(next)
                            }
                        }
                    }
                    result = arrayList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }


            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Replaces the displayed list and redraws every row, since no per-item change is
                // computed.
                itemsFiltered = filterResults.values as ArrayList<Results>
                notifyDataSetChanged()
            }
        }
    }



    /**
     * Callback shape carrying the tapped view, its record and its adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, obj: Results?, position: Int)
    }

    /**
     * Caches the row's child views once, so binding does not repeat findViewById.
     */
    inner class SchemesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var sproduct: TextView
        var spack: TextView
        var sstock: TextView
        var sprice: TextView
        var sscheme: TextView
        var mrpv: TextView
        var mfgname: TextView
        var containerMain: View
        var pricelayout: View
        var imgProductTmb: ImageView
        var lytImage: LinearLayout
        var stockcolorvisible: RadioButton


        init {
            sproduct = view.findViewById(R.id.sproduct)
            spack = view.findViewById(R.id.spack)
            sstock = view.findViewById(R.id.sstock)
            sprice = view.findViewById(R.id.sprice)
            sscheme = view.findViewById(R.id.sscheme)
            mrpv = view.findViewById(R.id.mrpvalue)
            mfgname = view.findViewById(R.id.manufacturer)
            containerMain = view.findViewById<LinearLayout>(R.id.containerMain)
            pricelayout = view.findViewById<LinearLayout>(R.id.pricelay)
            imgProductTmb = view.findViewById(R.id.imgProductTmb)
            lytImage = view.findViewById(R.id.lytImage)
            stockcolorvisible = view.findViewById(R.id.stockcolorvisible)

            // Stores the holder as the row's tag so a click handler can get it back from the
            // clicked view.
            view.setTag(this)
            // The listener is read when the holder is created, so one set later reaches only rows
            // inflated afterwards.
            view.setOnClickListener(onItemClickListener)
        }
    }

    /**
     * Both lists begin as the same list, so every item is shown before any filter runs.
     */
    init {
        this.items = items
        itemsFiltered = items
    }


}
