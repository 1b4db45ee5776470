/*
 * Request body whose init copies the constructor arguments into the serialized Flag and ChemistID
 * fields; the parameters themselves are not stored.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DraftParameters(flag: String?, chemistID: Int?) {

    @SerializedName("Flag")
    @Expose
    var flag: String? = null
    @SerializedName("ChemistID")
    @Expose
    var chemistID: Int? = null

    init {
        this.flag=flag
        this.chemistID=chemistID

    }
}
