/*
 * Gson-mapped line item of an order that holds product identity, pricing and invoice data.
 * Implementing Serializable lets instances pass through java.io serialization.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderDetail : Serializable {
    @Expose
    @SerializedName("OrderNo")
    var orderNo: Int? = null

    @Expose
    @SerializedName("ItemNO")
    var itemNO: Int? = null

    @Expose
    @SerializedName("Product_ID")
    var productID: Int? = null

    @Expose
    @SerializedName("Product_Desc")
    var productDesc: String? = null

    @Expose
    @SerializedName("Packsize")
    var packsize: String? = null

    @Expose
    @SerializedName("Manufacturer_Name")
    var manufacturerName: String? = null

    /**
     * The JSON key MRP is read into the Kotlin property C_MRP.
     */
    @Expose
    @SerializedName("MRP")
    var C_MRP: Double? = null

    @Expose
    @SerializedName("Rate")
    var rate: Double? = null

    @Expose
    @SerializedName("Price")
    var price: Double? = null

    @Expose
    @SerializedName("Qty")
    var qty: Int? = null

    @Expose
    @SerializedName("Scheme")
    var scheme: String? = null

    /**
     * Starts at 0 rather than null, so a response that omits InvQty still reads as 0.
     */
    @Expose
    @SerializedName("InvQty")
    var invQty: Int? = 0

    @Expose
    @SerializedName("InvoiceNo")
    var invoiceNO: String? = null

    @Expose
    @SerializedName("InvoiceStatus")
    var invoiceStatus: String? = null

    /**
     * This amount and the two below are strings, unlike the Double rate and price, so arithmetic
     * on them needs parsing first.
     */
    @Expose
    @SerializedName("invoice_amount")
    var invoiceAmount: String? = null

    @Expose
    @SerializedName("gst_amount")
    var gstAmount: String? =null

    @Expose
    @SerializedName("net_amount")
    var netAmount: String? =null


}
