/*
 * Stateless singleton for the ads SDK's initialization-complete callback; it ignores the reported
 * status, so nothing here depends on the outcome.
 */
package com.synonor.smokelog.ui.addsmoke

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal object InitializeBannerAdCompleteListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus?) {
        // nothing to do once ads are initialized
    }
}
