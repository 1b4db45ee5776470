/*
 * Click listener that shows its dialog each time the attached view is clicked.
 */
package com.telrovex.chemistapp

import android.app.Dialog
import android.view.View

internal class ShowDialogClickListener(
        /**
         * Dialog to show.
         */
        private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.show()
    }
}
