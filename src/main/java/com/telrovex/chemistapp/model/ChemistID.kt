/*
 * Gson body that carries a nullable client id and city id, both set from the constructor.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChemistID( clientID: Int?,   cityID: Int?) {
    @SerializedName("ClientID")
    @Expose
    var clientID: Int? = clientID

    @SerializedName("cityID")
    @Expose
    var cityID: Int? = cityID

}
