/*
 * Gson reply whose newsList array holds NewsModel entries, null when absent.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.telrovex.chemistapp.model.NewsModel
import com.google.gson.annotations.SerializedName

class NewsResponse(
    @SerializedName("newsList") var newsList: List<NewsModel>? = null
)
