/*
 * Gson object carrying one stockist id, kept as a nullable string.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class StockistID(
    @SerializedName("id") var id: String? = null
)
