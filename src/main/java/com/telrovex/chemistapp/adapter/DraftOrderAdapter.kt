/*
 * Shows saved draft orders in a RecyclerView, one row per SavedDraft, each with a checkbox for
 * selecting the draft and a tappable detail area. Selection is kept in itemStateArray, keyed by
 * adapter position, so recycled rows get their checked state back on every bind. Tapping the
 * checkbox flips that state and reports it to the CheckboxListener as "yes" or "no". Taps on the
 * detail area go to the OnItemClickListener. A click listener for whole rows must be set before
 * rows are created, because each holder reads it only once, when it is built.
 */
package com.telrovex.chemistapp.adapter

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.SavedDraft

class DraftOrderAdapter(
    private val draftOrderList: List<SavedDraft>,
    internal var listener: CheckboxListener?
) :
    RecyclerView.Adapter<DraftOrderAdapter.DraftViewHolder>() {

    /**
     * Receives taps on a row's detail area; while it is null, those taps do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mItemClickListener
    }

    @NonNull
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.draft_list_row, parent, false)
        return DraftViewHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: DraftViewHolder, position: Int) {
        // The draftid view shows the client's legal name, not an id.
        holder.draftid.setText(draftOrderList.get(position).clientLegalName)
        // items must be non-null here; a count of 3 is shown as "3 Items".
        holder.items.text = draftOrderList.get(position).items!!.toString() + " Items"
        holder.amount.text = "Rs. ${draftOrderList.get(position).amount.toString()}"
        holder.draftdate.text = draftOrderList.get(position).docDate
        // Rows are recycled, so the box is reset from itemStateArray on every bind; a position
        // that was never toggled reads as false.
        holder.checkbox.isChecked = itemStateArray[position, false]

        // The handler captures the position from this bind and passes that draft and its index on.
        holder.close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.onItemClick(view, draftOrderList.get(position), position)
                }
            }
        })
        // Toggles the selection state of this row and reports it as "yes" / "no"
        holder.checkbox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Example: an unchecked row 2 stores true and sends "yes"; a second tap stores
                // false and sends "no". The checkbox and the array are both set here so the view
                // and the stored state agree.
                if (!itemStateArray[position, false]) {
                    holder.checkbox.isChecked = true
                    itemStateArray.put(position, true)
                    if (listener != null) {
                        listener!!.oncheckboxChange(
                            view,
                            draftOrderList.get(position),
                            position,
                            "yes"
                        )
                    }
                } else {
                    holder.checkbox.isChecked = false
                    itemStateArray.put(position, false)
                    if (listener != null) {
                        listener!!.oncheckboxChange(
                            view,
                            draftOrderList.get(position),
                            position,
                            "no"
                        )
                    }
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return draftOrderList.size

    }

    /**
     * Has an entry only for positions that were tapped; it tracks positions, not drafts.
     */
    val itemStateArray = SparseBooleanArray()


    /**
     * Read only in DraftViewHolder's init, so setItemClickListener affects only rows created after
     * the call.
     */
    private var onItemClickListener: View.OnClickListener? = null

    fun setItemClickListener(clickListener: View.OnClickListener) {
        this.onItemClickListener = clickListener
    }


    inner class DraftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var draftid: TextView = itemView.findViewById(R.id.draftid)
        var items: TextView = itemView.findViewById(R.id.draftitems)
        var amount: TextView = itemView.findViewById(R.id.draftamount)
        var draftdate: TextView = itemView.findViewById(R.id.draftdate)
        var close: LinearLayout = itemView.findViewById(R.id.draftdetail)
        var containerMain: View = itemView.findViewById<LinearLayout>(R.id.containerMain)
        var checkbox: CheckBox = itemView.findViewById(R.id.draftcheck)

        init {
            // The tag lets a row click handler get this holder back from the clicked view.
            itemView.tag = this
            itemView.setOnClickListener(onItemClickListener)
        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, obj: SavedDraft, position: Int)
        fun onCheckClick(view: View, obj: SavedDraft, position: Int)
    }
    interface CheckboxListener {
        /**
         * yes is "yes" when the row becomes selected and "no" when it is cleared.
         */
        fun oncheckboxChange(view: View?, obj: SavedDraft, position: Int,yes: String)
    }


}
