/*
 * Tells whether a Comment belongs to a smoke or to a recipe.
 */
package com.synonor.smokelog.utils.comments.models

enum class CommentType {
    SMOKE_COMMENT,
    RECIPE_COMMENT
}
