/*
 * Gson reply holding only a message string, null when absent.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class FeedbackResponce(
    @SerializedName("message") var message: String? = null
)
