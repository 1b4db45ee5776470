/*
 * Request body for a credit balance lookup; Gson sends StockistID and ChemistId, which are both
 * nullable and filled by the only constructor.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreditBalance {

    constructor(StockistID: Int?,ChemistId: Int?){
        this.StockistID=StockistID
        this.ChemistId=ChemistId
    }
    @SerializedName("StockistID")
    @Expose
    var StockistID: Int? = null

    @SerializedName("ChemistId")
    @Expose
    var ChemistId: Int? = null

}
