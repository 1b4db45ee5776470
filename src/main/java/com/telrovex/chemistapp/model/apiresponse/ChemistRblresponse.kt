/*
 * Gson reply whose status is a Boolean, not a string, plus a message.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.SerializedName

class ChemistRblresponse(
    @SerializedName("status") var status: Boolean? = null,
    @SerializedName("message") var message: String? = null
)
