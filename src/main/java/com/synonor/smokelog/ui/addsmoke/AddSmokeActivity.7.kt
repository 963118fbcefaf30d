package com.synonor.smokelog.ui.addsmoke

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.utils.FirebaseKeys

class AddSmokeActivity : AppCompatActivity() {

    private lateinit var nameEditText: EditText
    internal lateinit var dateEditText: EditText
    private lateinit var tempEditText: EditText
    private lateinit var humidityEditText: EditText
    private lateinit var windSpeedEditText: EditText
    internal lateinit var publicSmokeSwitch: Switch
    internal lateinit var meatTypeEditText: EditText
    internal lateinit var meatCutEditText: EditText
    private lateinit var meatPurchasedFromEditText: EditText
    private lateinit var meatQualityGradeEditText: EditText
    private lateinit var meatWeightEditText: EditText
    private lateinit var meatPriceEditText: EditText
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
    private lateinit var improvementsEditText: EditText
    private lateinit var ratingBar: RatingBar

    private lateinit var meatTypeAddPresetButton: ImageButton
    private lateinit var meatCutAddPresetButton: ImageButton
    private lateinit var smokerSetupAddPresetButton: ImageButton
    private lateinit var preparationsAddPresetButton: ImageButton
    private lateinit var smokerAddPresetButton: ImageButton
    private lateinit var woodAddPresetButton: ImageButton
    private lateinit var woodAcquiredFromAddPresetButton: ImageButton

    private lateinit var smokeEventTableLayout: LinearLayout
    private lateinit var smokeEventsRecyclerViewAdapter: SmokeEventsCardViewAdapter

    internal lateinit var firestoreDb: FirebaseFirestore
    internal lateinit var smokeService: SmokeService

    internal lateinit var presetFillDialog: OpenPresetFillDialog
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private fun handleInputChanges() {
        // Name and meat type show their empty-field error while typing, not only when the form is
        // validated.
        nameEditText.afterTextChanged {
            if (nameEditText.text.toString().isBlank()) {
                nameEditText.error = getString(R.string.cannot_be_empty)
            } else {
                nameEditText.error = null
            }
        }
        bindDebounceChangeSave(nameEditText)
        dateEditText.setOnTouchListener(DateEditTouchListener(this))
        bindDebounceChangeSave(tempEditText)
        bindDebounceChangeSave(humidityEditText)
        bindDebounceChangeSave(windSpeedEditText)
        publicSmokeSwitch.setOnCheckedChangeListener(
            PublicSmokeCheckedChangeListener(this)
        )
        meatTypeEditText.afterTextChanged {
            if (meatTypeEditText.text.toString().isBlank()) {
                meatTypeEditText.error = getString(R.string.cannot_be_empty)
            } else {
                meatTypeEditText.error = null
            }
        }
        bindDebounceChangeSave(meatTypeEditText)
        bindDebounceChangeSave(meatCutEditText)
        bindDebounceChangeSave(meatPurchasedFromEditText)
        bindDebounceChangeSave(meatQualityGradeEditText)
        bindDebounceChangeSave(meatWeightEditText)
        bindDebounceChangeSave(meatPriceEditText)
        bindDebounceChangeSave(smokerSetupEditText)
        bindDebounceChangeSave(preparationsEditText)
        bindDebounceChangeSave(smokerEditText)
        bindDebounceChangeSave(woodEditText)
        bindDebounceChangeSave(woodAcquiredFromEditText)
        // Hours and minutes count as one required value. Filling either field clears the error on
        // both, and only both being blank marks them.
        cookHoursEditText.afterTextChanged {
            if (cookHoursEditText.text.toString()
                    .isBlank() && cookMinutesEditText.text.toString().isBlank()
            ) {
                cookHoursEditText.error = getString(R.string.cannot_be_empty)
                cookMinutesEditText.error = getString(R.string.cannot_be_empty)
            } else {
                cookHoursEditText.error = null
                cookMinutesEditText.error = null
            }
        }
        bindDebounceChangeSave(woodAcquiredFromEditText)
        bindDebounceChangeSave(cookHoursEditText)
        // This mirrors the hours listener so editing either field re-checks the pair. Without it,
        // typing minutes alone would leave a stale error on both.
        cookMinutesEditText.afterTextChanged {
            if (cookHoursEditText.text.toString()
                    .isBlank() && cookMinutesEditText.text.toString().isBlank()
            ) {
                cookHoursEditText.error = getString(R.string.cannot_be_empty)
                cookMinutesEditText.error = getString(R.string.cannot_be_empty)
            } else {
                cookHoursEditText.error = null
                cookMinutesEditText.error = null
            }
        }
        bindDebounceChangeSave(cookMinutesEditText)
        bindDebounceChangeSave(restHoursEditText)
        bindDebounceChangeSave(restMinutesEditText)
        bindDebounceChangeSave(notesEditText)
        bindDebounceChangeSave(improvementsEditText)
        ratingBar.setOnRatingBarChangeListener { _, _, _ -> saveDraftSmoke(false) }
    }

