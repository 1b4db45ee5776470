/*
 * Gson reply model: the "result" array as PaymentStatus items, empty if absent.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.SerializedName

class PaymentStatusResponse(
    @SerializedName("result") var result: List<PaymentStatus> = ArrayList()
)
