/*
 * Shows the top bar popup menu anchored on the tapped view and acts on the chosen item. Three
 * items open another screen with a slide transition, one opens an email intent, and logout signs
 * out and restarts at the auth screen. Each handled item returns true, and unknown ids return
 * false so the menu reports them unhandled.
 */
package com.synonor.smokelog.ui.mainv2.ui.smokes

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import com.synonor.smokelog.R
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.personaluserprofile.PersonalUserProfileActivity
import com.synonor.smokelog.ui.publicsmokes.PublicSmokesActivity
import com.synonor.smokelog.ui.settings.SettingsActivity
import com.synonor.smokelog.utils.notifications.NotificationService

class MenuSettingsClickListener(private val fragment: MySmokesFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val popupMenu = PopupMenu(fragment.context, view)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_item_public_smokes -> {
                    // Each navigation item starts its activity, then overrides the pending
                    // transition to slide the new screen in from the right.
                    fragment.startActivity(Intent(fragment.activity, PublicSmokesActivity::class.java))
                    (fragment.activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    true
                }
                R.id.menu_item_settings -> {
                    fragment.startActivity(Intent(fragment.activity, SettingsActivity::class.java))
                    (fragment.activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    true
                }
                R.id.menu_item_user_profile -> {
                    fragment.startActivity(Intent(fragment.activity, PersonalUserProfileActivity::class.java))
                    (fragment.activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    true
                }
                R.id.menu_item_contact_us -> {
                    // fragment.context is null once the fragment is detached. In that case nothing
                    // is sent, but the item still counts as handled.
                    val context = fragment.context
                    if (context != null) {
                        fragment.settingsService.openEmailSendIntent(context)
                    }
                    true
                }
                R.id.menu_item_logout -> {
                    fragment.firebaseAuth.signOut()

                    // Writes an empty string over the stored notification token after sign-out.
                    // apply() saves the change asynchronously.
                    fragment.sharedPreferences.edit()
                            .putString(NotificationService.PREFERENCES_TOKEN_KEY, "")
                            .apply()

                    val switchActivityIntent = Intent(fragment.context, Auth::class.java)
                    // NEW_TASK combined with CLEAR_TASK drops the existing back stack, so Back
                    // from the auth screen cannot return to the signed-in screens.
                    switchActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    fragment.startActivity(switchActivityIntent)

                    (fragment.context as Activity).finish()
                    true
                }
                else -> false
            }
        }
        popupMenu.inflate(R.menu.top_bar_menu)
        // setForceShowIcon needs API 29 (Q). Older versions show the menu without forcing icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true)
        }
        popupMenu.show()
    }

}
