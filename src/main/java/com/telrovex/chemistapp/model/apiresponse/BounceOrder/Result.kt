/*
 * Gson maps one bounce-order row here: order number, item count, both legal names, order details
 * and the Createdon text, all nullable.
 */
package com.telrovex.chemistapp.model.apiresponse.BounceOrder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Result(
        @SerializedName("OrderNo")
        @Expose
        var orderNo: Int?,
        @SerializedName("Items")
        @Expose
        var items: Int?,
        @SerializedName("Chemist_Legal_Name")
        @Expose
        var chemistLegalName: String?,
        @SerializedName("Client_LegalName")
        @Expose
        var clientLegalName: String?,
        @SerializedName("OrderDetails")
        @Expose
        var orderDetails: String?,
        @SerializedName("Createdon")
        @Expose
        var createdon: String?
)
