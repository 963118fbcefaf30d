/*
 * Holds one comment on another object, located by commentedOnObjectId and commentType, with its
 * author profile, timestamps and likes keyed by string.
 */
package com.synonor.smokelog.utils.comments.models

import com.synonor.smokelog.auth.model.UserProfileBasic
import com.synonor.smokelog.smokes.model.SmokeLike

import java.io.Serializable
import java.util.Date

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor for Comment.
 */
data class Comment(
    var id: String = "",
    val userId: String = "",
    var commentedOnObjectId: String = "",
    var commentType: CommentType? = null,
    var commentText: String = "",
    val dateCreated: Date? = null,
    var lastUpdated: Date? = null,
    val userProfile: UserProfileBasic = UserProfileBasic(),
    var likes: MutableMap<String, SmokeLike>? = mutableMapOf(),
    var isObjectAuthor: Boolean = false,
    var wasEdited: Boolean = false
) : Serializable
