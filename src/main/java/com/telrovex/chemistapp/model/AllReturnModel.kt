/*
 * Gson model that serves both as the response envelope, with status, message and a result list,
 * and as each entry in that list.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AllReturnModel : Serializable {

    @SerializedName("status")
    @Expose
     var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * Entries reuse this class, so their status, message and result stay null unless the JSON
     * fills them.
     */
    @SerializedName("result")
    @Expose
    var returnData: List<AllReturnModel>? = null

    @SerializedName("DOC_NO")
    @Expose
    var docNo: String? = null

    @SerializedName("Chemist_ID")
    @Expose
    var chemistID: String? = null

    @SerializedName("RequestDate")
    @Expose
    var requestDate: String? = null

    @SerializedName("Client_LegalName")
    @Expose
    var clientLegalName: String? = null

    @SerializedName("ref_number")
    @Expose
    var ref_number: String? = null

    /**
     * The count arrives as text, not a number.
     */
    @SerializedName("count")
    @Expose
    var itemCount: String? = null
}
