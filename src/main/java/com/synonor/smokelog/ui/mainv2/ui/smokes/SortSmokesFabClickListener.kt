/*
 * Opens the sort dialog on the fragment's current order and, once an order is picked, stores it on
 * the fragment, swaps the list for the progress spinner, fetches completed smokes again and logs
 * the sort event.
 */
package com.synonor.smokelog.ui.mainv2.ui.smokes

import android.content.Context
import android.view.View
import com.synonor.smokelog.smokes.model.SmokeSortOrders
import com.synonor.smokelog.ui.utils.SortSmokesDialog

class SortSmokesFabClickListener(private val fragment: MySmokesFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The dialog starts on the current order's index, and the index it returns is used as a
        // position in SmokeSortOrders.values().
        SortSmokesDialog(fragment.activity as Context).showDialog(fragment.selectedSmokesSortOrder.index) { selectedSmokeSortOrderIndex ->
            fragment.selectedSmokesSortOrder = SmokeSortOrders.values()[selectedSmokeSortOrderIndex]
            // Hide the list and show the spinner while completed smokes are fetched again in the
            // new order.
            fragment.smokesRecyclerView.visibility = View.INVISIBLE
            fragment.completedSmokeProgressBar.visibility = View.VISIBLE
            fragment.fetchCompletedSmokesForUser(true)
            fragment.logSortSmokesEvent()
        }
    }

}
