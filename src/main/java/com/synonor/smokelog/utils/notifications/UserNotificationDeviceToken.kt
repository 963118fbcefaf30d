package com.synonor.smokelog.utils.notifications

import java.io.Serializable
import java.util.Date

//This data class is to store a user's device tokens and get notifications associated with them
data class UserNotificationDeviceToken (
        var id: String = "",
        var dateCreated: Date? = null,
        var userId: String = "",
        var deviceTokens: MutableMap<String, String> = mutableMapOf()
): Serializable
