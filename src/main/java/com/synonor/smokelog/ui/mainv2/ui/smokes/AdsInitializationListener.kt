/*
 * A stateless singleton handed to AdMob as its initialization-complete listener; the callback
 * ignores the reported status and does nothing.
 */
package com.synonor.smokelog.ui.mainv2.ui.smokes

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object AdsInitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        // AdMob completed initialization
    }
}
