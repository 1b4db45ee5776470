/*
 * Search listener that filters the stockist adapter on every text change, while submitting does
 * nothing extra.
 */
package com.telrovex.chemistapp

import android.widget.SearchView

import com.telrovex.chemistapp.adapter.StockistListAdapter

/**
 * Listener for search functionality.
 */
class StockistSearchListener(
    /**
     * Adapter to use for searching.
     */
    private val adapterlist: StockistListAdapter
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(query: String): Boolean {
        // Trimming means "  abc " filters as "abc"; returning false keeps SearchView's default
        // handling.
        adapterlist.getFilter().filter(query.trim().toString())
        return false
    }
}
