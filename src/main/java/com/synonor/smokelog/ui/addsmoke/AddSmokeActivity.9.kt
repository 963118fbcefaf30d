package com.synonor.smokelog.ui.addsmoke

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.synonor.smokelog.R
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.ui.mainv2.MainActivityView
import com.synonor.smokelog.ui.utils.CurrencyService
import com.synonor.smokelog.ui.utils.FirebaseKeys
import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.UUID

class AddSmokeActivity : AppCompatActivity() {

    //services
    internal lateinit var smokeService: SmokeService
    private lateinit var currencyService: CurrencyService

    //adapters
    private lateinit var smokeEventsRecyclerViewAdapter: SmokeEventsCardViewAdapter

    //firebase vars
    internal lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var sharedPreferences: SharedPreferences

    //UI
    private lateinit var nameEditText: EditText
    private lateinit var tempEditText: EditText
    private lateinit var humidityEditText: EditText
    private lateinit var windSpeedEditText: EditText
    internal lateinit var meatTypeEditText: EditText
    internal lateinit var meatCutEditText: EditText
    private lateinit var meatPurchasedFromEditText: EditText
    private lateinit var meatQualityGradeEditText: EditText
    private lateinit var meatWeightEditText: EditText
    private lateinit var meatPriceEditText: EditText
    private lateinit var improvementsEditText: EditText
    private lateinit var ratingBar: RatingBar
    internal lateinit var smokerSetupEditText: EditText
    internal lateinit var preparationsEditText: EditText
    internal lateinit var smokerEditText: EditText
    internal lateinit var woodEditText: EditText
    internal lateinit var woodAcquiredFromEditText: EditText
    private lateinit var cookHoursEditText: EditText
    private lateinit var cookMinutesEditText: EditText
    private lateinit var restHoursEditText: EditText
    private lateinit var restMinutesEditText: EditText
    private lateinit var notesEditText: EditText


    //toolbar
    internal lateinit var toolbarImage: SimpleDraweeView
    private var smokeImageBytes: ByteArray? = null
    internal lateinit var editSmokeImagePath: String
    private var bitmapImageCompressing = false

    //Vars of Smoke obj
    private var recipesOnSmoke: MutableList<Recipe> = mutableListOf()
    internal var otherImagesList: MutableList<String> = mutableListOf()
    private var imageChanged: Boolean = false
    internal lateinit var selectedDate: Date
    internal lateinit var smokeDateCreated: Date
    internal lateinit var publicSmokeSwitch: Switch
    private var smokeIsFeatured: Boolean? = false
    private var smokePublicLikes: MutableMap<String, SmokeLike> = mutableMapOf()
    private var isEdit = false
    private var isSaveDraftEvent: Boolean = false

    internal lateinit var editSmokeId: String

    companion object {
        /**
         * quality runs 0 to 100, and lower values give smaller, lossier JPEG output.
         */
        fun getBytesFromBitmap(bitmap: Bitmap, quality: Int): ByteArray {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            return stream.toByteArray()
        }
    }

