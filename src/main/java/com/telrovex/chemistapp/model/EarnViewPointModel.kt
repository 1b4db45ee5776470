/*
 * Gson model for one points entry, linking a user, campaign and issuer with the event name. Points
 * and CreatedOn arrive as raw strings, and nothing here parses them into numbers or dates, so any
 * formatting or arithmetic has to happen in the caller.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EarnViewPointModel {
    @SerializedName("ID")
    @Expose
    var id: Int? = null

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

    @SerializedName("CampaignName")
    @Expose
    var campaignName: String? = null

    @SerializedName("EventName")
    @Expose
    var eventName: String? = null

}
