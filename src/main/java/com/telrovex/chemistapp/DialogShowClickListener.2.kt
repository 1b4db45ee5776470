package com.telrovex.chemistapp

import android.app.Dialog
import android.view.View

/**
 * Every click shows the same dialog instance; it is not rebuilt.
 */
class DialogShowClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) = dialog.show()
}
