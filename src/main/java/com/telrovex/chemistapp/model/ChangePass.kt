/*
 * Gson body carrying the old and new password, both required strings.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class ChangePass(
    @SerializedName("oldPassword") var oldPassword: String,
    @SerializedName("newPassword") var newPassword: String
)
