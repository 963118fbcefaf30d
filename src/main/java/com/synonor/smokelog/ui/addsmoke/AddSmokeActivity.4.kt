package com.synonor.smokelog.ui.addsmoke

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.ui.utils.LoadingDialog
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.inject.Inject

class AddSmokeActivity : AppCompatActivity() {

    companion object {

        private const val ERROR_ADDING_TAG = "ERROR_ADDING_TAG"

        private const val IS_EDIT_KEY = "IS_EDIT_KEY"

        fun startEditSmokeIntent(context: Context, smoke: Smoke) {
            val editSmokeIntent = Intent(context, AddSmokeActivity::class.java)
            editSmokeIntent.putExtra(SMOKE_OBJECT_KEY, smoke)
            editSmokeIntent.putExtra(IS_EDIT_KEY, true)
            context?.startActivity(editSmokeIntent)
        }

    }

    internal val MAIN_IMAGE_REQ_CODE: Int = 0

    private val IMAGES_LIST_REQ_CODE = 0

    @Inject
    lateinit var firestoreDb: FirebaseFirestore
    @Inject lateinit var smokeService: SmokeService
    @Inject lateinit var firebaseAuth: FirebaseAuth

    private lateinit var sharedPreferences: SharedPreferences

    lateinit var toolbarImage: SimpleDraweeView
    lateinit var mainImageButton: Button

    private lateinit var smokeImageUri: Uri
    private lateinit var smokeImageBitmap: Bitmap

    lateinit var savingDraftProgressBar: ProgressBar

    private lateinit var otherImagesLayoutManager: RecyclerView.LayoutManager

    lateinit var otherImagesRecyclerView: RecyclerView

    private var smokeImageSelected = false
    private var isSaveDraftEvent = false
    private var loadingSmokeSave = false
    private var finishingSmokeLoading = false
    private var bitmapImageCompressing = false

    var autosaveLoading = false
    private var imageChanged = false
    private var isEdit = false
    lateinit var editSmokeImagePath: String

    @ExperimentalCoroutinesApi
    @InternalCoroutinesApi
    internal fun saveDraftSmoke(exitActivity: Boolean) {
        // Skips the request while a save is still in flight or a bitmap is being compressed, so
        // draft saves never overlap.
        if(!loadingSmokeSave && !bitmapImageCompressing) {
            if(exitActivity) {
                // Recorded for saveSmokeCallback, which runs after the asynchronous save returns.
                finishingSmokeLoading = true
            }
            autosaveLoading = true
            isSaveDraftEvent = true
            savingDraftProgressBar.visibility = View.VISIBLE
            val smoke = buildSmokeFromFields(true)
            // A null smoke means there is nothing to save, so the progress UI is reset here
            // because no callback will arrive.
            if(smoke != null) {
                // Set only once a request is actually issued; the guard above reads it to block a
                // second save.
                loadingSmokeSave = true
                // Written before the save is issued, so the refresh flag is set whatever the
                // outcome of the save.
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_SMOKES", true).apply()
                smokeService.saveSmokeForUser(firestoreDb, smoke, isEdit, ::saveSmokeCallback)
            } else {
                savingDraftProgressBar.visibility = View.GONE
                autosaveLoading = false
            }
        }
    }

    private fun setupCollapsibleToolbar() {
        toolbarImage.setImageURI(Uri.parse("android.resource://"
                + this?.resources?.getResourcePackageName(R.mipmap.firesmoketwo)
                + '/' + this?.resources?.getResourceTypeName(R.mipmap.firesmoketwo)
                + '/' + this?.resources?.getResourceEntryName(R.mipmap.firesmoketwo)))

        val titleFont = ResourcesCompat.getFont(this, R.font.dinbold)

        val title: String = getString(R.string.smoke_details)
        val toolbar: CollapsingToolbarLayout = findViewById(R.id.add_smoke_collapsing_toolbar_layout)
        toolbar.setCollapsedTitleTypeface(titleFont)
        toolbar.setExpandedTitleTypeface(titleFont)
        toolbar.title = title
    }

