/*
 * Gson reply whose data array holds GetAllProductListResponse entries, null when absent.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.SerializedName

class GetAllProductResponse(
    @SerializedName("data") var data: List<GetAllProductListResponse>? = null
)
