/*
 * Gson reply holding only a status string, null when absent.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class ForgotPassword(
    @SerializedName("status") var status: String? = null
)
