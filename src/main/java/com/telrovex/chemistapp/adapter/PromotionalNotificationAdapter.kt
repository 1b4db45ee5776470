/*
 * Lists notifications in a RecyclerView, putting the title, body and creation date into each
 * promotional_notification_list row. Tapping a row starts PromotionalNotificationActivity with the
 * campaign id as a string extra under "Camp_ID". It then stores that id in SharedPreference as
 * promotionalID. Both the preferences and the activity start use the application context from
 * MyApp rather than the activity passed in. The list is nullable, but it must be set before the
 * adapter is used, since binding and counting both dereference it with !!.
 */
package com.telrovex.chemistapp.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.NotificationActivity
import com.telrovex.chemistapp.PromotionalNotificationActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.notification.NotificationResponse
import com.telrovex.chemistapp.storage.SharedPreference

class PromotionalNotificationAdapter(mContext: NotificationActivity, private var notificationList: List<NotificationResponse>?) :
    RecyclerView.Adapter<PromotionalNotificationAdapter.NotificationViewHolder>() {
    private val sharedPreferenceObj: SharedPreference
    private var mContext: Activity

    init{
        // Preferences are built from the application context, not from the activity given to the
        // constructor.
        sharedPreferenceObj = SharedPreference(MyApp.context)
        this.mContext = mContext
    }

    inner class NotificationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var nstockist: TextView = itemView.findViewById(R.id.nstockist)
        var nmsg: TextView = itemView.findViewById(R.id.nmsg)
        var ndate: TextView = itemView.findViewById(R.id.ndate)
        var containerMain: View

        init {
            containerMain = itemView.findViewById<LinearLayout>(R.id.containerMain)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NotificationViewHolder {
        // infalte the item Layout
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.promotional_notification_list, parent, false)

        return NotificationViewHolder(v)

    }

    override fun onBindViewHolder(
        holder: NotificationViewHolder,
        position: Int
    ) {
        // If the list is null, this !! throws a NullPointerException; the same holds in
        // getItemCount.
        val notification = notificationList!![position]
        holder.nstockist.text = notification.title
        holder.nmsg.text = notification.body
        holder.ndate.text = (notification.createdon)
        holder.containerMain.setOnClickListener {
            val intent = Intent(MyApp.context, PromotionalNotificationActivity::class.java)
            // The id is passed on as text here but saved with its own type in promotionalID below.
            intent.putExtra("Camp_ID", notification.campaignId.toString())
            // This is an application context, not an Activity, and starting an activity from such
            // a context needs FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            MyApp.context.startActivity(intent)
            sharedPreferenceObj.promotionalID = notification.campaignId
        }
    }
    override fun getItemCount(): Int {
        return notificationList!!.size
    }

}
