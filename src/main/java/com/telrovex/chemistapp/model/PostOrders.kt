/*
 * Wraps a list of Orders under the JSON key orders, so Gson writes {"orders": [...]}.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class PostOrders {
    @SerializedName("orders")
    @Expose
    var ordersList: ArrayList<Orders> = java.util.ArrayList<Orders>()
}
