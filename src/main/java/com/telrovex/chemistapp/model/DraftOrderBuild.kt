/*
 * Generic Gson wrapper that serializes any list of order items under the "orders" key.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DraftOrderBuild<ordersList> {

    @SerializedName("orders")
    @Expose
    var orders : MutableList<ordersList> = ArrayList()
}
