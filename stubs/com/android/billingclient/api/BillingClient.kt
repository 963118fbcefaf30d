// Stand-in for Play Billing 3.x (com.android.billingclient.api): BillingClient and its listeners,
// with only the members the app calls. The store it talks to is FakeStore below, which ALWAYS
// answers unpaid: no product is offered, no purchase is owned, a billing flow never buys.
//
// Test hook (the only way to make it paid; app code never touches it):
//     FakeStore.purchasedSkus = setOf("remove_ads_premium")
// From then on queryPurchases lists a PURCHASED purchase of that sku, querySkuDetailsAsync offers
// its SkuDetails, and launchBillingFlow completes: the PurchasesUpdatedListener gets OK with that
// purchase (unacknowledged until acknowledgePurchase is called), so the app's own purchase path
// runs. Set it back to emptySet() to return to unpaid. Callbacks arrive on the main looper, as from
// the real service (under Robolectric: shadowOf(getMainLooper()).idle()).
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting

object FakeStore {
    /** Skus the test has bought on the store's account. Empty (unpaid) unless a test sets it. */
    @VisibleForTesting
    var purchasedSkus: Set<String> = emptySet()
        set(value) {
            field = value
            acknowledgedSkus.retainAll(value)
        }

    internal val acknowledgedSkus = mutableSetOf<String>()

    internal fun purchaseOf(sku: String) = Purchase(
        sku, "fake-purchase-token-$sku", Purchase.PurchaseState.PURCHASED, sku in acknowledgedSkus
    )
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object SkuType {
        const val INAPP = "inapp"
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        internal const val ITEM_UNAVAILABLE = 4
        internal const val ITEM_NOT_OWNED = 8
    }

    class Builder internal constructor(context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enablePendingPurchases(): Builder = this

        fun build() = BillingClient(listener)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingClientStateListener) {
        mainHandler.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        Purchase.PurchasesResult(
            BillingResult(BillingResponseCode.OK),
            FakeStore.purchasedSkus.map { FakeStore.purchaseOf(it) }.toMutableList()
        )

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val offered = params.skusList.filter { it in FakeStore.purchasedSkus }.map { SkuDetails(it) }
        mainHandler.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), offered.toMutableList()) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val sku = params.skuDetails.sku
        if (sku !in FakeStore.purchasedSkus) {
            val unavailable = BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.")
            mainHandler.post { listener?.onPurchasesUpdated(unavailable, null) }
            return unavailable
        }
        mainHandler.post {
            listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(FakeStore.purchaseOf(sku)))
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val sku = FakeStore.purchasedSkus.firstOrNull { FakeStore.purchaseOf(it).purchaseToken == params.purchaseToken }
        val result = if (sku != null) {
            FakeStore.acknowledgedSkus.add(sku)
            BillingResult(BillingResponseCode.OK)
        } else {
            BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.")
        }
        mainHandler.post { listener.onAcknowledgePurchaseResponse(result) }
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
