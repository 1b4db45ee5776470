/*
 * Sends each trimmed search-text change to the stockist adapter's filter and returns false, so the
 * SearchView also handles changes and submits itself.
 */
package com.telrovex.chemistapp

import android.widget.SearchView
import com.telrovex.chemistapp.adapter.StockistListAdapter

class StockistQueryListener(private val adapterlist: StockistListAdapter) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(query: String): Boolean {
        adapterlist.filter.filter(query.trim())
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean = false
}
