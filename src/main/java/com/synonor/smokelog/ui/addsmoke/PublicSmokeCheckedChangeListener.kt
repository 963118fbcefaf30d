/*
 * Guards the public switch. With a profile username set, any toggle saves a draft. Without one,
 * the switch is forced off and a dialog asks the user to set a username.
 */
package com.synonor.smokelog.ui.addsmoke

import android.widget.CompoundButton

import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.MustHaveUsernameDialog

internal class PublicSmokeCheckedChangeListener(val activity: AddSmokeActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // save draft
        if (activity.isUsernameProfileSet) {
            activity.saveDraftSmoke(false)
        } else {
            // username must be set before a smoke can be made public
            activity.publicSmokeSwitch.isChecked = false
            val mDialog = MustHaveUsernameDialog(activity)
            val title = activity.getString(R.string.must_have_profile_username)
            val message =
                activity.getString(R.string.set_profile_username_description)
            // The dialog's result goes to HandleInputChangesUsernameCallback, built with this
            // listener.
            mDialog.show(title, message, HandleInputChangesUsernameCallback(this))
        }
    }
}
