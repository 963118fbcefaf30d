package com.synonor.smokelog.ui.addsmoke

import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.synonor.smokelog.ui.utils.FirebaseKeys
import java.io.ByteArrayOutputStream

class AddSmokeActivity : AppCompatActivity() {

    private var imagesCount = 0

    private var imageUri: Uri? = null
    private var smokeImageEventUri: Uri? = null
    private var imageAddedBitmap: Bitmap? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private var bitmapImageCompressing = false
    private lateinit var id: String
    private var resized: ByteArray? = null
    private var smokeEventResized: ByteArray? = null
    private var thumbnailUrl: String? = null
    private var smokeImageEventThumbnailUrl: String? = null

    // Compresses a bitmap into JPEG bytes off the main thread and hands them to the callback.
    inner class BackgroundImageResizeImageList(
        val bitmap: Bitmap,
        val callback: (ByteArray) -> Unit
    ) :
        AsyncTask<Uri, Int, ByteArray>() {
        override fun onPreExecute() {
            bitmapImageCompressing = true
            // firebaseAnalytics is lateinit, so it must be assigned before execute() is called, or
            // this throws UninitializedPropertyAccessException on the main thread.
            firebaseAnalytics.logEvent(FirebaseKeys.IMAGE_UPLOAD_EVENT.toString(), Bundle())
            super.onPreExecute()
        }


        override fun doInBackground(vararg params: Uri?): ByteArray {
            // The Uri params are ignored; only the constructor's bitmap is used. JPEG quality 25
            // sits on the 0–100 scale, trading detail for smaller bytes.
            return getBytesFromBitmap(bitmap, 25)
        }

        override fun onPostExecute(result: ByteArray?) {
            super.onPostExecute(result)
            // Both task classes share this one flag, so it is cleared whenever either task
            // finishes.
            bitmapImageCompressing = false
            // doInBackground never returns null, so the assertion holds here.
            callback(result!!)
        }

    }

    // Compresses a bitmap into JPEG bytes off the main thread and hands them to the callback.
    inner class BackgroundImageResizeSmokeEvent(
        val bitmap: Bitmap,
        val callback: (ByteArray) -> Unit
    ) :
        AsyncTask<Uri, Int, ByteArray>() {
        override fun onPreExecute() {
            bitmapImageCompressing = true
            firebaseAnalytics.logEvent(FirebaseKeys.IMAGE_UPLOAD_EVENT.toString(), Bundle())
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Uri?): ByteArray {
            return getBytesFromBitmap(bitmap, 25)
        }

        override fun onPostExecute(result: ByteArray?) {
            super.onPostExecute(result)
            bitmapImageCompressing = false
            callback(result!!)
        }

    }

    companion object {
        /**
         * Bitmap.compress writes into an in-memory stream, so no stream needs closing.
         */
        fun getBytesFromBitmap(bitmap: Bitmap, quality: Int): ByteArray {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            return stream.toByteArray()
        }
    }
}
