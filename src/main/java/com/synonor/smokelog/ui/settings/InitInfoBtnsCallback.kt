/*
 * Shared callback taking an Int; invoking it has no effect.
 */
package com.synonor.smokelog.ui.settings

val initInfoBtnsCallback: (Int) -> Unit = {}
