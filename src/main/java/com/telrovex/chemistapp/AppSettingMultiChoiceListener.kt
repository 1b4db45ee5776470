/*
 * Stateless singleton usable wherever a dialog multi-choice listener is required; its handler
 * takes no action on any toggle.
 */
package com.telrovex.chemistapp

import android.content.DialogInterface

object AppSettingMultiChoiceListener : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {

    }
}
