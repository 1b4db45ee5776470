/*
 * Gson-mapped loyalty program entry that ties issuer and campaign ids and names to a user, its
 * points and a creation-time string. Every field is nullable, so a JSON key that is absent leaves
 * that field null.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoylatyProgramResponsekitmodel {
    @Expose
    @SerializedName("ID")
    var iD: Int? = null

    @Expose
    @SerializedName("IssuerID")
    var issuerID: Int? = null

    @Expose
    @SerializedName("IssuerName")
    var issuerName: String? = null

    @Expose
    @SerializedName("CampaignID")
    var campaignID: Int? = null

    @Expose
    @SerializedName("UserID")
    var userID: Int? = null

    /**
     * Points is kept as text while TotalPoints is an Int, so comparing the two needs a conversion
     * first.
     */
    @Expose
    @SerializedName("Points")
    var points: String? = null

    @Expose
    @SerializedName("TotalPoints")
    var totalPoints: Int? = null

    /**
     * Unlike the other fields this one is val, so app code can only read it.
     */
    @Expose
    @SerializedName("CampaignName")
    val campaignName: String? = null

    @Expose
    @SerializedName("CreatedOn")
    var createdOn: String?=null
}
