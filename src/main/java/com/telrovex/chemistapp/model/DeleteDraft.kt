/*
 * Gson model wrapping a draft list; cart lacks @Expose, so Expose-only Gson skips it.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteDraft {

    @SerializedName("draft")
    @Expose
    var draft = ArrayList<SavedDraftID>()

    var cart: DrOrders? = null



}
