package com.synonor.smokelog.ui.viewsmoke

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.ui.addsmoke.AddSmokeActivity
import com.synonor.smokelog.ui.personaluserprofile.PersonalUserProfileActivity

import java.util.Date

class ViewSmokeActivity : AppCompatActivity() {

    lateinit var firestoreDb: FirebaseFirestore
    lateinit var storageReference: StorageReference
    private lateinit var smokeName: String
    private lateinit var smokeImagePath: String
    lateinit var currentSmoke: Smoke
    private lateinit var toolbarImage: SimpleDraweeView
    lateinit var smokeService: SmokeService
    lateinit var otherImagesRecyclerViewAdapter: HorizontalDownloadedImagesRecyclerViewAdapter
    private var hasNavigatedToEditSmokeActivity: Boolean = false
    private var isPublicSmokeView: Boolean = false
    private var isPublicSmokeViewFromNotification: Boolean = false
    private lateinit var sharedPreferences: SharedPreferences
    lateinit var loggedInUserId: String
    private lateinit var bannerAdView: AdView
    private lateinit var bottomBannerAdView: AdView

    private fun handleLikingTheSmoke() {
        // The spinner replaces the like button while the save is pending, so it can't be tapped
        // twice. Both outcomes swap them back.
        findViewById<ProgressBar>(R.id.thumbsUpLoadingViewSmokeProgressBar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.thumbsUpLikesImageViewButton).visibility = View.GONE

        smokeService.saveLikeForSmoke(firestoreDb, currentSmoke, loggedInUserId) {
            if (it) {
                findViewById<ImageView>(R.id.thumbsUpLikesImageViewButton).setImageResource(R.drawable.ic_thumb_up_black_100)
                Toast.makeText(this, getString(R.string.liked_comment_success), Toast.LENGTH_SHORT).show()
                // Likes are keyed by user id, so the map is created on the first like and another
                // like from the same user replaces the entry rather than adding one.
                if (currentSmoke.publicLikes != null) {
                    currentSmoke.publicLikes!![loggedInUserId] = (SmokeLike(true, Date()))
                } else {
                    currentSmoke.publicLikes = mutableMapOf(Pair(loggedInUserId, SmokeLike(true, Date())))
                }
                // The count is the map size after this user's like is added, e.g. 2 existing likes
                // shows 3.
                numberOfLikesOnSmokeTextView.text = "Liked by ${currentSmoke.publicLikes?.size} others"
                // Marks the live and public smoke lists as stale so screens that read these keys
                // can reload them with the new like.
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_LIVE_SMOKES", true).apply()
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_PUBLIC_SMOKES", true).apply()
            } else {
                Toast.makeText(this, getString(R.string.liked_post_fail), Toast.LENGTH_SHORT).show()
            }
            (findViewById<ProgressBar>(R.id.thumbsUpLoadingViewSmokeProgressBar)).visibility = View.GONE
            (findViewById<ImageView>(R.id.thumbsUpLikesImageViewButton)).visibility = View.VISIBLE
        }
    }

    private fun canLikeSmoke(): Boolean {
        // A user may like only once: true when there are no likes yet or this user id has no
        // entry.
        return currentSmoke.publicLikes == null || currentSmoke.publicLikes!![loggedInUserId] == null
    }

