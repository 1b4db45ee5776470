/*
 * Shows a list of notifications in a RecyclerView and, when a row is tapped, opens a dialog with
 * that entry's title, message and date. Each bind reads a saved filter from shared preferences and
 * hides any row whose title does not match it. If no filter is saved, every row is shown. In the
 * dialog, tapping the message hands the first ten-digit number in it to the phone dialer. The list
 * passed in must be non-null, because the count and the bind both dereference it directly.
 */
package com.telrovex.chemistapp.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.NotificationActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.notification.NotificationResponse
import java.util.regex.Pattern

class NotificationAdapter(
    mContext: NotificationActivity,
    private var notificationList: List<NotificationResponse>?
) :
    RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {
    /**
     * Activity used to build the dialog; it must still be non-null when a row is tapped.
     */
    private var mContext: Activity? = mContext
    /**
     * Shared preferences file read on every bind; the title filter is stored in it under
     * notification_key.
     */
    val sharedPrefFile = "kotlinsharedpreference"
    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nstockist: TextView = itemView.findViewById(R.id.nstockist)
        var nmsg: TextView = itemView.findViewById(R.id.nmsg)
        var ndate: TextView = itemView.findViewById(R.id.ndate)
        var containerMain: View = itemView.findViewById<LinearLayout>(R.id.containerMain)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.notification_list_row, parent, false)
        return NotificationViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notificationData = notificationList!![position]
        val saved_stokist_id =
            MyApp.context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
                .getString("notification_key", "defaultname")!!
        // The saved value is a list printed as "[a, b]"; only matching titles are shown
        var stockist_id = saved_stokist_id.replace("[", "").replace("]", "")
        // The fallback value means nothing was saved, so the row is shown.
        if (stockist_id == "defaultname") {
            holder.containerMain.visibility = View.VISIBLE
        } else {
            // A comma means several titles were saved; otherwise one title is compared directly.
            if(stockist_id.contains(",")){
            // split gives the list of saved titles and listOf(...)[0] returns that same list, so
            // contains is an exact element match: "A, B" becomes ["A", "B"], and a title " B "
            // trimmed to "B" is shown while "AB" is hidden.
            val stockist_id_multiple = listOf(stockist_id.split(", "))[0]
            if (stockist_id_multiple.contains(notificationData.title!!.trim())) {
                holder.containerMain.visibility = View.VISIBLE
            } else {
                holder.containerMain.visibility = View.GONE
            }
        } else {
                // A single saved title must equal the trimmed title exactly; the title must be
                // non-null here.
                if (stockist_id == notificationData.title!!.trim()) {
                    holder.containerMain.visibility = View.VISIBLE
                } else {
                    holder.containerMain.visibility = View.GONE
                }

        }
        }

        holder.nstockist.text = notificationData.title
        holder.nmsg.text = notificationData.body
        holder.ndate.text = notificationData.createdon
        // Title, body and date must all be non-null when tapped, or the click throws.
        holder.containerMain.setOnClickListener {
            showDialog(
                notificationData.title!!,
                notificationData.body!!,
                notificationData.createdon!!
            )
        }
    }

    private fun showDialog(stockist: String, msg: String, date: String) {
        // Built fresh on every tap from the stored activity.
        val dialog = Dialog(mContext!!)
        val window: Window? = dialog.window
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.notifiacationdialog)
        // Makes the dialog span the full screen width, with its height fitted to its content.
        window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        val nstockist = dialog.findViewById(R.id.nstockist1) as TextView

        nstockist.text = stockist
        val nmsg = dialog.findViewById(R.id.nmsg1) as TextView
        nmsg.text = msg
        nmsg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                    // Opens the dialer with the first ten-digit number in the message
                    val PHONE_PATTERN = "(\\d{10})"
                    val pattern = Pattern.compile(PHONE_PATTERN)
                    val matcher = pattern.matcher(msg)
                // If the message has no run of ten digits, the tap does nothing. A longer run
                // gives its first ten digits, e.g. "98765432101" dials "9876543210".
                if (matcher.find()) {
                    val i = Intent(Intent.ACTION_DIAL)
                    // The intent is started through MyApp.context rather than the activity;
                    // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context
                    // that is not an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.data = Uri.parse("tel:" + matcher.group(0))
                    MyApp.context.startActivity(i)
                }

            }

        })
        val ndate = dialog.findViewById(R.id.ndate1) as TextView
        ndate.text = date
        dialog.show()
    }

    override fun getItemCount(): Int {
        // Throws if the list passed in was null.
        return notificationList!!.size
    }
}
