/*
 * Sets the given view to VISIBLE when run.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.view.View

class ShowImageRunnable(private val imageToShow: View) : Runnable {
    override fun run() {
        imageToShow.visibility = View.VISIBLE
    }
}
