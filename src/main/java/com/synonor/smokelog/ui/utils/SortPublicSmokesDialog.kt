/*
 * Shows a single-choice list of sort options for public smokes with the given index preselected. A
 * tap passes the chosen option's label text, not its index, to the callback and then dismisses the
 * list.
 */
package com.synonor.smokelog.ui.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.synonor.smokelog.R

class SortPublicSmokesDialog(val context: Context) {
    /**
     * These labels are fixed English text and are also the values sent to the callback, so callers
     * must compare against these exact strings.
     */
    var publicSmokeSortingOptions = arrayOf<CharSequence>("Newest First", "Oldest First", "Most Likes")

    fun showDialog(selected: Int, callback: (String) -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.sort_smokes_colon))
        builder.setSingleChoiceItems(publicSmokeSortingOptions, selected, DialogInterface.OnClickListener { dialog, item ->
            callback(publicSmokeSortingOptions[item].toString())
            dialog.dismiss()
        })
        val alert = builder.create()
        alert.show()
    }
}
