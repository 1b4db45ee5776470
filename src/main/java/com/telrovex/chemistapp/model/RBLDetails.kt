/*
 * Holds a client's identity, contact and firm details read from JSON under the annotated keys.
 * Every property defaults to null, so a missing key stays null, and the class is Serializable so
 * an instance can pass through Java object serialization.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RBLDetails : Serializable {
    @Expose
    @SerializedName("Pan_No")
    var PanNo: String? = null

    @Expose
    @SerializedName("Client_Address")
    var clientAddress: String? = null

    @Expose
    @SerializedName("ClientID")
    var clientID: Int? = null

    /**
     * The JSON key is "Client_Name"; renaming the property leaves the key unchanged.
     */
    @Expose
    @SerializedName("Client_Name")
    var clientLegalName: String? = null

    @Expose
    @SerializedName("dob")
    var dob: String? = null

    @Expose
    @SerializedName("Firm_Name")
    var firmName: String? = null

    @Expose
    @SerializedName("Gender")
    var gender: String? = null

    /**
     * Long because values above Int's 2,147,483,647 ceiling would not fit in an Int.
     */
    @Expose
    @SerializedName("Owner_MobileNo")
    var mobileNo: Long? = null

    @Expose
    @SerializedName("Owner_Email")
    var ownerEmail: String? = null

    @Expose
    @SerializedName("PinCode")
    var pinCode: Int? = null

    @Expose
    @SerializedName("Terms")
    var terms: Int? = null
}
