/*
 * Callback whose parameter named pos actually receives an Outstandings object.
 */
package com.telrovex.chemistapp.interfaces

import com.telrovex.chemistapp.model.Outstandings

interface OutStandingClickListener {

    fun onItemClick(pos: Outstandings)
}
