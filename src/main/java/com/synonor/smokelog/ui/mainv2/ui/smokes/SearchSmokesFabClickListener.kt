/*
 * Opens the search dialog prefilled with the term stored under "smoke_search_term". Only when the
 * user confirms does it store the new term, show or hide the fragment's term banner and ask the
 * fragment to search with that term. On cancel, nothing changes.
 */
package com.synonor.smokelog.ui.mainv2.ui.smokes

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.synonor.smokelog.ui.utils.SearchSmokesDialog

class SearchSmokesFabClickListener(private val fragment: MySmokesFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // A missing preference falls back to "", so the dialog first opens with an empty field.
        val currentSearchTerm = "${fragment.sharedPreferences.getString("smoke_search_term", "")}"
        SearchSmokesDialog(fragment.activity as AppCompatActivity).showDialog(currentSearchTerm) { confirmed, newSearchTerm ->
            if (confirmed) {
                // Save the term first so the next dialog opens with it.
                fragment.sharedPreferences.edit()
                        .putString("smoke_search_term", newSearchTerm)
                        .apply()

                // An empty term hides the banner, yet the search still runs with "".
                if (newSearchTerm.isNotEmpty()) {
                    fragment.currentSearchTermLayout.visibility = View.VISIBLE
                    fragment.currentSearchTermTextView.text = newSearchTerm
                } else {
                    fragment.currentSearchTermLayout.visibility = View.GONE
                    fragment.currentSearchTermTextView.text = ""
                }

                fragment.searchByString(newSearchTerm)
            }
        }
    }

}
