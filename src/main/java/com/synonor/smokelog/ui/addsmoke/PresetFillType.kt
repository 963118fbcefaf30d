/*
 * Defines eight fixed constants, each naming one kind of preset fill list.
 */
package com.synonor.smokelog.ui.addsmoke

enum class PresetFillType {
    SMOKERS,
    MEAT_TYPES,
    MEAT_CUTS,
    WOOD_FUEL_SOURCES,
    WOOD_FUEL_ACQUIRED_FROM,
    SMOKER_SETUP,
    PREPARATIONS,
    RECIPE_CATEGORY
}
