/*
 * Shows one user's public smokes as a list of cards, each with an image, title, short date and
 * star rating. Binding reads the `smokes` list and `userProfile` each time, and a tap reads them
 * again when it happens. The image comes in two steps: an async lookup of a download URL from
 * Firebase Storage, then a Fresco request for that URL. The view's tag lets late results for a
 * recycled card be dropped. A tap opens `ViewSmokeActivity` with the smoke and profile details.
 * The click handler casts `context` to `Activity`, so it must be one.
 */
package com.synonor.smokelog.smokes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity

/**
 * Both `smokes` and `userProfile` can be reassigned; the row count, binding and taps read
 * whichever values are current at that moment.
 */
class PublicSmokesUserProfileCardViewAdapter(
        val storageReference: StorageReference,
        val context: Context,
        val firestoreDb: FirebaseFirestore,
        var smokes: ArrayList<Smoke>,
        var userProfile: UserProfile) : RecyclerView.Adapter<PublicSmokesUserProfileCardViewAdapter.AdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view =
                LayoutInflater.from(context)
                        .inflate(R.layout.public_smoke_user_profile_card_view, parent, false)

        return AdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(smokes[position], position)
    }

    override fun getItemCount(): Int {
        return smokes.size
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The listener is set once per holder, so it looks up the smoke by the holder's
            // position at click time rather than keeping the smoke it was first bound to.
            itemView.setOnClickListener {
                val smoke = smokes[adapterPosition]
                val intent = Intent(context, ViewSmokeActivity::class.java)
                intent.putExtra("public_smoke_view", true)
                intent.putExtra("smoke_id", smoke.id)
                intent.putExtra("smoke_name", smoke.title)
                intent.putExtra("smoke_image_path", smoke.imagePath)
                intent.putExtra("username_profile", userProfile.publicUsername)
                intent.putExtra("public_smoke_view_from_notification", true)
                // A null or empty profile path is sent as an empty string, so the extra is always
                // a String.
                if (userProfile.userProfileImagePath.isNullOrEmpty()) {
                    intent.putExtra("profile_picture_path", "")
                } else {
                    intent.putExtra("profile_picture_path", userProfile.userProfileImagePath.toString())
                }
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                )
            }
        }

        fun setCardViewData(smoke: Smoke, position: Int) {
            // Without a path there is nothing to look up in storage, so the default image is set
            // directly. The image view is tagged with the path it waits for, so a lookup that ends
            // after the holder was bound to another smoke is dropped.
            itemView.findViewById<SimpleDraweeView>(R.id.public_smoke_smoke_image).tag = smoke.imagePath
            if (smoke.imagePath != null && smoke.imagePath.length > 0) {
                // The smoke's path is read relative to the adapter's root storage reference.
                val photoReference: StorageReference = storageReference.child(smoke.imagePath)

                // `downloadUrl` finishes later, so only one of the two listeners below runs, after
                // the card may already show other text.
                photoReference.downloadUrl.addOnSuccessListener { uri ->
                    if (itemView.findViewById<SimpleDraweeView>(R.id.public_smoke_smoke_image).tag != smoke.imagePath) return@addOnSuccessListener
                    // The image is decoded at 225x130, so full-size photos are not held in memory
                    // for a small card.
                    val imageRequest =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri.toString()))
                                    .setResizeOptions(ResizeOptions(225, 130))
                                    .build()

                    itemView.findViewById<SimpleDraweeView>(R.id.public_smoke_smoke_image).setImageRequest(imageRequest)
                    showImage(itemView.findViewById(R.id.public_smoke_smoke_image))

                }.addOnFailureListener {
                    // If the URL lookup fails, the default image is shown, the same as for a smoke
                    // with no path.
                    if (itemView.findViewById<SimpleDraweeView>(R.id.public_smoke_smoke_image).tag != smoke.imagePath) return@addOnFailureListener
                    itemView.findViewById<SimpleDraweeView>(R.id.public_smoke_smoke_image).setImageResource(R.mipmap.default_recipe_image)
                    showImage(itemView.findViewById(R.id.public_smoke_smoke_image))
                }

            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.public_smoke_smoke_image).setImageResource(R.mipmap.default_recipe_image)
                showImage(itemView.findViewById(R.id.public_smoke_smoke_image))

            }

            itemView.findViewById<TextView>(R.id.public_smoke_smoke_title).text = smoke.title
            // A trailing bullet is added to the short date as a separator.
            itemView.findViewById<TextView>(R.id.public_smoke_smoke_date).text = DateUtils().getFormattedShortDate(smoke.date) + " •"

            val rating = smoke.rating
            // A null or non-positive rating shows no stars.
            if (rating != null && rating > 0) {
                // An integer rating such as 4 becomes 4.0f for the RatingBar.
                itemView.findViewById<RatingBar>(R.id.public_smoke_smoke_rating_bar).rating = rating.toFloat()
            } else {
                itemView.findViewById<RatingBar>(R.id.public_smoke_smoke_rating_bar).rating = 0f
            }
        }

        /*
         * Makes the image visible after a short delay
         */
        internal fun showImage(imageView: SimpleDraweeView) {
            // The no-argument Handler posts to the calling thread's looper, and the view is shown
            // 200 ms later; nothing here hides it again.
            Handler().postDelayed({ imageView.visibility = View.VISIBLE }, 200)
        }
    }


}
