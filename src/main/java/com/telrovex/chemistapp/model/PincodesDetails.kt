/*
 * Holds one pincode's city and state IDs and names as fields that Gson binds from JSON. The names
 * default to empty strings, while the numeric IDs default to null.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PincodesDetails {
    @SerializedName("PinCode")
    @Expose
    var pinCode: Int? = null

    @SerializedName("CityID")
    @Expose
    var cityID: Int? = null

    @SerializedName("CityName")
    @Expose
    var cityName: String = ""

    @SerializedName("StateName")
    @Expose
    var stateName: String = ""

    @SerializedName("StateID")
    @Expose
    var stateID: Int? = null
}
