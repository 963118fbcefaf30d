/*
 * Shows a single-choice list of the sort orders from SmokeSortOrders with the given index
 * preselected. A tap passes the chosen position to the callback and dismisses the list.
 */
package com.synonor.smokelog.ui.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeSortOrders

class SortSmokesDialog(val context: Context) {

    fun showDialog(selected: Int, callback: (Int) -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.sort_smokes_by_colon))
        // The index sent to the callback follows the order of getValues(), so callers must map it
        // back using that same order.
        builder.setSingleChoiceItems(SmokeSortOrders.getValues() as Array<CharSequence>, selected, DialogInterface.OnClickListener { dialog, item ->
            callback(item)
            dialog.dismiss()
        })
        val alert = builder.create()
        alert.show()
    }
}
