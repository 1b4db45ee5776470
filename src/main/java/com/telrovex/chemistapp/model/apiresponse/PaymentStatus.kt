/*
 * Describes one stockist's payment: its name, ID, paid amount and a list of PaymentStatusDetails
 * invoices. Each field maps to the capitalised JSON key in its annotation, and the defaults give
 * an empty name and an empty invoice list rather than null.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentStatus : Serializable {

    @Expose
    @SerializedName("StockistName")
    var stockistName: String = ""

    /**
     * Starts as an empty ArrayList, so callers can iterate over it before any data arrives.
     */
    @Expose
    @SerializedName("InvoiceDetails")
    var invoiceDetails: List<PaymentStatusDetails> = ArrayList<PaymentStatusDetails>()

    @Expose
    @SerializedName("PaidAmount")
    var paidAmount: Double? = null

    @Expose
    @SerializedName("Stockist_ID")
    var stockistID: Int? = null

    constructor() {}
    constructor(paidAmount: Double?, stockistID: Int?, stockistName: String) : this() {
        this.paidAmount = paidAmount
        this.stockistID = stockistID
        this.stockistName = stockistName
    }

    /**
     * Unlike the three-argument form, this one also sets invoiceDetails, and it puts its first
     * argument into paidAmount.
     */
    constructor(
        balanceAmount: Double?,
        stockistID: Int?,
        stockistName: String,
        invoiceDetails: List<PaymentStatusDetails>
    ) {
        this.paidAmount = balanceAmount
        this.stockistID = stockistID
        this.stockistName = stockistName
        this.invoiceDetails = invoiceDetails
    }


}
