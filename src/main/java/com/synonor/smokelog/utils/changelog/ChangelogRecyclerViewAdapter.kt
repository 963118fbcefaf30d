/*
 * Shows changelog entries in a RecyclerView, one inflated card per entry. The adapter reads the
 * shared changelogs list by position for both the item count and binding, so callers that change
 * that list must notify the adapter. Each card joins the entry's lines into bulleted paragraphs
 * and shows its formatted release date.
 */
package com.synonor.smokelog.utils.changelog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.DateUtils

class ChangelogRecyclerViewAdapter(
    var context: Context,
    var changelogs: MutableList<ChangelogEvent>
): RecyclerView.Adapter<ChangelogRecyclerViewAdapter.AdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.changelog_event_layout, parent, false)
        return AdapterViewHolder(view)    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(changelogs[position], position)
    }

    override fun getItemCount(): Int {
        return changelogs.size
    }

    inner class AdapterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun setCardViewData(changelog: ChangelogEvent, position: Int) {
            // Each line becomes a bullet and a blank line, e.g. ["A", "B"] gives "• A\n\n• B\n\n";
            // a null or empty list leaves the text empty.
            var changelogStrings = ""
            if (changelog.logStrings != null) {
                for (s in changelog.logStrings!!) {
                    changelogStrings += "\u2022 $s\n\n"
                }
            }
            itemView.findViewById<TextView>(R.id.text_view).text = changelogStrings
            // LinkMovementMethod makes link spans in the text respond to taps.
            itemView.findViewById<TextView>(R.id.text_view).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.date_text_view).text =
                "Release Date: ${DateUtils().getFormattedShortDate(changelog.releaseDate)}"
        }
    }
}
