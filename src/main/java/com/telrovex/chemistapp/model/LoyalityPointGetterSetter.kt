/*
 * Gson-mapped holder pairing one chemist id with a nullable list of StockistID entries.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoyalityPointGetterSetter {
    @Expose
    @SerializedName("ChemistId")
    var chemistId: String? = null

    @Expose
    @SerializedName("StockistID")
    var stockistID: List<StockistID>? = null

}
