/*
 * Logs an analytics event on the main thread, then turns the given bitmap into bytes on a worker
 * thread by calling AddSmokeActivity.getBytesFromBitmap with 25. It passes those bytes to callback
 * back on the main thread. The Uri arguments given to execute are never read.
 */
package com.synonor.smokelog.ui.utils

import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.synonor.smokelog.ui.addsmoke.AddSmokeActivity

class BackgroundResizePhotoCallback(val firebaseAnalytics: FirebaseAnalytics,
                                    val bitmap: Bitmap,
                                    val callback: (ByteArray) -> Unit):
        AsyncTask<Uri, Int, ByteArray>() {

    override fun onPreExecute() {
        firebaseAnalytics.logEvent(FirebaseKeys.PROFILE_PHOTO_UPLOAD_EVENT.toString(), Bundle())
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Uri): ByteArray {
        return AddSmokeActivity.getBytesFromBitmap(bitmap, 25)
    }

    override fun onPostExecute(result: ByteArray?) {
        super.onPostExecute(result)
        if (result == null) {
            throw NullPointerException()
        }
        callback(result)
    }
}
