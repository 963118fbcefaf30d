/*
 * Shows a dialog for editing a public username and checks in Firestore, through
 * UserProfileService, whether the name is free before it can be saved. showDialog builds and shows
 * the dialog, binds its views, and starts two streams of text changes. The first stream disables
 * saving on every edit. The second waits for a pause and then runs checkUsernameAvailability,
 * which enables saving only when the current name is free. hideDialog works only after showDialog,
 * because it cancels the dialog stored there.
 */
package com.synonor.smokelog.ui.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.firestore.FirebaseFirestore
import com.jakewharton.rxbinding.widget.RxTextView
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService

import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers

/**
 * All view fields are lateinit and set in showDialog, so touching them earlier throws
 * UninitializedPropertyAccessException.
 */
class EditPublicUsernameDialog(
    val activity: Activity,
    val firestore: FirebaseFirestore,
    val userProfileService: UserProfileService
) {

    private lateinit var builder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private lateinit var usernameEditText: EditText
    private lateinit var usernameAvailabilityProgressBar: ProgressBar
    private lateinit var usernameAvailabilityStatusImageView: ImageView
    private lateinit var availableTextView: TextView
    private lateinit var saveBtn: Button
    private lateinit var cancelBtn: Button
    /**
     * The save listener calls back only while this is true, and only a lookup that finds the
     * current name free sets it to true.
     */
    private var canSave = false

    @SuppressLint("CheckResult")
    fun showDialog(userId: String, username: String, callback: (confirmed: Boolean, username: String) -> Unit) {
        builder = AlertDialog.Builder(activity)

        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.edit_public_username_dialog, null)

        builder.setView(view)
            .setCancelable(true)

        dialog = builder.create()
        // The dialog is shown before the lookups because AlertDialog attaches its content views
        // only when shown, so findViewById would return null earlier.
        dialog.show()

        usernameEditText = dialog.findViewById(R.id.username_dialog_edit_text)
        usernameAvailabilityProgressBar = dialog.findViewById(R.id.username_availability_progress_bar)
        usernameAvailabilityStatusImageView = dialog.findViewById(R.id.username_availability_status_image_view)
        availableTextView = dialog.findViewById(R.id.available_text_view)
        saveBtn = dialog.findViewById(R.id.username_save_button)
        cancelBtn = dialog.findViewById(R.id.username_cancel_button)

        // Disable saving right away on every edit until the new name has been checked
        RxTextView.textChanges(usernameEditText)
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // RxBinding emits the current text on subscribe, and skip(1) drops that emission,
                // so this runs only on real edits.
                canSave = false
                saveBtn.isClickable = false
                saveBtn.setTextColor(activity.getColor(R.color.colorAccentDark))
                usernameAvailabilityProgressBar.visibility = ProgressBar.VISIBLE
            }

        // Check availability once typing has paused
        RxTextView.textChanges(usernameEditText)
            .skip(1)
            .debounce(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // With the one-second debounce, typing "smoker" quickly triggers a single check
                // one second after the last keystroke.
                checkUsernameAvailability(userId)
            }

        // The name is filled in after both subscriptions exist, so a prefilled name gets checked
        // like a typed one. A blank name leaves canSave false.
        if (username.isNotBlank()) usernameEditText.setText(username)

        saveBtn.setOnClickListener {
            if (canSave) {
                // The text sent here is the name that was checked, because any later edit resets
                // canSave first.
                callback(true, usernameEditText.text.toString())
            }
        }

        cancelBtn.setOnClickListener {
            // Neither button dismisses the dialog, so closing it is left to hideDialog.
            callback(false, "")
        }
    }

    fun hideDialog() {
        dialog.cancel()
    }

    private fun checkUsernameAvailability(userId: String) {
        // Only names of 5 to 25 characters are looked up
        if (usernameEditText.text.toString().length < 5 ||
            usernameEditText.text.toString().length > 25
        ) {
            // For example, "abcd" (4 characters) or a 26-character name clears the status without
            // a lookup. Saving stays off because the edit stream already disabled it.
            canSave = false
            availableTextView.text = ""
            usernameAvailabilityProgressBar.visibility = ProgressBar.INVISIBLE
            usernameAvailabilityStatusImageView.visibility = View.GONE
            return
        }

        // The name is captured at request time so the reply can be compared with the text as it is
        // when the reply arrives.
        val checkedUsername = usernameEditText.text.toString()
        userProfileService.doesUsernameAlreadyExist(
            firestore,
            userId,
            checkedUsername
        ) lookup@{ success, usernameExists ->
            // A lookup for a name since edited is stale; the check for the new name decides
            if (checkedUsername != usernameEditText.text.toString()) return@lookup
            usernameAvailabilityStatusImageView.visibility = View.VISIBLE
            if (success) {
                usernameAvailabilityProgressBar.visibility = ProgressBar.INVISIBLE
                if (usernameExists) {
                    canSave = false
                    usernameAvailabilityStatusImageView.setImageResource(R.drawable.ic_not_available_red_24dp)
                    availableTextView.text = activity.getString(R.string.not_available)
                    saveBtn.isClickable = false
                    saveBtn.setTextColor(activity.getColor(R.color.colorAccentDark))
                } else {
                    usernameAvailabilityStatusImageView.setImageResource(R.drawable.ic_check_green_24dp)
                    availableTextView.text = activity.getString(R.string.available)
                    saveBtn.isClickable = true
                    saveBtn.setTextColor(activity.getColor(R.color.colorAccent))
                    canSave = true
                }
            } else {
                // A failed lookup leaves canSave false from the edit stream, so saving stays
                // blocked and only the toast reports the failure.
                usernameAvailabilityProgressBar.visibility = ProgressBar.INVISIBLE
                Toast.makeText(activity, activity.getString(R.string.failed_to_check_username), Toast.LENGTH_LONG).show()
            }
        }
    }
}
