/*
 * Models a saved draft order with its summary fields and a DraftDetails list, mapped from JSON
 * keys by Gson. The four constructors fill different subsets: an amount, code and mode triple, an
 * ID only, nothing, or nearly every field. Any field a constructor skips keeps its default of
 * null, empty string, 0.0 or an empty list. eRPID and dOCNO are private and can be reached only
 * through the explicit get and set methods below.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SavedDraft {

    @SerializedName("draftorder_id")
    @Expose
    var draftorderId: Int? = null

    /**
     * Because this property is private, Kotlin generates no public accessors, so geteRPID and
     * seteRPID are the only way in from outside. Gson still reads and writes the field by
     * reflection.
     */
    @SerializedName("ERP_ID")
    @Expose
    private var eRPID: Int? = null

    @SerializedName("Stockist_ID")
    @Expose
    var stockistId: Int? = null

    @SerializedName("Doc_Date")
    @Expose
    var docDate: String = ""

    @SerializedName("DOC_NO")
    @Expose
    private var dOCNO: String = ""

    @SerializedName("Comments")
    @Expose
    var comments: Any? = null

    @SerializedName("items")
    @Expose
    var items: Int? = null

    @SerializedName("Amount")
    @Expose
    var amount: Double = 0.0

    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("erp_code")
    @Expose
    var erpCode: String = ""

    @SerializedName("Order_Mode")
    @Expose
    var orderMode: String = ""

    @SerializedName("status_title")
    @Expose
    var statusTitle: String = ""

    @SerializedName("color_code")
    @Expose
    var colorCode: String = ""

    @SerializedName("Client_LegalName")
    @Expose
    var clientLegalName: String = ""

    @SerializedName("deliveryOption")
    @Expose
    var deliveryOption: String = ""

    @SerializedName("DraftDetails")
    @Expose
    var draftDetails: List<DraftDetail> = ArrayList()


    /**
     * Leaves draftorderId, status and the other fields at their defaults, so a draft built this
     * way has no ID.
     */
    constructor(amount: Double, erpCode: String, orderMode: String) {
        this.amount = amount
        this.erpCode = erpCode
        this.orderMode = orderMode
    }

    constructor(draftorderId: Int?) {
        this.draftorderId = draftorderId
    }

    constructor() {}

    /**
     * Here comments is a non-null Any, although the field itself is Any?. This constructor does
     * not set stockistId or deliveryOption.
     */
    constructor(draftorderId: Int?, eRPID: Int?, docDate: String, dOCNO: String, comments: Any, items: Int?, amount: Double, status: Int?, erpCode: String, orderMode: String, statusTitle: String, colorCode: String, clientLegalName: String, draftDetails: List<DraftDetail>) {
        this.draftorderId = draftorderId
        this.eRPID = eRPID
        this.docDate = docDate
        this.dOCNO = dOCNO
        this.comments = comments
        this.items = items
        this.amount = amount
        this.status = status
        this.erpCode = erpCode
        this.orderMode = orderMode
        this.statusTitle = statusTitle
        this.colorCode = colorCode
        this.clientLegalName = clientLegalName
        this.draftDetails = draftDetails
    }

    fun geteRPID(): Int? {
        return eRPID
    }

    fun seteRPID(eRPID: Int?) {
        this.eRPID = eRPID
    }

    fun getdOCNO(): String {
        return dOCNO
    }

    fun setdOCNO(dOCNO: String) {
        this.dOCNO = dOCNO
    }
}
