/*
 * Copies a compound button's checked state into the global Constants.IS_SHOW_PRODUCT_IMG flag on
 * every change, so later reads of that flag see the latest toggle.
 */
package com.telrovex.chemistapp

import android.widget.CompoundButton

import com.telrovex.chemistapp.util.Constants

object ShowProductImgCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        Constants.IS_SHOW_PRODUCT_IMG = isChecked
    }
}
