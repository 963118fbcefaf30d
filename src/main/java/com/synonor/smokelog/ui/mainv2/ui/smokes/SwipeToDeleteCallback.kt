/*
 * Swipe handler that hides a smoke from the list at once and then asks the user to confirm. On a
 * result of 1 it deletes the smoke through the fragment's smokeService and removes it from the
 * unfiltered list. Any other result puts the stored smoke and card back at the same position.
 * currentSmokes and the adapter's item list are indexed in parallel, and the pending item lives in
 * fragment fields until the dialog answers.
 */
package com.synonor.smokelog.ui.mainv2.ui.smokes

import android.app.Activity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.synonor.smokelog.ui.utils.ConfirmDeleteSmokeDialog

class SwipeToDeleteCallback(private val fragment: MySmokesFragment,
                            dragDirs: Int, swipeDirs: Int
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    /**
     * Drag reordering is refused, so only swipes act.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val swipedPosition = viewHolder.adapterPosition

        // Both items are stored before removal so the dialog callback can later delete or restore
        // them.
        fragment.smokeToDelete = fragment.currentSmokes[swipedPosition]
        fragment.smokeCardViewModelToDelete = fragment.smokesRecyclerViewAdapter.getItemList()[swipedPosition]

        fragment.smokesRecyclerViewAdapter.removeItem(swipedPosition)
        fragment.currentSmokes.removeAt(swipedPosition)
        fragment.smokesRecyclerViewAdapter.notifyItemRemoved(swipedPosition)

        fragment.loadAndDisplayStatsData(fragment.currentSmokes)
        fragment.showOrHideEmptySmokes(fragment.smokesRecyclerViewAdapter)

        ConfirmDeleteSmokeDialog(fragment.context as Activity).show { result ->
            if (result == 1) {
                // With no id or no signed-in user, the smoke stays hidden but is not deleted.
                if (fragment.smokeToDelete.id.isNullOrEmpty() || fragment.firebaseAuth.currentUser == null) return@show

                fragment.smokeService.deleteSmoke(fragment.firestoreDb, "${fragment.smokeToDelete.id}", fragment.firebaseAuth.currentUser!!.uid, fragment::handleDeleteResponse)

                val indexOfDeletedSmoke = fragment.allUnfilteredCurrentSmokes.indexOf(fragment.smokeToDelete)
                if (indexOfDeletedSmoke >= 0 && indexOfDeletedSmoke < fragment.allUnfilteredCurrentSmokes.size) {
                    fragment.allUnfilteredCurrentSmokes.removeAt(indexOfDeletedSmoke)
                }

            } else {
                // The stored position is reused, so this matches only if neither list changed
                // while the dialog was open.
                fragment.currentSmokes.add(swipedPosition, fragment.smokeToDelete)
                fragment.smokesRecyclerViewAdapter.getItemList().add(swipedPosition, fragment.smokeCardViewModelToDelete)
                fragment.smokesRecyclerViewAdapter.notifyItemInserted(swipedPosition)
                fragment.loadAndDisplayStatsData(fragment.currentSmokes)
                fragment.showOrHideEmptySmokes(fragment.smokesRecyclerViewAdapter)
            }
        }
    }
}
