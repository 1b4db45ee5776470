/*
 * Request body naming a chemist, location and campaign. The fields are private and have no
 * getters, so they are set only through the constructor, and outside code can reach them only by
 * reflection, such as Gson's, which writes them under the annotated keys.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PromotionalNotificationRequest {
    @Expose
    @SerializedName("ChemistID")
    private var chemistID: Int? = null

    @Expose
    @SerializedName("StateID")
    private var stateID: Int? = null

    @Expose
    @SerializedName("CityID")
    private var cityID: Int? = null

    @Expose
    @SerializedName("CampaignID")
    private var campaignID: Int? = null

    constructor(chemistID: Int?, stateID: Int?, cityID: Int?, campaignID: Int?) {
        this.chemistID = chemistID
        this.stateID = stateID
        this.cityID = cityID
        this.campaignID = campaignID
    }
}
