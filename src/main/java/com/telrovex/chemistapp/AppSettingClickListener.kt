/*
 * Stateless singleton usable wherever a dialog click listener is required; its handler takes no
 * action.
 */
package com.telrovex.chemistapp

import android.content.DialogInterface

object AppSettingClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

    }
}
