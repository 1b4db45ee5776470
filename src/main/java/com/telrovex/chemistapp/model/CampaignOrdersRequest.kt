/*
 * Request body carrying a chemist ID and a date range as sDate and eDate strings; every argument
 * must be passed, since none has a default.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CampaignOrdersRequest(
    @SerializedName("ChemistID")
    @Expose var chemistID: Int?,

    @SerializedName("eDate")
    @Expose var eDate: String?,
    @SerializedName("sDate")
    @Expose var sDate: String?
)
