/*
 * Request body for a loyalty cancel call; Gson writes the order detail id, status, user id and
 * chemist-cancel flag under the keys given.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CencelLoyaltyModel(orderDetailID: Int?, statusId: Int?, userID: String?, isChemistCancelReq: Int?)  {
    @SerializedName("OrderDetailID")
    @Expose
    var OrderDetailID: Int? = orderDetailID

    @SerializedName("Status")
    @Expose
    var statusId: Int? = statusId

    @SerializedName("UserID")
    @Expose
    var userID: String? = userID

    @SerializedName("IsChemistCancelReq")
    @Expose
    private var isChemistCancelReq: Int? = isChemistCancelReq

    /**
     * The flag field is private, so these two functions are its only accessors.
     */
    fun isChemistCancelReq(): Int? {
        return isChemistCancelReq
    }

    fun setChemistCancelReq(isChemistCancelReq: Int?) {
        this.isChemistCancelReq = isChemistCancelReq
    }


}
