// Stand-in for the unavailable in.galaxyofandroid spinerdialog library: a dialog listing items under a title that reports the picked item.
package `in`.galaxyofandroid.spinerdialog

import android.app.Activity
import android.app.AlertDialog
import android.view.WindowManager

fun interface OnSpinerItemClick {
    fun onClick(item: String, position: Int)
}

class SpinnerDialog(
    private val activity: Activity,
    private val items: ArrayList<String>,
    private val title: String,
    private val style: Int,
    private val closeTitle: String
) {
    private var listener: OnSpinerItemClick? = null
    private var cancellable = false
    private var showKeyboard = false

    fun bindOnSpinerListener(listener: OnSpinerItemClick) {
        this.listener = listener
    }

    fun setCancellable(cancellable: Boolean) {
        this.cancellable = cancellable
    }

    fun setShowKeyboard(showKeyboard: Boolean) {
        this.showKeyboard = showKeyboard
    }

    /**
     * The items are listed without a search box, unlike the library's dialog, which filters them
     * by typed text.
     */
    fun showSpinerDialog() {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(items.toTypedArray()) { _, position -> listener?.onClick(items[position], position) }
            .setNegativeButton(closeTitle, null)
            .setCancelable(cancellable)
            .create()
        dialog.window?.attributes?.windowAnimations = style
        if (!showKeyboard) dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.show()
    }
}
