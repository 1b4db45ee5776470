/*
 * Holds a mutable draft ID in a companion object, shared by every caller and starting at 0.
 */
package com.telrovex.chemistapp.model

class SavedDraftID {
    companion object{
        var draftorderId: Int = 0
    }

}
