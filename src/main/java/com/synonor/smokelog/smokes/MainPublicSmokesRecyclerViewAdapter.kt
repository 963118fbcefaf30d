/*
 * Shows public smokes as cards in a RecyclerView. Each card has the title, a short date, the
 * poster's username and avatar, a rating, the smoke image, and a like count with a like/unlike
 * toggle. Smokes and profiles come in through the constructor lists and addToList, and both paths
 * rebuild two maps from user id to username and to profile image path. Image paths are resolved to
 * download URLs asynchronously, and view tags discard results that arrive after a holder was
 * recycled. Tapping a card opens ViewSmokeActivity, and tapping the like area calls SmokeService,
 * which updates the smoke's in-memory likes only on success.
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
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity
import java.util.Date

/**
 * smokeList and userProfilesList are the very list objects passed in, so addToList appends to the
 * caller's lists as well.
 */
class MainPublicSmokesRecyclerViewAdapter(val storageReference: StorageReference,
                                          val context: Context,
                                          val firestoreDb: FirebaseFirestore,
                                          var currentUserId: String,
                                          var smokeList: ArrayList<Smoke>,
                                          var userProfilesList: ArrayList<UserProfile>
) : RecyclerView.Adapter<MainPublicSmokesRecyclerViewAdapter.AdapterViewHolder>() {

    /**
     * Set in onCreateViewHolder, so it is only usable once at least one holder has been created.
     */
    private lateinit var smokeService: SmokeService
    private lateinit var dateUtils: DateUtils
    /**
     * Built with associate, so when two profiles share a userId the later one in userProfilesList
     * wins.
     */
    private lateinit var userProfilesIdUsernameMap : Map<String?, String?>
    private lateinit var userProfilesIdProfilePhotoMap : Map<String?, String?>

    /**
     * Appends a page of smokes and profiles and rebuilds both lookup maps from the whole profile
     * list, not just the new page.
     */
    fun addToList(smokes: ArrayList<Smoke>, userProfiles: ArrayList<UserProfile>) {
        // Taken before addAll so the insert range starts at the old end, e.g. 10 existing items
        // plus 5 new ones notifies positions 10 to 14.
        val startPos = smokeList.size

        smokeList.addAll(smokes)
        userProfilesList.addAll(userProfiles)

        userProfilesIdUsernameMap = userProfilesList.associate { Pair(it.userId, it.publicUsername) }
        userProfilesIdProfilePhotoMap = userProfilesList.associate { Pair(it.userId, it.userProfileImagePath) }
        // Called after the maps are rebuilt, so the inserted rows bind with the new usernames and
        // photo paths.
        notifyItemRangeInserted(startPos, smokes.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.main_public_smokes_card_view, parent, false)
        // These helpers and maps are adapter fields, so each new holder replaces them for all
        // holders.
        dateUtils = DateUtils()
        smokeService = SmokeService()
        userProfilesIdUsernameMap = userProfilesList.associate { Pair(it.userId, it.publicUsername) }
        userProfilesIdProfilePhotoMap = userProfilesList.associate { Pair(it.userId, it.userProfileImagePath) }
        return AdapterViewHolder(view)
    }

    /**
     * The count follows smokeList only, and userProfilesList may have a different size.
     */
    override fun getItemCount(): Int {
        return smokeList.size
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(smokeList[position], position)
    }

    /**
     * Inner, so it reads the adapter's lists, maps, context and currentUserId directly.
     */
    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Registered once per holder, and it reads adapterPosition at click time so it opens
            // the smoke currently bound, not the one bound at creation.
            itemView.setOnClickListener {
                val currentSmoke = smokeList[adapterPosition]

                val startSmokeActivityIntent = Intent(context, ViewSmokeActivity::class.java).apply {
                    putExtra("public_smoke_view", true)
                    putExtra("public_smoke", currentSmoke)
                    putExtra("smoke_id", currentSmoke.id)
                    putExtra("smoke_name", currentSmoke.title)
                    putExtra("smoke_image_path", currentSmoke.imagePath)
                    // A user id missing from the map gives a null lookup, and toString turns that
                    // into the text "null".
                    putExtra("username_profile", userProfilesIdUsernameMap.get(currentSmoke.userId).toString())

                    // A missing or empty photo path is passed on as an empty string rather than as
                    // "null".
                    if (userProfilesIdProfilePhotoMap.get(currentSmoke.userId).isNullOrEmpty()) {
                        putExtra("profile_picture_path", "")
                    } else {
                        putExtra("profile_picture_path", userProfilesIdProfilePhotoMap.get(currentSmoke.userId).toString())
                    }
                }

                context.startActivity(startSmokeActivityIntent)
                (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }

        /**
         * Every view is set on each bind because holders are recycled and would otherwise keep the
         * previous smoke's values.
         */
        fun setCardViewData(smoke: Smoke, position: Int) {
            itemView.findViewById<TextView>(R.id.smoke_name_main_public_smoke_card_view).text = smoke.title
            // smoke.date must be non-null, or the !! throws during binding.
            itemView.findViewById<TextView>(R.id.smoke_date_main_public_smoke_card_view).text = dateUtils.getFormattedShortDate(smoke.date!!)
            itemView.findViewById<TextView>(R.id.username_main_public_smoke_card_view).text = userProfilesIdUsernameMap.get(smoke.userId).toString()

            // A null or negative rating shows no stars.
            itemView.findViewById<RatingBar>(R.id.smoke_rating_bar_main_public_smoke_card_view).rating = 0f
            // For example, a rating of 3 shows 3 stars, while -1 keeps the 0 set just above.
            smoke.rating?.let { rating ->
                if (rating >= 0) {
                    itemView.findViewById<RatingBar>(R.id.smoke_rating_bar_main_public_smoke_card_view).rating = rating.toFloat()
                }
            }

            // Load smoke image. The image views are tagged with the paths they wait for, so a
            // lookup that ends after the holder was bound to another smoke is dropped.
            itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_main_public_smoke_card_view).tag = smoke.imagePath
            // The tag is set before the lookup starts. If the holder is rebound from path "a" to
            // path "b", the late result for "a" finds tag "b" and returns.
            smoke.imagePath.let {
                if (!it.isNullOrEmpty()) {
                    val imageReference = storageReference.child(it)
                    imageReference.downloadUrl.addOnSuccessListener { uri ->
                        if (itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_main_public_smoke_card_view).tag != it) return@addOnSuccessListener
                        val request = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(uri.toString()))
                                .setResizeOptions(ResizeOptions(100, 100))
                                .build()
                        itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_main_public_smoke_card_view).setImageRequest(request)
                        showImage()
                    }.addOnFailureListener { _ ->
                        if (itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_main_public_smoke_card_view).tag != it) return@addOnFailureListener
                        // A failed lookup falls back to the default image, but only while the tag
                        // still matches.
                        itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_main_public_smoke_card_view).setImageResource(R.mipmap.default_empty_image)
                        showImage()
                    }
                } else {
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_main_public_smoke_card_view).setImageResource(R.mipmap.default_empty_image)
                    showImage()
                }
            }

            // Load profile picture of the person who posted the publicSmoke
            val profileImagePathOfPublicSmokeAuthor = userProfilesIdProfilePhotoMap.get(smoke.userId).toString();
            itemView.findViewById<SimpleDraweeView>(R.id.main_public_profile_photo_image_view).tag = profileImagePathOfPublicSmokeAuthor
            // Only an empty string skips the storage lookup and shows the default avatar directly.
            if (profileImagePathOfPublicSmokeAuthor.isNotEmpty()) {
                val profileImageReference = storageReference.child(profileImagePathOfPublicSmokeAuthor)
                profileImageReference.downloadUrl.addOnSuccessListener { uri ->
                    if (itemView.findViewById<SimpleDraweeView>(R.id.main_public_profile_photo_image_view).tag != profileImagePathOfPublicSmokeAuthor) return@addOnSuccessListener
                    val request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(uri.toString()))
                            .build()
                    itemView.findViewById<SimpleDraweeView>(R.id.main_public_profile_photo_image_view).setImageRequest(request)
                    // showImage only changes the smoke image view, so the profile listeners reuse
                    // it just to make that view visible.
                    showImage()
                }.addOnFailureListener {
                    if (itemView.findViewById<SimpleDraweeView>(R.id.main_public_profile_photo_image_view).tag != profileImagePathOfPublicSmokeAuthor) return@addOnFailureListener
                    itemView.findViewById<SimpleDraweeView>(R.id.main_public_profile_photo_image_view).setActualImageResource(R.mipmap.default_avatar)
                    showImage()
                }
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.main_public_profile_photo_image_view).setActualImageResource(R.mipmap.default_avatar)
                showImage()
            }

            //Update amount of likes
            if (smoke.publicLikes == null) {
                // No likes map shows 0. Otherwise the count is the number of map entries, one per
                // user id.
                itemView.findViewById<TextView>(R.id.number_of_like_text_view).text = 0.toString()
            } else {
                itemView.findViewById<TextView>(R.id.number_of_like_text_view).text = smoke.publicLikes?.size.toString()
            }

            // Show whether the current user has already liked this publicSmoke
            if (canLikePublicSmoke(smoke)) {
                itemView.findViewById<ImageView>(R.id.thumbs_up_image_view_button).setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
            } else {
                itemView.findViewById<ImageView>(R.id.thumbs_up_image_view_button).setImageResource(R.drawable.ic_thumb_up_black_100)
            }

            itemView.findViewById<ConstraintLayout>(R.id.like_public_smoke_click_layout).visibility = View.VISIBLE
            // Replaced on every bind so the listener captures the smoke currently shown by this
            // holder.
            itemView.findViewById<ConstraintLayout>(R.id.like_public_smoke_click_layout).setOnClickListener {
                // The spinner replaces the icon until the service callback below restores it.
                itemView.findViewById<ProgressBar>(R.id.thumbs_up_loading_progress_bar).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.thumbs_up_image_view_button).visibility = View.GONE

                //if false user can like the publicSmoke
                val isLikedByCurrentUser = (smoke.publicLikes != null) && smoke.publicLikes!!.get(currentUserId)!= null

                if (!isLikedByCurrentUser) {
                    // The local map changes only after the save succeeds. For example, a null map
                    // becomes a one-entry map and the count shows 1.
                    smokeService.saveLikeForSmoke(firestoreDb, smoke, currentUserId) { success: Boolean ->
                        if (success) {
                            itemView.findViewById<ImageView>(R.id.thumbs_up_image_view_button).setImageResource(R.drawable.ic_thumb_up_black_100)
                            Toast.makeText(context, context.getString(R.string.liked_post_success), Toast.LENGTH_SHORT).show()
                            if (smoke.publicLikes != null) {
                                // Keyed by user id, so a repeated like from the same user replaces
                                // its entry rather than adding to the count.
                                smoke.publicLikes!!.put(currentUserId, SmokeLike(true, Date()))
                            } else {
                                smoke.publicLikes = mutableMapOf(currentUserId to SmokeLike(true, Date()))
                            }
                            itemView.findViewById<TextView>(R.id.number_of_like_text_view).text = smoke.publicLikes?.size.toString()
                        } else {
                            Toast.makeText(context, context.getString(R.string.liked_post_fail), Toast.LENGTH_SHORT).show()
                        }

                        // Spinner and icon are restored on both success and failure.
                        itemView.findViewById<ProgressBar>(R.id.thumbs_up_loading_progress_bar).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.thumbs_up_image_view_button).visibility = View.VISIBLE
                    }
                } else {
                    //User can dislike (take his like away)
                    smokeService.deleteLikeFromSmoke(firestoreDb, smoke, currentUserId) { success: Boolean ->
                        if (success) {
                            itemView.findViewById<ImageView>(R.id.thumbs_up_image_view_button).setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
                            Toast.makeText(context, context.getString(R.string.unliked_post_success), Toast.LENGTH_SHORT).show()
                            // publicLikes was non-null when the click chose this branch, because a
                            // like by this user had to be present.
                            smoke.publicLikes!!.remove(currentUserId)
                            itemView.findViewById<TextView>(R.id.number_of_like_text_view).text = smoke.publicLikes?.size.toString()
                        } else {
                            Toast.makeText(context, context.getString(R.string.unliked_post_fail), Toast.LENGTH_SHORT).show()
                        }

                        itemView.findViewById<ProgressBar>(R.id.thumbs_up_loading_progress_bar).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.thumbs_up_image_view_button).visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Returns true when there is no likes map or it has no entry for currentUserId.
         */
        private fun canLikePublicSmoke(smoke: Smoke): Boolean {
            return !(smoke.publicLikes != null && smoke.publicLikes!!.get(currentUserId) != null)
        }

        fun showImage() {
            // Handler() binds to the calling thread's looper, and the image view becomes visible
            // 100 ms after each call.
            Handler().postDelayed({
                itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_main_public_smoke_card_view).visibility = View.VISIBLE
            }, 100)

        }
    }

}
