/*
 * Shows a list of product offers in a RecyclerView, one inflated row per entry, and narrows that
 * list with a text filter. The full list `items` stays fixed; `itemsFiltered` starts as the same
 * list and is replaced each time the filter publishes results. Binding, item count and click
 * handling all read `itemsFiltered`, so positions always refer to the currently shown subset. A
 * row tap is passed to `mOnItemClickListener` together with the entry and its position.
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

import java.util.Locale

class ProductAdapter(var items: List<Results>) : RecyclerView.Adapter<ProductAdapter.SchemesViewHolder>(),
    Filterable {
    /**
     * Receives row taps from `containerMain`; it must be set, through the secondary constructor or
     * `setOnItemClickListener`, before any row is tapped, because the click handler dereferences
     * it with `!!`.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Attached to each row's root view when its holder is created, so it only reaches holders
     * created after `setItemClickListener` is called.
     */
    private var onItemClickListener: View.OnClickListener? = null
    /**
     * The list actually displayed; positions passed to binding and clicks index into this, not
     * into `items`.
     */
    var itemsFiltered: List<Results>

    interface OnItemClickListener {
        fun onItemClick(view: View, obj: Results, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        mOnItemClickListener = mItemClickListener
    }

    /**
     * Turns every row tap into `activity.showConfirmDialog` for the tapped entry.
     */
    constructor(context: android.content.Context, items: List<Results>, activity: com.telrovex.chemistapp.SchemeActivity) : this(items) {
        mOnItemClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, obj: Results, position: Int) = activity.showConfirmDialog(obj)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchemesViewHolder {
        val v: View
        v = LayoutInflater.from(parent.context)
            .inflate(R.layout.schemes_list_row, parent, false)
        return SchemesViewHolder(v)
    }

    /**
     * Any exception in this block is only printed. That includes a malformed colour from
     * `parseColor` or a null field hit by `!!`. The row then stops binding at that step and keeps
     * whatever a recycled view showed before.
     */
    override fun onBindViewHolder(holder: SchemesViewHolder, position: Int) {
        try {
            val schemes = itemsFiltered[position]
            holder.sproduct.text = schemes.productName
            holder.spack.text = schemes.productPack
            // The scheme text is hidden only when `retailerScheme` is exactly 0; null or any other
            // value shows it.
            if (schemes.retailerScheme == null || schemes.retailerScheme != 0) {
                holder.sscheme.visibility = View.VISIBLE
            } else {
                holder.sscheme.visibility = View.GONE
            }
            if (schemes.colorCode != "") {
                holder.stockcolorvisible.visibility = View.VISIBLE
                Log.d("colorcode", schemes.colorCode)
                var colors = ColorStateList.valueOf(Color.parseColor(schemes.colorCode))
                holder.stockcolorvisible.buttonTintList = colors
            } else {
                holder.stockcolorvisible.visibility = View.GONE
            }
            // With legend mode "2" the stock count is shown, unless `showNostock` is 1 and the
            // stock prints as "0". For example, showNostock=1 and inStock=0 gives "No stock",
            // while inStock=5 gives "5". A mode other than "1", "2" or "3" leaves the previous
            // text in place.
            if (schemes.legendMode == "2") {
                if (schemes.showNostock == null || schemes.showNostock != 1 || schemes.inStock
                        .toString() != "0"
                ) {
                    holder.stockcolorvisible.text = schemes.inStock.toString()
                } else {
                    holder.stockcolorvisible.text = "No stock"
                }
            } else if (schemes.legendMode == "1") {
                holder.stockcolorvisible.text = ""
            } else if (schemes.legendMode == "3") {
                holder.stockcolorvisible.text = schemes.legendName
            }
            holder.sscheme.text = schemes.scheme
            // Names longer than 35 characters are cut to their first 34 plus "...", so a
            // 40-character name shows as 37 characters.
            if (schemes.stockistName!!.length > 35) {
                holder.sstock.text = ("" + schemes.stockistName!!.substring(0, 34) + "...")
            } else {
                holder.sstock.text = schemes.stockistName
            }
            // The price block starts hidden and becomes visible only when `showPtr` is exactly 0;
            // null, 1 or any other value keeps it hidden.
            holder.pricelayout.visibility = View.GONE
            holder.sprice.text = "Rs. " + schemes.ptrRate!!.toString()
            if (schemes.showPtr == null || schemes.showPtr != 0) {
                if (schemes.showPtr != null && schemes.showPtr == 1) {
                    holder.pricelayout.visibility = View.GONE
                }
            } else {
                holder.pricelayout.visibility = View.VISIBLE
            }
            holder.mfgname.text = schemes.manufacturer
            holder.mrpv.text = "Rs. " + schemes.mrp!!.toString()
            // `position` is captured at bind time, but the entry is looked up in `itemsFiltered`
            // when the tap happens.
            holder.containerMain.setOnClickListener {
                mOnItemClickListener!!.onItemClick(
                    it,
                    itemsFiltered.get(position),
                    position
                )
            }
            // A thumbnail is loaded only when the global flag is on and the entry's image flag is
            // the string "1". The URL is `BASE_URL` joined directly to `thumbnail_Img`.
            if (Constants.IS_SHOW_PRODUCT_IMG && schemes.prod_desc_img_active != null && schemes.prod_desc_img_active == "1") {
                holder.lytImage.visibility = View.VISIBLE
                val IMG_BASE_URL: String = Constants.BASE_URL
                val imgUrl: String = IMG_BASE_URL + schemes.thumbnail_Img
                Picasso.get().load(imgUrl).placeholder(R.drawable.ic_imgloding).into(holder.imgProductTmb)
            } else {
                holder.lytImage.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return itemsFiltered.size
    }

    fun setItemClickListener(clickListener: View.OnClickListener) {
        onItemClickListener = clickListener
    }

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
            containerMain = view.findViewById<LinearLayout>((R.id.containerMain))
            pricelayout = view.findViewById<LinearLayout>((R.id.pricelay))
            stockcolorvisible = view.findViewById(R.id.stockcolorvisible)
            imgProductTmb = view.findViewById(R.id.imgProductTmb)
            lytImage = view.findViewById(R.id.lytImage)
            // The row view carries its holder as a tag, so code holding only the view can reach
            // the bound fields.
            view.setTag(this)
            view.setOnClickListener(onItemClickListener)
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // Trimming drops every leading and trailing character at or below the space code,
                // which covers whitespace and control characters.
                val str = charSequence.toString().trim { it <= ' ' }
                val result: List<Results>

                // An empty query or the "All Stockists" choice restores the whole unfiltered list.
                if (str.isEmpty() || str == "All Stockists") {
                    result = items
                } else {
                    val filteredList: MutableList<Results> = ArrayList()
                    // A query equal to the client ID filters by stockist only
                    if (str == "" + MainActivity.userSettings.clientID!!) {
                        for (user in items) {
                            if (user.stockistName!!.lowercase(Locale.getDefault())
                                    .contains(
                                        str
                                            .lowercase(Locale.getDefault())
                                    ) || user.stockistName!!.lowercase(Locale.getDefault())
                                    .contains(
                                        str
                                            .lowercase(Locale.getDefault())
                                    )
                            ) {
                                filteredList.add(user)
                            }
                        }
                    } else {
                        // An entry matches, ignoring case in the default locale, if its product
                        // name starts with or contains the query, or its stockist or manufacturer
                        // name contains it. For example, "para" matches a product named
                        // "Paracetamol 500".
                        for (user in items) {
                            if (user.productName!!.lowercase(Locale.getDefault())
                                    .startsWith(str.lowercase(Locale.getDefault())) || user
                                    .productName!!.lowercase(Locale.getDefault())
                                    .contains(
                                        str.lowercase(Locale.getDefault())
                                            .trim { it <= ' ' }
                                    ) || user.stockistName!!.lowercase(Locale.getDefault())
                                    .contains(
                                        str
                                            .lowercase(Locale.getDefault())
                                    ) || user.manufacturer!!.lowercase(Locale.getDefault())
                                    .contains(
                                        str
                                            .lowercase(Locale.getDefault())
                                    )
                            ) {
                                filteredList.add(user)
                            }
                        }
                    }
                    result = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            /**
             * Runs on the main thread after filtering. It swaps the displayed list and redraws all
             * rows, while `items` stays unchanged, so each new query filters from the full list
             * again.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                itemsFiltered = filterResults.values as ArrayList<Results>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs after the property declarations above, giving `itemsFiltered` the full list before any
     * filtering has happened.
     */
    init {
        itemsFiltered = items
    }
}
