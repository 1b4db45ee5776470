/*
 * Gson reply with status and message strings, each null when absent.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class NotifyDataModel(
    @SerializedName("status") var status: String? = null,
    @SerializedName("message") var message: String? = null
)
