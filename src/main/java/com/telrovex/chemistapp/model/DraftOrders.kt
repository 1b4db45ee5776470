/*
 * Gson body pairing a chemist id with its DrOrders list under "orders"; cart carries no
 * annotations and stays a local value.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DraftOrders {

    @SerializedName("chemist_id")
    @Expose
    var chemistId: String? = null
    @SerializedName("orders")
    @Expose
    var ordersList: ArrayList<DrOrders> = ArrayList()
    var cart: DrOrders? = null
}
