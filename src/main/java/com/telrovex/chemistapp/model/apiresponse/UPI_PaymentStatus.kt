/*
 * Gson reply model holding only a nullable "status" string.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.SerializedName

class UPI_PaymentStatus(
    @SerializedName("status") var status: String? = null
)
