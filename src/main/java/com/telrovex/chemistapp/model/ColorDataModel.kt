/*
 * Gson body that pairs a legend type with a stockist id, each nullable and set from the
 * constructor.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColorDataModel(legendType: Int?, stockistID: Int?) {

    @SerializedName("legendType")
    @Expose
    var legendType: Int? = legendType

    @SerializedName("StockistID")
    @Expose
    var StockistID: Int? = stockistID
}
