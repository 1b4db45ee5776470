/*
 * Holds the parameters of an orders query as constructor properties, and Gson writes each one
 * under the key named in its SerializedName.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has no default, so each one must be given when the object is
 * built, passing null where it is not set; sDate and eDate are plain strings with no format check
 * here.
 */
class OrdersParameters(
    @Expose @SerializedName("Group_Order") var Group_Order: String?, @Expose @SerializedName("Flag") var flag: String?, @Expose @SerializedName(
        "ChemistID"
    ) var chemistID: Int?, @Expose @SerializedName("StockistID") var stockistID: Int?, @Expose @SerializedName(
        "CreatedBy"
    ) var createdBy: Int?, @Expose @SerializedName("Role_ID") var roleID: Int?, @Expose @SerializedName(
        "eDate"
    ) var eDate: String?, @Expose @SerializedName("sDate") var sDate: String?
)
