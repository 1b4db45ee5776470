/*
 * Gson maps an upselling reply here: message, status and a list of UpSellingListOfferResponse
 * offers, each left null when its key is absent.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpSellingOffer {
    @Expose
    @SerializedName("message")
    val message: String? = null

    @Expose
    @SerializedName("result")
    val result: List<UpSellingListOfferResponse>? = null

    @Expose
    @SerializedName("status")
    val status: String? = null
}
