/*
 * Lists earned-point records in a RecyclerView, inflating one earn_point_items row per
 * EarnViewPointModel. Each row's text views get the record's event, campaign, issuer, creation
 * date and points. The list is held by reference, so changes to it show only after the adapter is
 * notified.
 */
package com.telrovex.chemistapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.EarnPointActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.EarnViewPointModel

class EarnPointAdapter(mContext: EarnPointActivity, private var earnpointList: ArrayList<EarnViewPointModel>) :
    RecyclerView.Adapter<EarnPointAdapter.NotificationViewHolder>(){

    /**
     * Holds the activity passed to the constructor, typed as a plain Activity.
     */
    private  val mContext: Activity

    init {
        this.mContext = mContext
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EarnPointAdapter.NotificationViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.earn_point_items, parent, false)
        return NotificationViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: EarnPointAdapter.NotificationViewHolder, position: Int) {

        // Each field is shown as stored, with no formatting; the issuer name goes into the view
        // whose id is distributorName.
        val currentItem : EarnViewPointModel = earnpointList[position]
        holder.neventName.text = currentItem.eventName
        holder.ncampaignName.text = currentItem.campaignName
        holder.ndistributorName.text = currentItem.issuerName
        holder.ndate_create.text = currentItem.createdOn
        holder.npoints.text = currentItem.points


    }

    override fun getItemCount(): Int {
        return earnpointList.size
    }


    /**
     * Finds the five text views once per inflated row, so binding only has to set text.
     */
    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var neventName : TextView = itemView.findViewById(R.id.eventName)
        var ncampaignName : TextView = itemView.findViewById(R.id.campaignName)
        var ndistributorName : TextView = itemView.findViewById(R.id.distributorName)
        var ndate_create : TextView = itemView.findViewById(R.id.date_create)
        var npoints : TextView = itemView.findViewById(R.id.points)
    }
}
