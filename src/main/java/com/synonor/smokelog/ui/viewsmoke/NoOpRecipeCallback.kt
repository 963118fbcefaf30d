/*
 * A recipe callback that ignores the recipe it receives and does nothing.
 */
package com.synonor.smokelog.ui.viewsmoke

import com.synonor.smokelog.recipes.model.Recipe

object NoOpRecipeCallback : (Recipe) -> Unit {
    override fun invoke(recipe: Recipe) {
    }
}
