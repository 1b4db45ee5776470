/*
 * Gson reply with nullable status, message and code, while msg and draft_msg default to empty
 * strings rather than null.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.SerializedName

class OrderResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("code") var code: Int? = null,
    @SerializedName("msg") var msg: String = "",
    @SerializedName("draft_msg") var draft_msg: String = ""
)
