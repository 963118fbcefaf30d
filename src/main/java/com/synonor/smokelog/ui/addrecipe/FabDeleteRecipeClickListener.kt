/*
 * Runs a confirm-then-delete flow for the recipe being edited and sends the result to the
 * activity's handleDeleteRecipeResponse.
 */
package com.synonor.smokelog.ui.addrecipe

import android.view.View
import com.synonor.smokelog.ui.utils.ConfirmDeleteRecipeDialog

/**
 * On click listener for a delete recipe button. Asks for confirmation before deleting the recipe.
 */
class FabDeleteRecipeClickListener(private val activity: AddRecipeActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ConfirmDeleteRecipeDialog(activity).show { selectedConfirmation ->
            if (selectedConfirmation == 1) {
                // Only code 1 from the dialog deletes, and only when the recipe has an id. With no
                // signed-in user, the !! on currentUser throws.
                if (activity.editingRecipe.id != null) {
                    activity.recipeService.deleteRecipe(
                        activity.firestoreDb,
                        activity.editingRecipe.id!!,
                        activity.firebaseAuth.currentUser!!.uid,
                        activity::handleDeleteRecipeResponse
                    )
                }
            }
        }
    }

}
