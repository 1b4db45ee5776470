/*
 * Gson reply whose data array holds LoylatyProgramResponsekitmodel entries, else null.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class LoylatyProgramResponsekits(
    @SerializedName("data") var data: List<LoylatyProgramResponsekitmodel>? = null
)
