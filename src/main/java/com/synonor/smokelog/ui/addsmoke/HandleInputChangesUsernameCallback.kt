/*
 * Callback that uses the public-smoke listener's activity to open SettingsActivity, but only when
 * invoked with -1.
 */
package com.synonor.smokelog.ui.addsmoke

import com.synonor.smokelog.R
import com.synonor.smokelog.ui.settings.SettingsActivity

import android.content.Intent

import kotlin.jvm.internal.Lambda

internal class HandleInputChangesUsernameCallback(private val outer: PublicSmokeCheckedChangeListener) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(result: Int) {
        if (result == -1) {
            val intent = Intent(outer.activity, SettingsActivity::class.java)
            outer.activity.startActivity(intent)
            // Called right after startActivity so this transition slides in from the right and out
            // to the left.
            outer.activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        }
    }
}
