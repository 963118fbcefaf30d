/*
 * Shared callback taking the selected unit; invoking it has no effect.
 */
package com.synonor.smokelog.ui.settings

val updatedSharedPreferencesCallback: (selectedUnit: Int) -> Unit = {
}
