package com.telrovex.chemistapp.notification

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Both the reply of App_GetNotification_log and each item of its result list.
class NotificationResponse(
    @SerializedName("result") var result: List<NotificationResponse>? = null,
    @SerializedName("notificationID") var notificationID: String? = null,
    @SerializedName("campaignId") var campaignId: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("body") var body: String? = null,
    @SerializedName("createdon") var createdon: String? = null
) : Serializable
