/*
 * Shows a mutable list of preset text options as cards, each with a delete button. Taps are
 * reported through optionCallback as the option text plus a flag: 1 when the card is tapped and -1
 * after the delete button has removed it. A null list shows as empty.
 */
package com.synonor.smokelog.ui.addsmoke

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synonor.smokelog.R

class PresetFillOptionsRecyclerViewAdapter(
    var context: Context,
    var options: MutableList<String>?,
    val optionCallback: (String, Int) -> Unit
) :
    RecyclerView.Adapter<PresetFillOptionsRecyclerViewAdapter.AdapterViewHolder>() {

    /**
     * The new item goes in at index 0, so every existing row shifts down by one. The full refresh
     * rebinds all rows, which keeps each row's stored position in step with the list.
     */
    fun addItem(item:String){
        options!!.add(0, item)
        notifyDataSetChanged()
    }

    /**
     * Needs a non-null list and a position inside it.
     */
    fun removeItem(position: Int){
        options!!.removeAt(position)
        notifyDataSetChanged()
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * position is the index at bind time. The delete listener removes that index, so it relies
         * on rows being rebound after each change.
         */
        fun setCardViewData(item: String, position: Int) {
            val optionTextView =
                itemView.findViewById<TextView>(R.id.preset_fill_option_text_view)
            optionTextView.text = item
            itemView.setOnClickListener {
                optionCallback(item, 1)
            }
            val deleteOptionImageButton =
                itemView.findViewById<ImageButton>(R.id.delete_preset_option_button)
            // The row is removed from the list before the callback runs, so the caller sees the
            // list without that item.
            deleteOptionImageButton.setOnClickListener {
                removeItem(position)
                optionCallback(item, -1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        return AdapterViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.open_preset_option_card_view, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is not called for it.
        return options?.size ?: 0
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        if (!options.isNullOrEmpty()) {
            holder.setCardViewData(options!![position], position)
        }
    }
}
