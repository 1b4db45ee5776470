/*
 * Gson reply model: a nullable "status" plus a "message" text that defaults to empty.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.SerializedName

class SignupResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("message") var message: String = ""
)
