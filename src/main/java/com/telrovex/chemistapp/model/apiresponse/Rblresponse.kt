/*
 * Gson reply model pairing a "status" string with one RBLDetails object, both null if absent.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.telrovex.chemistapp.model.RBLDetails
import com.google.gson.annotations.SerializedName

class Rblresponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("result") var result: RBLDetails? = null
)
