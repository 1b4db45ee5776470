/*
 * Gson reply model: the "result" array as PlacedOrders, empty if absent.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.telrovex.chemistapp.model.PlacedOrders
import com.google.gson.annotations.SerializedName

class OrdersResponse(
    @SerializedName("result") var result: List<PlacedOrders> = ArrayList()
)
