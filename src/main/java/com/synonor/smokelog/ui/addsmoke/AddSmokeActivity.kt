package com.synonor.smokelog.ui.addsmoke

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.recipes.HorizontalRecipesCardViewAdapter
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.smokes.model.SmokePreFills
import com.synonor.smokelog.ui.utils.CurrencyService
import com.synonor.smokelog.ui.utils.LoadingDialog

import java.io.ByteArrayOutputStream
import java.util.Date

/**
 * Holds the state of one smoke entry: form fields, images, events, recipes and progress flags. All
 * the flags start false.
 */
class AddSmokeActivity : AppCompatActivity() {

    private var isSaveDraftEvent: Boolean = false
    var autosaveLoading: Boolean = false
    private var loadingSmokeSave: Boolean = false
    private var finishingSmokeLoading: Boolean = false
    lateinit var smokeDateCreated: Date
    private var fetchingSmokeData: Boolean = false

    private var bannerAdView: AdView? = null
    private var bottomBannerAdView: AdView? = null

    private var sharedPreferences: SharedPreferences? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var firebaseStorage: FirebaseStorage
    lateinit var storageReference: StorageReference

    lateinit var firestoreDb: FirebaseFirestore
    lateinit var presetFillDialog: OpenPresetFillDialog
    private lateinit var nameEditText:EditText
    lateinit var meatTypeEditText: EditText
    private var meatTypeAddPresetButton: ImageButton? = null
    private var meatWeightEditText: EditText? = null
    private var meatQualityGradeEditText: EditText? = null
    private var meatPriceEditText: EditText? = null
    private var meatPurchasedFromEditText: EditText? = null
    private var meatTempLineChart: LineChart? = null
    private var meatTempLineChartLayout: RelativeLayout? = null
    private var currencyService: CurrencyService? = null

    private var preparationsAddPresetButton: ImageButton? = null
    private var smokerAddPresetButton: ImageButton? = null
    private var woodAddPresetButton: ImageButton? = null
    private var woodAcquiredFromAddPresetButton: ImageButton? = null
    private var meatCutAddPresetButton: ImageButton? = null
    private var smokerSetupAddPresetButton: ImageButton? = null
    private var humidityEditText: EditText? = null
    private var windSpeedEditText: EditText? = null
    /**
     * This is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException. smokeImageSelected starts false and is tracked
     * separately from this array.
     */
    private lateinit var smokeImageBytes: ByteArray
    private var smokeImageSelected = false
    private var smokeImageUri: Uri? = null
    private var smokeImageBitmap: Bitmap? = null
    lateinit var smokePresets: SmokePreFills
    private var otherImagesLayout: LinearLayout? = null
    private var imageChanged: Boolean = false
    private var bitmapImageCompressing: Boolean = false
    lateinit var toolbarImage: SimpleDraweeView
    private var isEdit: Boolean = false
    lateinit var selectedDate: Date
    lateinit var smokeService: SmokeService
    lateinit var loadingDialog: LoadingDialog
    lateinit var horizontalRecipesCardViewAdapter:HorizontalRecipesCardViewAdapter
    private var recipesUsedRecyclerView: RecyclerView? = null

    lateinit var savingDraftProgressBar: ProgressBar

    private var addSmokeEventToLogBtn: Button? = null
    private var addSmokeStartEventToLogBtn: Button? = null
    private var addSmokeEndEventToLogBtn: Button? = null

    private var deleteSmokeButton: Button? = null

    private var smokeEventsRecyclerViewLayoutManager: RecyclerView.LayoutManager? = null
    private var smokeEventsRecyclerView: RecyclerView? = null
    private var smokeEventTableLayout: LinearLayout? = null
    private lateinit var smokeEventsRecyclerViewAdapter:SmokeEventsCardViewAdapter

    private var addRecipeUsedButton:Button? = null
    private var fullPageLayout:LinearLayout? = null

    private lateinit var cookHoursEditText:EditText
    private lateinit var cookMinutesEditText:EditText

    private var restHoursEditText:EditText? = null
    private var restMinutesEditText:EditText? = null

    private lateinit var tempEditText:EditText

    private var ratingBar:RatingBar? = null
    private var improvementsEditText:EditText? = null
    lateinit var meatCutEditText:EditText
    lateinit var smokerEditText:EditText
    lateinit var smokerSetupEditText:EditText
    lateinit var woodEditText:EditText
    lateinit var woodAcquiredFromEditText:EditText
    lateinit var preparationsEditText:EditText
    lateinit var dateEditText:EditText
    private var notesEditText:EditText? = null
    var isUsernameProfileSet:Boolean = false

    /**
     * The lists and the map start empty rather than null, so they can be iterated or appended to
     * before anything is loaded.
     */
    private var smokeEvents:MutableList<SmokeEvent> = mutableListOf()

    private var recipesOnSmoke:MutableList<Recipe> = mutableListOf()
    var otherImagesList:MutableList<String> = mutableListOf()

    /**
     * This is nullable although it starts as false, so every read has to handle null as well as
     * false.
     */
    private var smokeIsFeatured:Boolean? = false
    private var smokePublicLikes:MutableMap<String, SmokeLike> = mutableMapOf()

    private var otherImagesLayoutManager: RecyclerView.LayoutManager? = null
    lateinit var recipeService: RecipeService
    lateinit var otherImagesRecyclerViewAdapter: HorizontalDownloadedImagesRecyclerViewAdapter
    lateinit var otherImagesRecyclerView: RecyclerView



    lateinit var firebaseAuth: FirebaseAuth
    /**
     * Like the other lateinit fields, this throws if read before it is assigned, so every read has
     * to follow the assignment.
     */
    lateinit var editSmokeId: String
    lateinit var editSmokeImagePath: String
    lateinit var mainImageButton: Button
    lateinit var publicSmokeSwitch: Switch

    private val debounceTimeout: Long = 1000

     /**
      * The two request codes must stay different so a returned result can be matched to the
      * request that started it. Both fit in the lower 16 bits, which AndroidX requires of
      * activity-result request codes.
      */
     val MAIN_IMAGE_REQ_CODE = 9998
    private val IMAGES_LIST_REQ_CODE = 9999

    companion object {
        /**
         * Encodes the bitmap as JPEG at the given quality, from 0 to 100. A higher value keeps
         * more detail and gives a larger array. JPEG has no alpha channel, so any transparency is
         * lost. It lives in the companion so it can be called without an activity instance.
         */
        fun getBytesFromBitmap(bitmap: Bitmap, quality: Int): ByteArray {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            return stream.toByteArray()
        }
    }

}
