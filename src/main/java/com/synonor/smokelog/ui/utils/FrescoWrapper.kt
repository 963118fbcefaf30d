/*
 * Initializes the Fresco image library at most once, skipping the call when it is already
 * initialized.
 */
package com.synonor.smokelog.ui.utils

import android.content.Context

import com.facebook.drawee.backends.pipeline.Fresco

class FrescoWrapper {
    companion object {
        fun initialize(context: Context) {
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(context)
            }
        }
    }
}
