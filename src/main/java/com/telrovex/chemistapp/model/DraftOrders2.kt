/*
 * Same shape as DraftOrders but lists DrOrders2 under "orders", while the unannotated cart is
 * still typed as DrOrders.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DraftOrders2 {

    @SerializedName("chemist_id")
    @Expose
    var chemistId: String? = null
    @SerializedName("orders")
    @Expose
    var ordersList: ArrayList<DrOrders2> = ArrayList()
    var cart: DrOrders? = null
}
