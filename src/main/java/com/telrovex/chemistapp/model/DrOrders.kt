/*
 * Order record mapped by Gson from keys such as order_id and order_products, with amounts, dates
 * and statuses all held as Strings rather than numbers. The full constructor fills every scalar
 * field but leaves orderProducts as its fresh empty list, so line items are added afterwards; the
 * empty constructor serves Gson and keeps every default. Serializable lets instances pass whole
 * through Java serialization.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Java serialization also writes orderProducts, so every CartModel in it must be Serializable or
 * writing throws NotSerializableException.
 */
class DrOrders : Serializable {

    @SerializedName("order_id")
    @Expose
    var orderId: String = ""

    @SerializedName("order_date")
    @Expose
    var orderDate: String = ""

    @SerializedName("order_items")
    @Expose
    var orderItems: String = ""

    @SerializedName("order_amount")
    @Expose
    var orderAmount: String = ""

    @SerializedName("GST")
    @Expose
    var gst: String = ""

    @SerializedName("Final_amount")
    @Expose
    var finalAmount: String = ""

    @SerializedName("deliver_status")
    @Expose
    var deliverStatus: String = ""

    @SerializedName("payment_status")
    @Expose
    var paymentStatus: String = ""

    @SerializedName("role_id")
    @Expose
    var roleId: Int? = null

    @SerializedName("Order_Mode")
    @Expose
    var orderMode: String = ""

    @SerializedName("deliveryOption")
    @Expose
    var deliveryOption: String = ""

    @SerializedName("order_products")
    @Expose
    var orderProducts = ArrayList<CartModel>()

    constructor(
        orderId: String,
        orderDate: String,
        orderItems: String,
        orderAmount: String,
        gST: String,
        finalAmount: String,
        deliverStatus: String,
        paymentStatus: String,
        roleId: Int?,
        orderMode: String,
        deliveryOption: String
    ) {
        this.orderId = orderId
        this.orderDate = orderDate
        this.orderItems = orderItems
        this.orderAmount = orderAmount
        this.gst = gST
        this.finalAmount = finalAmount
        this.deliverStatus = deliverStatus
        this.paymentStatus = paymentStatus
        this.roleId = roleId
        this.orderMode = orderMode
        this.deliveryOption = deliveryOption
    }

    constructor() {}

    // Alternate accessors for the GST field
    fun getgST(): String {
        return gst
    }

    /**
     * Writes the same backing field as the gst property, so either path sees the change.
     */
    fun setgST(gST: String) {
        gst = gST
    }

}
