/*
 * Shows recipe search results as cards with a title and description, and passes the tapped recipe
 * to `optionCallback`. `setItems` replaces the whole list and redraws every row.
 */
package com.synonor.smokelog.smokes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.synonor.smokelog.R
import com.synonor.smokelog.recipes.model.Recipe

class SearchRecipeRecyclerViewAdapter(var context: Context,
                                      var recipes: List<Recipe>,
                                      val optionCallback: (Recipe) -> Unit
) : RecyclerView.Adapter<SearchRecipeRecyclerViewAdapter.AdapterViewHolder>() {


    /**
     * The list reference is swapped rather than copied, and every row is rebound with no diffing.
     */
    fun setItems(recipes:List<Recipe>){
        this.recipes = recipes
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view =
                LayoutInflater.from(context).inflate(R.layout.search_recipies_recipe_card_view_layout, parent, false)

        return AdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // With an empty list the row count is 0, so this check only matters if binding is called
        // directly.
        if (recipes.isNotEmpty()) {
            val item = recipes.get(position)
            holder.setCardViewData(item)
        }
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setCardViewData(item: Recipe) {
            itemView.findViewById<TextView>(R.id.title_recipe_search).text = item.title
            itemView.findViewById<TextView>(R.id.description_recipe_search).text = item.description

            // The listener is set again on each bind, so a reused holder reports the recipe it
            // shows now, not an earlier one.
            itemView.setOnClickListener {
                optionCallback.invoke(item)
            }
        }
    }
}
