/*
 * Request body that reports campaign hit and view counts for a chemist together with location ids.
 * All properties except campaignsName are private and have no accessors, so once built, their
 * values can be read only through Gson serialization, which reads private fields reflectively.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HitUpdate(
    campaignsID: Int?,
    campaignsName: String?,
    chemistID: Int?,
    campaignsHitCount: Int?,
    campaignsViewCount: Int?,
    cityID: String?,
    stateID: String?
) {

    @SerializedName("Campaigns_ID")
    @Expose
    private var campaignsID: Int? = null

    @SerializedName("Campaigns_Name")
    @Expose
    var campaignsName: String? = null

    @SerializedName("Chemist_ID")
    @Expose
    private var chemistID: Int? = null

    @SerializedName("Campaigns_HitCount")
    @Expose
    private var campaignsHitCount: Int?=null

    @SerializedName("Campaigns_ViewCount")
    @Expose
    private var campaignsViewCount: Int? = null

    @SerializedName("StateID")
    @Expose
    private var stateID: String? = null

    @SerializedName("CityID")
    @Expose
    private var cityID: String? = null


    /**
     * Assigns by name, so the constructor's order of cityID before stateID does not affect the
     * fields; callers must still pass cityID sixth and stateID seventh.
     */
    init {
        this.campaignsID = campaignsID
        this.campaignsName = campaignsName
        this.chemistID = chemistID
        this.campaignsHitCount = campaignsHitCount
        this.campaignsViewCount = campaignsViewCount
        this.cityID = cityID
        this.stateID = stateID
    }
}
