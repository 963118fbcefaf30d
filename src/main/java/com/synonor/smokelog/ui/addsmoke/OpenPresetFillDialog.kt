/*
 * Shows an AlertDialog that lists the saved preset texts for one preset category, lets the user
 * pick one or add a new one, and saves the SmokePreFills object through SmokeService to Firestore.
 * openDialog builds and shows the dialog, then looks up its views, then fills them and creates the
 * list adapter. A picked option reaches the caller through optionCallback with its text and id.
 * The view fields are lateinit and are only set once openDialog has run.
 */
package com.synonor.smokelog.ui.addsmoke

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.SmokePreFills
import java.util.ArrayList

/**
 * Each openDialog call creates a new dialog and overwrites every view field and the adapter, so a
 * later closeDialog only dismisses the most recent dialog.
 */
class OpenPresetFillDialog(
    val activity: Activity,
    val firestoreDb: FirebaseFirestore,
    val smokeService: SmokeService
) {

    private lateinit var builder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog

    private lateinit var titleTextView: TextView
    private lateinit var presetOptionInfoTextView: TextView
    private lateinit var presetOptionsRecyclerView: RecyclerView
    private lateinit var presetOptionsRecyclerViewAdapter: PresetFillOptionsRecyclerViewAdapter
    private lateinit var newPresetOptionEditText: EditText
    private lateinit var saveNewPresetButton: ImageButton

    /**
     * The order matters: bindViews needs the dialog that setupDialog shows, and setDialogValues
     * sets the title text view that bindViews looks up.
     */
    fun openDialog(
        presetType: PresetFillType,
        smokePresets: SmokePreFills,
        optionCallback: (String?, Int?) -> Unit
    ) {
        setupDialog()
        bindViews(smokePresets, optionCallback)
        setDialogValues(presetType, smokePresets, optionCallback)
    }

    fun closeDialog() {
        // Reading a lateinit property before it is set throws, so the isInitialized check lets
        // closeDialog run safely even when openDialog was never called.
        if (this::dialog.isInitialized && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun setupDialog() {
        builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        // The layout is inflated with no parent because the AlertDialog supplies its own container
        // for a custom view.
        builder.setView(inflater.inflate(R.layout.open_preset_fill_dialog_layout, null))
            .setCancelable(true)
        dialog = builder.create()
        // show() must come before bindViews, because AlertDialog.findViewById only finds the
        // custom views once the dialog content is created. A null result would make the non-null
        // lateinit assignments fail.
        dialog.show()
    }

    private fun bindViews(smokePresets: SmokePreFills, optionCallback: (String?, Int?) -> Unit) {
        titleTextView = dialog.findViewById(R.id.preset_fill_dialog_title)
        presetOptionInfoTextView = dialog.findViewById(R.id.preset_option_info_text_view)
        presetOptionsRecyclerView = dialog.findViewById(R.id.preset_fill_options_recycler_view)
        presetOptionsRecyclerView.setHasFixedSize(true)
        // Keeps up to 20 off-screen item views cached, so they are not rebound while scrolling.
        presetOptionsRecyclerView.setItemViewCacheSize(20)

        newPresetOptionEditText = dialog.findViewById(R.id.new_preset_option_editText)
        saveNewPresetButton = dialog.findViewById(R.id.save_new_preset_button)

        // This listener uses presetOptionsRecyclerViewAdapter, which is only set later in
        // setDialogValues. That is fine because a click can only happen after openDialog has
        // returned.
        saveNewPresetButton.setOnClickListener {
            val text = newPresetOptionEditText.text.toString()
            // Only a zero-length string is rejected, so text made of spaces is still added and
            // saved.
            if (text.isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.cant_be_empty), Toast.LENGTH_LONG).show()
            }
            else {
                presetOptionsRecyclerViewAdapter.addItem(text)
                newPresetOptionEditText.setText("")
                // The whole smokePresets object is saved, and a failed save is told to the user.
                smokeService.saveSmokePresets(firestoreDb, smokePresets) { success, _ ->
                    if (!success) Toast.makeText(activity, "Failed to save option.", Toast.LENGTH_LONG).show()
                }
            }
        }

        // Each time the text field gains focus, the list is hidden and shown again 100 ms later.
        // Handler() posts to the looper of the thread that runs this listener.
        newPresetOptionEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                presetOptionsRecyclerView.visibility = View.GONE
                Handler().postDelayed({
                    presetOptionsRecyclerView.visibility = View.VISIBLE
                }, 100)
            }
        }
    }

    private fun setDialogValues(presetType: PresetFillType, smokePresets: SmokePreFills, optionCallback: (String?, Int?) -> Unit) {
        titleTextView.text = getDialogTitle(presetType)

        when (presetType) {
            // The append hint is shown only for these two types. Every other type hides the info
            // line.
            PresetFillType.PREPARATIONS, PresetFillType.SMOKER_SETUP -> {
                presetOptionInfoTextView.text = activity.getString(R.string.preset_fill_append_info)
                presetOptionInfoTextView.visibility = View.VISIBLE
            }
            else -> {
                presetOptionInfoTextView.visibility = View.GONE
            }
        }

        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        //an id of -1 saves the presets before the option is passed on
        presetOptionsRecyclerViewAdapter = PresetFillOptionsRecyclerViewAdapter(
            activity,
            getAvailableOptions(presetType, smokePresets)
        ) selectListener@{ selectedOption: String, selectedId: Int ->
            Log.d("OPEN PRESET DIALOG", smokePresets.meatTypesAlreadyUsed?.size.toString())
            // For id -1 the caller is told only after the save finishes, and it is told even when
            // the save fails; for example selecting ("Brisket", -1) saves first and then calls
            // optionCallback("Brisket", -1). Any other id reaches optionCallback at once, with no
            // save.
            if (selectedId == -1) {
                smokeService.saveSmokePresets(firestoreDb, smokePresets) { success, _ ->
                    if (!success) Toast.makeText(activity, "Failed to save option.", Toast.LENGTH_LONG).show()

                    optionCallback(selectedOption, selectedId)
                }
            } else {
                optionCallback(selectedOption, selectedId)
            }
        }
        presetOptionsRecyclerView.layoutManager = linearLayoutManager
        presetOptionsRecyclerView.adapter = presetOptionsRecyclerViewAdapter
    }

    /**
     * A type not listed here gets an empty title.
     */
    private fun getDialogTitle(presetType: PresetFillType): String {
        return when (presetType) {
            PresetFillType.MEAT_TYPES -> activity.getString(R.string.add_meat_type_title)
            PresetFillType.MEAT_CUTS -> activity.getString(R.string.add_meat_cut_title)
            PresetFillType.SMOKERS -> activity.getString(R.string.add_smoker_used_title)
            PresetFillType.WOOD_FUEL_SOURCES -> activity.getString(R.string.add_wood_used_title)
            PresetFillType.WOOD_FUEL_ACQUIRED_FROM -> activity.getString(R.string.add_wood_acquired_from_title)
            PresetFillType.SMOKER_SETUP -> activity.getString(R.string.add_smoker_setup_title)
            PresetFillType.PREPARATIONS -> activity.getString(R.string.add_preparations_title)
            PresetFillType.RECIPE_CATEGORY -> activity.getString(R.string.add_recipe_category_title)
            else -> ""
        }
    }

    /**
     * Returns the SmokePreFills list field itself for the given type, which may be null. A type
     * not listed gets a new empty list. The cast only changes the static type to
     * MutableList<String>?.
     */
    private fun getAvailableOptions(presetType: PresetFillType, smokePresets: SmokePreFills): MutableList<String>? {
        return when (presetType) {
            PresetFillType.MEAT_TYPES -> smokePresets.meatTypesAlreadyUsed
            PresetFillType.MEAT_CUTS -> smokePresets.meatCutsAlreadyUsed
            PresetFillType.SMOKERS -> smokePresets.smokersAlreadyUsed
            PresetFillType.WOOD_FUEL_SOURCES -> smokePresets.woodFuelSourcesAlreadyUsed
            PresetFillType.WOOD_FUEL_ACQUIRED_FROM -> smokePresets.woodAcquiredFromAlreadyUsed
            PresetFillType.RECIPE_CATEGORY -> smokePresets.recipeCategories
            PresetFillType.SMOKER_SETUP -> smokePresets.smokerSetup
            PresetFillType.PREPARATIONS -> smokePresets.preparations
            else -> ArrayList<String>()
        } as MutableList<String>?
    }
}
