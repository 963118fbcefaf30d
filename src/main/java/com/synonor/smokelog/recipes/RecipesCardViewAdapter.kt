/*
 * Fills RecyclerView card rows with recipes: each card shows the title, a short last-updated date,
 * the category or a fallback string, and a thumbnail. The thumbnail is the recipe's first image
 * name, which Firebase Storage turns into a download URL asynchronously. Fresco then loads that
 * URL at 100x100, and the default image is used when there is no image or the lookup fails.
 * Tapping a card opens ViewRecipeActivity with the serialized recipe.
 */
package com.synonor.smokelog.recipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.viewrecipe.ViewRecipeActivity

import android.net.Uri

/**
 * The context both inflates rows and starts the detail screen; the click handler casts it to
 * Activity, so it must be one.
 */
class RecipesCardViewAdapter(val storageReference: StorageReference, val context: Context, var recipes: List<Recipe>)
    : RecyclerView.Adapter<RecipesCardViewAdapter.AdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.recipes_layout_card_view, parent, false)
        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        // The position indexes recipes directly, so it must stay within the count reported by
        // getItemCount.
        holder.setCardViewData(recipes[position], position)
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setCardViewData(recipe: Recipe, position: Int) {

            // Set recipe title
            itemView.findViewById<TextView>(R.id.recipe_title).text = recipe.title

            // Set recipe last updated date
            itemView.findViewById<TextView>(R.id.recipe_date_text_view)
                    .text = DateUtils().getFormattedShortDate(recipe.lastUpdated)

            // Set recipe category
            if (recipe.category.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.recipe_category_text).text = context.getString(R.string.no_category)
            } else {
                itemView.findViewById<TextView>(R.id.recipe_category_text).text = recipe.category
            }

            // Set recipe images if present. The image view is tagged with the image it waits for,
            // so a lookup that ends after the holder was bound to another recipe is dropped.
            val imageView = itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view)
            // The tag is null when there are no images. Example: a holder is bound to a recipe
            // with "a.jpg", then recycled for one with "b.jpg" before the first URL arrives; the
            // tag is now "b.jpg", so the late callback for "a.jpg" sees a mismatch and returns.
            imageView.tag = recipe.images?.firstOrNull()
            if (recipe.images != null && recipe.images.size > 0) {
                val imageRef = storageReference.child(recipe.images!![0])

                // downloadUrl is a Task, and these listeners run on the main thread, so the views
                // can be touched directly.
                imageRef.downloadUrl.addOnSuccessListener { uri ->
                    if (imageView.tag != recipe.images!![0]) return@addOnSuccessListener
                    val imageRequest: ImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri.toString()))
                            .setResizeOptions(ResizeOptions(100, 100))
                            .build()

                    itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view).setImageRequest(imageRequest)

                    showImage()
                }.addOnFailureListener {
                    if (imageView.tag != recipe.images!![0]) return@addOnFailureListener
                    itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view)
                            .setImageResource(R.mipmap.default_recipe_image)

                    showImage()
                }

            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view)
                        .setImageResource(R.mipmap.default_recipe_image)

                // A card with no images shows the default image straight away, with no network
                // lookup.
                showImage()
            }

            // Each bind replaces the listener, so a tap always opens the recipe currently shown,
            // not an earlier one from a recycled holder.
            itemView.setOnClickListener {
                val viewRecipeIntent = Intent(context, ViewRecipeActivity::class.java)
                viewRecipeIntent.putExtra("recipe", recipe)
                context.startActivity(viewRecipeIntent)
                (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }

        /**
         * The no-argument Handler posts to the calling thread's looper, so this must be called on
         * the main thread. The view becomes visible 200 ms later, and only VISIBLE is ever set
         * here, so any hidden starting state comes from the layout.
         */
        private fun showImage() {
            Handler().postDelayed({
                itemView.findViewById<SimpleDraweeView>(R.id.recipe_image_view).visibility = View.VISIBLE
            }, 200)
        }
    }
}
