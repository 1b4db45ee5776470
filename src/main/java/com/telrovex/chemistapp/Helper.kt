/*
 * Provides screen helpers: toasts, a connectivity check, a random string builder and a family of
 * confirm dialogs. Each confirm method passes a message resource and a Yes action to the private
 * show, and that action calls a static routine on CartActivity, DraftOrderActivity or
 * DraftDetailsActivity. show inflates the caller's layout, fills in the text, wires Yes and No to
 * dismiss and then run their actions, and hides any other button. The two item-delete dialogs read
 * the position field when Yes is pressed, so callers set position on the same Helper instance
 * before showing them. The companion holds stateless keyboard and date helpers.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.DraftDetail
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Helper {
    /** The list position the item-delete dialogs act on. */
    var position = 0

    fun nointernet(activity: Activity) {
        Toast.makeText(activity, R.string.internet_connection_error, Toast.LENGTH_LONG).show()
    }

    /**
     * Gives true only when an active network exists and reports itself connected; with no active
     * network the safe call gives null, which is not true.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * Each of the n characters is drawn on its own from the 62 letters and digits, for example n =
     * 6 gives six such characters; n of 0 or less gives an empty string because the range 1..n is
     * empty.
     */
    fun getRandPassword(n: Int): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return (1..n).map { chars.random() }.joinToString("")
    }

    fun sweetAlertWarning(activity: Activity, msg: String) {
        // A null listener means OK just dismisses the alert.
        AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(R.string.ok, null).show()
    }

    /**
     * API failures show the same internet-connection toast as nointernet.
     */
    fun apiFailureError(activity: Activity) = nointernet(activity)

    fun failureApiErrorWithJSONObject(activity: Activity, t: Throwable) {
        Toast.makeText(activity, t.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Reuses show with a Yes action that does nothing, then hides the No button and relabels Yes
     * as OK, making a one-button notice.
     */
    fun draftSaveError(context: Context, layout: Int, msg: String) {
        val dialog = show(context, layout, msg) {}
        dialog.findViewById<View>(R.id.no).visibility = View.GONE
        dialog.findViewById<Button>(R.id.yes).setText(R.string.ok)
    }

    fun confirmOrderDialog(activity: Activity, layout: Int) {
        // CartActivity disables its order button before asking; No gives it back.
        show(activity, layout, activity.getString(R.string.confirm_order_msg), { activity.findViewById<View>(R.id.placeOrder).isEnabled = true }) {
            CartActivity.placeOrderAfterConfirmation(activity)
        }
    }

    fun saveDraftDialog(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_save_draft_msg)) { CartActivity.draftOrderonfirmation(activity) }

    /**
     * Yes passes a fresh CartModel together with the position field as it stands at the moment of
     * the click.
     */
    fun confirmDeleteItem(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_delete_item_msg)) { CartActivity.removeItemConfirmation(CartModel(), position) }

    fun confirmDelete(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_delete_all_msg)) { CartActivity.deletecart() }

    fun confirmPlaceDraftOrder(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_order_msg)) { DraftOrderActivity.placeDraftOrder() }

    fun confirmDeleteDraft(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_delete_draft_msg)) { DraftOrderActivity.deleteDraft() }

    fun confirmDraftDeleteItem(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_delete_item_msg)) { DraftDetailsActivity.removeItemConfirmation(DraftDetail(), position) }

    /**
     * Yes deletes the draft, then returns to DraftOrderActivity. With FLAG_ACTIVITY_CLEAR_TOP, an
     * instance of it already in the task comes forward and the activities above it are finished.
     */
    fun confirmDeleteDraftItems(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_delete_draft_msg)) {
            DraftDetailsActivity.deleteDraft()
            activity.startActivity(Intent(activity, DraftOrderActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }

    fun updateDraftDialog(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_update_draft_msg)) { DraftDetailsActivity.draftOrderonfirmation(activity) }

    fun confirmDraftOrderDialog(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_order_msg)) { DraftDetailsActivity.placeOrderAfterConfirmation(activity) }

    fun editDraftDialog(activity: Activity, layout: Int) =
        show(activity, layout, activity.getString(R.string.confirm_leave_draft_msg)) { DraftDetailsActivity.draftOrderonfirmation2() }

    /** Shows the caller's dialog layout (ids deltxt, yes, no, or txtDialogMSG, btnYes, btnNo) with msg; Yes runs onYes, No runs onNo. */
    private fun show(context: Context, layout: Int, msg: String, onNo: () -> Unit = {}, onYes: () -> Unit): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        // The dialog cannot be cancelled, so Back and outside taps do nothing; only Yes or No
        // closes it.
        dialog.setCancelable(false)
        (dialog.findViewById<TextView>(R.id.deltxt) ?: dialog.findViewById<TextView>(R.id.txtDialogMSG)).text = msg
        // Layouts use either yes/no or btnYes/btnNo, so each lookup falls back to the second id
        // when the first one is missing.
        val yes = dialog.findViewById<View>(R.id.yes) ?: dialog.findViewById<View>(R.id.btnYes)
        val no = dialog.findViewById<View>(R.id.no) ?: dialog.findViewById<View>(R.id.btnNo)
        // The dialog is dismissed before the action runs, so it is closed even when the action
        // starts another screen.
        yes.setOnClickListener { dialog.dismiss(); onYes() }
        no.setOnClickListener { dialog.dismiss(); onNo() }
        // dialog_confirm_draft also carries other screens' buttons; only Yes and No show here
        dialog.window!!.decorView.touchables.forEach { if (it is Button && it != yes && it != no) it.visibility = View.GONE }
        dialog.show()
        // The dialog is returned so callers such as draftSaveError can change its buttons after it
        // is shown.
        return dialog
    }

    companion object {
        fun hideSoftKeyboard(activity: Activity) {
            // With no focused view there is no window token to use, so nothing happens.
            val view = activity.currentFocus ?: return
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        }

        /** Order date as year-month-day from the device clock. */
        fun getDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())

        /**
         * Computed again on each read, so it always follows the device clock. The JvmName keeps
         * this getter from clashing on the JVM with the getDate() function, and Java callers reach
         * it as date().
         */
        val date: String
            @JvmName("date") get() = getDate()
    }
}
