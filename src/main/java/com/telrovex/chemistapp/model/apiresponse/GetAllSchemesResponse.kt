/*
 * Reply envelope whose status, message and scheme list are filled only by Gson, because every
 * setter is private.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetAllSchemesResponse
{
    @Expose
    @SerializedName("status")
    var status: String? = null
        private set

    @Expose
    @SerializedName("message")
    var message: String? = null
        private set

    // Both the list itself and each of its entries may be null.
    @Expose
    @SerializedName("result")
    var result: List<GetAllSchemesSellingListResponse?>? = null
        private set
}
