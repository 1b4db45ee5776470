/*
 * Holds one product line of a bounce order for Gson: ordered and bounced quantities, product ID,
 * description and manufacturer name. Each is nullable because any key may be missing or null.
 */
package com.telrovex.chemistapp.model.apiresponse.BounceOrder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderDetail(
        @SerializedName("Qty")
        @Expose
        var qty: Int?,
        @SerializedName("Bounce_Qty")
        @Expose
        var bounceQty: Int?,
        @SerializedName("Product_ID")
        @Expose
        var productID: Int?,
        @SerializedName("Product_Desc")
        @Expose
        var productDesc: String?,
        @SerializedName("Manufacturer_Name")
        @Expose
        var manufacturerName: String?
)
