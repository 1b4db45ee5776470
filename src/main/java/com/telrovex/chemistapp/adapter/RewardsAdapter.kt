/*
 * Shows rewards in a RecyclerView, one row each with title, creator name, points and image, and
 * reports taps to a registered listener. A caller registers an OnItemClickListener through
 * setOnItemClickListener. Each bind attaches a handler to the row's containerMain layout that
 * forwards the tapped view, the Rewards item and its position. Rows read directly from the
 * constructor's list, with no filtering.
 */
package com.telrovex.chemistapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.Rewards

class RewardsAdapter(private val rewardsList: List<Rewards>) : RecyclerView.Adapter<RewardsAdapter.RewardsViewHolder>() {
    /**
     * Set by setItemClickListener and attached to each row's itemView when that row's view holder
     * is created.
     */
    private var onItemClickListener: View.OnClickListener? = null
    /**
     * Optional; while it is null, taps on lyt_parent do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, obj: Rewards, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardsViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.rewards_list_row, parent, false)

        return RewardsViewHolder(v)
    }

    override fun onBindViewHolder(holder: RewardsViewHolder, position: Int) {
        holder.rewardstitle.text = rewardsList[position].rewards_title
        holder.distributor_name.text= rewardsList[position].created_by

        // rewards_img is loaded exactly as stored, with no base URL prefix added.
        Glide.with(MyApp.context)
                .load(rewardsList[position].rewards_img)
                .placeholder(R.drawable.loadingimg)
                .into(holder.rewardsimg)
        holder.rewardspoints.text =  rewardsList[position].rewards_points
        // The listener is read at click time, so one registered after binding still receives taps.
        holder.lyt_parent.setOnClickListener { view ->
            mOnItemClickListener?.onItemClick(view, rewardsList[position], position)
        }
    }

    override fun getItemCount(): Int {
        return rewardsList.size
    }


    /**
     * Only view holders created after this call get this listener, because it is read in the
     * holder's init block.
     */
    fun setItemClickListener(clickListener: View.OnClickListener) {
        this.onItemClickListener = clickListener
    }


    inner class RewardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rewardstitle: TextView = itemView.findViewById(R.id.rewardstitle)
        var rewardspoints: TextView = itemView.findViewById(R.id.rewardspoints)
        var distributor_name: TextView = itemView.findViewById(R.id.distributorName)
        var rewardsimg: ImageView = itemView.findViewById(R.id.rewardsimg)
        var lyt_parent: View = itemView.findViewById<LinearLayout>(R.id.containerMain)

        init {


            // The tag lets a click handler get the holder back from the clicked view.
            itemView.tag = this
            itemView.setOnClickListener(onItemClickListener)
        }

    }
}
