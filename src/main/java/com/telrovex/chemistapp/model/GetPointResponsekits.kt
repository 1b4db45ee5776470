/*
 * Gson reply whose data array holds GetProductPointModelkits entries, else null.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class GetPointResponsekits(
    @SerializedName("data") var data: List<GetProductPointModelkits>? = null
)
