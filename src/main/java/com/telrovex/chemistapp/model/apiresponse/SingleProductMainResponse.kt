/*
 * Gson reply model whose "data" array of SingleProductResponse stays null if absent.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.SerializedName

class SingleProductMainResponse(
    @SerializedName("data") var data: List<SingleProductResponse>? = null
)
