/*
 * Holds one recipe's fields, each defaulted so a no-argument constructor exists; being
 * Serializable lets the adapter pass a whole Recipe as an intent extra.
 */
package com.synonor.smokelog.recipes.model

import java.io.Serializable
import java.util.Date

data class Recipe(
        var id: String = "",
        var userId: String? = "",
        var title: String? = "",
        var description: String? = "",
        var category: String? = "",
        val images: MutableList<String>? = ArrayList(), // IMAGE NAMES TO MATCH REFERENCES IN STORAGE
        var ingredients: List<String>? = ArrayList(),
        var instructions: List<String>? = ArrayList(), // ARRAY OF STRINGS FOR EACH STEP
        var notes: String? = "",
        var relatedLink: String? = "",
        var isPublic: Boolean? = false,
        var dateCreated: Date? = null,
        var lastUpdated: Date? = null
) : Serializable
