/*
 * Backs a PIN code dropdown. The ArrayAdapter holds the matches currently shown, while all keeps a
 * snapshot to filter from. Each filter pass keeps the entries whose PIN text starts with the typed
 * text and replaces the shown items with them. A chosen entry is turned back into its bare PIN for
 * the text field.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.telrovex.chemistapp.model.PincodesDetails

/** PIN code suggestions: shows "PIN - city, state" and keeps the PINs that start with the typed text. */
class PinAdapter(context: Context, items: ArrayList<PincodesDetails>, tempItems: ArrayList<PincodesDetails>) :
    ArrayAdapter<PincodesDetails>(context, android.R.layout.simple_dropdown_item_1line, items) {
    /**
     * A copy made at construction, so later changes to tempItems never reach the filter.
     */
    private val all = ArrayList(tempItems)

    private val pinFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            // A null constraint counts as empty text, which matches every entry; "56" keeps 560001
            // but not 456001.
            values = all.filter { it.pinCode.toString().startsWith((constraint ?: "").toString()) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            clear()
            addAll(results.values as List<PincodesDetails>)
            notifyDataSetChanged()
        }

        // Choosing a suggestion puts only the PIN into the field, not the "PIN - city, state" row
        // text.
        override fun convertResultToString(resultValue: Any) = (resultValue as PincodesDetails).pinCode.toString()
    }

    override fun getFilter(): Filter = pinFilter

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        val item = getItem(position)!!
        // Each dropdown row reads as the PIN, a dash, then the city and state.
        view.text = "${item.pinCode} - ${item.cityName}, ${item.stateName}"
        return view
    }
}
