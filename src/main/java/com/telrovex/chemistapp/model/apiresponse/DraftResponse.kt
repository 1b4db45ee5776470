/*
 * Reply envelope carrying a status, a message and a mutable list of SavedDraft entries.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.telrovex.chemistapp.model.SavedDraft
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DraftResponse {
    /**
     * The defaults are non-null, so keys missing from the JSON leave empty strings rather than
     * null.
     */
    @Expose
    @SerializedName("status")
    var status = ""

    @Expose
    @SerializedName("message")
    var message = ""

    @Expose
    @SerializedName("result")
    var result: MutableList<SavedDraft> = ArrayList()
}
