/*
 * Holds one placed order as it passes through Gson as JSON. Each property is bound to an exact,
 * case-sensitive key by @SerializedName, and the order's line items sit in orderDetails. When Gson
 * builds an instance through the no-argument constructor, any key missing from the JSON leaves the
 * Kotlin default in place. The two other constructors fill fields by hand from positional
 * arguments.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable, so Java serialization of an order also serializes each element of
 * orderDetails, which must then be serializable as well.
 */
class PlacedOrders : Serializable {
    /**
     * Keys mix casing styles (Doc_Date, DOC_NO, createdon, InvoiceNo), and each one must match the
     * JSON key exactly for Gson to bind it.
     */
    @SerializedName("Doc_Date")
    @Expose
    var docDate: String = ""
    @SerializedName("DOC_NO")
    @Expose
    var docno: String = ""
    @SerializedName("comments")
    @Expose
    var comments: String = ""
    @SerializedName("reforderid")
    @Expose
    var reforderid: String = ""
    @SerializedName("erp_code")
    @Expose
    var erpCode: String = ""
    @SerializedName("order_mode")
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

    @SerializedName("createdon")
    @Expose
    var createdon: String = ""

    @SerializedName("InvoiceNo")
    @Expose
    var invoiceNo: String = ""

    @SerializedName("InvoiceDate")
    @Expose
    var invoiceDate: String = ""

    /**
     * The invoice amount is kept as text, unlike amount, which is a Double, so callers must parse
     * it before doing arithmetic.
     */
    @SerializedName("invoice_amount")
    @Expose
    var invoiceAmount: String = ""

    @SerializedName("InvoiceStatus")
    @Expose
    var invoiceStatus: String = ""

    /**
     * Starts as an empty mutable list, so an order whose JSON lacks OrderDetails shows no items
     * instead of null.
     */
    @SerializedName("OrderDetails")
    @Expose
    var orderDetails: MutableList<OrderDetail> = ArrayList()


    /**
     * Numeric fields are nullable and default to null, so a missing key stays null and readers
     * must handle that case.
     */
    @SerializedName("OrderNo")
    @Expose
    var orderNo: Int? = null

    @SerializedName("ERP_ID")
    @Expose
    var erpid: Int? = null

    @SerializedName("items")
    @Expose
    var items: Int? = null

    @SerializedName("Amount")
    @Expose
    var amount: Double? = null


    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("isdownloaded")
    @Expose
    var isdownloaded: Int? = null

    @SerializedName("stockist_id")
    @Expose
    var stockist_Id: Int? = null

    /**
     * netAmount and gstamount are nullable text, while the other string fields default to an empty
     * string.
     */
    @SerializedName("net_amount")
    @Expose
    var netAmount: String? = null
    @SerializedName("gst_amount")
    @Expose
    var gstamount: String? = null

    /**
     * Used by Gson decoding and by field-by-field setup; every property keeps its declared
     * default.
     */
    constructor() {}

    /**
     * Sets every property except invoiceStatus, which stays empty. stockistId is taken as a
     * non-null Int even though the property it fills is nullable.
     */
    constructor(
        orderNo: Int?,
        eRPID: Int?,
        docDate: String,
        dOCNO: String,
        comments: String,
        items: Int?,
        amount: Double?,
        status: Int?,
        isdownloaded: Int?,
        reforderid: String,
        erpCode: String,
        orderMode: String,
        statusTitle: String,
        colorCode: String,
        clientLegalName: String,
        createdon: String,
        invoiceNo: String,
        invoiceDate: String,
        invoiceAmount: String,
        orderDetails: MutableList<OrderDetail>,
        stockistId: Int,
        netAmount: String,
        GstAmount: String
    ) {
        this.orderNo = orderNo
        this.erpid = eRPID
        this.docDate = docDate
        this.docno = dOCNO
        this.comments = comments
        this.items = items
        this.amount = amount
        this.status = status
        this.isdownloaded = isdownloaded
        this.reforderid = reforderid
        this.erpCode = erpCode
        this.orderMode = orderMode
        this.statusTitle = statusTitle
        this.colorCode = colorCode
        this.clientLegalName = clientLegalName
        this.createdon = createdon

        this.invoiceNo = invoiceNo
        this.invoiceDate = invoiceDate
        this.invoiceAmount = invoiceAmount
        this.orderDetails = orderDetails
        this.stockist_Id = stockistId
        this.netAmount = netAmount
        this.gstamount = GstAmount
    }

    /**
     * Fills the summary fields for a listed order. erpid, comments, reforderid, erpCode,
     * createdon, orderDetails and stockist_Id keep their defaults.
     */
    constructor(
        orderNo: Int?,
        docDate: String,
        dOCNO: String,
        items: Int?,
        amount: Double?,
        status: Int?,
        orderMode: String,
        statusTitle: String,
        colorCode: String,
        clientLegalName: String,
        invoiceNo: String,
        invoiceDate: String,
        invoiceAmount: String,
        invoiceStatus: String,
        netAmount: String,
        GstAmount: String
    ) {
        this.orderNo = orderNo
        this.docDate = docDate
        this.docno = dOCNO
        this.items = items
        this.amount = amount
        this.status = status
        this.isdownloaded = this.isdownloaded
        this.orderMode = orderMode
        this.statusTitle = statusTitle
        this.colorCode = colorCode
        this.clientLegalName = clientLegalName


        this.invoiceNo = invoiceNo
        this.invoiceDate = invoiceDate
        this.invoiceAmount = invoiceAmount
        this.invoiceStatus = invoiceStatus
        this.netAmount = netAmount
        this.gstamount = GstAmount
    }

}
