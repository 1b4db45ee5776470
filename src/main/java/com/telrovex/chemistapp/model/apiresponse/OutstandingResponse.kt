/*
 * Reply envelope with a status, a message, a list of Outstandings and a list of OutstandingDetail,
 * all read by Gson.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.telrovex.chemistapp.model.OutstandingDetail
import com.telrovex.chemistapp.model.Outstandings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OutstandingResponse : Serializable {
    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("result")
    var result: List<Outstandings> = ArrayList()

    @Expose
    @SerializedName("OutstandingDetails")
    var outstandingDetails: List<OutstandingDetail> = ArrayList()
    var max = Outstandings()
    var max2 = OutstandingDetail()
}
