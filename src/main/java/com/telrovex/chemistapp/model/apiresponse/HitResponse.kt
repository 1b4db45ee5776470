/*
 * Minimal reply holding only a status and a message, both left null when their keys are absent.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HitResponse(
    @Expose
    @SerializedName("status")
    var status: String? = null,

    @Expose
    @SerializedName("message")
    var message: String? = null
)
