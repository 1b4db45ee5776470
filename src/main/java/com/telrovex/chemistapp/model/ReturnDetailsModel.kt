/*
 * Holds one return record that Gson fills from JSON keys into nullable fields. The same class also
 * serves as a response envelope, with status, message and statusText beside a result list of
 * nested ReturnDetailsModel entries. Every field starts null, so a key missing from the JSON
 * leaves its field null. Serializable allows an instance to be written with Java serialization.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReturnDetailsModel : Serializable {

    @SerializedName("Transaction_No")
    @Expose
    var transactionNo: Int? = null

    @SerializedName("CreatedBy")
    @Expose
    var createdBy: Int? = null

    @SerializedName("Modifiedon")
    @Expose
    var modifiedon: Int? = null

    /**
     * The Any? fields (ModifiedBy, expDate, note, type) accept any JSON shape. Gson returns a
     * String, Double, Map or List for them, so callers must check the runtime type before use.
     */
    @SerializedName("ModifiedBy")
    @Expose
    var modifiedBy: Any? = null

    @SerializedName("is_printed")
    @Expose
    var isPrinted: Int? = null

    @SerializedName("expDate")
    @Expose
    var expDate: Any? = null

    @SerializedName("mrp")
    @Expose
    var mrp: Int? = null

    @SerializedName("Stockist_ID")
    @Expose
    var stockistID: Int? = null

    /**
     * "mrp" and "MRP" are separate keys because Gson matches names case-sensitively, so each fills
     * its own field.
     */
    @SerializedName("MRP")
    @Expose
    var mRP: Int? = null

    @SerializedName("Chemist_ID")
    @Expose
    var chemistID: Int? = null

    @SerializedName("ref_number")
    @Expose
    var refNumber: String? = null

    @SerializedName("Qty")
    @Expose
    var qty: Int? = null

    @SerializedName("active")
    @Expose
    var active: Int? = null

    @SerializedName("Product_Desc")
    @Expose
    var productDesc: String? = null

    @SerializedName("Product_ID")
    @Expose
    var productID: Int? = null

    @SerializedName("note")
    @Expose
    var note: Any? = null

    @SerializedName("Createdon")
    @Expose
    var createdon: String? = null

    @SerializedName("ERP_CODE")
    @Expose
    var eRPCODE: String? = null

    @SerializedName("invoiceNo")
    @Expose
    var invoiceNo: String? = null

    @SerializedName("BatchID")
    @Expose
    var batchID: Int? = null

    @SerializedName("ERP_ID")
    @Expose
    var eRPID: Int? = null

    @SerializedName("type")
    @Expose
    var type: Any? = null

    @SerializedName("ReturnType")
    @Expose
    var returnType: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("statusText")
    @Expose
    var statusText: String? = null

    /**
     * Each element of this list is parsed with this same mapping. Inner items therefore also carry
     * the envelope fields, which stay null when their JSON lacks them.
     */
    @SerializedName("result")
    @Expose
    var result: List<ReturnDetailsModel>? = null
}
