/*
 * Lists the two temperature units, Celsius and Fahrenheit, as C and F.
 */
package com.synonor.smokelog.smokes.model

enum class TemperatureType {
    C,
    F
}
