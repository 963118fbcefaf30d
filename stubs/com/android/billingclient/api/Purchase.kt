// Stand-in for Play Billing 3.x Purchase, SkuDetails and the request params
// (com.android.billingclient.api), with only the members the app calls. Built by BillingClient.kt's FakeStore.
package com.android.billingclient.api

class Purchase internal constructor(
    val sku: String,
    val purchaseToken: String,
    val purchaseState: Int,
    val isAcknowledged: Boolean
) {
    object PurchaseState {
        const val PURCHASED = 1
    }

    class PurchasesResult internal constructor(val billingResult: BillingResult, val purchasesList: MutableList<Purchase>?)
}

class SkuDetails internal constructor(internal val sku: String)

class SkuDetailsParams private constructor(internal val skusList: List<String>) {
    class Builder internal constructor() {
        private var skusList: List<String> = emptyList()

        fun setSkusList(skusList: List<String>): Builder = apply { this.skusList = ArrayList(skusList) }

        // Every product of the fake store is an in-app one, so the type selects nothing further.
        fun setType(type: String): Builder = this

        fun build() = SkuDetailsParams(skusList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(internal val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails): Builder = apply { this.skuDetails = skuDetails }

        fun build() = BillingFlowParams(skuDetails!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(internal val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken: String? = null

        fun setPurchaseToken(purchaseToken: String): Builder = apply { this.purchaseToken = purchaseToken }

        fun build() = AcknowledgePurchaseParams(purchaseToken!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
