/*
 * Gson model for a statistics response: each property takes its value from the JSON key named in
 * its @SerializedName, not from its Kotlin name. Every property is nullable and starts as null, so
 * a key missing from the response leaves it null and readers must null-check each one. Many
 * numeric fields have a String partner, read from the same key with a Message or _msg suffix.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DatumStats
{

    @SerializedName("MySlab")
    @Expose
    var mySlab: Int? = null
    @SerializedName("TotalSlab")
    @Expose
    var totalSlab: Int? = null
    // Typed as String, not Boolean; Gson's String reading also accepts a JSON number or boolean
    // here and stores its text form.
    @SerializedName("show_stats")
    @Expose
    var show_Stats: String? = null
    @SerializedName("show_stats_msg")
    @Expose
    var show_statsmsg: String? = null
    @SerializedName("valid_bill")
    @Expose
    var validBill: Int? = null

    @SerializedName("valid_bill_msg")
    @Expose
    var valid_bill_msg: String? = null

    @SerializedName("valid_bill_flag")
    @Expose
    var validbillflag: Int? = null

    @SerializedName("IsSlab")
    @Expose
    var isSlab: Int? = null
    @SerializedName("RequiredValueToNextSlab")
    @Expose
    var requiredValueToNextSlab: Int? = null
    // Typed as String, so the JSON value must be a primitive; a nested object or array under
    // slabData makes Gson's parse fail.
    @SerializedName("slabData")
    @Expose
    var slabData: String? = null
    @SerializedName("Next_Slab")
    @Expose
    var nextSlab: Int? = null
    @SerializedName("Next_Slab_Message")
    @Expose
    var next_Slab_Message: String? = null

    @SerializedName("UPIPaymentValue")
    @Expose
    var uPIPaymentValue: Int? = null
    @SerializedName("UPIPaymentValueMessage")
    @Expose
    var uPIPaymentValueMessage: String? = null
    // As with every Int? here, a fractional JSON number such as 12.5 or a value beyond Int range
    // makes Gson throw rather than round.
    @SerializedName("TotalPoints")
    @Expose
    var totalPoints: Int? = null
    @SerializedName("TotalPointsMessage")
    @Expose
    var totalPointsMessage: String? = null
    @SerializedName("MilestoneValue")
    @Expose
    var milestoneValue: Int? = null

    @SerializedName("MilestoneValueMessage")
    @Expose
    var milestoneValueMessage: String? = null

    @SerializedName("MilestonePoints")
    @Expose
    var milestonePoints: Int? = null
    @SerializedName("MilestonePointsMessage")
    @Expose
    var milestonePointsMessage: String? = null

    @SerializedName("UPIPaymentPoints")
    @Expose
    var uPIPaymentPoints: Int? = null
    @SerializedName("UPIPaymentPointsMessage")
    @Expose
    var uPIPaymentPointsMessage: String? = null

    @SerializedName("PreviousCarryFrwdPoints")
    @Expose
    var previousCarryFrwdPoints: Int? = null
    @SerializedName("PreviousCarryFrwdPointsMessage")
    @Expose
    var previousCarryFrwdPointsMessage: String? = null

    @SerializedName("FirstUpiPaymentPoints")
    @Expose
    var firstUpiPaymentPoints: Int? = null
    @SerializedName("FirstUpiPaymentPointsMessage")
    @Expose
    var firstUpiPaymentPointsMessage: String? = null

    @SerializedName("FirstOrderPaymentPoints")
    @Expose
    var firstOrderPaymentPoints: Int? = null
    @SerializedName("FirstOrderPaymentPointsMessage")
    @Expose
    var firstOrderPaymentPointsMessage: String? = null

    // The three CID fields have no message partner.
    @SerializedName("FirstUPI_CID")
    @Expose
    var firstUPICID: Int? = null

    @SerializedName("FirstOrder_CID")
    @Expose
    var firstOrderCID: Int? = null

    @SerializedName("UPI_CID")
    @Expose
    var uPICID: Int? = null
}
