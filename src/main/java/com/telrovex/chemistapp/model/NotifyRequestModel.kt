/*
 * Request body filled by a single constructor call, which copies six values into Gson-exposed
 * properties. They serialize under the keys stockist_id, chemist_id, product_id, quantity, type
 * and Order_From.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotifyRequestModel(
    is_stockist_id: Int?,
    is_chemist_id: Int?,
    is_product_id: Int?,
    isquantity: Int?,
    istype: Int?,
    order_From: String?
) {

    @Expose
    @SerializedName("stockist_id")
    var is_stockist_id: Int? = null

    @Expose
    @SerializedName("chemist_id")
    var is_chemist_id: Int? = null

    @Expose
    @SerializedName("product_id")
    var is_product_id: Int? = null

    @Expose
    @SerializedName("quantity")
    var isquantity: Int? = null

    @Expose
    @SerializedName("type")
    var istype: Int? = null

    @Expose
    @SerializedName("Order_From")
    var order_From: String? = null

    /**
     * The constructor parameters share the property names, so this. is needed to reach the
     * property. Without this block every field would stay null.
     */
    init {
        this.is_stockist_id = is_stockist_id
        this.is_chemist_id = is_chemist_id
        this.is_product_id = is_product_id
        this.isquantity = isquantity
        this.istype = istype
        this.order_From = order_From
    }

}
