/*
 * Removes a swiped smoke from view at once, then asks the user to confirm. The smoke and its card
 * model are kept in activity fields, so the dialog callback can either delete the smoke from
 * Firestore or put both back at the same position. currentSmokes and the adapter's item list are
 * kept index-aligned, because one position addresses both.
 */
package com.synonor.smokelog.ui.main

import android.app.Activity

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.synonor.smokelog.ui.utils.ConfirmDeleteSmokeDialog

class SwipeToDeleteTouchCallback(
    private val activity: MainActivity,
    dragDirs: Int,
    swipeDirs: Int
): ItemTouchHelper.SimpleCallback(
    dragDirs, swipeDirs
) {
    /**
     * Dragging is not supported, so returning false rejects every move.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean { return false }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        val position = viewHolder.adapterPosition

        // Saved before removal so the cancel path can reinsert both at the original position.
        activity.smokeToDelete = activity.currentSmokes[position]
        activity.smokeCardViewModelToDelete = activity.smokesRecyclerViewAdapter.getItemList()[position]

        activity.smokesRecyclerViewAdapter.removeItem(position)
        activity.currentSmokes.removeAt(position)

        activity.smokesRecyclerViewAdapter.notifyItemRemoved(position)

        // Stats and the empty-state view are refreshed from the shortened list right away, before
        // the user answers the dialog.
        activity.loadAndDisplayStatsData(activity.currentSmokes)
        activity.showOrHideEmptySmokes(activity.smokesRecyclerViewAdapter)

        val confirmDeleteSmokeDialog = ConfirmDeleteSmokeDialog(activity.context as Activity)
        confirmDeleteSmokeDialog.show {
            when (it) {
                // Confirmed: delete the smoke; any other choice restores the swiped item
                1 -> {
                    // Deletion needs a saved smoke id and a signed-in user. If either is missing,
                    // nothing is deleted and the item stays removed from view.
                    if (!activity.smokeToDelete.id.isNullOrEmpty() && activity.firebaseAuth.currentUser != null) {
                        activity.smokeService.deleteSmoke(
                            activity.firestoreDb,
                            activity.smokeToDelete.id.toString(),
                            activity.firebaseAuth.currentUser!!.uid,
                            activity::handleDeleteResponse
                        )

                        // The unfiltered list is searched by equality because its indices differ
                        // from the filtered position. A smoke that isn't found gives -1, and
                        // nothing is removed.
                        val indexOfSmokeRemoved = activity.allUnfilteredCurrentSmokes.indexOf(activity.smokeToDelete)

                        if (indexOfSmokeRemoved >= 0 && indexOfSmokeRemoved < activity.allUnfilteredCurrentSmokes.size) {
                            activity.allUnfilteredCurrentSmokes.removeAt(indexOfSmokeRemoved)
                        }
                    }
                }
                else -> {
                    // Inserting at the same position in both lists before notifyItemInserted puts
                    // the card back where it was swiped from.
                    activity.currentSmokes.add(position, activity.smokeToDelete)
                    activity.smokesRecyclerViewAdapter.getItemList().add(position, activity.smokeCardViewModelToDelete)

                    activity.smokesRecyclerViewAdapter.notifyItemInserted(position)

                    activity.loadAndDisplayStatsData(activity.currentSmokes)

                    activity.showOrHideEmptySmokes(activity.smokesRecyclerViewAdapter)
                }
            }
        }
    }
}
