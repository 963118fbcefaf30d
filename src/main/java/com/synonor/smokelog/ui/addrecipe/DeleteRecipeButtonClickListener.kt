/*
 * Asks for confirmation, then deletes the recipe being edited for the signed-in user. The outcome
 * goes to the activity's handleDeleteRecipeResponse.
 */
package com.synonor.smokelog.ui.addrecipe

import android.view.View
import com.synonor.smokelog.ui.utils.ConfirmDeleteRecipeDialog

/**
 * On click listener for a second delete recipe button. Asks for confirmation before deleting the
 * recipe.
 */
class DeleteRecipeButtonClickListener(private val activity: AddRecipeActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        ConfirmDeleteRecipeDialog(activity).show { selectedConfirmation ->
            if (selectedConfirmation == 1) {
                // A recipe without an id has nothing stored to delete, so confirming does nothing.
                // The !! on currentUser throws if no user is signed in.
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
