// Stand-in for the unavailable com.tommasoberlose progressdialog library: shows and hides an indeterminate progress dialog per activity.
package com.tommasoberlose.progressdialog

import android.app.Activity
import android.app.ProgressDialog
import java.util.WeakHashMap

object ProgressDialogFragment {
    private val dialogs = WeakHashMap<Activity, ProgressDialog>()

    fun showProgressBar(activity: Activity) {
        if (dialogs[activity]?.isShowing == true) return
        dialogs[activity] = ProgressDialog(activity).apply {
            isIndeterminate = true
            setCancelable(false)
            show()
        }
    }

    fun hideProgressBar(activity: Activity) {
        dialogs.remove(activity)?.takeIf { it.isShowing }?.dismiss()
    }
}
