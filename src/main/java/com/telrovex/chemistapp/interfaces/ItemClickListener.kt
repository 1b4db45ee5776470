/*
 * Callback that passes only an Int position, not the item itself.
 */
package com.telrovex.chemistapp.interfaces

interface ItemClickListener {

    fun onItemClick(pos: Int)

}
