/*
 * Shows the dialog given at construction each time a watched view is clicked.
 */
package com.telrovex.chemistapp

import android.app.Dialog
import android.view.View

class DialogShowClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.show()
    }
}