    private fun setupOtherImagesListViewAdapter() {
        val otherImages = currentSmoke.otherImages
        // A null or empty list sends no requests, and the gallery views are left as they are.
        if (otherImages != null && otherImages.isNotEmpty()) {
            // One slot per path, written by index, so the gallery keeps the stored order whatever
            // order the downloads finish in. A slot whose download fails stays null.
            val downloadedImages = arrayOfNulls<String>(otherImages.size).toMutableList()
            val requestsToMake = otherImages.size
            var requestsCompleted = 0
            for ((index, imageStr) in otherImages.withIndex()) {
                storageReference.child(imageStr).downloadUrl.addOnSuccessListener { uri ->
                    downloadedImages[index] = uri.toString()
                    requestsCompleted += 1
                    // Firebase task listeners added without an executor run on the main thread, so
                    // this counter needs no locking. The adapter is built exactly once, by
                    // whichever callback finishes last.
                    if (requestsCompleted == requestsToMake) {
                        otherImagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(storageReference, this, downloadedImages, false)
                        viewSmokeOtherImagesRecyclerView.adapter = otherImagesRecyclerViewAdapter
                        viewSmokeOtherImagesRecyclerView.visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.other_images_smoke_view_progress_bar).visibility =
                            View.GONE
                    }
                }.addOnFailureListener {
                    // A failed download still counts, so the gallery shows once every request has finished
                    requestsCompleted += 1
                    if (requestsCompleted == requestsToMake) {
                        otherImagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(storageReference, this, downloadedImages, false)
                        viewSmokeOtherImagesRecyclerView.adapter = otherImagesRecyclerViewAdapter
                        viewSmokeOtherImagesRecyclerView.visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.other_images_smoke_view_progress_bar).visibility =
                            View.GONE
                    }
                }
            }
        }
    }

    private fun openUserProfile() {
        val intent = Intent(this, PersonalUserProfileActivity::class.java)
        intent.putExtra("user_id", currentSmoke.userId)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun setupEditFab() {
        // Public views, including ones opened from a notification, get no edit button. Only the
        // owner's view can edit.
        if (isPublicSmokeView || isPublicSmokeViewFromNotification) {
            findViewById<FloatingActionButton>(R.id.edit_smoke_fab_button).hide()
        } else {
            findViewById<FloatingActionButton>(R.id.edit_smoke_fab_button).show()
            findViewById<FloatingActionButton>(R.id.edit_smoke_fab_button)
                    .setOnClickListener { navigateToAddSmokeActivity() }
        }
    }

    internal fun navigateToAddSmokeActivity() {
        hasNavigatedToEditSmokeActivity = true
        val intent = Intent(this, AddSmokeActivity::class.java)
        intent.putExtra("is_edit", true)
        // Sending the whole smoke as an extra requires Smoke to be Parcelable or Serializable.
        intent.putExtra("smoke", currentSmoke)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun setupActionbar() {
        toolbarImage = findViewById(R.id.view_smoke_collapsible_toolbar_image)
        setToolbarImage(smokeImagePath)
        val typeface: Typeface? = ResourcesCompat.getFont(this, R.font.dinbold)
        val collapsingToolbarLayout: CollapsingToolbarLayout = findViewById(R.id.view_smoke_collapsing_toolbar_layout)
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface)
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface)
        collapsingToolbarLayout.title = smokeName
    }

    private fun setToolbarImage(imagePath: String) {
        if (imagePath.isNotBlank()) {
            storageReference.child(smokeImagePath).downloadUrl.addOnSuccessListener {
                val imageRequest: ImageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(it.toString()))
                        .build()
                toolbarImage.setImageRequest(imageRequest)
                showToolbarImage()
            }.addOnFailureListener {
                // On a failed URL lookup the default image is used, so the toolbar image is always
                // made visible.
                toolbarImage.setImageResource(R.mipmap.default_empty_image)
                showToolbarImage()
            }
        } else {
            toolbarImage.setImageResource(R.mipmap.default_empty_image)
            showToolbarImage()
        }
    }

    private fun showToolbarImage() {
        // Handler() binds to the calling thread's looper. Visibility changes 500 ms after the
        // image source is set.
        Handler().postDelayed({
            toolbarImage.visibility = View.VISIBLE
        }, 500)
    }

    internal fun showImage(imageToShow: View) {
        Handler().postDelayed({
            imageToShow.visibility = View.VISIBLE
        }, 100)
    }

    private fun setupActionButtons() {
        // As with the edit button, delete is offered only outside public views.
        if (isPublicSmokeView || isPublicSmokeViewFromNotification) {
            findViewById<Button>(R.id.delete_smoke_button_view_smoke).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.delete_smoke_button_view_smoke).setOnClickListener {
                smokeService.deleteSmoke(firestoreDb, currentSmoke) { successful ->
                    handleDeleteSmokeResponse(successful)
                }
            }
        }
    }

    private fun initializeBannerAd() {
        // The ad-removal purchase is stored as a boolean under the product id. With nothing stored
        // it defaults to false, so ads are shown.
        val shouldShowBannerAd = !sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)
        if (shouldShowBannerAd) {
            findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view).visibility = View.VISIBLE
            // Any exception while setting up ads is logged to Crashlytics and swallowed, so the
            // screen still opens without them.
            try {
                MobileAds.initialize(this) {}
                bannerAdView = findViewById(R.id.view_smoke_banner_ad)
                bannerAdView.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.bottom_view_smoke_banner_ad_layout).visibility = View.VISIBLE
                bottomBannerAdView = findViewById(R.id.bottom_view_smoke_banner_ad)
                bannerAdView.loadAd(AdRequest.Builder().build())
                bottomBannerAdView.loadAd(AdRequest.Builder().build())
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance().log("Couldn't initialize ads! $e")
            }
        } else {
            findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view).visibility = View.GONE
        }
    }

    internal fun handleDeleteSmokeResponse(successful: Boolean) {
        if (successful) {
            // After a successful delete the smoke no longer exists, so this screen closes. A
            // failure keeps it open and shows an error.
            finish()
        } else {
            Toast.makeText(this, getString(R.string.error_deleting_smoke), Toast.LENGTH_SHORT).show()
        }
    }
}
