/*
 * Gson reply model: the "result" array as a mutable list of Results.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.telrovex.chemistapp.model.Results
import com.google.gson.annotations.SerializedName

class Productsresponse(
    @SerializedName("result") var result: ArrayList<Results> = ArrayList()
)
