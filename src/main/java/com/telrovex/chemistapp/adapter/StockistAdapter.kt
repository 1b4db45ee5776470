/*
 * Shows stockists in a RecyclerView with each one's legal name, address and request-status badge,
 * and narrows them by a name search. The constructor list stays the source for every search, while
 * stockistListFull is the list actually counted, bound and clicked, starting as that same list and
 * replaced on each filter pass. Taps on a row's containerMain go to the OnItemClickListener with
 * the stockist and its position in the displayed list. A separate View.OnClickListener is fixed on
 * each row's root when its holder is created, so it reaches only rows created after
 * setItemClickListener.
 */
package com.telrovex.chemistapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.Stockists
import java.util.ArrayList

class StockistAdapter(private val stockistList: List<Stockists>) : RecyclerView.Adapter<StockistAdapter.StockistViewHolder>(), Filterable {
    /**
     * Displayed list: getItemCount, onBindViewHolder and the click handler read it, publishResults
     * replaces it, and filtering never reads it, so each query searches all stockists rather than
     * the previous result.
     */
    private var stockistListFull: List<Stockists> = stockistList

    /**
     * Set through setOnItemClickListener; while it is null, taps on containerMain do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Read only in the holder's init, so changing it later leaves rows that already exist
     * untouched.
     */
    private var onItemClickListener: View.OnClickListener? = null
    internal var pos: Int = 0

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mItemClickListener
    }

    interface OnItemClickListener {
        /**
         * position indexes the displayed list, so after a search it can differ from the stockist's
         * index in the constructor list.
         */
        fun onItemClick(view: View, obj: Stockists, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockistViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.stockist_list_row, parent, false)
        return StockistViewHolder(v)
    }


    override fun onBindViewHolder(holder: StockistViewHolder, position: Int) {
        val model = stockistListFull.get(position)
        holder.name.text = model.clientLegalName

        // The address is set only when it is neither null nor the literal text "null"; otherwise
        // it is cleared.
        if (model.clientAddress != null && model.clientAddress != "null") {
            holder.address.setText(model.clientAddress)
        } else {
            holder.address.text = ""
        }
        val status: String? = model.activeStatus
        // Holders are recycled, so the previous row's icon, label and background are cleared
        // first; otherwise a row with an unmatched status would show another row's badge.
        holder.image.setImageDrawable(null)
        holder.statustext.text = ""
        holder.statustext.setBackgroundResource(0)
        if (status != null) {
            // Status values match exactly and case-sensitively; null or any other value leaves
            // the image, label and background cleared.
            when (status) {
                "Request Pending" -> {
                    holder.image.setImageResource(R.drawable.call_2)
                    holder.statustext.setText("Request Access")
                    holder.statustext.setBackgroundResource(R.drawable.rounderrlight)
                }
                "Rejected" -> {
                    holder.image.setImageResource(R.drawable.rejected)
                    holder.statustext.setText("Request Rejected")
                    holder.statustext.setBackgroundResource(R.drawable.requestrejected)
                }
                "Accepted" -> {
                    holder.image.setImageResource(R.drawable.ic_tick)
                    holder.statustext.setText("Request Accepted")
                    holder.statustext.setBackgroundResource(R.drawable.requestaccepted)
                }
                "Pending" -> {
                    holder.image.setImageResource(R.drawable.pending)
                    holder.statustext.setText("Request Pending")
                    holder.statustext.setBackgroundResource(R.drawable.requestpending)
                }
            }
        }
        // A new click lambda replaces the old one on each bind, capturing this bind's position and
        // reading stockistListFull when the tap happens.
        holder.containerMain.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener?.onItemClick(it, stockistListFull[position], position)
            }

        }
    }

    override fun getItemCount(): Int {
        return stockistListFull.size
    }

    fun setItemClickListener(clickListener: View.OnClickListener) {
        onItemClickListener = clickListener
    }

    inner class StockistViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: ImageView = view.findViewById(R.id.image)
        var name: TextView = view.findViewById(R.id.name)
        var address: TextView = view.findViewById(R.id.address)
        var statustext: TextView = view.findViewById(R.id.statustext)
        /**
         * Looked up as a LinearLayout but kept as a plain View, since only a click listener is set
         * on it.
         */
        var containerMain: View = view.findViewById<LinearLayout>(R.id.containerMain)

        init {
            // The tag holds the holder, so a listener shared across rows can get from the clicked
            // view back to its holder.
            view.tag = this@StockistViewHolder
            view.setOnClickListener(onItemClickListener)
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Matching is case-insensitive and anywhere in the name: the query "ph" keeps "Alpha
             * Pharma" and "PHARMA HUB" but not "Medico".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // Builds the result on the filtering thread; publishResults replaces the displayed
                // list.
                val filtered = if (charString.isEmpty()) {
                    // An empty query returns the source list itself, so clearing the search shows
                    // every stockist again.
                    stockistList
                } else {
                    val filteredList = ArrayList<Stockists>()
                    for (row in stockistList) {
                        if (row.clientLegalName.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                stockistListFull = filterResults.values as ArrayList<Stockists>
                notifyDataSetChanged()
            }
        }
    }

}
