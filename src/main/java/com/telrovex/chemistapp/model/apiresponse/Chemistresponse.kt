/*
 * Gson shapes for the chemist profile reply. Chemistresponse wraps a status string and one
 * ChemistResult, whose SerializedName keys map the server's mixed names, such as _id, ClientID and
 * Full_Name, onto camel-case properties. Every field is nullable and defaults to null, so a key
 * missing from the JSON stays null. IDs and PinCode are typed as Int, coordinates as Double, the
 * two mobile numbers as Long, and isDummyPwd as a string.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.SerializedName

class Chemistresponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("result") var result: ChemistResult? = null
)

class ChemistResult(
    @SerializedName("_id") var id: String? = null,
    @SerializedName("role") var role: String? = null,
    @SerializedName("ClientID") var clientID: Int? = null,
    @SerializedName("Full_Name") var fullName: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("legendType") var legendType: Int? = null,
    @SerializedName("Druglicence") var druglicence: String? = null,
    @SerializedName("Client_Email") var clientEmail: String? = null,
    @SerializedName("Client_Address") var clientAddress: String? = null,
    @SerializedName("location") var location: String? = null,
    @SerializedName("StateID") var stateID: Int? = null,
    @SerializedName("CityID") var cityID: Int? = null,
    @SerializedName("Client_LegalName") var clientLegalName: String? = null,
    @SerializedName("Latitude") var latitude: Double? = null,
    @SerializedName("Longitude") var longitude: Double? = null,
    @SerializedName("Client_Mobile") var clientMobile: Long? = null,
    @SerializedName("mobileNo") var mobileNo: Long? = null,
    @SerializedName("PinCode") var pinCode: Int? = null,
    @SerializedName("isDummyPwd") var isDummyPwd: String? = null
)
