/*
 * Keeps the page indicator dots in step with the selected ViewPager page. The scroll callbacks
 * take no action. On selection, every dot first gets the inactive drawable, then the dot at the
 * selected position gets the active one.
 */
package com.telrovex.chemistapp

import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

class ViewPagerPageChangeListener(private val callback: MainActivityViewPagerCallback) : ViewPager.OnPageChangeListener{
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Resetting all dotscount entries first leaves exactly one active dot after each
        // selection. Null entries are skipped.
        for (i in 0 until callback.activity.dotscount) {
            if (callback.activity.dots[i] != null) {
                callback.activity.dots[i]!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        callback.activity.applicationContext,
                        R.drawable.non_active_dot
                    )
                )
            }
        }
        // The position indexes dots directly, so dots must hold at least as many entries as the
        // pager has pages.
        if (callback.activity.dots[position] != null) {
            callback.activity.dots[position]!!.setImageDrawable(
                ContextCompat.getDrawable(
                    callback.activity.applicationContext,
                    R.drawable.active_dot
                )
            )
        }
    }
}
