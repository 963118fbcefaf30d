package com.synonor.smokelog.ui.viewsmoke

import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.charts.MeatTempChart
import com.synonor.smokelog.ui.utils.CurrencyService
import com.synonor.smokelog.ui.utils.DateUtils

/**
 * Shows one smoke session, either the owner's own or someone else's public one. Units and labels
 * depend on which view mode it was opened in.
 */
class ViewSmokeActivity : AppCompatActivity() {

    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    private lateinit var viewSmokeRatingBar: RatingBar

    private lateinit var dateTextView: TextView

    private lateinit var tempTextView: TextView
    private lateinit var humidityTextView: TextView
    private lateinit var windSpeedTextView: TextView

    private lateinit var viewSmokeOtherImagesLayout: LinearLayout

    private lateinit var meatTypeTextView: TextView
    private lateinit var meatCutTextView: TextView
    private lateinit var meatPurchasedFromTextView: TextView
    private lateinit var meatQualityGradeTextView: TextView
    private lateinit var meatWeightTextView: TextView
    private lateinit var meatPriceTextView: TextView

    private lateinit var preparationsTextView: TextView
    private lateinit var smokerSetupTextView: TextView
    private lateinit var smokerUsedTextView: TextView
    private lateinit var woodUsedTextView: TextView
    private lateinit var woodAcquiredTextView: TextView

    private lateinit var smokeTimeTextView: TextView
    private lateinit var restTimeTextView: TextView

    private lateinit var smokeEventTableLayout: LinearLayout
    private lateinit var noSmokeEventsTextView: TextView

    private lateinit var notesTextView: TextView
    private lateinit var improvementsTextView: TextView

    internal lateinit var viewSmokeOtherImagesRecyclerView: RecyclerView
    private lateinit var otherImagesRecyclerViewLayoutManager: RecyclerView.LayoutManager

    private lateinit var smokeEventsRecyclerViewLayoutManager: RecyclerView.LayoutManager
    private lateinit var smokeEventsRecyclerViewAdapter: SmokeEventsCardViewAdapter
    private lateinit var smokeEventsRecyclerView: RecyclerView

    private lateinit var meatTempLineChartLayout: RelativeLayout
    private lateinit var meatTempLineChart: LineChart

    internal lateinit var firebaseAuth: FirebaseAuth
    internal lateinit var firestoreDb: FirebaseFirestore

    /**
     * The two flags are separate entry modes. Most display choices treat either one as public.
     */
    private var isPublicSmokeView = false
    private var isPublicSmokeViewFromNotification = false

    internal lateinit var isPublicSmokeTextView: TextView

    private lateinit var smokeName: String

    internal lateinit var smokeService: SmokeService

    private lateinit var dateUtils: DateUtils
    private lateinit var currencyService: CurrencyService

    private lateinit var sharedPreferences: SharedPreferences

    internal lateinit var storageReference: StorageReference

    internal lateinit var currentSmoke: Smoke

    private lateinit var liveSmokeTagView: RelativeLayout
    private lateinit var liveSmokeFadeCircle: ImageView

    internal lateinit var userProfilePictureImageView: SimpleDraweeView

    private lateinit var userProfileService: UserProfileService

    /**
     * An empty string means no value is known. The avatar and label logic above treats empty and
     * missing alike.
     */
    private var usernameProfile: String = ""
    private var userProfilePicturePath: String = ""

    private fun setViewValues() {

        // Expects currentSmoke to be set with a non-null rating and date before this runs; either
        // being null throws here or at the date line.
        viewSmokeRatingBar.rating = currentSmoke.rating!!.toFloat()

        // check if view has photo and if it is not null get the photo to load
        if (currentSmoke.imagePath != null) {
            // Only a null imagePath skips the toolbar image. An empty string is still passed on.
            setToolbarImage(currentSmoke.imagePath!!)
        }

        setPublicLikesValues()

        // set visibility of stuff based on view type and if smoke is public
        if (isPublicSmokeView || isPublicSmokeViewFromNotification || currentSmoke.isPublic == true) {
            findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).visibility = View.GONE
            // setupComments is called only when the social block is shown.
            setupComments()
            findViewById<ConstraintLayout>(R.id.public_smoke_view_social_component).visibility =
                View.VISIBLE

        } else {
            findViewById<ConstraintLayout>(R.id.public_smoke_view_social_component).visibility =
                View.GONE
        }

