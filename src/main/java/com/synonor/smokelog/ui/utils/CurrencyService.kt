/*
 * Turns a currency code into its display symbol, reading the code from the default shared
 * preferences under "currency_unit" with USD as fallback. Symbols are cached per code in a map
 * owned by each instance, so each code is looked up only once. From API 24 the lookup uses
 * android.icu Currency, and below it uses java.util.Currency.
 */
package com.synonor.smokelog.ui.utils

import android.content.Context
import android.icu.util.Currency
import android.os.Build
import androidx.preference.PreferenceManager
import java.util.HashMap

class CurrencyService(val context: Context) {

    private val currencySymbolCache = HashMap<String, String>()

    fun getCurrencySymbolFromCurrency(currencyCode: String): String {
        if (currencySymbolCache[currencyCode] == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currencySymbolCache[currencyCode] = Currency.getInstance(currencyCode).symbol
            } else {
                // A code that java.util.Currency does not know makes getInstance throw
                // IllegalArgumentException, and nothing is cached for it.
                currencySymbolCache[currencyCode] = java.util.Currency.getInstance(currencyCode).symbol
            }
        }
        return currencySymbolCache[currencyCode].toString()
    }

    fun getCurrencySymbol(): String {
        return getCurrencySymbolFromCurrency(getCurrencyCode())
    }

    fun getCurrencyCode(): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getString("currency_unit", "USD") ?: "USD"
    }

}
