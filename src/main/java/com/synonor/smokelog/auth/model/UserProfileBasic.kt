package com.synonor.smokelog.auth.model

import java.io.Serializable

/**
 * Only the username and profile image path of a user profile.
 */
data class UserProfileBasic(
    var publicUsername: String? = "",
    var userProfileImagePath: String? = "",
) : Serializable
