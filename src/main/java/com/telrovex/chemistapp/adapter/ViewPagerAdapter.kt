/*
 * Pages through Campaign banners, loading each campaign's image with Picasso and showing a loading
 * placeholder until it arrives. Each page view is tagged with its Campaign and also serves as its
 * own page key. Clicks on the ripple container report the view and campaign to an optional
 * listener.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.balysv.materialripple.MaterialRippleLayout
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.Campaign
import com.telrovex.chemistapp.util.Constants
import com.squareup.picasso.Picasso

class ViewPagerAdapter(private val mDummyItems: ArrayList<Campaign>, mContext: Context) :
    PagerAdapter() {
    private val mLayoutInflater: LayoutInflater

    override fun getCount(): Int {
        return mDummyItems.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` === view
    }

    /**
     * Stays null until setOnItemClickListener is called, and while it is null, clicks are ignored.
     */
    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = mLayoutInflater.inflate(R.layout.custom_layout, container, false)
        val dummyItem = mDummyItems[position]
        val imageView = itemView.findViewById<View>(R.id.imageView) as ImageView
        // The URL is plain concatenation with no separator added, so imagePath must join cleanly
        // onto the end of BASE_URL.
        Picasso.get().load(Constants.BASE_URL + dummyItem.imagePath)
            .placeholder(R.drawable.loadingimg)
            .into(imageView)
        itemView.tag = dummyItem

        val containerMain= itemView.findViewById<MaterialRippleLayout>(R.id.containerMain)

        // The listener is read when the click happens, not when the page is created.
        containerMain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onItemClickListener != null)
                    onItemClickListener!!.onItemClick(v!!, dummyItem)
            }
        })
        // The page is added here and removed in destroyItem, which receives this same view as its
        // key.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, obj: Campaign)
    }

    init {
        mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
