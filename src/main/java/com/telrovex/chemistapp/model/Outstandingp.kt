/*
 * A request body with a chemist ID, flag and type, each nullable and written by Gson under its
 * SerializedName key.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Outstandingp(
    @Expose @SerializedName("ChemistId")
    var chemistId: Int?,
    @Expose @SerializedName("flag")
    var flag: String?,
    @Expose @SerializedName("type")
    var type: Int?
)
