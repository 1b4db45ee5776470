/*
 * Gson names come from the annotations, so clientID is written as "ChemistID", and Sdate and Edate
 * as "sDate" and "eDate". Every value may be null.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalesReturnItemsModels(
    @SerializedName("ChemistID")
    @Expose
    var clientID: Int?,
    @SerializedName("StockistID")
    @Expose
    var StockistID: String?,

    @SerializedName("sDate")
    @Expose
    var Sdate: String?,

    @SerializedName("eDate")
    @Expose
    var Edate: String?,
)
