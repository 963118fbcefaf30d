/*
 * Defines the sort options for smoke lists: each pairs a display title with a Firestore field
 * name, a Query.Direction and a position index, and the companion maps titles to options.
 */
package com.synonor.smokelog.smokes.model

import com.google.firebase.firestore.Query
import java.util.Locale

/**
 * index matches each entry's declaration order, running 0 to 11.
 */
enum class SmokeSortOrders(val title: String, val field: String, val direction: Query.Direction, val index: Int) {

    DATE_NEWEST_FIRST("Date (Newest First)", "date", Query.Direction.DESCENDING, 0),
    DATE_OLDEST_FIRST("Date (Oldest First)", "date", Query.Direction.ASCENDING,  1),
    TITLE_A_Z("Title (A-Z)", "title", Query.Direction.ASCENDING,  2),
    TITLE_Z_A("Title (Z-A)", "title", Query.Direction.DESCENDING,  3),
    MEAT_TYPE_A_Z("Meat Type (A-Z)", "meatType", Query.Direction.ASCENDING,  4),
    MEAT_TYPE_Z_A("Meat Type (Z-A)", "meatType", Query.Direction.DESCENDING,  5),
    PRICE_LOWEST("Lowest Price", "price", Query.Direction.ASCENDING,  6),
    PRICE_HIGHEST("Highest Price", "price", Query.Direction.DESCENDING,  7),
    RATING_LOWEST("Lowing Rating", "rating", Query.Direction.ASCENDING,  8),
    RATING_HIGHEST("Highest Rating", "rating", Query.Direction.DESCENDING,  9),
    WEIGHT_LOWEST("Lowest Weight", "meatWeight", Query.Direction.ASCENDING,  10),
    WEIGHT_HIGHEST("Highest Weight", "meatWeight", Query.Direction.DESCENDING,  11);

    companion object {
        /**
         * Titles come out in declaration order, so an entry's array position equals its index.
         */
        fun getValues(): Array<String> {
            return SmokeSortOrders.values().map { it.title }.toTypedArray()
        }

        fun findValueByTitle(title: String): SmokeSortOrders? {
            // Compares case-insensitively in the default locale, returning the first match or
            // null; for example "title (a-z)" gives TITLE_A_Z.
            SmokeSortOrders.values().forEach { if (it.title.lowercase(Locale.getDefault()) == title.lowercase(Locale.getDefault())) return it }
            return null
        }
    }
}
