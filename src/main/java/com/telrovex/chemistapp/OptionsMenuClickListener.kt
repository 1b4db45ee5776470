/*
 * Stateless singleton view click listener whose handler takes no action on clicks.
 */
package com.telrovex.chemistapp

import android.view.View

object OptionsMenuClickListener : View.OnClickListener {
    override fun onClick(v: View) {

    }
}
