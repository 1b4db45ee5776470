/*
 * Gson reply carrying a flag string and a message, each nullable.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class CencelLoyalty(
    @SerializedName("flag") var flag: String? = null,
    @SerializedName("message") var message: String? = null
)
