/*
 * Carries an ERP code with stockist and chemist IDs under the keys ERP_Code, StockistID and
 * ChemistID; Gson's default settings leave null values out of the JSON.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StockistRequest(
    @field:Expose @field:SerializedName("ERP_Code") var erpCode: String?,
    @field:Expose @field:SerializedName("StockistID") var stockistID: Int?,
    @field:Expose @field:SerializedName("ChemistID") var chemistID: Int?
)
