/*
 * Mirrors the JSON keys and property types of DrOrders2, including the nested CartModel product
 * list, but offers only the implicit no-argument constructor. Instances therefore come from Gson
 * or from setting properties one by one. Because that constructor runs the initializers, keys
 * absent from the JSON leave the strings at "" and the chemist and Int fields at null.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DrOrders3 : Serializable {
    @SerializedName("chemist_id")
    @Expose
    var chemistId: String? = null

    @SerializedName("draftorder_id")
    @Expose
    var draftorderId: Int? = null

    @SerializedName("role_id")
    @Expose
    var roleId: Int? = null

    @SerializedName("order_id")
    @Expose
    var orderId = ""

    @SerializedName("order_date")
    @Expose
    var orderDate = ""

    @SerializedName("order_items")
    @Expose
    var orderItems = ""

    @SerializedName("order_amount")
    @Expose
    var orderAmount = ""

    @SerializedName("GST")
    @Expose
    var gst = ""

    @SerializedName("Final_amount")
    @Expose
    var finalAmount = ""

    @SerializedName("deliver_status")
    @Expose
    var deliverStatus = ""

    @SerializedName("payment_status")
    @Expose
    var paymentStatus = ""

    @SerializedName("Order_Mode")
    @Expose
    var orderMode = ""

    @SerializedName("deliveryOption")
    @Expose
    var deliveryOption = ""

    /**
     * Defaults to an empty list so callers can iterate without a null check when the key is
     * missing.
     */
    @SerializedName("order_products")
    @Expose
    var orderProducts: ArrayList<CartModel> = ArrayList()

    @SerializedName("Order_Doc_No")
    @Expose
    var Order_Doc_No = ""
}
