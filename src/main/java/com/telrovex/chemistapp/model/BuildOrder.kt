/*
 * Gson model wrapping the placed orders under the JSON key orders; the list starts empty, not
 * null, when that key is absent.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BuildOrder : Serializable{

    @SerializedName("orders")
    @Expose
    var ordersList = ArrayList<PlacedOrders>()
}