        //Set this view values based on if this view is a public smoke view or not
        val animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_and_out)
        // A public view with a known uploader name shows that name in place of the public or
        // private label. Without the name, both labels are hidden below.
        if (isPublicSmokeView && usernameProfile.isNotEmpty()) {
            isPublicSmokeTextView.text = usernameProfile
            findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).text = usernameProfile

            // If smoke is in progress
            if (currentSmoke.inProgress == true) {
                liveSmokeTagView.visibility = View.VISIBLE
                liveSmokeFadeCircle.startAnimation(animation)
            } else {
                liveSmokeTagView.visibility = View.GONE
                liveSmokeFadeCircle.clearAnimation()
            }
        } else if (isPublicSmokeView) {
            isPublicSmokeTextView.visibility = View.GONE
            findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).visibility = View.GONE

        } else {
            // Set is private/public smoke
            if (currentSmoke.isPublic == true) {
                isPublicSmokeTextView.text = getString(R.string.public_label)
                findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).text = getString(R.string.public_label)

                if (currentSmoke.inProgress == true) {
                    liveSmokeTagView.visibility = View.VISIBLE
                    liveSmokeFadeCircle.startAnimation(animation)
                } else {
                    liveSmokeTagView.visibility = View.GONE
                    liveSmokeFadeCircle.clearAnimation()
                }
            } else {
                isPublicSmokeTextView.text = getString(R.string.is_private_label)
                findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).text = getString(R.string.is_private_label)
                liveSmokeTagView.visibility = View.GONE
                liveSmokeFadeCircle.clearAnimation()

            }
        }

        // Load profile image and username of smoke uploader
        if (isPublicSmokeViewFromNotification || isPublicSmokeView) {
            currentSmoke.userId?.let {
                // The fetch only stores username and picture path in the fields. The username
                // check above and the avatar check below read the fields as they stand when
                // setViewValues runs.
                userProfileService.fetchUserProfileByUserId(firestoreDb, it) { username, profilePicturePath ->
                    usernameProfile = username ?: ""
                    userProfilePicturePath = profilePicturePath ?: ""
                }
            }
        }

        val currentUserId = firebaseAuth.currentUser?.uid
        // set visibility of profile image
        if (currentUserId == currentSmoke.userId && !isPublicSmokeView && !isPublicSmokeViewFromNotification) {
            userProfilePictureImageView.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.public_profile_photo_layout).visibility = View.GONE
        } else {
            //If user has no photo show the default avatar
            if (userProfilePicturePath.isEmpty()) {
                userProfilePictureImageView.setActualImageResource(R.mipmap.default_avatar)
                showImage(userProfilePictureImageView)
            } else {
                //Get profile picture of the smoke's user and set image to View
                storageReference.child("$userProfilePicturePath")
                    .downloadUrl.addOnSuccessListener { uri ->
                        val request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(uri.toString()))
                            .setResizeOptions(ResizeOptions(100, 100))
                            .build()
                        userProfilePictureImageView.setImageRequest(request)
                        showImage(userProfilePictureImageView)

                    }.addOnFailureListener{ e -> Log.e("LOADING IMAGE", "Failed to load image into user profile. $e")
                        // Load a placeholder image if loading fails
                        userProfilePictureImageView.setActualImageResource(R.mipmap.default_avatar)
                        showImage(userProfilePictureImageView)
                    }
            }
        }

        // Open the profile page of the user whose smoke this is
        findViewById<RelativeLayout>(R.id.public_profile_photo_layout).setOnClickListener {
            openUserProfile()
        }

        //set date
        dateTextView.text = dateUtils.getFormattedShortDate(currentSmoke.date!!)

        //set weather
        if (currentSmoke.weatherTemperature != null) {
            // The stored unit is passed so the service can convert the recorded temperature for
            // display.
            val userUOMTemperatureUnit = currentSmoke.temperatureUnit

            // Return the temperature setting for this smoke session based on public view or not
            tempTextView.text = smokeService.getTemperatureDisplayValue(isPublicSmokeView || isPublicSmokeViewFromNotification, userUOMTemperatureUnit, sharedPreferences, currentSmoke.weatherTemperature!!)
        } else {
            tempTextView.text = "-"
        }
        if (currentSmoke.weatherHumidity != null) {
            humidityTextView.text = "${currentSmoke.weatherHumidity}%"
        } else {
            humidityTextView.text = "-"
        }
        // A wind speed of -1 is treated like a missing reading and shows "-".
        if (currentSmoke.weatherWindSpeed != null && currentSmoke.weatherWindSpeed != -1) {
            val speedUnit =  currentSmoke.speedUnit

            // Return the wind speed display for this smoke session based on public view or not
            windSpeedTextView.text = smokeService.getWindDisplayValue(isPublicSmokeView || isPublicSmokeViewFromNotification, speedUnit, sharedPreferences, currentSmoke.weatherWindSpeed!!)
        } else {
            windSpeedTextView.text = "-"
        }

        // Set the other images recycler view based on if there are any other images
        val images = currentSmoke.otherImages
        if (images.isNullOrEmpty()) {
            // INVISIBLE keeps the section's space in the layout, unlike GONE.
            viewSmokeOtherImagesLayout.visibility = View.INVISIBLE
        } else {
            viewSmokeOtherImagesLayout.visibility = View.VISIBLE
            // The list starts hidden and the progress bar is shown. The horizontal layout manager
            // is attached before the adapter is set up.
            viewSmokeOtherImagesRecyclerView.visibility = View.GONE
            findViewById<ProgressBar>(R.id.other_images_smoke_view_progress_bar).visibility = View.VISIBLE
            otherImagesRecyclerViewLayoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            viewSmokeOtherImagesRecyclerView.layoutManager =
                otherImagesRecyclerViewLayoutManager
            setupOtherImagesListViewAdapter()
        }

        //set meat info
        if (!currentSmoke.meatType.isNullOrEmpty()) {
            meatTypeTextView.text = currentSmoke.meatType
        } else {
            meatTypeTextView.text = "-"
        }
        if (!currentSmoke.meatCut.isNullOrEmpty()) {
            meatCutTextView.text = currentSmoke.meatCut
        } else {
            meatCutTextView.text = "-"
        }
        if (!currentSmoke.meatPurchasedFrom.isNullOrEmpty()) {
            meatPurchasedFromTextView.text =
                currentSmoke.meatPurchasedFrom
        } else {
            meatPurchasedFromTextView.text = "-"
        }
        if (!currentSmoke.meatQualityGrade.isNullOrEmpty()) {
            meatQualityGradeTextView.text =
                currentSmoke.meatQualityGrade
        } else {
            meatQualityGradeTextView.text = "-"
        }
        // The smoke's stored weight unit is passed so the weight can be converted for the viewer.
        if (currentSmoke.meatWeight != null) {
            val userUOMMeatWeightUnit = currentSmoke.weightUnit

            // Return the meat weight display for this smoke session based on public view or not
            meatWeightTextView.text = smokeService.getMeatWeightDisplayValue(isPublicSmokeView || isPublicSmokeViewFromNotification, userUOMMeatWeightUnit, sharedPreferences, currentSmoke.meatWeight!!)
        } else {
            meatWeightTextView.text = "-"
        }
        if (currentSmoke.price != null) {
            // A currency code stored with the smoke wins. The device currency symbol is used only
            // when it is null or empty.
            var currencySymbol = currentSmoke.currencyCode
            if (currencySymbol.isNullOrEmpty()) {
                currencySymbol = currencyService.getCurrencySymbol()
            }
            // The symbol is prepended with no space, e.g. "$" and 12.5 give "$12.5".
            meatPriceTextView.text = "$currencySymbol${currentSmoke.price}"
        } else {
            meatPriceTextView.text = "-"
        }

        //set preparations
        if (!currentSmoke.preparations.isNullOrEmpty()) {
            preparationsTextView.text = currentSmoke.preparations
        } else {
            preparationsTextView.text = "-"
        }
        if (!currentSmoke.smokerSetup.isNullOrEmpty()) {
            smokerSetupTextView.text = currentSmoke.smokerSetup
        } else {
            smokerSetupTextView.text = "-"
        }
        if (!currentSmoke.smokerUsed.isNullOrEmpty()) {
            smokerUsedTextView.text = currentSmoke.smokerUsed
        } else {
            smokerUsedTextView.text = "-"
        }
        if (!currentSmoke.woodFuelSource.isNullOrEmpty()) {
            woodUsedTextView.text = currentSmoke.woodFuelSource
        } else {
            woodUsedTextView.text = "-"
        }
        if (!currentSmoke.woodAcquiredFrom.isNullOrEmpty()) {
            woodAcquiredTextView.text = currentSmoke.woodAcquiredFrom
        } else {
            woodAcquiredTextView.text = "-"
        }

        //set time spent
        if (currentSmoke.smokeTimeHours != null && currentSmoke.smokeTimeMinutes != null) {
            // Each part is printed when non-null, even when it is zero: 0 hours and 45 minutes
            // give "0h 45m", 2 hours with null minutes give "2h", and both null give "0h 0m".
            smokeTimeTextView.text =
                "${currentSmoke.smokeTimeHours}h ${currentSmoke.smokeTimeMinutes}m"
        } else if (currentSmoke.smokeTimeHours != null) {
            smokeTimeTextView.text = "${currentSmoke.smokeTimeHours}h"
        } else if (currentSmoke.smokeTimeMinutes != null) {
            smokeTimeTextView.text = "${currentSmoke.smokeTimeMinutes}m"
        } else {
            smokeTimeTextView.text = "0h 0m"
        }

        // Same rules as smoke time: 1 hour with null minutes gives "1h".
        if (currentSmoke.restTimeHours != null && currentSmoke.restTimeMinutes != null) {
            restTimeTextView.text = "${currentSmoke.restTimeHours}h ${currentSmoke.restTimeMinutes}m"
        } else if (currentSmoke.restTimeHours != null) {
            restTimeTextView.text = "${currentSmoke.restTimeHours}h"
        } else if (currentSmoke.restTimeMinutes != null) {
            restTimeTextView.text = "${currentSmoke.restTimeMinutes}m"
        } else {
            restTimeTextView.text = "0h 0m"
        }

        // Set the smoke events recycler view based on if there are any smoke events
        val smokeEvents = currentSmoke.events
        // With no events, the full-screen chart button is hidden and the events table keeps its
        // layout visibility.
        if (smokeEvents.isNullOrEmpty()) {
            noSmokeEventsTextView.visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.meat_temp_full_screen_btn_view_smoke).visibility = View.GONE

        } else {
            smokeEventTableLayout.visibility = View.VISIBLE

            smokeEventsRecyclerViewLayoutManager =
                LinearLayoutManager(this)
            val isPublicView = isPublicSmokeView || isPublicSmokeViewFromNotification
            // The events adapter gets the unit stored with the smoke, not the viewer's setting.
            val userUOMTemperatureUnit = currentSmoke.temperatureUnit

            smokeEventsRecyclerViewAdapter =
                SmokeEventsCardViewAdapter(
                    this,
                    storageReference,
                    ArrayList<SmokeEvent>(smokeEvents),
                    false,
                    isPublicView,
                    userUOMTemperatureUnit
                )
            smokeEventsRecyclerView.layoutManager = smokeEventsRecyclerViewLayoutManager
            smokeEventsRecyclerView.adapter = smokeEventsRecyclerViewAdapter

            // Set the temp chart if more than one event has a meat or cooker temp
            val meatTempChart = MeatTempChart()
            // The chart and its full-screen button appear only when more than one event carries a
            // meat or cooker temperature. Otherwise both keep their layout visibility.
            if (meatTempChart.hasMoreThanOneSmokeEventWithMeatTempOrCookerTemp(smokeEvents)) {
                // This is the viewer's own unit setting, defaulting to "fahrenheit". The smoke's
                // stored unit is in userUOMTemperatureUnit.
                val currentUserUOMTemperatureUnit = sharedPreferences.getString("temperature_unit", "fahrenheit").toString()

                // Set the smoke events, that are set to display on the chart, to the correct
                // temperature based on the user's uom settings.
                val filteredSmokeEvents = smokeService.adjustSmokeEventTempsBasedOnUOMSettings(isPublicView, userUOMTemperatureUnit, currentUserUOMTemperatureUnit, smokeEvents)

                meatTempLineChartLayout.visibility = View.VISIBLE

                val meatTempChartToDraw = MeatTempChart()
                meatTempChartToDraw.drawChart(
                    this,
                    meatTempLineChart,
                    filteredSmokeEvents,
                    currentUserUOMTemperatureUnit
                )

                findViewById<ImageButton>(R.id.meat_temp_full_screen_btn_view_smoke).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.meat_temp_full_screen_btn_view_smoke).setOnClickListener {
                    openFullscreenChartActivity(filteredSmokeEvents, currentUserUOMTemperatureUnit)
                }
            }
        }

        //set Notes and improvements
        if (!currentSmoke.notes.isNullOrEmpty()) {
            notesTextView.text = currentSmoke.notes
        } else {
            notesTextView.text = "-"
        }
        if (!currentSmoke.improvements.isNullOrEmpty()) {
            improvementsTextView.text = currentSmoke.improvements
        } else {
            improvementsTextView.text = "-"
        }

        // The toolbar title comes from smokeName, not from currentSmoke, so smokeName must be set
        // before this runs.
        collapsingToolbarLayout.title = smokeName
    }

}
