/*
 * Callback that hands the implementer one Stockists model through onItemClick.
 */
package com.telrovex.chemistapp.interfaces

import com.telrovex.chemistapp.model.Stockists

interface DialogItemClickListener {

    fun onItemClick(model: Stockists)
}
