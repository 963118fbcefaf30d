package com.synonor.smokelog.ui.settings

import com.android.billingclient.api.SkuDetails

import kotlin.reflect.KMutableProperty0

/**
 * Property reference to the purchasable ad free sku details
 */
fun SettingsActivity.skuPurchasableDetailsParamsRef(): KMutableProperty0<SkuDetails> = this::skuPurchasableDetailsParams
