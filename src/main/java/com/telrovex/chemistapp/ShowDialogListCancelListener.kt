/*
 * Closes the dialog passed to the constructor whenever the attached view is clicked.
 */
package com.telrovex.chemistapp

import android.app.Dialog
import android.view.View

class ShowDialogListCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
