/*
 * Serializable, Gson-mapped order header. It holds chemist and role ids, the date, item count and
 * money totals as strings, delivery and payment status, order mode and source, a document number,
 * and the ordered CartModel list. Three constructors build an empty order, an order without a
 * document number, and a full order. None of the constructors that take arguments touches
 * orderProducts, so that list starts empty and callers fill it afterwards.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Orders : Serializable {
    /**
     * The Kotlin name is userId, but the JSON key is chemist_id.
     */
    @Expose
    @SerializedName("chemist_id")
    var userId: String

    /**
     * The only nullable field here; it stays null unless the thirteen- or fourteen-argument
     * constructor sets it.
     */
    @Expose
    @SerializedName("role_id")
    var roleId: Int? = null

    @Expose
    @SerializedName("order_id")
    var orderId: String

    @Expose
    @SerializedName("order_date")
    var orderDate: String

    @Expose
    @SerializedName("order_items")
    var orderItems: String

    @Expose
    @SerializedName("order_amount")
    var orderAmount: String

    @Expose
    @SerializedName("GST")
    var gst: String

    @Expose
    @SerializedName("Final_amount")
    var finalAmount: String

    @Expose
    @SerializedName("deliver_status")
    var deliverStatus: String

    @Expose
    @SerializedName("payment_status")
    var paymentStatus: String

    @Expose
    @SerializedName("Order_Mode")
    var orderMode: String

    @Expose
    @SerializedName("deliveryOption")
    var deliveryOption: String


    @Expose
    @SerializedName("ordered_from")
    var ordered_from: String


    /**
     * Starts empty, and only the fourteen-argument constructor assigns it.
     */
    @Expose
    @SerializedName("Order_Doc_No")
    var Order_Doc_No: String = ""

    /**
     * The element type comes from the initializer, and the list serializes as the order_products
     * array.
     */
    @Expose
    @SerializedName("order_products")
    var orderProducts = ArrayList<CartModel>()

    /**
     * Gson uses a no-argument constructor when one exists. So keys missing from the JSON keep
     * these empty strings instead of leaving null in the non-null properties.
     */
    constructor() {
        userId = ""
        orderId = ""
        orderDate = ""
        orderItems = ""
        orderAmount = ""
        gst = ""
        finalAmount = ""
        deliverStatus = ""
        paymentStatus = ""
        orderMode = ""
        deliveryOption = ""
        ordered_from = ""
        Order_Doc_No = ""
        orderProducts = ArrayList()
    }

    /**
     * Sets thirteen fields, while Order_Doc_No keeps its empty-string initializer.
     */
    constructor(
        userId: String,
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
        ordered_from: String
    ) {
        this.userId = userId
        this.orderId = orderId
        this.orderDate = orderDate
        this.orderItems = orderItems
        this.orderAmount = orderAmount
        // The parameter is spelled gST, so the gst property needs no this. prefix.
        gst = gST
        this.finalAmount = finalAmount
        this.deliverStatus = deliverStatus
        this.paymentStatus = paymentStatus
        this.roleId = roleId
        this.orderMode = orderMode
        this.deliveryOption = deliveryOption
        this.ordered_from = ordered_from
    }

    /**
     * Same as the thirteen-argument form, but it also sets Order_Doc_No.
     */
    constructor(
        userId: String,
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
        ordered_from: String,
        Order_Doc_No: String
    ) {
        this.userId = userId
        this.orderId = orderId
        this.orderDate = orderDate
        this.orderItems = orderItems
        this.orderAmount = orderAmount
        gst = gST
        this.finalAmount = finalAmount
        this.deliverStatus = deliverStatus
        this.paymentStatus = paymentStatus
        this.roleId = roleId
        this.orderMode = orderMode
        this.deliveryOption = deliveryOption
        this.ordered_from = ordered_from
        this.Order_Doc_No = Order_Doc_No
    }
}
