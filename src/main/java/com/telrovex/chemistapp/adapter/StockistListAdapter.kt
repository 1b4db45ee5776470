/*
 * Lists stockists by legal name for selection in a dialog and filters them by the start of the
 * name. mEmpList is what is shown and counted, while mEfilterList is the list searched on every
 * filter pass, so each query starts again from all stockists. publishResults swaps mEmpList for
 * the matches, and a tap on a row reports that row's stockist to the DialogItemClickListener given
 * to the constructor.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.interfaces.DialogItemClickListener
import com.telrovex.chemistapp.model.Stockists
import com.jakewharton.rxbinding.view.RxView
import java.util.ArrayList
import rx.functions.Action1

class StockistListAdapter(
    var context: Context,
    var mEmpList: ArrayList<Stockists>,
    var mEfilterList: ArrayList<Stockists>,
    private val itemClick: DialogItemClickListener,
) : RecyclerView.Adapter<StockistListAdapter.EmpHolder>(), Filterable {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmpHolder {
        // Inflates with the adapter's own context rather than the parent's, without attaching,
        // since the RecyclerView adds the row.
        val mView = LayoutInflater.from(context).inflate(R.layout.dialog_stockist_name, parent, false)
        return EmpHolder(mView)
    }

    override fun getItemCount(): Int {
        return mEmpList.size
    }

    override fun onBindViewHolder(holder: EmpHolder, position: Int) {
        // Clicks go to this adapter's own listener.
        holder.tvFname.text = mEmpList[position].clientLegalName
        // The position is captured when the row is bound, and the stockist is read from mEmpList
        // when the click arrives.
        RxView.clicks(holder.mView)
                .subscribe(Action1<Void> { aVoid -> itemClick.onItemClick(mEmpList[position]) });
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Matches a case-insensitive prefix: "me" keeps "Medico Traders" but not "Ace Medico",
             * and an empty constraint keeps every name, since every string starts with "".
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                if (constraint != null) {
                    val tempList = ArrayList<Stockists>()
                    // keep stockists whose name starts with the typed text
                    for (i in mEfilterList.indices) {
                        if (mEfilterList[i].clientLegalName.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            tempList.add(mEfilterList[i])
                        }
                    }
                    filterResults.values = tempList
                    // The count is set together with the values, so an empty match list gives a
                    // count of 0.
                    filterResults.count = tempList.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // With no result values (a null constraint) mEmpList is kept; a query that finds
                // nothing shows an empty list.
                if (results != null && results.values != null) {
                    mEmpList = results.values as ArrayList<Stockists>
                    notifyDataSetChanged()
                } else {
                    notifyDataSetChanged()
                }
            }

        }

    }

    class EmpHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * The only view bound per row; it holds the stockist's legal name.
         */
        val tvFname: TextView = mView.findViewById(R.id.nameStockist)
    }

    companion object {
        var mItemClickListener: DialogItemClickListener? = null
    }

}
