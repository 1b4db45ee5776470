/*
 * Holds one invoice row of a payment status: amounts, date, item count and payment state, each
 * null when the JSON leaves it out. Two extra fields hold screen state next to the server data.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentStatusDetails :Serializable {
    @Expose
    @SerializedName("Invoice_Id")
    var invoice_Id: String? = null

    @Expose
    @SerializedName("InvoiceNo")
    var invoiceNo: String? = null

    @Expose
    @SerializedName("TotalAmount")
    var totalAmount: Double? = null


    @Expose
    @SerializedName("NetAmount")
    var netAmount: Double? = null

    @Expose
    @SerializedName("InvoiceDate")
    var invoiceDate: String? = null


    @Expose
    @SerializedName("Items")
    var items: Int? = null

    @Expose
    @SerializedName("PaymentStatus")
    var paymentStatus: String? = null

    @Expose
    @SerializedName("BalanceAmount")
    var balanceAmount: Double? = null

    @Expose
    @SerializedName("Paid_Amount")
    var paidAmount: Double? = null

    @Expose
    @SerializedName("Stockist_ID")
    var stockistID: Int? = null

    var checked: Boolean = false
    var position: Int = 0


}
