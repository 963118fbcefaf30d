/*
 * Shows a non-cancelable search dialog prefilled with the current term and reports the user's
 * choice through one callback. Cancel gives (false, ""), search gives (true, the entered text) and
 * reset gives (true, "") to clear the search. Each button closes the dialog before calling back.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import com.synonor.smokelog.R

class SearchSmokesDialog(val activity: Activity) {
    private lateinit var dialog: AlertDialog
    private lateinit var searchEditText: EditText
    private lateinit var cancelBtn: Button
    private lateinit var searchBtn: Button
    private lateinit var resetBtn: Button
    private lateinit var builder: AlertDialog.Builder

    fun showDialog(searchTerm: String, callback: (searchClicked: Boolean, searchTerm: String) -> Unit) {
        builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        builder.setView(inflater.inflate(R.layout.search_smoke_dialog_layout, null))
                .setCancelable(false)
        dialog = builder.create()
        dialog.show()
        // The views are looked up after show(), because the inflated layout is only installed in
        // the dialog once it is shown.
        searchEditText = dialog.findViewById(R.id.search_term_edit_text)
        cancelBtn = dialog.findViewById(R.id.search_cancel_button)
        searchBtn = dialog.findViewById(R.id.search_search_button)
        resetBtn = dialog.findViewById(R.id.search_reset_button)
        if (searchTerm.isNotEmpty()) {
            searchEditText.setText(searchTerm)
        }
        searchEditText.requestFocus()
        cancelBtn.setOnClickListener {
            hideDialog()
            callback(false, "")
        }
        searchBtn.setOnClickListener {
            hideDialog()
            callback(true, searchEditText.text.toString())
        }
        resetBtn.setOnClickListener {
            hideDialog()
            callback(true, "")

        }
    }

    private fun hideDialog() {
        dialog.cancel()
    }
}
