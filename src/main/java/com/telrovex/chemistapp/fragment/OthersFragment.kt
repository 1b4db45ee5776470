/*
 * Shows a list of notifications handed in at creation time, or an empty-state panel when there is
 * nothing to show. newInstance stores the list in the arguments bundle under ARG_PARAM1, onCreate
 * reads it back into notificationList, and onCreateView uses it to choose which of two views is
 * visible. For a non-empty list it connects a NotificationAdapter and a vertical
 * LinearLayoutManager to the RecyclerView. The host activity must be a NotificationActivity,
 * because both the adapter and the layout manager are built from the activity cast to that type.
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
import com.telrovex.chemistapp.adapter.NotificationAdapter
import com.telrovex.chemistapp.notification.NotificationResponse

/**
 * Key shared by newInstance and onCreate. Both must use the same string, or the list does not
 * round-trip through the arguments bundle.
 */
private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [OthersFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OthersFragment : Fragment() {
    /**
     * Stays null when the fragment has no arguments, and onCreateView treats that the same as an
     * empty list.
     */
    private var notificationList:ArrayList<NotificationResponse>?=null
    /**
     * Assigned only in the non-empty branch of onCreateView, so it is uninitialized whenever the
     * no-data panel is shown.
     */
    private lateinit var mAdapter: NotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment arguments are kept when the framework recreates the fragment, so the list is
        // restored from them rather than from savedInstanceState.
        arguments?.let {
            notificationList=it.getSerializable(ARG_PARAM1) as ArrayList<NotificationResponse>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v:View =  inflater.inflate(R.layout.fragment_others, container, false)
        // Null and empty lead to the same result. For example, newInstance(arrayListOf()) shows
        // notification_nodata and hides the RecyclerView.
        if (notificationList == null || notificationList!!.isEmpty()) {
            v.findViewById<LinearLayout>(R.id.notification_nodata)
                .setVisibility(View.VISIBLE)
            v.findViewById<RecyclerView>(R.id.notification_recyclerView)
                .setVisibility(View.GONE)
        }
        else{
            v.findViewById<LinearLayout>(R.id.notification_nodata).visibility=View.GONE
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).visibility=View.VISIBLE
            // The adapter gets the same list object that onCreate read from the arguments.
            mAdapter = NotificationAdapter(activity as NotificationActivity, notificationList!!)
            val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity as NotificationActivity)
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).setLayoutManager(mLayoutManager)
            // Tells RecyclerView that adapter changes do not resize it, so it can skip a full
            // relayout on item changes.
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).setHasFixedSize(true)
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).setItemAnimator(DefaultItemAnimator())
            v.findViewById<RecyclerView>(R.id.notification_recyclerView).setAdapter(mAdapter)
        }
        return v
    }
    val sharedPrefFile = "kotlinsharedpreference"
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param notificationList Notifications to display.
         *
         * @return A new instance of fragment OthersFragment.
         */
        @JvmStatic
        fun newInstance(notificationList: ArrayList<NotificationResponse>) =
            OthersFragment().apply {
                // The whole ArrayList is stored as a Serializable value, which is why onCreate
                // reads it back with getSerializable and a cast.
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, notificationList)
                }
            }
    }
}
