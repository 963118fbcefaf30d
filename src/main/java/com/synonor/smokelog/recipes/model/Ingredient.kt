/*
 * Pairs an amount with an ingredient name, both defaulting to empty.
 */
package com.synonor.smokelog.recipes.model

import java.io.Serializable

data class Ingredient(
            var amount: String = "",
            var Ingredient: String = ""
) : Serializable
