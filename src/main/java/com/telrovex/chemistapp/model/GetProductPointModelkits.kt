/*
 * Gson model for a points record with issuer and campaign ids plus running totals. TotalPoints is
 * parsed as an Int while TotalBurned and Points stay strings, so mixing them in a calculation
 * first needs a conversion by the caller.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetProductPointModelkits {


    @SerializedName("ID")
    @Expose
    var iD: Int? = null

    @SerializedName("UserID")
    @Expose
    var userID: Int? = null

    @SerializedName("CampaignID")
    @Expose
    var campaignID: Int? = null

    @SerializedName("IssuerID")
    @Expose
    var issuerID: Int? = null

    @SerializedName("Points")
    @Expose
    var points: String? = null

    @SerializedName("CreatedOn")
    @Expose
    var createdOn: String? = null

    @SerializedName("IssuerName")
    @Expose
    var issuerName: String? = null

    @SerializedName("TotalPoints")
    @Expose
    var totalPoints: Int? = null

    @SerializedName("TotalBurned")
    @Expose
    var totalBurned: String? = null

}
