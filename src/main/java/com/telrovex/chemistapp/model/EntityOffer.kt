/*
 * Gson model for one legend band: a name and color applied over the range from RangeFrom to
 * RangeTo. LegendMode is an Int here but a String in DraftDetail.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EntityOffer {

    @SerializedName("LegendMode")
    @Expose
    var legendMode: Int? = null

    @SerializedName("ColorCode")
    @Expose
    var colorCode: String? = null

    @SerializedName("LegendName")
    @Expose
    var legendName: String? = null

    @SerializedName("RangeFrom")
    @Expose
    var rangeFrom: Int? = null

    @SerializedName("RangeTo")
    @Expose
    var rangeTo: Int? = null

}
