/*
 * Shows a list of scheme selling offers in a RecyclerView and narrows it by product name. The
 * constructor keeps the full list and starts the shown list as that same list. getFilter builds a
 * new shown list on a worker thread, and publishResults swaps it in, toggles the caller's
 * product-details and no-data layouts, and redraws. onBindViewHolder reads every row from the
 * shown list, so row positions refer to it and not to the full list. A row click goes to both the
 * View.OnClickListener and the OnItemClickListener, and the OnItemClickListener must be set before
 * any row is tapped.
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

/**
 * nodata and product_details are layouts held by the caller. The adapter only switches their
 * visibility, and only after a filter result is published.
 */
class UpSellingAddproductRecyclerViewAdapter constructor(items: List<GetAllSchemesSellingListResponse>, nodata: LinearLayout, product_details: LinearLayout) : RecyclerView.Adapter<UpSellingAddproductRecyclerViewAdapter.OriginalViewHolder?>(), Filterable {
    /**
     * Receives the tapped view, that row's item, and the row's index in the filtered list at bind
     * time.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, obj: GetAllSchemesSellingListResponse?, position: Int)
    }

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * The full list, never replaced. Every filter searches it.
     */
    private val items: List<GetAllSchemesSellingListResponse>
    /**
     * The list the rows show. It is swapped only when a filter result is published.
     */
    private var itemsFiltered: List<GetAllSchemesSellingListResponse>
    /**
     * A plain view listener, kept apart from mOnItemClickListener. A row click calls this one
     * first.
     */
    private var onItemClickListener: View.OnClickListener? = null
    /**
     * Nullable and checked for null in publishResults before each use.
     */
    private var noDataView: LinearLayout?
    private var productDetails: LinearLayout?
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        mOnItemClickListener = mItemClickListener
    }

    /**
     * Looks up every row view once for each inflated row, so binding only sets text, tint and
     * visibility.
     */
    inner class OriginalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtName: TextView
        var txtStockistName: TextView
        var purchaseQty: TextView
        var txtptr: TextView
        var txtmrp: TextView
        var txtpack: TextView
        var txtbox: TextView
        var txtmfg: TextView
        var txtupseliing: TextView
        var txtUpSellingOffer: TextView
        var txtofferprice: TextView
        var txtprice: TextView
        var imagecolorstock: RadioButton
        var containerMain: LinearLayout
        var txtStockQuantity: TextView
        var txtNoStock: TextView
        var llAllProduct: LinearLayout
        var llProductOffer: LinearLayout
        var txtUpSellingDiscountProduct: TextView
        var txtDiscountOfferProduct: TextView



        /**
         * Property initializers run in declaration order before the init block below, so these two
         * are found through itemView. Only the product-offer branch of onBindViewHolder writes to
         * them.
         */
        var productQuantity: TextView = itemView.findViewById(R.id.product_quantity)
        var productQuantityLimit: TextView = itemView.findViewById(R.id.product_quantity_limit)
        init {
            txtName = view.findViewById(R.id.txt_pName) as TextView
            txtStockistName = view.findViewById(R.id.txt_stokist_name) as TextView
            purchaseQty = view.findViewById(R.id.prrchase_quant) as TextView
            txtptr = view.findViewById(R.id.text_ptr) as TextView
            txtmrp = view.findViewById(R.id.txt_mrp) as TextView
            txtpack = view.findViewById(R.id.txt_pack) as TextView
            txtbox = view.findViewById(R.id.txt_box) as TextView
            txtmfg = view.findViewById(R.id.txt_manufac) as TextView
            txtupseliing = view.findViewById(R.id.txt_up_selling_discount) as TextView
            txtUpSellingOffer = view.findViewById(R.id.txt_discount_offer) as TextView
            txtofferprice = view.findViewById(R.id.txt_offer_price) as TextView
            txtprice = view.findViewById(R.id.txt_price) as TextView
            imagecolorstock = view.findViewById(R.id.img_stock_color) as RadioButton
            containerMain = view.findViewById(R.id.containerMain) as LinearLayout
            txtStockQuantity = view.findViewById(R.id.txt_stock_quantity) as TextView
            txtNoStock = view.findViewById(R.id.txt_no_stock) as TextView
            llAllProduct = view.findViewById(R.id.ll_all_product) as LinearLayout
            llProductOffer = view.findViewById(R.id.ll_prodct_offer) as LinearLayout
            txtUpSellingDiscountProduct = view.findViewById(R.id.txt_up_selling_discount_product) as TextView
            txtDiscountOfferProduct = view.findViewById(R.id.txt_discount_offer_product) as TextView
            view.tag = this
            // Every bind replaces this listener with the one set in onBindViewHolder, which also
            // forwards clicks to the View.OnClickListener from setItemClickListener.
            containerMain.setOnClickListener(onItemClickListener)
        }
    }

    fun setItemClickListener(clickListener: View.OnClickListener) {
        onItemClickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OriginalViewHolder {
        // Passes false for attachToRoot because the RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_sheme_sellingscheme, parent, false)
        return OriginalViewHolder(v)
    }

    override fun onBindViewHolder(holder: OriginalViewHolder, position: Int) {
        // The position indexes the filtered list, matching getItemCount.
        val schemes = itemsFiltered[position]
        holder.txtName.setText(schemes.product)
        holder.txtptr.setText("PTR : ₹ " + schemes.pTR)
        holder.txtmrp.setText("MRP : ₹ " + schemes.mRP)
        holder.txtpack.setText("PACK : " + schemes.packsize)
        holder.txtbox.setText("BOX SIZE : " + schemes.boxSize)
        holder.txtmfg.setText("MFG : " + schemes.manufacturer)
        holder.txtStockistName.setText("STOCKIST :" + schemes.stockist_name)
        holder.txtStockQuantity.setText("STOCK : " + schemes.Stock_Qty)
        holder.txtupseliing.setText(schemes.selling_type_name)
        val mode = schemes.legendMode_T
        // A null legendMode_T, like values other than 1, 2 and 3, leaves the stock views as
        // they were.
        holder.txtNoStock.setVisibility(View.GONE)
        // Mode 1 hides the quantity text and shows stock only as the tinted dot.
        if (mode == 1) {
            holder.txtStockQuantity.setVisibility(View.GONE)
            // Each of the five labels applies the same tint, parsed from stock_color by
            // Color.parseColor, such as "#FF0000". Any other label leaves the tint the recycled
            // row already had.
            if (schemes.stock.equals("Low")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("In-Plenty")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("Available")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("Moderate")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("No Stock")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            }
        } else if (schemes.legendMode_T != null && schemes.legendMode_T == 2) {
            if (schemes.stock.equals("Low")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("In-Plenty")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("Available")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("Moderate")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("No Stock")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            }
            holder.txtStockQuantity.setVisibility(View.VISIBLE)
        } else if (schemes.legendMode_T != null && schemes.legendMode_T == 3) {
            // stock is shown as YES/NO availability instead of a quantity
            if (schemes.Stock_Qty != null && schemes.Stock_Qty == 0) {
                // A Stock_Qty of 0 shows "NO". A value of 5, or null, falls to the else branch and
                // shows "YES".
                holder.txtNoStock.setVisibility(View.VISIBLE)
                holder.txtStockQuantity.setVisibility(View.GONE)
                holder.txtNoStock.setText("NO")
            } else {
                holder.txtNoStock.setVisibility(View.VISIBLE)
                holder.txtStockQuantity.setVisibility(View.GONE)
                holder.txtNoStock.setText("YES")
            }
            if (schemes.stock.equals("Low")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("In-Plenty")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("Available")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("Moderate")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            } else if (schemes.stock.equals("No Stock")) {
                holder.imagecolorstock.setButtonTintList(ColorStateList.valueOf(Color.parseColor(schemes.stock_color)))
            }
        }

        // A null selling_type changes neither layout, so a recycled row keeps the previous row's
        // offer views and texts.
        if (schemes.selling_type == null) {

        } else if (schemes.selling_type == 1) {
            // Type 1 shows the discount as the offer and prefixes the price. An offer_price of
            // "120" displays "₹ 120".
            holder.llAllProduct.setVisibility(View.VISIBLE)
            holder.llProductOffer.setVisibility(View.GONE)
            holder.txtUpSellingOffer.setText(schemes.discount)
            holder.txtofferprice.setText("Offer Price")
            holder.txtprice.setText("₹ " + schemes.offer_price)
            holder.purchaseQty.setText("SELLING QUANTITY : " + schemes.minQty)
        } else if (schemes.selling_type == 2) {
            // Type 2 shows offer_scheme as the offer and displays offer_price with no currency
            // prefix.
            holder.llAllProduct.setVisibility(View.VISIBLE)
            holder.llProductOffer.setVisibility(View.GONE)
            holder.txtofferprice.setText("Offer Price")
            holder.txtprice.setText(schemes.offer_price)
            holder.txtUpSellingOffer.setText(schemes.offer_scheme)
            holder.purchaseQty.setText("SELLING QUANTITY : " + schemes.minQty)
        } else {
            // Any other non-null type, such as 3, hides the all-product layout. It shows the
            // offered product and product_qty, converted with toString.
            holder.llAllProduct.setVisibility(View.GONE)
            holder.llProductOffer.setVisibility(View.VISIBLE)
            holder.txtUpSellingDiscountProduct.setText("Offer Product")
            holder.txtDiscountOfferProduct.setText(schemes.offer_product1)
            holder.productQuantity.setText("Product Quantity")
            holder.productQuantityLimit.setText(schemes.product_qty.toString())
            holder.purchaseQty.setText("SELLING QUANTITY : " + schemes.minQty)

        }
        // A new listener is made on each bind and captures this row's item and position. The plain
        // listener runs first. The OnItemClickListener is dereferenced with !!, so it must be set
        // before a tap.
        holder.containerMain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClickListener?.onClick(v)
                mOnItemClickListener!!.onItemClick(v, schemes, position)
            }

        })
    }

    override fun getItemCount(): Int {
        // The row count follows the last published filter, or the full list before any filter.
        return itemsFiltered.size
    }

    override fun getFilter(): Filter {
        // Each call returns a new Filter over the same items list.
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // itemsFiltered is only assigned in publishResults. Filter runs this
                // method off the main thread.
                var resultList: List<GetAllSchemesSellingListResponse>
                // An empty query returns the items list itself, which brings back every row.
                if (charString.length == 0) {
                    resultList = items
                } else {
                    val filteredList: MutableList<GetAllSchemesSellingListResponse> = ArrayList()
                    for (row in items) {
                        // Matches are found by lowercasing both sides and testing for a substring.
                        // The query "PARA" matches "Paracetamol 500". Each row's product must be
                        // non-null.
                        if (row.product!!.toLowerCase().contains(charString.toLowerCase()) || row.product!!.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row)
                        }
                    }
                    // With no match, the result is an empty list, and publishResults turns that
                    // into the no-data state.
                    if (filteredList.size > 0) {
                        resultList = filteredList
                    } else {
                        resultList = ArrayList()
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = resultList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Runs on the main thread, so the shown list is replaced there before the redraw.
                itemsFiltered = filterResults.values as ArrayList<GetAllSchemesSellingListResponse>
                // A non-empty result shows the product details and hides the no-data layout. An
                // empty result does the reverse.
                if (itemsFiltered.size > 0) {
                    if (productDetails != null) {
                        productDetails!!.setVisibility(View.VISIBLE)
                    }
                    if (noDataView != null) {
                        noDataView!!.setVisibility(View.GONE)
                    }
                } else {
                    if (productDetails != null) {
                        productDetails!!.setVisibility(View.GONE)
                    }
                    if (noDataView != null) {
                        noDataView!!.setVisibility(View.VISIBLE)
                    }
                }
                // The whole list may have changed, so all rows are redrawn rather than single
                // items.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs after the property initializers above. itemsFiltered starts as the same list reference
     * as items, so every row shows until the first filter.
     */
    init {
        this.items = items
        itemsFiltered = items
        noDataView = nodata
        productDetails = product_details
    }
}
