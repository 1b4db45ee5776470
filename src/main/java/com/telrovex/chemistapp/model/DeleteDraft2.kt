/*
 * Gson wrapper mapping the JSON key draft to a SavedDraft2 list.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteDraft2
{

    @SerializedName("draft")
    @Expose
    var draft = ArrayList<SavedDraft2>()


}
