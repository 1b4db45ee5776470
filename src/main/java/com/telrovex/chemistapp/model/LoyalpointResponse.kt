/*
 * Gson reply with a status string and one Datacampaign object under data.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class LoyalpointResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("data") var data: Datacampaign? = null
)
