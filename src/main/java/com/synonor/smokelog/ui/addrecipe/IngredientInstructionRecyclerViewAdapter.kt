package com.synonor.smokelog.ui.addrecipe

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.UtilService

import java.util.Collections
import java.util.HashMap

/**
 * RecyclerView adapter for a list of editable ingredient or instruction items.
 */
class IngredientInstructionRecyclerViewAdapter(
    var context: Context,
    var options: MutableList<String>,
    val optionCallback: (option: String, positionGroup: Int, isEditing: Boolean, didSave: Boolean) -> Unit
)
    :
    RecyclerView.Adapter<IngredientInstructionRecyclerViewAdapter.AdapterViewHolder>() {

    // This map is used to save/read what is being edited.
    // If another piece of data is being edited, then a toast will display and ask the user to choose
    // that one before moving on.
    var editingItemMap: HashMap<String, Boolean> = hashMapOf()

    /**
     * Function for when a user is adding a new piece of data.
     */
    fun addItem(item: String) {
        // Drop in the top of the rv (as that is where our editable rv starts from too).
        options.add(0, item)
        // Inserting at index 0 shifts every existing position by one, so the whole list is rebound
        // rather than one inserted row.
        notifyDataSetChanged()
        // reset editable maps, as their keys hold the old positions
        editingItemMap = hashMapOf()
    }

    /**
     * Function for when a user is editing a piece of data.
     */
    fun updateItem(position: Int, item: String) {
        // Set name to new item at that position.
        options[position] = item
        // Notify that the item at this position changed.
        notifyItemChanged(position)
    }

    /**
     * Removes a piece of data at a certain position.
     */
    fun removeItem(position: Int) {
        // Every item after the removed one moves up by one position, so the whole list is rebound.
        options.removeAt(position)
        // Refresh the whole list.
        notifyDataSetChanged()
        // reset editable maps, as their keys hold the old positions (or the removed item)
        editingItemMap = hashMapOf()
    }

    /**
     * Swaps two items, e.g. while a card is dragged up or down the list.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        /*
         * This swaps the positions of 2 indexes in our options list.
         * We let Collections do the heavy lifting here, rather than
         * doing it ourselves.
         */
        Collections.swap(options, fromPosition, toPosition)
        // use notifyItemMoved to notify our moved item.
        notifyItemMoved(fromPosition, toPosition)
        // reset editable maps
        editingItemMap = hashMapOf()
    }

    /**
     * Inflates the card view and resets the editing map.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still applies the layout params from the card's root.
        val listItem = LayoutInflater
            .from(context)
            .inflate(R.layout.ingredient_instruction_card_view, parent, false)
        // Every newly inflated holder clears all editing flags, so an item marked as being edited
        // stops counting once RecyclerView creates another holder.
        editingItemMap = hashMapOf()
        return AdapterViewHolder(listItem)
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the itemView to reflect the item at the given position.
     */
    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // Bind our position card and view, or leave empty.
        if (!options.isNullOrEmpty()) {
            // getItemCount returns 0 for an empty list, so RecyclerView does not normally bind any
            // row in that case.
            holder.setCardViewData(options[position])
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     */
    override fun getItemCount(): Int {
        // An empty list reports zero rows.
        return if (options.isNullOrEmpty()) {
            0
        } else {
            options.size
        }
    }

    /**
     * View holder class. This is where all updating happens.
     */
    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Function is called when the view of a card is being shown.
         */
        fun setCardViewData(item: String) {
            // Check if already editing.
            if (true == editingItemMap[item + adapterPosition]) {
                // Show the editing view and hide the regular one.
                itemView.findViewById<ConstraintLayout>(R.id.regular_view_for_ingredient_instruction)
                    .visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.editing_view_for_ingredient_instruction)
                    .visibility = View.VISIBLE
            } else {
                // Update the text in the default layout.
                itemView.findViewById<TextView>(R.id.ingredient_instruction_text_view).text =
                    item
                // Set default view to visible.
                itemView.findViewById<ConstraintLayout>(R.id.regular_view_for_ingredient_instruction)
                    .visibility = View.VISIBLE
                // Set edit view to invisible.
                itemView.findViewById<ConstraintLayout>(R.id.editing_view_for_ingredient_instruction)
                    .visibility = View.GONE
            }

            // Saves the edited text and switches back to the regular view.
            val saveChangedItemButton = itemView.findViewById<ImageButton>(R.id.save_editing_ingredient_instruction_button)

            // Listeners are replaced on every bind and close over this bind's item, so after a
            // save the list holds newText while the callback is still given the text as it was
            // before the edit.
            saveChangedItemButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Empty input is ignored and the editor stays open with the item still flagged
                    // as editing.
                    val newText = itemView.findViewById<EditText>(R.id.editing_ingredient_instruction_edit_text).text.toString()
                    // Only save non-empty text.
                    if (newText.isNotEmpty()) {
                        // Update the item with the new text.
                        updateItem(position = adapterPosition, item = newText)
                        // Update the textView with the incoming text.
                        itemView.findViewById<TextView>(R.id.ingredient_instruction_text_view).text = newText
                        // Update visibility of default to visible.
                        itemView.findViewById<ConstraintLayout>(R.id.regular_view_for_ingredient_instruction).visibility =
                            View.VISIBLE
                        // Update visibility of editing to hidden.
                        itemView.findViewById<ConstraintLayout>(R.id.editing_view_for_ingredient_instruction).visibility =
                            View.GONE
                        // Mark this item as no longer being edited.
                        editingItemMap[item + adapterPosition] = false
                        // Notify the callback that the item was saved.
                        optionCallback.invoke(item, 1, false, true)
                    }
                }
            })

            // Display edit window for user to edit.
            itemView.findViewById<ConstraintLayout>(R.id.regular_view_for_ingredient_instruction).setOnClickListener(object : View.OnClickListener {
                // Editing flags are keyed by item text plus position, e.g. "Salt" at position 2 is
                // stored as "Salt2"; saving clears the same key because it reuses the bound item,
                // not newText.
                override fun onClick(p0: View?) {
                    // Check that they aren't editing any other item first.
                    if (!isAlreadyEditingAnItem()) {
                        // set default as being invisible.
                        itemView.findViewById<ConstraintLayout>(R.id.regular_view_for_ingredient_instruction).visibility = View.GONE
                        // set editing to as being visible.
                        itemView.findViewById<ConstraintLayout>(R.id.editing_view_for_ingredient_instruction).visibility = View.VISIBLE

                        // Set default item name to current text box.
                        itemView.findViewById<EditText>(R.id.editing_ingredient_instruction_edit_text).setText(item)

                        // update array map.
                        editingItemMap[item + adapterPosition] = true

                        /*
                         * Show the soft keyboard and focus the view so the user
                         * can start typing immediately.
                         */
                        UtilService().focusAndOpenSoftKeyboard(context, itemView.findViewById<EditText>(R.id.editing_ingredient_instruction_edit_text))

                        // Notify the callback that this item is now being edited.
                        optionCallback.invoke(item, -2, true, false)
                    } else {
                        Toast.makeText(context, context.getString(R.string.edit_single_item) , Toast.LENGTH_SHORT).show()
                    }
                }
            })

            // Deletes the current ingredient instruction
            itemView.findViewById<ImageButton>(R.id.delete_ingredient_instruction_button).setOnClickListener(object: View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Remove the item from our recycler view.
                    removeItem(adapterPosition)
                    // Notify the callback that the item was deleted.
                    optionCallback.invoke(item, -1, false, false)
                }
            })
        }
        /**
         * Checks whether any item is already being edited.
         */
        private fun isAlreadyEditingAnItem(): Boolean {
            // Iterate through map.
            for((_, isEditing) in editingItemMap.entries) {
                // Saved items stay in the map with false, so only a true entry blocks a new edit.
                if (isEditing) {
                    // Return that I'm editing an item.
                    return true
                }
            }
            // If not found, return false; only if NOT edit found.
            return false
        }
    }
}
