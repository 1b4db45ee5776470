/*
 * Gson target holding a campaign object and its stats; each stays null when its key is absent.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datacampaign {
    @SerializedName("campaign")
    @Expose
    var campaign: Campaign? = null

    @SerializedName("stats")
    @Expose
    var stats: Stats? = null
}
