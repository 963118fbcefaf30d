/*
 * Lets a signed-in user pick a recipe in a dialog and attach it to the smoke being edited.
 */
package com.synonor.smokelog.ui.addsmoke

import android.view.View

class SetupRecipesViewsClickListener(private val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val uid = activity.firebaseAuth.currentUser?.uid
        // With no signed-in user, or an empty uid, the click does nothing.
        if (uid != null && uid.isNotEmpty()) {
            activity.clearFocusOnScreen()
            val addRecipeToSmokeDialog = AddRecipeToSmokeDialog(activity, activity.recipeService, activity.firestoreDb)
            addRecipeToSmokeDialog.showDialog(uid) { recipe ->
                if (activity.horizontalRecipesCardViewAdapter.addItem(recipe)) {
                    activity.saveDraftSmoke(false)
                    activity.checkAndDisplayRecipes(true)
                    addRecipeToSmokeDialog.hide()
                }
            }
        }
    }
}
