package com.synonor.smokelog.ui.viewsmoke

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Stateless, so one shared instance serves every initialization callback.
 */
object BannerAdInitializedListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus?) {
        // Google is initialized and calls this function
        // when complete
    }
}
