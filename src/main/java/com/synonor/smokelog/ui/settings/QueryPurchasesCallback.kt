/*
 * Shared callback with no arguments; invoking it has no effect.
 */
package com.synonor.smokelog.ui.settings

val queryPurchasesCallback: () -> Unit = { }
