/*
 * Singleton dialog click listener that ignores every click and its button index.
 */
package com.telrovex.chemistapp

import android.content.DialogInterface

internal object OutsatingDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {/* Do nothing */
    }
}
