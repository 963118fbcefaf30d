package com.synonor.smokelog.ui.viewsmoke

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.synonor.smokelog.R

/**
 * Holds the views of the smoke detail screen. Every view field is lateinit, so reading one before
 * initializeViews has run throws UninitializedPropertyAccessException.
 */
class ViewSmokeActivity : AppCompatActivity() {

    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    /**
     * Unlike most fields here this one is not private, so code outside the class can read it. It
     * must not be read before initializeViews has run.
     */
    lateinit var userProfilePictureImageView: SimpleDraweeView
    private lateinit var liveSmokeTagView: RelativeLayout
    lateinit var isPublicSmokeTextView: TextView

    //Toolbar ornaments
    private lateinit var liveSmokeFadeCircle: ImageView

    //Header cont.
    private lateinit var numberOfLikesOnSmokeTextView: TextView
    private lateinit var viewSmokeRatingBar: RatingBar
    private lateinit var dateTextView: TextView
    private lateinit var tempTextView: TextView
    private lateinit var humidityTextView: TextView
    private lateinit var windSpeedTextView: TextView

    private lateinit var viewSmokeOtherImagesLayout: LinearLayout
    lateinit var viewSmokeOtherImagesRecyclerView: RecyclerView

    //Food
    private lateinit var meatTypeTextView: TextView
    private lateinit var meatCutTextView: TextView
    private lateinit var meatWeightTextView: TextView
    private lateinit var meatQualityGradeTextView: TextView
    private lateinit var meatPriceTextView: TextView
    private lateinit var meatPurchasedFromTextView: TextView
    private lateinit var preparationsTextView: TextView

    //Equipment
    private lateinit var smokerSetupTextView: TextView
    private lateinit var smokerUsedTextView: TextView
    private lateinit var woodUsedTextView: TextView
    private lateinit var woodAcquiredTextView: TextView

    //Smoke stats (dynamic)

    private lateinit var smokeTimeTextView: TextView
    private lateinit var restTimeTextView: TextView

    private lateinit var noSmokeEventsTextView: TextView

    private lateinit var smokeEventsRecyclerView: RecyclerView

    private lateinit var smokeEventTableLayout: LinearLayout

    private lateinit var meatTempLineChartLayout: RelativeLayout

    private lateinit var meatTempLineChart: LineChart

    //Recipes
    private lateinit var recipesInSmokeRecyclerView: RecyclerView

    private lateinit var loadingRecipesProgressBar: ProgressBar

    private lateinit var noRecipesTextView: TextView

    //Notes, improvements
    private lateinit var notesTextView: TextView
    private lateinit var improvementsTextView: TextView

    /**
     * Must run after the content view is set, because findViewById only searches the current
     * layout. The type parameter is inferred from each field's declared type. If the view with
     * that id has a different class, the assignment throws ClassCastException.
     */
    private fun initializeViews() {
        this.viewSmokeRatingBar = findViewById(R.id.view_smoke_rating_bar)
        this.isPublicSmokeTextView = findViewById(R.id.is_public_smoke_view_smoke)
        // The view with this id must be a Fresco SimpleDraweeView, not a plain ImageView, or the
        // cast in the assignment fails.
        this.userProfilePictureImageView = findViewById(R.id.view_smoke_profile_photo_image_view)
        this.liveSmokeTagView = findViewById(R.id.live_smoke_tag_view)
        this.liveSmokeFadeCircle = findViewById(R.id.live_smoke_tag_view_circle)
        this.numberOfLikesOnSmokeTextView = findViewById(R.id.numberOfLikesOnSmokeTextView)
        this.dateTextView = findViewById(R.id.date_view_text_view)
        this.tempTextView = findViewById(R.id.temp_view_text_view)
        this.humidityTextView = findViewById(R.id.humidity_view_text_view)
        this.windSpeedTextView = findViewById(R.id.wind_speed_view_text_view)
        this.viewSmokeOtherImagesLayout = findViewById(R.id.view_smoke_other_images_layout)
        this.viewSmokeOtherImagesRecyclerView = findViewById(R.id.view_smoke_other_images_recycler_view)
        this.meatTypeTextView = findViewById(R.id.meat_type_text_view)
        this.meatCutTextView = findViewById(R.id.meat_cut_view_text_view)
        this.meatWeightTextView = findViewById(R.id.meat_weight_view_text_view)
        this.meatQualityGradeTextView = findViewById(R.id.meat_quality_grade_view_text_view)
        this.meatPriceTextView = findViewById(R.id.meat_price_view_text_view)
        this.meatPurchasedFromTextView = findViewById(R.id.meat_purchased_from_view_text_view)
        this.preparationsTextView = findViewById(R.id.preparations_view_text_view)
        this.smokerSetupTextView = findViewById(R.id.smoker_setup_view_text_view)
        this.smokerUsedTextView = findViewById(R.id.smoker_used_view_text_view)
        // woodUsedTextView is bound to the fuel source view, so anything written to
        // woodUsedTextView appears there.
        this.woodUsedTextView = findViewById(R.id.fuel_source_view_text_view)
        this.woodAcquiredTextView = findViewById(R.id.wood_acquired_from_view_text_view)
        this.smokeTimeTextView = findViewById(R.id.smoke_time_view_text_view)
        this.restTimeTextView = findViewById(R.id.rest_time_view_text_view)
        this.noSmokeEventsTextView = findViewById(R.id.no_smoke_events_text_view)
        this.smokeEventsRecyclerView = findViewById(R.id.view_smoke_events_recyclerview)
        // This field is bound to the table's header layout, not to the rows. The rows belong to
        // smokeEventsRecyclerView.
        this.smokeEventTableLayout = findViewById(R.id.view_smoke_event_table_header_layout)
        this.meatTempLineChartLayout = findViewById(R.id.meat_temp_line_chart_layout)
        // The view with this id must be an MPAndroidChart LineChart to match the field's type.
        this.meatTempLineChart = findViewById(R.id.meat_temp_line_chart)
        this.recipesInSmokeRecyclerView = findViewById(R.id.recipes_view_smoke_recycler_view)
        this.loadingRecipesProgressBar = findViewById(R.id.loading_recipes_progress_bar)
        this.noRecipesTextView = findViewById(R.id.no_recipes_used_view_smoke_text_view)
        this.notesTextView = findViewById(R.id.notes_view_text_view)
        this.improvementsTextView = findViewById(R.id.improvements_view_text_view)
        this.collapsingToolbarLayout = findViewById(R.id.view_smoke_collapsing_toolbar_layout)
    }

}
