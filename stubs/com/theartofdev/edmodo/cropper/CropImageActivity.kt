// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageActivity (declare it
// in the manifest). It has no view of its own: it asks for an image (ACTION_GET_CONTENT, image/*),
// crops the centre to the aspect ratio from CropImage.activity().setAspectRatio(x, y) (whole image
// when none), writes it as a JPEG in the cache dir and returns its file: Uri (CropImage.getActivityResult).
// No image picked, or one that does not decode: RESULT_CANCELED.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_IMAGE_REQUEST_CODE) return
        val picked = data?.data
        val cropped = if (resultCode == RESULT_OK && picked != null) crop(picked) else null
        if (cropped != null) {
            setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT_URI, cropped))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    private fun crop(source: Uri): Uri? {
        val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) } ?: return null
        val ratioX = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 0).toLong()
        val ratioY = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 0).toLong()
        var width = bitmap.width
        var height = bitmap.height
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                width = maxOf(1, (height * ratioX / ratioY).toInt())
            } else {
                height = maxOf(1, (width * ratioY / ratioX).toInt())
            }
        }
        val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        val file = File.createTempFile("cropped", ".jpg", cacheDir)
        file.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    private companion object {
        const val PICK_IMAGE_REQUEST_CODE = 2011
    }
}
