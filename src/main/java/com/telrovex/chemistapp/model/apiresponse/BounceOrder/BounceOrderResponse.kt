/*
 * Gson maps a bounce-order reply here: status, message and a list of Result rows.
 */
package com.telrovex.chemistapp.model.apiresponse.BounceOrder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BounceOrderResponse {
    @SerializedName("status")
    @Expose
    var status = ""

    @SerializedName("message")
    @Expose
    var message = ""

    /**
     * The no-argument constructor keeps this empty list when the key is absent.
     */
    @SerializedName("result")
    @Expose
    var result: List<Result> = ArrayList()
}
