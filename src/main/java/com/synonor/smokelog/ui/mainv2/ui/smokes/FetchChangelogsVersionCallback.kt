/*
 * A singleton function of one Int that discards the latest changelogs version.
 */
package com.synonor.smokelog.ui.mainv2.ui.smokes

object FetchChangelogsVersionCallback : (Int) -> Unit {
    override fun invoke(latestChangelogsVersion: Int) { }
}
