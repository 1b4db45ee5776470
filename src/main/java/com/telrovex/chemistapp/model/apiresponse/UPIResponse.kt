/*
 * Gson reply model: a status, a transaction id and a UPI payment string.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.SerializedName

class UPIResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("bharatpeTxnId") var bharatpeTxnId: String = "",
    @SerializedName("upiString") var upiString: String = ""
)
