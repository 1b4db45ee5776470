/*
 * Order reply with no @SerializedName, so the property names themselves are the JSON keys.
 */
package com.telrovex.chemistapp.model.apiresponse

data class OrderResponseNew(
    val message: String,
    val result: List<Result>,
    val status: String
)
