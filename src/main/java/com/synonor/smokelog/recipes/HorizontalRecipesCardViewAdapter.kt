/*
 * Shows recipes as cards in a RecyclerView, each with a title, a short last-updated date and a
 * thumbnail fetched from Firebase Storage. onCreateViewHolder inflates a card, and
 * onBindViewHolder hands the recipe at that position to the holder, which fills the views and
 * wires the clicks. The recipes list is the shared state: addItem and removeItem change it and
 * notify the adapter. The delete button calls removeItem before passing the removed recipe to
 * callback. Tapping a card opens ViewRecipeActivity with the recipe and the isPublic flag.
 */
package com.synonor.smokelog.recipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.viewrecipe.ViewRecipeActivity

/**
 * context must be an Activity, because card clicks and duplicate adds cast it to Activity, and
 * that cast throws ClassCastException for any other Context.
 */
class HorizontalRecipesCardViewAdapter(
    val storageReference: StorageReference,
    val context: Context,
    var recipes: MutableList<Recipe>,
    val isEditable: Boolean,
    val isPublic: Boolean,
    val callback: (recipe: Recipe) -> Unit
) :
    RecyclerView.Adapter<HorizontalRecipesCardViewAdapter.AdapterViewHolder>() {

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setCardViewData(recipe: Recipe, position: Int) {
            itemView.findViewById<TextView>(R.id.recipe_title).text = recipe.title
            itemView.findViewById<TextView>(R.id.add_recipe_date_text_view).text =
                    DateUtils().getFormattedShortDate(recipe.lastUpdated)
            // A null or empty image list falls back to the bundled default image. The image view is
            // tagged with the image it waits for, so a lookup that ends after the holder was bound
            // to another recipe is dropped.
            val imageView = itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view)
            imageView.tag = recipe.images?.firstOrNull()
            if (recipe.images == null || recipe.images!!.isEmpty()) {
                itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view)
                        .setImageResource(R.mipmap.default_recipe_image)
                showImage()
            } else {
                val firstImage = recipe.images!![0]
                // The first image path is resolved under storageReference to a download URL
                // asynchronously. Both outcomes end in showImage, so the view is revealed whether
                // the thumbnail loads or falls back to the default.
                storageReference.child(firstImage).downloadUrl.addOnSuccessListener { url ->
                    if (imageView.tag != firstImage) return@addOnSuccessListener
                    // ResizeOptions(100, 100) lets the image pipeline decode the thumbnail
                    // downsampled to about that size instead of at full resolution.
                    val request =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(url.toString()))
                                    .setResizeOptions(ResizeOptions(100, 100)).build()
                    itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view)
                            .setImageRequest(request)
                    showImage()
                }.addOnFailureListener {
                    if (imageView.tag != firstImage) return@addOnFailureListener
                    itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view)
                            .setImageResource(R.mipmap.default_recipe_image)
                    showImage()
                }

            }



            // Visibility is set in both branches because holders are recycled, and a holder last
            // bound while editable would otherwise keep a visible delete button.
            if (isEditable) {
                itemView.findViewById<ImageButton>(R.id.delete_recipe_from_smoke_btn).visibility =
                        View.VISIBLE
                itemView.findViewById<ImageButton>(R.id.delete_recipe_from_smoke_btn)
                        .setOnClickListener {
                            // adapterPosition is read at click time, not the bound position, so
                            // the right row is removed after earlier removals shift the list. The
                            // captured recipe is then passed to callback. A second tap while the
                            // row is being removed finds no position and does nothing.
                            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                            removeItem(adapterPosition)

                            callback(recipe)
                        }
            } else {
                itemView.findViewById<ImageButton>(R.id.delete_recipe_from_smoke_btn).visibility =
                        View.GONE
            }

            itemView.setOnClickListener {
                val intent = Intent(context, ViewRecipeActivity::class.java)
                // This putExtra overload only compiles if Recipe is Parcelable or Serializable.
                intent.putExtra("recipe", recipe)
                intent.putExtra("is_public", isPublic)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                )
            }
        }

        fun showImage() {
            // reveal the image view after a short delay
            Handler().postDelayed({
                itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view).visibility =
                        View.VISIBLE
            }, 200)
        }
    }

    fun addItem(recipe: Recipe): Boolean {
        // Duplicates are found through Recipe's equals. A duplicate shows a toast, leaves the list
        // unchanged and returns false.
        if (recipes.contains(recipe)) {
            Toast.makeText(
                    context,
                    (context as Activity).getString(R.string.recipe_already_added),
                    Toast.LENGTH_SHORT
            ).show()
            return false
        } else {
            recipes.add(recipe)
            // Every row is rebound, even though only one recipe was appended at the end.
            notifyDataSetChanged()
            return true
        }
    }

    fun removeItem(index: Int) {
        // An index outside 0 until recipes.size throws IndexOutOfBoundsException.
        // notifyItemRemoved shifts the positions of later rows, which is why the delete click
        // reads adapterPosition.
        recipes.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val v = LayoutInflater.from(context)
                .inflate(R.layout.recipes_in_smoke_layout_card_view, parent, false)
        return AdapterViewHolder(v)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(recipes[position], position)
    }

    override fun getItemCount(): Int {
        // The count follows the recipes list directly, so callers that reassign or edit recipes
        // themselves must also notify the adapter.
        return recipes.size
    }
}
