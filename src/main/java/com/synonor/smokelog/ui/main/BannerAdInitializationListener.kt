/*
 * Singleton listener for the Mobile Ads SDK initialization callback; it ignores the reported
 * status, so completion triggers nothing.
 */
package com.synonor.smokelog.ui.main

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object BannerAdInitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        //Nothing
    }
}
