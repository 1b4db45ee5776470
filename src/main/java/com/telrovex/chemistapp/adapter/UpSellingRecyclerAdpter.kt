/*
 * Shows a list of up-selling scheme records as cards in a RecyclerView and narrows that list with
 * a product-name search. The constructor list stays fixed as the source. itemsFiltered is what
 * binding and counting read: it starts out equal to that list, and the filter's publishResults
 * swaps it before notifyDataSetChanged redraws every row. Each bind fills a row from one record
 * and picks which stock and offer views show from legendMode_T and selling_type. It also attaches
 * a click handler that reports that record and its position to the OnItemClickListener, which must
 * be set before any row is tapped.
 */
package com.telrovex.chemistapp.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesSellingListResponse
import java.util.Locale

/**
 * items is never changed here, and an empty query restores the whole of it as the visible list.
 */
class UpSellingRecyclerAdpter(private val items: List<GetAllSchemesSellingListResponse>) : RecyclerView.Adapter<UpSellingRecyclerAdpter.OriginalViewHolder>(), Filterable {
    /**
     * Every row's click handler installed in onBindViewHolder calls this, reading it with !!, so a
     * tap before setOnItemClickListener has been called throws a NullPointerException.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * OriginalViewHolder's init hands this to containerMain, so it only reaches holders built
     * after setItemClickListener is called, and onBindViewHolder replaces it on every bind.
     */
    private var onItemClickListener: View.OnClickListener? = null

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        mOnItemClickListener = mItemClickListener
    }


    /**
     * Looks up every row view once per inflated layout, so rebinding a recycled row does not call
     * findViewById again.
     */
    inner class OriginalViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        lateinit var txt_pName: TextView
        lateinit var txt_stokist_name: TextView
        lateinit var prrchase_quant: TextView

        lateinit var txtptr: TextView
        lateinit var txtmrp: TextView
        lateinit var txtpack: TextView
        lateinit var txtbox: TextView
        lateinit var txtmfg: TextView
        lateinit var txtupseliing: TextView
        lateinit var txtupselling0ffer: TextView
        lateinit var txtofferprice: TextView
        lateinit var txtprice: TextView

        lateinit var imagecolorstock: RadioButton

        lateinit var containerMain: LinearLayout
        lateinit var txt_stock_quantity: TextView
        lateinit var txt_no_stock: TextView

        lateinit var ll_all_product: LinearLayout
        lateinit var ll_prodct_offer: LinearLayout
        lateinit var txt_up_selling_discount_product: TextView
        lateinit var txt_discount_offer_product: TextView
        lateinit var product_quantity: TextView
        lateinit var product_quantity_limit: TextView


        init {
            txt_pName = view.findViewById(R.id.txt_pName)
            txt_stokist_name = view.findViewById(R.id.txt_stokist_name)
            prrchase_quant = view.findViewById(R.id.prrchase_quant)

            txtptr = view.findViewById(R.id.text_ptr)
            txtmrp = view.findViewById(R.id.txt_mrp)
            txtpack = view.findViewById(R.id.txt_pack)
            txtbox = view.findViewById(R.id.txt_box)
            txtmfg = view.findViewById(R.id.txt_manufac)
            txtupseliing = view.findViewById(R.id.txt_up_selling_discount)
            txtupselling0ffer = view.findViewById(R.id.txt_discount_offer)
            txtofferprice = view.findViewById(R.id.txt_offer_price)
            txtprice = view.findViewById(R.id.txt_price)

            imagecolorstock = view.findViewById(R.id.img_stock_color)
            containerMain = view.findViewById(R.id.containerMain)
            txt_stock_quantity = view.findViewById(R.id.txt_stock_quantity)
            txt_no_stock = view.findViewById(R.id.txt_no_stock)

            ll_all_product = view.findViewById(R.id.ll_all_product)
            ll_prodct_offer = view.findViewById(R.id.ll_prodct_offer)
            txt_up_selling_discount_product = view.findViewById(R.id.txt_up_selling_discount_product)
            txt_discount_offer_product = view.findViewById(R.id.txt_discount_offer_product)
            product_quantity = itemView.findViewById(R.id.product_quantity)
            product_quantity_limit = itemView.findViewById(R.id.product_quantity_limit)


            // Storing the holder as the tag lets code that only has the row view get back to its
            // holder.
            view.tag = this
            containerMain.setOnClickListener(onItemClickListener)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UpSellingRecyclerAdpter.OriginalViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself, and the parent is
        // still passed so the layout's own params are applied.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sheme_sellingscheme, parent, false)
        return OriginalViewHolder(view)
    }

    override fun onBindViewHolder(holder: UpSellingRecyclerAdpter.OriginalViewHolder, position: Int) {
        // The position indexes the filtered list, not items, so it matches getItemCount.
        val schemes = itemsFiltered[position]
        holder.txt_pName.text = schemes.product
        holder.txtptr.text = "PTR : " + "\u20B9 " + schemes.pTR
        holder.txtmrp.text = "MRP : " + "\u20B9 " + schemes.mRP
        holder.txtpack.text = "PACK : " + schemes.packsize
        holder.txtbox.text = "BOX SIZE : " + schemes.boxSize
        holder.txtmfg.text = "MFG : " + schemes.manufacturer
        holder.txt_stokist_name.text = schemes.stockist_name
        holder.txt_stock_quantity.text = "STOCK : " + schemes.Stock_Qty
        holder.txtupseliing.text = schemes.selling_type_name
        // This is reset first because rows are recycled, and only mode 3 turns the label back on.
        holder.txt_no_stock.visibility = View.GONE
        // legendMode_T picks how stock is shown: 1 shows only the coloured indicator, 2 adds the
        // "STOCK : n" text, and 3 replaces the count with YES or NO. A null value throws at the
        // !!, and any other number leaves the tint and the quantity label as the recycled row last
        // had them.
        if (schemes.legendMode_T!! == 1) {
            holder.txt_stock_quantity.visibility = View.GONE
            // The tint changes only when stock is one of the five listed labels, each using the
            // record's stock_color. Color.parseColor throws IllegalArgumentException for a string
            // it cannot parse, and for an unlisted label the tint from the row's previous record
            // remains.
            if (schemes.stock.equals("Low")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("In-Plenty")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("Available")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("Moderate")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("No Stock")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            }
        } else if (schemes.legendMode_T == 2) {
            if (schemes.stock.equals("Low")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("In-Plenty")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("Available")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("Moderate")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("No Stock")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            }
            holder.txt_stock_quantity.visibility = View.VISIBLE
        } else if (schemes.legendMode_T == 3) {
            // For example, Stock_Qty 0 shows NO, while 12 or any other value shows YES, and in
            // both cases the numeric count is hidden.
            if (schemes.Stock_Qty == 0) {
                holder.txt_no_stock.visibility = View.VISIBLE
                holder.txt_stock_quantity.visibility = View.GONE
                holder.txt_no_stock.text = "NO"
            } else {
                holder.txt_no_stock.visibility = View.VISIBLE
                holder.txt_stock_quantity.visibility = View.GONE
                holder.txt_no_stock.text = "YES"
            }
            if (schemes.stock.equals("Low")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("In-Plenty")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("Available")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("Moderate")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            } else if (schemes.stock.equals("No Stock")) {
                holder.imagecolorstock.buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(schemes.stock_color))
            }
        }
        // With selling_type null none of the offer views are touched, so they keep the text and
        // visibility of the previous record bound to this row.
        if (schemes.selling_type != null) {
            holder.ll_all_product.visibility = View.VISIBLE
            holder.ll_prodct_offer.visibility = View.GONE
            // Type 1 shows the discount and an offer price prefixed with the rupee sign, so an
            // offer_price of 95 is shown as the rupee sign followed by 95.
            if (schemes.selling_type == 1) {
                holder.txtupselling0ffer.text = schemes.discount
                holder.txtofferprice.text = "Offer Price"
                holder.txtprice.text = "\u20B9 " + schemes.offer_price
                holder.prrchase_quant.text = "SELLING QUANTITY : " + schemes.minQty
            } else if (schemes.selling_type == 2) {
                // Type 2 shows the offer scheme in place of the discount and sets offer_price
                // without the rupee prefix.
                holder.txtofferprice.text = "Offer Price"
                holder.txtprice.text = schemes.offer_price
                holder.txtupselling0ffer.text = schemes.offer_scheme
                holder.prrchase_quant.text = "SELLING QUANTITY : " + schemes.minQty
            } else {
                // Any other type switches to the product-offer layout, naming the offered product
                // and its quantity instead of a price.
                holder.ll_all_product.visibility = View.GONE
                holder.ll_prodct_offer.visibility = View.VISIBLE
                holder.txt_up_selling_discount_product.text = "Offer Product"
                holder.txt_discount_offer_product.text = schemes.offer_product1
                holder.product_quantity.text = "Product Quantity"
                holder.product_quantity_limit.text = schemes.product_qty.toString()
                holder.prrchase_quant.text = "SELLING QUANTITY : " + schemes.minQty
            }
        }
        // A new listener is made on each bind so it captures this record and position, replacing
        // the one set in the holder's init.
        holder.containerMain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mOnItemClickListener!!.onItemClick(view, schemes, position)
            }
        })
    }

    /**
     * This only affects holders created after the call, since the listener is handed over in
     * OriginalViewHolder's init.
     */
    fun setItemClickListener(clickListener: View.OnClickListener) {
        onItemClickListener = clickListener
    }

    /**
     * The count follows the filtered list, so after a search with no match it is 0.
     */
    override fun getItemCount(): Int {
        return itemsFiltered.size
    }

    /**
     * Each call returns a new Filter. Android's Filter runs performFiltering on a worker thread
     * and then publishResults on the main thread, so itemsFiltered is only swapped on the UI
     * thread.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: List<GetAllSchemesSellingListResponse>
                // An empty query shows the full source list again.
                if (charString.isEmpty()) {
                    result = items
                } else {
                    val filteredList: MutableList<GetAllSchemesSellingListResponse> = ArrayList()
                    // Every record's product must be non-null here, or the !! throws. For example,
                    // the query "PARA" keeps a row whose product is "Paracetamol 500", because
                    // both sides are lowercased with the default locale before the substring test.
                    for (row in items) {

                        // case-insensitive match on the product name
                        if (row.product!!.lowercase(Locale.getDefault()).contains(
                                charString.lowercase(
                                    Locale.getDefault()
                                )
                            ) || row.product!!.lowercase(Locale.getDefault()).contains(
                                charString.lowercase(
                                    Locale.getDefault()
                                )
                            )
                        ) {
                            filteredList.add(row)
                        }
                    }
                    // No match yields an empty list, so the RecyclerView shows no rows rather than
                    // falling back to the full list.
                    if (filteredList.size > 0) {
                        result = filteredList
                    } else {
                        result = ArrayList()
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // notifyDataSetChanged redraws all rows because the new list may differ at any
                // position.
                itemsFiltered = filterResults.values as ArrayList<GetAllSchemesSellingListResponse>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Although it is declared after getFilter, it is initialised with the other properties during
     * construction, so it already holds items before the first bind.
     */
    private var itemsFiltered: List<GetAllSchemesSellingListResponse> = items

    /**
     * The screen implements this to react to a tapped row, receiving the record from the filtered
     * list and its adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, obj: GetAllSchemesSellingListResponse, position: Int)
    }
}
