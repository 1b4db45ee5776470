/*
 * Gson reply model with nullable "status" and "message" strings.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class salesModelResponce(
    @SerializedName("status") var status: String? = null,
    @SerializedName("message") var message: String? = null
)
