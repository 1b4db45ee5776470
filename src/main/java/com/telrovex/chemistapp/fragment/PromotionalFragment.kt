/*
 * Shows promotional notifications passed in through the fragment's arguments, falling back to a
 * no-data panel when the list is null or empty. newInstance packs the list into a bundle, onCreate
 * unpacks it, and onCreateView toggles visibility between the empty-state LinearLayout and the
 * RecyclerView. Only in the non-empty case does it build a PromotionalNotificationAdapter, set a
 * LinearLayoutManager, and attach both. Like its adapter, the layout manager relies on the host
 * activity being a NotificationActivity.
 */
package com.telrovex.chemistapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.NotificationActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.adapter.PromotionalNotificationAdapter
import com.telrovex.chemistapp.notification.NotificationResponse

/**
 * Private to this file, so it does not clash with the same-named key in other fragment files.
 * newInstance and onCreate here must agree on it.
 */
private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [PromotionalFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PromotionalFragment : Fragment() {
    /**
     * Null until onCreate runs with arguments present.
     */
    private var notificationList:ArrayList<NotificationResponse>?=null
    /**
     * Set only when there is data to show; the empty branch never touches it.
     */
    private lateinit var mAdapter: PromotionalNotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is to a nullable type, so a bundle without this key leaves the list null
            // instead of failing, and onCreateView then shows the no-data panel.
            notificationList=it.getSerializable(ARG_PARAM1) as ArrayList<NotificationResponse>?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v:View = inflater.inflate(R.layout.fragment_promotional, container, false)
        // Both a missing list and a list of size zero select the empty state.
        if (notificationList == null || notificationList!!.isEmpty()) {
            v.findViewById<LinearLayout>(R.id.notification_nodata)
                .setVisibility(View.VISIBLE)
            v.findViewById<RecyclerView>(R.id.notification_recyclerView)
                .setVisibility(View.GONE)
        }
        else{
            v.findViewById<LinearLayout>(R.id.notification_nodata).visibility=View.GONE
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).visibility=View.VISIBLE
            // The adapter works on the original list instance from the arguments.
            mAdapter = PromotionalNotificationAdapter(activity as NotificationActivity, notificationList!!)

            val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity as NotificationActivity)
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).setLayoutManager(mLayoutManager)
            // Declares that the RecyclerView's own size does not depend on its contents.
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).setHasFixedSize(true)
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).setItemAnimator(DefaultItemAnimator())
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).setAdapter(mAdapter)
        }
        return v
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param notificationList Notifications to display.
         *
         * @return A new instance of fragment PromotionalFragment.
         */
        @JvmStatic
        fun newInstance(notificationList: ArrayList<NotificationResponse>) =
            PromotionalFragment().apply {
                // The list travels as a Serializable; onCreate's getSerializable call must use the
                // same ARG_PARAM1 key.
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, notificationList)
                }
            }
    }
}
