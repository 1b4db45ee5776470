/*
 * Pages through images given as plain path strings, appending each to Constants.BASE_URL and
 * loading it with Picasso behind a loading placeholder. Each page view is returned as its own key
 * and removed again in destroyItem. Pages get no tag and no click handler.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.Campaign
import com.telrovex.chemistapp.util.Constants
import com.squareup.picasso.Picasso

class ViewPagerAdapterReward(
    private val mDummyItems: ArrayList<String>?,
    mContext: Context,
) :
    PagerAdapter() {
    private val mLayoutInflater: LayoutInflater

    /**
     * The list must be non-null, because the !! throws as soon as the pager asks for the count.
     */
    override fun getCount(): Int {
        return mDummyItems!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` === view
    }

    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View =
            mLayoutInflater.inflate(R.layout.view_pager_item, container, false)
        val imageView = itemView.findViewById<View>(R.id.imageView) as ImageView

        // Each entry is a path string rather than a model object, appended directly to BASE_URL.
        val dummyItem = mDummyItems!![position]
        Picasso.get().load(Constants.BASE_URL + dummyItem)
            .placeholder(R.drawable.loadingimg)
            .into(imageView)


        // The page is attached here because inflation above used attachToRoot false.
        container.addView(itemView)
        return itemView
    }

    /**
     * The cast relies on the key being the View returned from instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, obj: Campaign?)
    }


    init {
        mLayoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
