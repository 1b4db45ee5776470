/*
 * Shows the held dialog each time the attached view is clicked.
 */
package com.telrovex.chemistapp.activity

import android.app.Dialog
import android.view.View

class DialogShowClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.show()
    }
}
