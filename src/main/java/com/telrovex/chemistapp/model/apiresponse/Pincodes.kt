/*
 * Wraps a pincode lookup reply: a nullable mutable list of PincodesDetails plus status and
 * message, which default to empty strings.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.telrovex.chemistapp.model.PincodesDetails
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Pincodes {
    @SerializedName("result")
    @Expose
    var result: MutableList<PincodesDetails>? = null

    @SerializedName("status")
    @Expose
    var status: String = ""

    @SerializedName("message")
    @Expose
    var message: String = ""





}
