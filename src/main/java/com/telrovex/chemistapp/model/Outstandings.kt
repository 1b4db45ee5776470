/*
 * Groups one stockist's outstanding balance with its invoice details. Gson fills it through the
 * no-argument constructor, and the other two constructors build it by hand, with or without the
 * details list.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Outstandings : Serializable {
    @SerializedName("storeId")
    @Expose
    var storeId: String? = null

    /**
     * The JSON key is BalanceAmount_1, not the BalanceAmount used in OutstandingDetail, so this
     * field is filled only from that exact key.
     */
    @SerializedName("BalanceAmount_1")
    @Expose
    var balanceAmount: Double? = null

    @SerializedName("Stockist_ID")
    @Expose
    var stockistID: Int? = null

    @SerializedName("_StockistName")
    @Expose
    var stockistName: String = ""

    @SerializedName("mid")
    @Expose
    var mid: String = ""

    /**
     * Starts as an empty list, which stays in place when the JSON has no OutstandingDetails key.
     */
    @SerializedName("OutstandingDetails")
    @Expose
    var outstandingDetails: List<OutstandingDetail> = ArrayList()

    constructor() {}
    /**
     * Leaves storeId null and outstandingDetails as its empty default.
     */
    constructor(balanceAmount: Double?, stockistID: Int?, stockistName: String, mid: String) {
        this.balanceAmount = balanceAmount
        this.stockistID = stockistID
        this.stockistName = stockistName
        this.mid = mid
    }

    /**
     * storeId stays null here as well.
     */
    constructor(
        balanceAmount: Double?,
        stockistID: Int?,
        stockistName: String,
        mid: String,
        outstandingDetails: List<OutstandingDetail>
    ) {
        this.balanceAmount = balanceAmount
        this.stockistID = stockistID
        this.stockistName = stockistName
        this.outstandingDetails = outstandingDetails
        this.mid = mid
    }

}
