/*
 * On click, opens the sort dialog preselected at the current order's index. The chosen index picks
 * the SmokeSortOrders entry, the completed smokes are refetched and the sort is logged.
 */
package com.synonor.smokelog.ui.main

import android.view.View

import com.synonor.smokelog.smokes.model.SmokeSortOrders
import com.synonor.smokelog.ui.utils.SortSmokesDialog

class SortSmokesClickListener(private val activity: MainActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        SortSmokesDialog(activity).showDialog(activity.selectedSmokesSortOrder.index) {
            activity.selectedSmokesSortOrder = SmokeSortOrders.values()[it]
            // The list is hidden and the spinner shown before the refetch starts.
            activity.smokesRecyclerView.visibility = View.INVISIBLE
            activity.completedSmokeProgressBar.visibility = View.VISIBLE
            activity.fetchCompletedSmokesForUser(true)
            activity.logSortSmokesEvent()
        }
    }
}
