/*
 * Gson reply envelope holding a status, a message and a list of Campaign.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.telrovex.chemistapp.model.Campaign
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CampaignResponse(
    @Expose
    @SerializedName("status")
    var status: String? = null,
    @Expose
    @SerializedName("message")
    var message: String? = null,
    @Expose
    @SerializedName("result")
    var result: List<Campaign> = ArrayList()
) {
}
