/*
 * Holds one order record exchanged as JSON through Gson. Each property is bound to a fixed wire
 * key by @SerializedName and marked @Expose, so it is kept even by a Gson built to skip unexposed
 * fields. The no-argument constructor lets Gson create an instance with the property initializers
 * run, so keys missing from the JSON leave the string fields at "" and the three nullable ones at
 * null. The three longer constructors fill overlapping subsets of the same fields for code that
 * builds orders by hand, and none of them sets orderProducts. Implementing Serializable lets an
 * instance be written through Java object streams.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DrOrders2 : Serializable {
    /**
     * The three nullable properties stay null when their key is absent, so readers must handle
     * null here, whereas the string fields below fall back to "".
     */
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
    var deliveryOption: String = ""

    /**
     * Starts as an empty list and is filled only by deserialization or direct assignment, because
     * no constructor here takes a product list.
     */
    @SerializedName("order_products")
    @Expose
    var orderProducts: ArrayList<CartModel> = ArrayList()

    @SerializedName("Order_Doc_No")
    @Expose
    var Order_Doc_No = ""

    constructor() {
    }

    /**
     * Sets draftorderId but leaves deliveryOption and Order_Doc_No at their "" defaults.
     */
    constructor(
        chemistId: String,
        draftorderId: Int?,
        orderId: String,
        orderDate: String,
        orderItems: String,
        orderAmount: String,
        gST: String,
        finalAmount: String,
        deliverStatus: String,
        paymentStatus: String,
        roleId: Int?,
        orderMode: String
    ) {
        this.chemistId = chemistId
        this.draftorderId = draftorderId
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
    }

    /**
     * Matches the constructor above without draftorderId, which stays null, and adds
     * deliveryOption.
     */
    constructor(
        chemistId: String,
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
        this.chemistId = chemistId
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
    /**
     * Extends the previous constructor with Order_Doc_No, and draftorderId again stays null.
     */
    constructor(
        chemistId: String,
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
        deliveryOption: String,
        Order_Doc_No: String
    ) {
        this.chemistId = chemistId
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
        this.Order_Doc_No = Order_Doc_No
    }
}
