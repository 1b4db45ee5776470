/*
 * Models one campaign order row that Gson reads from JSON, and also the reply envelope around such
 * rows, because result holds a list of this same class. Each row field takes its value from the
 * key named in its @SerializedName, and message, status and result make up the envelope.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CampaignOrdersResponse : Serializable {
    @SerializedName("OrderNo")
    val orderNo: Int? = null

    @SerializedName("Createdon")
    val createdon: String? = null

    @SerializedName("DOC_NO")
    val dOC_NO: Int? = null

    @SerializedName("Doc_Date")
    val doc_Date: String? = null

    @SerializedName("Qty")
    val qty: Int? = null

    @SerializedName("Items")
    val items: Int? = null

    @SerializedName("Amount")
    val amount: Double? = null

    /**
     * Gson matches keys case-sensitively, so "Status" here and "status" further down fill two
     * different fields.
     */
    @SerializedName("Status")
    val orderStatus: Int? = null

    @SerializedName("status_title")
    val status_title: String? = null

    @SerializedName("color_code")
    val color_code: String? = null

    @SerializedName("Comments")
    val comments: String? = null

    @SerializedName("Order_Mode")
    val order_Mode: String? = null

    @SerializedName("Client_LegalName")
    val client_LegalName: String? = null

    @SerializedName("campaign_order_status")
    val campaign_order_status: Int? = null

    @SerializedName("Product_Desc")
    val product_Desc: String? = null

    @SerializedName("Product_ID")
    val product_ID: Int? = null

    @SerializedName("ordered_from")
    val ordered_from: String? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @SerializedName("result")
    @Expose
    var result: List<CampaignOrdersResponse> = ArrayList()
}
