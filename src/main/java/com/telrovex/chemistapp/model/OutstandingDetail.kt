/*
 * Describes one invoice of an outstanding balance as nullable fields bound from JSON by Gson, plus
 * two local fields, checked and position. It is Serializable, so an instance can be written out
 * and passed whole.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OutstandingDetail : Serializable {
    @SerializedName("InvoiceDate")
    @Expose
    var invoiceDate: String? = null

    @SerializedName("mid")
    @Expose
    var mid: String? = null

    @SerializedName("Invoice_Id")
    @Expose
    var invoice_Id: String? = null

    @SerializedName("InvoiceNo")
    @Expose
    var invoiceNo: String? = null

    @SerializedName("Items")
    @Expose
    var items: Int? = null

    @SerializedName("NetAmount")
    @Expose
    var netAmount: Double? = null

    /**
     * No relation between the net, paid and balance amounts is computed here; each comes as given
     * and may be null.
     */
    @SerializedName("Paid_Amount")
    @Expose
    var paidAmount: Double? = null

    @SerializedName("BalanceAmount")
    @Expose
    var balanceAmount: Double? = null

    @SerializedName("Stockist_ID")
    @Expose
    var stockistID: Int? = null

    @SerializedName("TotalAmount")
    @Expose
    var totalAmount: Double? = null

    @SerializedName("storeId")
    @Expose
    var storeId: String? = null

    /**
     * checked and position carry no Expose, so a Gson that requires Expose skips them; they start
     * as false and 0.
     */
    var checked = false
    var position = 0
}
