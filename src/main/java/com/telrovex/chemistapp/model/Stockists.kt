/*
 * Describes one stockist record that Gson reads from JSON. The client ID and name come through the
 * constructor, and every other value is a property filled afterwards. Because the class is
 * Serializable, it can be written with Java serialization, which also needs the runtime value of
 * notificationsId to be serializable.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Stockists(
    @field:Expose @field:SerializedName("ClientID") var clientID: Int?,
    @field:Expose @field:SerializedName("Client_Name") var clientName: String?
): Serializable {

    @SerializedName("RBL_Flag")
    @Expose
     val rBLFlag: Int? = null

    /**
     * Amounts arrive as JSON numbers, so a whole value such as 1250 is stored as 1250.0.
     */
    @SerializedName("BalanceAmount")
    @Expose
    var balanceAmount: Double? = null

    @SerializedName("LastOrderAmount")
    @Expose
    var lastOrderAmount: Double? = null

    @SerializedName("Latitude")
    @Expose
    var latitude: Double? = null
    @SerializedName("Longitude")
    @Expose
    var longitude: Double? = null
    @Expose
    @SerializedName("Client_Contact")
    var clientContact: String = ""

    @Expose
    @SerializedName("Client_Email")
    var clientEmail: String = ""

    @Expose
    @SerializedName("Client_Address")
    var clientAddress: String = ""


    @Expose
    @SerializedName("City")
    var city: String = ""

    @Expose
    @SerializedName("Client_LegalName")
    var clientLegalName: String = ""

    @SerializedName("Active_Status")
    @Expose
    var activeStatus: String? = null

    /**
     * Typed Any, so Gson keeps the JSON's own shape: a string becomes a String, a number a Double,
     * an object a map and an array a list.
     */
    @SerializedName("Notifications_Id")
    @Expose
    var notificationsId: Any? = null

    @SerializedName("active")
    @Expose
    var active: Int? = null

    @SerializedName("location")
    @Expose
    var location: String? = null


}
