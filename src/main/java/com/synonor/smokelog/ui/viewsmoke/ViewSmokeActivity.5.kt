package com.synonor.smokelog.ui.viewsmoke

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.auth.model.UserProfileBasic
import com.synonor.smokelog.smokes.SmokeFavoritesService
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.chartviewfullscreen.ChartViewFullScreenActivity
import com.synonor.smokelog.ui.utils.AnimationUtils
import com.synonor.smokelog.ui.viewuserlikes.ViewUserLikesActivity
import com.synonor.smokelog.utils.comments.models.Comment
import com.synonor.smokelog.utils.comments.models.CommentType
import java.io.Serializable
import java.util.Date
import java.util.UUID
import kotlin.jvm.internal.Ref

// Shows one smoke and handles its likes, favorites, comments and the chart view.
class ViewSmokeActivity : AppCompatActivity() {

    private var isPublicSmokeView = false
    private var isPublicSmokeViewFromNotification = false;

    private lateinit var currentSmoke: Smoke
    private lateinit var loggedInUserId: String
    private lateinit var smokeService: SmokeService
    private lateinit var firestoreDb: FirebaseFirestore

    private lateinit var numberOfLikesOnSmokeTextView: TextView
    private lateinit var currentUserProfile: UserProfile
    private lateinit var smokeFavoritesService: SmokeFavoritesService

    private fun openFullscreenChartActivity(smokeEventsList: List<SmokeEvent>?, tempUnit: String?) {
        val intent = Intent(this, ChartViewFullScreenActivity::class.java)
        // The list object itself is put into the extra. A list type that does not implement
        // Serializable makes this cast throw.
        intent.putExtra("smokeEvents", smokeEventsList as Serializable)
        intent.putExtra("tempUnit", tempUnit)
        intent.putExtra("smokeTitle", currentSmoke.title.toString()) // Passing the smoke title
        startActivity(intent)
    }

