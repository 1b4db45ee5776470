package com.telrovex.chemistapp

import android.widget.SearchView
import com.telrovex.chemistapp.adapter.StockistListAdapter

class StockistSearchListener(
        private val adapterlist: StockistListAdapter
): SearchView.OnQueryTextListener {

    /**
     * Returning false leaves submit to SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    /**
     * Filters on every keystroke with surrounding spaces removed.
     */
    override fun onQueryTextChange(query: String): Boolean {
        adapterlist.filter.filter(query.trim())
        return false
    }

}
