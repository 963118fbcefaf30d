package com.synonor.smokelog.auth.model

/**
 * Data class that captures user information for logged in users
 */
data class LoggedInUser(
    val id: String,
    val userId: String,
    val displayName: String
)
