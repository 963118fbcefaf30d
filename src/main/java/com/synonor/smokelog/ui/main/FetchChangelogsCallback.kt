/*
 * Singleton Int callback that ignores its argument and does nothing.
 */
package com.synonor.smokelog.ui.main

object FetchChangelogsCallback: (Int) -> Unit {
    override fun invoke(value: Int) {
        // nothing
    }

}