    private fun setupAddMainImageButton() {
        mainImageButton = findViewById(R.id.add_main_image_button)
        // The path is lateinit and may never be assigned; reading it unset would throw, so
        // isInitialized is checked first.
        if(isEdit && this::editSmokeImagePath.isInitialized && editSmokeImagePath.isNotEmpty()) {
            mainImageButton.text = getString(R.string.update_main_image)
        }
        mainImageButton.setOnClickListener {
            val chooseImagePermission = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

            // When permission is missing, this tap only asks for it; the picker is not opened in
            // this branch.
            if (checkSelfPermission(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
            ) {
                val choosePhotoIntent = Intent(Intent.ACTION_PICK)
                choosePhotoIntent.setType("image/*")
                startActivityForResult(choosePhotoIntent, MAIN_IMAGE_REQ_CODE)
            } else {
                requestPermissions(
                        chooseImagePermission,
                        MAIN_IMAGE_REQ_CODE
                )
            }
        }
    }

    private fun handleImagePickerResponse(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        if(requestCode == MAIN_IMAGE_REQ_CODE) {
            Log.d("REQUEST CODE", "============================================================")
            if(resultCode == Activity.RESULT_OK) {
                val selectedImage = imageReturnedIntent?.data
                if (selectedImage != null) {
                    smokeImageUri = selectedImage

                    val imageRequest = ImageRequestBuilder.newBuilderWithSource(smokeImageUri)
                        .build()

                    toolbarImage.setImageRequest(imageRequest)

                    // ImageDecoder exists from API 28; older devices fall back to
                    // MediaStore.getBitmap.
                    if (Build.VERSION.SDK_INT >= 28) {
                        val bitmapSource = ImageDecoder.createSource(contentResolver, smokeImageUri)
                        // The full-size decode runs on the main thread; only scaling and
                        // compression go to the background task.
                        smokeImageBitmap = ImageDecoder.decodeBitmap(bitmapSource)
                    } else {
                        smokeImageBitmap = MediaStore.Images.Media.getBitmap(contentResolver, smokeImageUri)
                    }
                    // The task's result is not used by its onPostExecute; the picked URI and
                    // bitmap are kept in the fields above.
                    BackgroundImageResizeMainImage(smokeImageBitmap).execute()
                    imageChanged = true
                    smokeImageSelected = true
                    // A result can arrive before setupAddMainImageButton has run, and reading an
                    // unset lateinit would throw.
                    if(!this::mainImageButton.isInitialized) {
                        mainImageButton = findViewById(R.id.add_main_image_button)
                    }
                    mainImageButton?.text = getString(R.string.update_main_image)
                } else {
                    smokeImageSelected = false
                }
            }
        } else if(requestCode == IMAGES_LIST_REQ_CODE) {
            Log.d("REQUEST CODE", "***********************************************************")
            if(resultCode == Activity.RESULT_OK) {
                val selectedImage = imageReturnedIntent?.data
                if (selectedImage != null) {
                    // Uploads are stored under the user's uid, so nothing is uploaded without a
                    // signed-in user.
                    if(firebaseAuth.currentUser != null) {
                        autosaveLoading = true
                        savingDraftProgressBar.visibility = View.VISIBLE


                        val loadingDialog: LoadingDialog = LoadingDialog(this)
                        loadingDialog.showDialog(getString(R.string.uploading_image), null)

                        // A random UUID gives each upload its own object name, so repeated picks
                        // never overwrite each other.
                        val smokeImagePath = "images/${firebaseAuth.currentUser?.uid}/${UUID.randomUUID()}"

                        var smokePicBitmap: Bitmap?
                        if (Build.VERSION.SDK_INT >= 28) {
                            val bitmapSource = ImageDecoder.createSource(contentResolver, selectedImage)
                            smokePicBitmap = ImageDecoder.decodeBitmap(bitmapSource)
                        } else {
                            smokePicBitmap = MediaStore.Images.Media.getBitmap(contentResolver, selectedImage)
                        }

                        // Runs from onPostExecute on the main thread, so it may touch views and
                        // the dialog directly.
                        val compressCallback: (pictureByteArray: ByteArray?) -> Unit = { pictureByteArray ->
                            if(pictureByteArray != null) {
                                uploadSmokeListImage(smokeImagePath, pictureByteArray, loadingDialog)
                            } else {
                                FirebaseCrashlytics.getInstance().log("Failed to Resize image from list")
                                autosaveLoading = false
                                savingDraftProgressBar.visibility = View.INVISIBLE
                                loadingDialog.hideDialog()
                            }
                        }
                        // The bitmap is non-null here because both decode branches either return a
                        // bitmap or throw.
                        BackgroundImageResizeImageList(smokePicBitmap!!, compressCallback).execute()
                    }
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                val selectedImage = imageReturnedIntent?.data
                if (selectedImage != null) {
                    if(firebaseAuth.currentUser != null) {
                        autosaveLoading = true
                        savingDraftProgressBar.visibility = View.VISIBLE


                        val loadingDialog: LoadingDialog = LoadingDialog(this)
                        loadingDialog.showDialog(getString(R.string.uploading_image), null)

                        val smokeImagePath = "images/${firebaseAuth.currentUser?.uid}/${UUID.randomUUID()}"

                        var smokePicBitmap: Bitmap?

                        if (Build.VERSION.SDK_INT >= 28) {
                            val bitmapSource = ImageDecoder.createSource(contentResolver, selectedImage)
                            smokePicBitmap = ImageDecoder.decodeBitmap(bitmapSource)
                        } else {
                            smokePicBitmap = MediaStore.Images.Media.getBitmap(contentResolver, selectedImage)
                        }

                        // Any other request code is the position of the smoke event the image belongs to
                        val compressCallback: (pictureByteArray: ByteArray?) -> Unit = { pictureByteArray ->
                            if (pictureByteArray != null) {
                                // The dialog is passed on rather than hidden here; on success it
                                // is left open for the upload step.
                                uploadSmokeEventImage(smokeImagePath, pictureByteArray, requestCode, loadingDialog)
                            } else {
                                FirebaseCrashlytics.getInstance().log("Failed to Resize image for smoke event.")
                                autosaveLoading = false
                                savingDraftProgressBar.visibility = View.INVISIBLE
                                loadingDialog.hideDialog()
                            }
                        }
                        BackgroundImageResizeSmokeEvent(smokePicBitmap!!, compressCallback).execute()
                    }
                }
            }
        }
    }

    private fun setupOtherImagesViews() {
        otherImagesRecyclerView = findViewById(R.id.other_images_recycler_view)
        // The section starts in a loading state: list and add button hidden, spinner shown.
        otherImagesRecyclerView.visibility = View.GONE
        val addOtherImagesButton = findViewById<Button>(R.id.add_other_image_button)
        addOtherImagesButton.visibility = View.GONE
        val addOtherImagesProgressBar = findViewById<ProgressBar>(R.id.other_images_progress_bar)
        addOtherImagesProgressBar.visibility = View.VISIBLE
        // Horizontal list, not reversed, so images scroll left to right.
        otherImagesLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        otherImagesRecyclerView.layoutManager = otherImagesLayoutManager
        setupOtherImagesListViewAdapter()
    }

    /**
     * Produces a tenth-size JPEG of the main image. Example: 4000x3000 becomes 400x300 at quality
     * 15.
     */
    inner class BackgroundImageResizeMainImage(smokeImageBitmap: Bitmap) :
            AsyncTask<Uri, Int, ByteArray?>() {

        private var mSmokeBitmap = smokeImageBitmap
        @InternalCoroutinesApi
        @ExperimentalCoroutinesApi
        override fun doInBackground(vararg params: Uri?): ByteArray? {

            val outputStream: ByteArrayOutputStream = ByteArrayOutputStream()

            // Integer division rounds down, so any side under 10 pixels becomes 0.
            val bm = Bitmap.createScaledBitmap(mSmokeBitmap,
                mSmokeBitmap.width / 10,
                mSmokeBitmap.height / 10, false)

            bm.compress(Bitmap.CompressFormat.JPEG, 15, outputStream)

            return outputStream.toByteArray()
        }

        override fun onPostExecute(result: ByteArray?) {
            super.onPostExecute(result)
        }
    }

    inner class BackgroundImageResizeImageList( smokeImageBitmap: Bitmap, data: (ByteArray?) -> Unit) : AsyncTask<Uri, Int, ByteArray?>() {

        private var mSmokeBitmap = smokeImageBitmap
        private var mSmokePictureCompressCallback: ((ByteArray?) -> Unit)? = data

        @InternalCoroutinesApi
        @ExperimentalCoroutinesApi
        override fun doInBackground(vararg params: Uri?): ByteArray? {

            val outputStream: ByteArrayOutputStream = ByteArrayOutputStream()

            // Integer division: 4000x3000 gives ratio 1, so the output is 600x600; 6000x2000 gives
            // ratio 3, so 1800x600.
            val ratio = mSmokeBitmap.width/mSmokeBitmap.height

            val bm = Bitmap.createScaledBitmap(mSmokeBitmap,
                    600 * ratio,
                    600!! , false)

            // JPEG quality 20 out of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 20, outputStream)

            return outputStream.toByteArray()
        }

        override fun onPostExecute(result: ByteArray?) {
            // Invoked on the main thread after doInBackground returns; a null result is passed
            // through unchanged.
            mSmokePictureCompressCallback?.invoke(result)
            super.onPostExecute(result)
        }
    }

    inner class BackgroundImageResizeSmokeEvent(smokeImageBitmap: Bitmap, data: (ByteArray?) -> Unit) : AsyncTask<Uri, Int, ByteArray?>() {

        private var mSmokeBitmap = smokeImageBitmap
        private var mSmokePictureCompressCallback: ((ByteArray?) -> Unit)? = data

        @InternalCoroutinesApi
        @ExperimentalCoroutinesApi
        override fun doInBackground(vararg params: Uri?): ByteArray? {

            val outputStream: ByteArrayOutputStream = ByteArrayOutputStream()

            // Same integer ratio as the list image, but with a height of 400: 4000x3000 gives
            // 400x400.
            val ratio = mSmokeBitmap.width/mSmokeBitmap.height
            val bm = Bitmap.createScaledBitmap(mSmokeBitmap,
                    400 * ratio,
                    400, false)

            // JPEG quality 18 out of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 18, outputStream)

            return outputStream.toByteArray()
        }

        override fun onPostExecute(result: ByteArray?) {
            mSmokePictureCompressCallback?.invoke(result)
            super.onPostExecute(result)
        }
    }


}
