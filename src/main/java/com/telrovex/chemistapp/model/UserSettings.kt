/*
 * Holds a user's account settings, either filled by Gson from JSON or built in one step through
 * the full constructor. Both paths give the same kind of object, because the full constructor
 * copies each of its seventeen parameters into the matching property.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserSettings {
    /**
     * Declared as a String, so Gson reads a numeric JSON value here as its text; 42 becomes "42".
     */
    @SerializedName("_id")
    @Expose
    var id: String = ""

    @SerializedName("Full_Name")
    @Expose
    var fullName: String = ""

    @SerializedName("email")
    @Expose
    var email: String = ""

    @SerializedName("Client_Email")
    @Expose
    var clientEmail: String = ""

    @SerializedName("Client_LegalName")
    @Expose
    var clientLegalName: String = ""

    @SerializedName("Client_Address")
    @Expose
    var clientAddress: String = ""

    @SerializedName("City")
    @Expose
    var city: String = ""

    @SerializedName("Druglicence")
    @Expose
    var druglicence: String = ""

    /**
     * Declared as a String, not a Boolean, so a JSON true or false is stored as the text "true" or
     * "false".
     */
    @SerializedName("isDummyPwd")
    @Expose
    var isDummyPwd: String = ""

    @SerializedName("ClientID")
    @Expose
    var clientID: Int? = null

    @SerializedName("StateID")
    @Expose
    var stateID: Int? = null

    @SerializedName("CityID")
    @Expose
    var cityID: Int? = null

    @SerializedName("Latitude")
    @Expose
    var latitude = 0.0

    @SerializedName("Longitude")
    @Expose
    var longitude = 0.0

    @SerializedName("Mobile_No")
    @Expose
    var mobileNo: Long? = null

    @SerializedName("PinCode")
    @Expose
    var pinCode: Int? = null

    /**
     * The property is named islegendType but maps the JSON key legendType, the same key that
     * UserModel maps; here it is a non-null Int that starts at 0.
     */
    @SerializedName("legendType")
    @Expose
    var islegendType: Int = 0

    /**
     * This empty constructor lets Gson build the object normally, so the initializers above supply
     * the values for any keys the JSON leaves out.
     */
    constructor() {}
    constructor(
        id: String,
        fullName: String,
        email: String,
        clientID: Int?,
        stateID: Int?,
        cityID: Int?,
        clientEmail: String,
        clientLegalName: String,
        latitude: Double,
        longitude: Double,
        mobileNo: Long?,
        clientAddress: String,
        pinCode: Int?,
        city: String,
        druglicence: String,
        isDummyPwd: String,
        legendType: Int
    ) {
        this.id = id
        this.fullName = fullName
        this.email = email
        this.clientID = clientID
        this.stateID = stateID
        this.cityID = cityID
        this.clientEmail = clientEmail
        this.clientLegalName = clientLegalName
        this.latitude = latitude
        this.longitude = longitude
        this.mobileNo = mobileNo
        this.clientAddress = clientAddress
        this.pinCode = pinCode
        this.city = city
        this.druglicence = druglicence
        this.isDummyPwd = isDummyPwd
        this.islegendType = legendType
    }
}
