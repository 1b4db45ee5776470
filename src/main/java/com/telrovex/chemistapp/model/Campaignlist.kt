/*
 * Serializable request body with chemist, state and city IDs as integers; the private properties
 * are set from outside only through the constructor or copy, and Gson reads them reflectively.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Campaignlist(
    @SerializedName("ChemistID")
    @Expose private var chemistID: Int?,
    @SerializedName("StateID")
    @Expose private var stateID: Int?,
    @SerializedName("CityID")
    @Expose private var cityID: Int?
):Serializable
