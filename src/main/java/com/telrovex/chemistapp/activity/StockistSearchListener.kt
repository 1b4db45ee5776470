/*
 * Passes each trimmed query change to the adapter's filter and ignores submits.
 */
package com.telrovex.chemistapp.activity

import android.widget.SearchView
import com.telrovex.chemistapp.adapter.StockistListAdapter

class StockistSearchListener(private val adapterList: StockistListAdapter) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(query: String): Boolean {
        adapterList.filter.filter(query.trim())
        // False lets the SearchView apply its default handling too.
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
