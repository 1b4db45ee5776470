/*
 * Gson reply holding only a message string, null when absent.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class PlaceOrderResposekits(
    @SerializedName("message") var message: String? = null
)
