/*
 * Shared dialog click listener whose handler ignores both the dialog and the button index.
 */
package com.telrovex.chemistapp

import android.content.DialogInterface

object OutstandingDialogClickListener: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) { }
}
