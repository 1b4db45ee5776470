/*
 * Wraps DrOrders3 entries under the JSON key orders, and keeps one extra cart entry beside them.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class PostOrders2 {
    @SerializedName("orders")
    @Expose
    var ordersList: ArrayList<DrOrders3> = java.util.ArrayList<DrOrders3>()
    var cart: DrOrders3? = null
}
