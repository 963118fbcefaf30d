/*
 * On click, opens the search dialog prefilled with the term saved in shared preferences. If the
 * user confirms, the new term is saved, the activity's search-term banner is updated and the
 * activity filters by the term. Cancelling changes nothing.
 */
package com.synonor.smokelog.ui.main

import android.view.View

import com.synonor.smokelog.ui.utils.SearchSmokesDialog

class SearchSmokesClickListener(private val activity: MainActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        SearchSmokesDialog(activity).showDialog(
            activity.sharedPreferences.getString("smoke_search_term", "").toString()
        ) { confirmed, input ->
            if (confirmed) {
                activity.sharedPreferences.edit().putString("smoke_search_term", input).apply()

                // An empty term hides the banner and clears its text, so no old term stays on
                // screen.
                if (input.length > 0) {
                    activity.currentSearchTermLayout.visibility = View.VISIBLE
                    activity.currentSearchTermTextView.text = input
                } else {
                    activity.currentSearchTermLayout.visibility = View.GONE
                    activity.currentSearchTermTextView.text = ""
                }

                activity.searchByString(input)
            }
        }
    }

}
