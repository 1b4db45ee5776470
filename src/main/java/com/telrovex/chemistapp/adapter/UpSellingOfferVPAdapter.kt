/*
 * Shows a horizontal pager of up-selling offers, one inflated card per UpSellingListOfferResponse,
 * with the product name and an offer label and value chosen by sellingType. The inflater is
 * obtained once in the init block and used by instantiateItem. The view returned by
 * instantiateItem is itself the page key, so isViewFromObject and destroyItem work on that same
 * view. Card clicks pass the clicked view and its item to the listener set through
 * setOnItemClickListener.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.apiresponse.UpSellingListOfferResponse

class UpSellingOfferVPAdapter(
    private val mDummyItems: List<UpSellingListOfferResponse>?,
    mContext: Context,
) :
    PagerAdapter() {
    /**
     * Assigned in the init block at the end of the class, which runs during construction and so
     * before any page is built.
     */
    private val mLayoutInflater: LayoutInflater
    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * The list must be non-null, because the !! throws on a null list as soon as the pager asks
     * for the count.
     */
    override fun getCount(): Int {
        return mDummyItems!!.size
    }

    /**
     * Identity match works because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` === view
    }

    /**
     * The layout is inflated with attachToRoot false and added to the container by hand further
     * down, so the view is attached exactly once.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View =
            mLayoutInflater.inflate(R.layout.upselling_vp_item_adapter, container, false)
        val dummyItem = mDummyItems!![position]
        val txtvw_prdct =
            itemView.findViewById<View>(R.id.txtvw_prdct) as TextView
        var txt_offerchnage =
            itemView.findViewById<View>(R.id.txt_offerchnage) as TextView

        val txtvw_offrprice =
            itemView.findViewById<View>(R.id.txtvw_offrprice) as TextView
        val cardviewOrderItem = itemView.findViewById<View>(R.id.cardviewOrderItem) as RelativeLayout
         txtvw_prdct.setText(dummyItem.product)
        // Items without a selling type show no offer details and are not clickable
        if (dummyItem.sellingType != null) {
            // For example, sellingType 1 shows "Offer Price" with offerPrice as text, 2 shows
            // "Offer Schemes" with offer_scheme, and any other non-null value such as 3 shows
            // "Offer Product" with offerProduct.
            when (dummyItem.sellingType) {
                1 -> {
                    txt_offerchnage.setText("Offer Price")
                    txtvw_offrprice.setText(dummyItem.offerPrice.toString())
                }
                2 -> {
                    txt_offerchnage.setText("Offer Schemes")
                    txtvw_offrprice.setText(dummyItem.offer_scheme)
                }
                else -> {
                    txt_offerchnage.setText("Offer Product")
                    txtvw_offrprice.setText(dummyItem?.offerProduct)
                }
            }
            // The listener is looked up at click time, so one set after the page was built still
            // receives the click, and a click with no listener does nothing.
            cardviewOrderItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onItemClickListener != null)
                        onItemClickListener!!.onItemClick(v!!, dummyItem)
                }
            })
        }

        // The tag lets code holding only the view recover the offer it shows.
        itemView.tag = dummyItem
        container.addView(itemView)
        return itemView
    }

    /**
     * The cast relies on the key being the View that instantiateItem returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, obj: UpSellingListOfferResponse?)
    }


    init {
        mLayoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
