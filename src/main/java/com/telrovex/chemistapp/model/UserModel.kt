/*
 * Holds one user's profile fields as Gson maps them from JSON, and the class can be written with
 * Java serialization. The implicit no-argument constructor means keys missing from the JSON keep
 * the declared defaults: empty strings, null IDs and 0.0 coordinates.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserModel : Serializable {
    @SerializedName("_id")
    @Expose
    var id: Int? = null

    @SerializedName("ClientID")
    @Expose
    var clientID: Int? = null

    @SerializedName("Role_ID")
    @Expose
    var roleID: Int? = null

    @SerializedName("Full_Name")
    @Expose
    var fullName: String = ""

    @SerializedName("email")
    @Expose
    var email: String = ""

    @SerializedName("CityID")
    @Expose
    var cityID: Int? = null

    @SerializedName("PinCode")
    @Expose
    var pinCode: Int? = null

    /**
     * A ten-digit number such as 9876543210 is larger than Int's maximum of 2147483647, so this
     * value has to be a Long.
     */
    @SerializedName("Client_Mobile")
    @Expose
    var clientMobile: Long? = null

    @SerializedName("Latitude")
    @Expose
    var latitude = 0.0

    @SerializedName("Longitude")
    @Expose
    var longitude = 0.0

    @SerializedName("Client_LegalName")
    @Expose
    var clientLegalName: String = ""

    @SerializedName("Client_Address")
    @Expose
    var clientAddress: String = ""

    @SerializedName("legendType")
    @Expose
    var legendType: Int? = null
}
