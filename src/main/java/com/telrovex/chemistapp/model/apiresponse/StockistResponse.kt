/*
 * Gson reply model: the "result" array as a mutable list of Stockists.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.telrovex.chemistapp.model.Stockists
import com.google.gson.annotations.SerializedName

class StockistResponse(
    @SerializedName("result") var result: ArrayList<Stockists> = ArrayList()
)