    private fun setupPresetButtonEvents() {
        // The dialog must exist before the preset listeners below use it. firestoreDb and
        // smokeService must already be initialized when this runs.
        presetFillDialog = OpenPresetFillDialog(this, firestoreDb, smokeService)

        meatTypeAddPresetButton.setOnClickListener(
            MeatTypePresetClickListener(this)
        )
        meatCutAddPresetButton.setOnClickListener(
            MeatCutPresetClickListener(this)
        )
        smokerSetupAddPresetButton.setOnClickListener(
            SmokerSetupPresetClickListener(this)
        )
        preparationsAddPresetButton.setOnClickListener(
            PreparationsPresetClickListener(this)
        )
        smokerAddPresetButton.setOnClickListener(
            SmokerPresetClickListener(this)
        )
        woodAddPresetButton.setOnClickListener(
            WoodPresetClickListener(this)
        )
        woodAcquiredFromAddPresetButton.setOnClickListener(
            WoodAcquiredFromPresetClickListener(this)
        )
    }

    /**
     * Returns true when the form has errors. Only the name and date errors decide the result, so
     * errors on meat type or cook time do not block.
     */
    private fun validateInputFormAndCheckIfHasErrors(): Boolean {
        // afterTextChanged only fires on edits, so fields the user never touched get their errors
        // here. Without this, an untouched empty name would pass.
        setErrorsOnAllRequiredFieldsThatAreEmpty()
        // An error counts only if it is set and not blank, so an empty error text does not block.
        if (nameEditText.error != null && !nameEditText.error.toString().isBlank()
            || dateEditText.error != null && !dateEditText.error.toString().isBlank()
        ) {
            return true
        }
        return false
    }

    /**
     * This only sets errors and never clears them. Clearing happens in the text listeners once the
     * field changes.
     */
    private fun setErrorsOnAllRequiredFieldsThatAreEmpty() {
        if (nameEditText.text.toString().isBlank()) {
            nameEditText.error = getString(R.string.cannot_be_empty)
        }
        if (dateEditText.text.toString().isBlank()) {
            dateEditText.error = getString(R.string.cannot_be_empty)
        }
    }

    /**
     * The item is added first so the button, time, chart and draft steps below all see the new
     * event.
     */
    internal fun addSmokeEventToListCallback(smokeEvent: SmokeEvent, index: Int) {
        smokeEventsRecyclerViewAdapter.addItem(smokeEvent)
        // The event table is shown only while the adapter holds at least one event.
        if (smokeEventsRecyclerViewAdapter.itemList.size > 0) {
            smokeEventTableLayout.visibility = View.VISIBLE
        } else {
            smokeEventTableLayout.visibility = View.GONE
        }
        updateSmokeStartAndEndAddEventButtons()
        firebaseAnalytics.logEvent(
            FirebaseKeys.ADD_SMOKE_EVENT.toString(),
            Bundle()
        )
        // Runs after the start and end buttons update, using the event list that now includes the
        // new event.
        updateSmokeTimeIfHasStartAndEndSmokeEvents()
        checkSmokeEventTempsAndDrawChartIfNeeded(smokeEventsRecyclerViewAdapter.itemList)
        // Saving comes last so the draft holds the recalculated smoke time.
        saveDraftSmoke(false)
    }

}
