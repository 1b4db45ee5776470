/*
 * Login reply with status, message and token, each defaulting to an empty string so absent keys
 * never leave null.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponse {
    @Expose
    @SerializedName("status")
    var status = ""

    @Expose
    @SerializedName("message")
    var message = ""

    @Expose
    @SerializedName("token")
    var token = ""
}
