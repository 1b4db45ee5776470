/*
 * Holds three nullable string values that Gson maps from the JSON keys col1, col3 and cpl2.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SlabDatum(
    @field:Expose @field:SerializedName("col1") var V_col1: String?,
    @field:Expose @field:SerializedName("col3") var V_col3: String?,
    @field:Expose @field:SerializedName("cpl2") var V_cpl2: String?
)
