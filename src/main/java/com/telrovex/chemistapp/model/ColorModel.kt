/*
 * Gson reply whose result array maps to entityOfferList, alongside a message.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class ColorModel(
    @SerializedName("message") var message: String? = null,
    @SerializedName("result") var entityOfferList: List<EntityOffer>? = null
)
