/*
 * Gson reply with a message and a data list of DatumStats.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class Stats(
    @SerializedName("message") var message: String? = null,
    @SerializedName("data") var data: List<DatumStats>? = null
)