    private fun setPublicLikesValues() {
        val thumbsUpLikesImg = findViewById<ImageView>(R.id.thumbsUpLikesImageViewButton)
        val goToCommentsBtn = findViewById<Button>(R.id.goToCommentsSmokeViewBtn)

        // Handle like visibility and comments button
        if (currentSmoke.isPublic == true) {
            numberOfLikesOnSmokeTextView.text = when {
                // A null map and an empty map both read as no likes.
                currentSmoke.publicLikes.isNullOrEmpty() -> "no likes"
                else -> "Liked by ${currentSmoke.publicLikes?.size} others"
            }
            goToCommentsBtn.visibility = View.GONE
        } else {
            // Private smokes hide the whole like area, not just the count.
            findViewById<ConstraintLayout>(R.id.likeSmokeViewClickLayout).visibility = View.GONE
            goToCommentsBtn.visibility = View.GONE
        }

        // Handle the like button's visual state
        if (canLikeSmoke()) {
            thumbsUpLikesImg.setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
        } else {
            thumbsUpLikesImg.setImageResource(R.drawable.ic_thumb_up_black_100)
        }

        findViewById<ConstraintLayout>(R.id.likeSmokeViewClickLayout)
            .setOnClickListener {

                // Whether the user already liked the smoke is decided by their id being a key in
                // publicLikes. A null map counts as not liked, so the tap likes the smoke.
                if (currentSmoke.publicLikes?.get(loggedInUserId) != null) {
                    handleUnlikingTheSmoke();
                } else {
                    handleLikingTheSmoke();
                }
            }

        numberOfLikesOnSmokeTextView.setOnClickListener {
            val likeUserSet = currentSmoke.publicLikes?.keys
            // With no likers there is no list to open, so the tap is ignored.
            if (likeUserSet.isNullOrEmpty()) {
                // No likes to view
                return@setOnClickListener
            }

            // Convert the set of user IDs to an ArrayList for the intent extra
            val userIdsArrayList = ArrayList(likeUserSet.toList())

            // Creating the intent and adding extras
            val intent = Intent(this, ViewUserLikesActivity::class.java).apply {
                putExtra("smoke_title", currentSmoke.title)
                putStringArrayListExtra("user_ids", userIdsArrayList) // Directly put the ArrayList
            }
            startActivity(intent)

            // Custom transition animations
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        if (isPublicSmokeView || isPublicSmokeViewFromNotification) {
            // Shared with the click listener so it sees the state once the callback has run
            val isCurrentSmokeFavoritedLoaded = Ref.BooleanRef()
            val isCurrentSmokeFavoritedByCurrentUser = Ref.BooleanRef()
            findViewById<ProgressBar>(R.id.favoriteSmokeBtnImageViewProgressBar).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.favoriteSmokeBtnImageView).visibility = View.GONE

            // The id must be non-null here because the `!!` throws otherwise. The callback swaps
            // the spinner for the icon in both branches, so the icon only appears once the
            // favorite state is known.
            smokeFavoritesService.isSmokeFavoritedByUser(loggedInUserId, currentSmoke.id!!) {
                // Check the result of the callback
                if (it) {
                    // Show a filled favorite icon
                    findViewById<ImageView>(R.id.favoriteSmokeBtnImageView)
                        .setImageResource(R.drawable.ic_baseline_favorite_24)
                    isCurrentSmokeFavoritedByCurrentUser.element = true
                } else {
                    // Show a border favorite icon
                    findViewById<ImageView>(R.id.favoriteSmokeBtnImageView)
                        .setImageResource(R.drawable.ic_baseline_favorite_border_24)
                    isCurrentSmokeFavoritedByCurrentUser.element = false
                }

                isCurrentSmokeFavoritedLoaded.element = true
                findViewById<ProgressBar>(R.id.favoriteSmokeBtnImageViewProgressBar).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.favoriteSmokeBtnImageView).visibility = View.VISIBLE
            }
            // The holders are passed rather than their current values. A captured boolean would
            // stay false after the callback runs.
            findViewById<ConstraintLayout>(R.id.favoriteSmokeClickLayout).setOnClickListener(
                ViewSmokeActivity.SetPublicLikesValuesClickListener(
                    this,
                    isCurrentSmokeFavoritedLoaded,
                    isCurrentSmokeFavoritedByCurrentUser
                )
            )


        }
    }


    private fun setupComments() {
        // This tracks whether the comments section is expanded. It starts false because the
        // section is collapsed just below, so the first tap expands it.
        var carrotStateUp = false
        val animationUtils = AnimationUtils()
        val goToComments = findViewById<RelativeLayout>(R.id.smoke_view_comments_layout)

        // Collapse comments section initially
        animationUtils.collapse(goToComments, 0)

        // Button to toggle comments section
        findViewById<Button>(R.id.goToCommentsSmokeViewBtn).setOnClickListener {
            if (carrotStateUp) {
                // Collapse the comments section and change button state
                AnimationUtils().collapse(goToComments, 0)
                findViewById<Button>(R.id.goToCommentsSmokeViewBtn).setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_baseline_keyboard_arrow_down_24
                    ),
                    null
                )
                // The count is read from the adapter when the section closes, so it includes any
                // comments added while it was open.
                findViewById<Button>(R.id.goToCommentsSmokeViewBtn).text = "Open ${commentsRecyclerViewAdapter.itemCount} Comments"
                carrotStateUp = false
            } else {
                // Expand the comments section and change button state
                AnimationUtils().expand(goToComments, null)
                findViewById<Button>(R.id.goToCommentsSmokeViewBtn).setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_baseline_keyboard_arrow_up_24
                    ),
                    null
                )
                findViewById<Button>(R.id.goToCommentsSmokeViewBtn).text = "Hide Comments"
                carrotStateUp = true
            }
        }

        // Button to send comments
        findViewById<ImageButton>(R.id.add_comment_to_smoke_edit_text_send_btn).setOnClickListener(
            AddCommentClickListener(
                this,

            )
        )
    }

    /**
     * Each call builds a new comment with a fresh random id, and both timestamps are set to now.
     * The text is read from the input field when the comment is sent.
     */
    internal fun buildCommentToSave(): Comment {
        val userProfileBasic = UserProfileBasic(
            publicUsername = currentUserProfile.publicUsername,
            userProfileImagePath = currentUserProfile.userProfileImagePath
        )

        // Check if the logged-in user is the author of the smoke
        val isAuthor = currentSmoke.userId == loggedInUserId

        // Create and return the Comment with the gathered information
        return Comment(
            commentId = UUID.randomUUID().toString(),
            loggedInUserId,
            currentSmoke.id!!,
            CommentType.SMOKE_COMMENT,
            commentContent = findViewById<TextInputEditText>(R.id.add_comment_to_smoke_edit_text).text.toString(),
            timePosted = Date(),
            lastUpdatedTimeStamp = Date(),
            userProfileBasic,
            mutableMapOf(),
            isAuthor,
            replyRemoved = false
        )
    }


    private fun handleUnlikingTheSmoke() {
        findViewById<ProgressBar>(R.id.thumbsUpLoadingViewSmokeProgressBar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.thumbsUpLikesImageViewButton).visibility = View.GONE
        smokeService.deleteLikeFromSmoke(firestoreDb, currentSmoke, loggedInUserId) { isDeleted ->
            if (isDeleted) {
                findViewById<ImageView>(R.id.thumbsUpLikesImageViewButton).setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
                Toast.makeText(
                    this,
                    getString(R.string.unliked_comment_success),
                    Toast.LENGTH_SHORT
                ).show()

                // Update the in-memory list to reflect the deletion
                currentSmoke.publicLikes!!.remove(loggedInUserId)
                // Update the likes count text to reflect the change in state
                numberOfLikesOnSmokeTextView.text = "Liked by ${currentSmoke.publicLikes?.size} others"
                // These flags are set only after a confirmed delete. They ask other lists to
                // reload so they pick up the new like count.
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_LIVE_SMOKES", true).apply()
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_PUBLIC_SMOKES", true).apply()

            } else {
                Toast.makeText(
                    this,
                    getString(R.string.unliked_post_fail),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // The spinner is hidden and the button restored on both outcomes, so a failed delete
            // never leaves the spinner showing.
            findViewById<ProgressBar>(R.id.thumbsUpLoadingViewSmokeProgressBar).visibility = View.GONE
            findViewById<ImageView>(R.id.thumbsUpLikesImageViewButton).visibility = View.VISIBLE
        }
    }

}
