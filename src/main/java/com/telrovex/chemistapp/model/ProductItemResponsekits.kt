/*
 * Gson reply whose data array holds Datum entries, null when absent.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class ProductItemResponsekits(
    @SerializedName("data") var data: List<Datum>? = null
)