    private fun finishActivity() {
        // CLEAR_TOP returns to the existing main screen and closes activities above it instead of
        // stacking a new one.
        val createLinkIntent = Intent(this, MainActivityView::class.java)
        createLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(createLinkIntent)
        finish()
        // Called after finish so the slide animation applies to leaving this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Returns null when no user is signed in or the temperature holds only a sign or dot.
     */
    private fun buildSmokeFromFields(isDraftSmoke: Boolean): Smoke? {
        val userId = firebaseAuth.currentUser?.uid
        if (userId.isNullOrBlank())
            return null

        // Stays empty for a new smoke. Only an edit carries the existing id.
        var egid = ""
        if (isEdit)
            egid = editSmokeId

        val name = nameEditText.text.toString()

        var eip = ""
        // A stored image path is kept only when editing or finishing. A new draft starts with no
        // main image path unless the image was changed below.
        if (::editSmokeImagePath.isInitialized && editSmokeImagePath.isNotEmpty() && (isEdit || !isDraftSmoke)) {
            eip = editSmokeImagePath
        }
        var im = eip

        // A changed image always gets a fresh random path under the user's folder, so an earlier
        // upload's path is never reused.
        if (imageChanged) {
            val imageUUID = UUID.randomUUID().toString()
            val imagePath = "images/$userId/$imageUUID"
            im = imagePath
        }

        var listToPass = otherImagesList
        //deduplicate the list if it is not empty
        if(listToPass.isNotEmpty()) {
            // distinct keeps the first occurrence of each path and its original order.
            listToPass = otherImagesList.distinct().toMutableList()
        }

        var tempVal: Int? = null
        val tempText = tempEditText.text.toString()
        if (tempText.isNotBlank())
            // A lone sign or dot aborts the whole build with null, not just this field, so nothing
            // is saved.
            if(tempText == "-" || tempText == "+" || tempText == ".")
                return null
            else
                tempVal = Integer.parseInt(tempText)

        var humidityVal: Int? = null
        val humidityText = humidityEditText.text.toString()
        if (humidityText.isNotBlank())
            humidityVal = Integer.parseInt(humidityText)

        var windSpeedVal: Int? = null
        val windSpeedText = windSpeedEditText.text.toString()
        if (windSpeedText.isNotBlank())
            windSpeedVal = Integer.parseInt(windSpeedText)

        val meatType = meatTypeEditText.text.toString()
        val meatCut = meatCutEditText.text.toString()
        val meatPurchasedFrom = meatPurchasedFromEditText.text.toString()
        val meatQualityGrade = meatQualityGradeEditText.text.toString()
        var meatWeightVal: Double? = null
        val meatWeightText = meatWeightEditText.text.toString()
        // A lone dot is treated like an empty field and leaves the weight null.
        if (meatWeightText.isNotBlank() && meatWeightText != ".")
            meatWeightVal = meatWeightText.toDouble()
        var meatPriceVal: Double? = null
        val meatPriceText = meatPriceEditText.text.toString()

        if (meatPriceText.isNotBlank() && meatPriceText != ".")
            meatPriceVal = meatPriceText.toDouble()

        val smokerSetupText = smokerSetupEditText.text.toString()
        val preparationsText = preparationsEditText.text.toString()
        val smokerText = smokerEditText.text.toString()

        val woodText = woodEditText.text.toString()
        val woodAcquiredFromText = woodAcquiredFromEditText.text.toString()

        var cookHoursVal: Int? = null
        val cookHoursText = cookHoursEditText.text.toString()
        if (cookHoursText.isNotBlank())
            cookHoursVal = Integer.parseInt(cookHoursText)

        var cookMinutesVal: Int? = null
        val cookMinutesText = cookMinutesEditText.text.toString()
        if (cookMinutesText.isNotBlank())
            cookMinutesVal = Integer.parseInt(cookMinutesText)

        var smokeEventList: MutableList<SmokeEvent> = mutableListOf()
        if (smokeEventsRecyclerViewAdapter.itemList.size > 0)
            smokeEventList = smokeEventsRecyclerViewAdapter.itemList.toMutableList()

        // Check if we should calculate cook time from smoke events
        val autoCalculateTime = sharedPreferences.getBoolean("calculate_cook_time_from_events", true)
        if (autoCalculateTime) {
            val startEvent = smokeService.getSmokeStartEvent(smokeEventList)
            val endEvent = smokeService.getSmokeEndEvent(smokeEventList)
            if (startEvent?.dateTime != null && endEvent?.dateTime != null) {
                val diffInMillis = endEvent.dateTime!!.time - startEvent.dateTime!!.time
                if (diffInMillis > 0) {
                    // Seconds are dropped. For example, 20,550,000 ms is 20,550 s, which gives 5
                    // hours and 2,550 s left over, so 42 minutes.
                    val totalSeconds = diffInMillis / 1000
                    val hours = totalSeconds / 3600
                    val minutes = (totalSeconds % 3600) / 60
                    cookHoursVal = hours.toInt()
                    cookMinutesVal = minutes.toInt()
                }
            }
        }

        var restHoursVal: Int? = null
        val restHoursText = restHoursEditText.text.toString()
        if (restHoursText.isNotBlank())
            restHoursVal = Integer.parseInt(restHoursText)

        var restMinutesVal: Int? = null
        val restMinutesText = restMinutesEditText.text.toString()
        if (restMinutesText.isNotBlank())
            restMinutesVal = Integer.parseInt(restMinutesText)

        // Only recipe ids are stored on the smoke.
        val recipeList = recipesOnSmoke.map { it.id }.toMutableList()

        val notes = notesEditText.text.toString()
        val improvements = improvementsEditText.text.toString()
        // The rating is truncated, so 3.5 stars becomes 3.
        val rating = ratingBar.rating.toInt()
        var dateCreated: Date? = null
        if (::smokeDateCreated.isInitialized) {
            dateCreated = smokeDateCreated
        }

        // Units are saved with the smoke so its numbers can be read in the units they were entered
        // in.
        val sharedPrefsTemp = sharedPreferences.getString("temperature_unit", "fahrenheit")
        val sharedPrefsWeight = sharedPreferences.getString("weight_unit", "lb")
        val sharedPrefsSpeed = sharedPreferences.getString("speed_unit", "mph")
        val sharedPrefsCurrency = currencyService.getCurrencySymbol()

        val isPublic = publicSmokeSwitch.isChecked

        // Arguments are positional and must follow the Smoke constructor's order.
        return Smoke(egid, isDraftSmoke, isPublic, userId, name, im, selectedDate, tempVal, humidityVal, windSpeedVal,
                meatType, meatCut, meatPurchasedFrom, meatQualityGrade, meatWeightVal, meatPriceVal,
                smokerSetupText, preparationsText, smokerText, woodText, woodAcquiredFromText,
                cookHoursVal, cookMinutesVal, restHoursVal, restMinutesVal,
                notes, improvements, rating, smokeEventList, null, dateCreated, listToPass,
                sharedPrefsTemp, sharedPrefsWeight, sharedPrefsCurrency, sharedPrefsSpeed, smokeIsFeatured,
                smokePublicLikes, recipeList)
    }

    private fun logAddSmokeAnalyticEvent(){
        // Drafts and finished saves are logged under different event keys.
        if (isSaveDraftEvent) {
            firebaseAnalytics.logEvent(FirebaseKeys.DRAFT_SAVE.toString(), Bundle())
        }else
            firebaseAnalytics.logEvent(FirebaseKeys.FINISH_SAVE.toString(), Bundle())
    }

    internal fun showToolbarImage(){
        // Hidden, then shown again after 500 ms.
        toolbarImage.visibility = View.GONE
        Handler().postDelayed({ toolbarImage.visibility = View.VISIBLE }, 500)
    }

    /**
     * Compresses the main image off the UI thread at JPEG quality 25, then saves a draft with the
     * result.
     */
    inner class BackgroundImageResizeMainImage(val bitmap: Bitmap) : AsyncTask<Uri, Int, ByteArray>() {
        override fun onPreExecute() {
            // Marks compression as in progress until the bytes are stored in onPostExecute.
            bitmapImageCompressing = true
            firebaseAnalytics.logEvent(FirebaseKeys.IMAGE_UPLOAD_EVENT.toString(), Bundle())
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Uri): ByteArray {
            return getBytesFromBitmap(bitmap, 25)
        }

        override fun onPostExecute(byteArray: ByteArray?) {
            super.onPostExecute(byteArray)
            // onPostExecute runs on the UI thread. The bytes are stored before the flag is cleared
            // and the draft save starts, so the save sees them.
            smokeImageBytes = byteArray!!
            bitmapImageCompressing = false
            saveDraftSmoke(false)
        }
    }
}
