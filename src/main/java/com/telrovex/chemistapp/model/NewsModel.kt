/*
 * One news entry read by Gson, with title, description and image strings, each nullable.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class NewsModel(
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("image") var image: String? = null
)
