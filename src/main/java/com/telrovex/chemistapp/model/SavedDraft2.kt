/*
 * Wraps a draft ID that Gson writes under "draft_order_id", unlike SavedDraft's "draftorder_id".
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SavedDraft2(
    @SerializedName("draft_order_id")
    @Expose
    var draftorderId: Int?
)
