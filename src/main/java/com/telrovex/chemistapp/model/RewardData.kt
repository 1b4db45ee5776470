/*
 * Describes one reward order line, which is either read from JSON by Gson or built by hand with
 * the full constructor. Text fields default to empty strings rather than null, so reading them
 * needs no null check. Price, quantity and the order IDs stay nullable.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RewardData : Serializable {

    @SerializedName("IssuerName")
    @Expose
    var issuerName: String = ""

    @SerializedName("ProductName")
    @Expose
    var productName: String = ""

    @SerializedName("ProductImage")
    @Expose
    var productImage: String = ""
    @SerializedName("Status")
    @Expose
    var status: String = ""

    @SerializedName("Price")
    @Expose
    var price: String? = null

    @SerializedName("Quantity")
    @Expose
    var quantity: Int? = null

    @SerializedName("OrderID")
    @Expose
    var orderId: Int? = null

    @SerializedName("CreatedOn")
    @Expose
    var createdon: String = ""

    @SerializedName("OrderDetailID")
    @Expose
    var orderDetailID: Int? = null

    /**
     * The empty constructor keeps every default. Gson can use it and then fill the fields by
     * reflection.
     */
    constructor()


    /**
     * Parameter order differs from field order, with price first and orderDetailID last, so
     * positional calls must follow this list.
     */
    constructor( price: String?,
                 quantity: Int?,
                 orderId: Int?,
                 issuerName: String,
                 productName: String,
                 productImage: String,
                 status: String,
                 createdon: String,orderDetailID: Int?) {


        this.price = price
        this.quantity = quantity
        this.orderId = orderId
        this.issuerName = issuerName
        this.productName = productName
        this.productImage = productImage
        this.status = status
        this.createdon = createdon
        this.orderDetailID=orderDetailID
    }


}
