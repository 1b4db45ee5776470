/*
 * Request body whose init copies a chemist id and a messaging key into the serialized ChemistID
 * and Firebase_Key fields.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FirebaseToken(chemistID: Int?, firebaseKey: String?) {

    @SerializedName("ChemistID")
    @Expose
    var chemistID: Int? = null

    @SerializedName("Firebase_Key")
    @Expose
    var firebaseKey: String? = null

    init {
            this.chemistID=chemistID
            this.firebaseKey=firebaseKey

    }
}
