/*
 * Holds one changelog entry read from Firestore; defaults on every field give the no-argument
 * constructor that document mapping needs.
 */
package com.synonor.smokelog.utils.changelog

import java.io.Serializable
import java.util.Date

data class ChangelogEvent(
    var id: String? = "",
    var versionCode: Int? = -1,
    var dateAdded: Date? = null,
    var releaseDate: Date? = null,
    val logStrings: MutableList<String>? = mutableListOf(),
    var enabled: Boolean? = false
): Serializable
