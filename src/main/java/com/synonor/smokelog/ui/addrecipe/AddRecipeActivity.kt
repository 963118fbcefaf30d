/*
 * Edits one recipe, new or existing, passed in through the launching intent, and saves it as a
 * draft whenever something changes. onCreate checks the signed-in user and then runs a fixed setup
 * chain, and each step depends on views or data that an earlier step set up. Text fields, list
 * edits, drags and image deletions all funnel into saveDraftRecipe, which copies the form into
 * editingRecipe and lets only one save run at a time. Picked images are decoded, shrunk in an
 * AsyncTask and uploaded to storage under the user's id. The save buttons also finish back to the
 * main screen once the save returns.
 */
package com.synonor.smokelog.ui.addrecipe

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Typeface
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.jakewharton.rxbinding.widget.RxTextView
import com.synonor.smokelog.R
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.SmokePreFills
import com.synonor.smokelog.ui.addsmoke.AddSmokeActivity
import com.synonor.smokelog.ui.addsmoke.OpenPresetFillDialog
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.mainv2.MainActivityView
import com.synonor.smokelog.ui.utils.FirebaseKeys
import com.synonor.smokelog.ui.utils.LoadingDialog

import java.util.UUID
import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * Holds editingRecipe as the single shared model: the form fields are copied into it before each
 * save, and the ingredient, instruction and image lists are handed to their adapters.
 */
class AddRecipeActivity : AppCompatActivity() {

    private lateinit var toolbarImage: SimpleDraweeView
    /**
     * Passed to the preset dialog and used to fetch presets and delete stored images.
     */
    private lateinit var smokeService: SmokeService
    internal lateinit var recipeService: RecipeService
    internal lateinit var editingRecipe: Recipe
    /**
     * True only when the intent asked for an edit and the recipe already has an id; the first
     * successful save also sets it, and its value goes to saveRecipeForUser on every save.
     */
    private var isEdit: Boolean = false

    // Keep track of whether we are finishing, this allows us to wait for the save to finalize before leaving
    private var finishingRecipeLoading = false

    private lateinit var titleEditText: EditText
    private lateinit var savingDraftProgressBar: ProgressBar
    internal lateinit var categoryEditText: EditText
    private lateinit var categoryAddPresetBtn: ImageButton
    private lateinit var descriptionEditText: EditText
    private lateinit var notesEditText: EditText
    private lateinit var newIngredientEditText: EditText
    private lateinit var newIngredientSaveBtn: ImageButton
    private lateinit var ingredientsRecyclerView: RecyclerView
    /**
     * Built in bindIngredientsRecyclerView over editingRecipe.ingredients; the Enter key and the
     * save button both add rows through it.
     */
    private lateinit var ingredientsRecyclerViewAdapter: IngredientInstructionRecyclerViewAdapter

    private lateinit var newInstructionEditText: EditText
    private lateinit var newInstructionSaveBtn: ImageButton
    private lateinit var instructionsRecyclerView: RecyclerView
    private lateinit var instructionsRecyclerViewAdapter: IngredientInstructionRecyclerViewAdapter

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Created only in setupButtonEvents, after presets have been fetched.
     */
    internal lateinit var presetFillDialog: OpenPresetFillDialog
    lateinit var smokePresets: SmokePreFills
    private lateinit var relatedLinkEditText: EditText

    /**
     * Set to true when a save or an image upload starts, and cleared again on the failure paths.
     */
    internal var autosaveLoading: Boolean = false
    private var isSaveDraftEvent: Boolean = false

    lateinit var firebaseAuth: FirebaseAuth
    lateinit var firestoreDb: FirebaseFirestore
    lateinit var storageReference: StorageReference
    private lateinit var firebaseStorage: FirebaseStorage
    /**
     * True from onPreExecute to onPostExecute of the resize task.
     */
    private var bitmapImageCompressing = false
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var saveDraftBtn: Button
    private lateinit var deleteRecipeButton: Button
    /**
     * True while a saveRecipeForUser request is in flight. saveDraftRecipe returns at once while
     * it is set, and saveRecipeCallback clears it.
     */
    private var loadingRecipeSave = false
    /**
     * Read once in onCreate after the login check, so it is always a real uid. It prefixes upload
     * paths and is stamped on the recipe at each save.
     */
    private lateinit var currentUserId: String
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Quiet period in milliseconds that a text field must go without changes before its autosave
     * fires.
     */
    private val debounceTimeout: Long = 1000

    lateinit var imagesRecyclerView: RecyclerView
    /**
     * Created asynchronously in setupOtherImagesListViewAdapter once every stored path has
     * answered. Until then it is uninitialised, which is why the add-image button stays hidden.
     */
    lateinit var imagesRecyclerViewAdapter: HorizontalDownloadedImagesRecyclerViewAdapter
    /**
     * Request code for the photo picker; onActivityResult ignores any other code.
     */
    private val IMAGES_LIST_REQ_CODE = 50
    private lateinit var addImageButton: Button

    /**
     * The order of the setup calls matters. getIntentDetails hides deleteRecipeButton, so
     * bindViews must come first. bindRecipeDetails reads editingRecipe, so getIntentDetails must
     * come before it. handleInputChanges comes after the fields are filled, so the prefilled text
     * does not trigger a save.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup layout
        setContentView(R.layout.activity_add_recipe)

        // Check authentication, redirect to login if not current logged in
        firebaseAuth = FirebaseAuth.getInstance()
        // With no signed-in user, the activity sends them to the login screen and returns before
        // any view or service is set up.
        if (firebaseAuth.currentUser == null) {
            Toast.makeText(this, this.getString(R.string.user_not_authenticated), Toast.LENGTH_LONG)
                .show()
            startActivity(Intent(this, Auth::class.java))
            finish()
            return
        }

        // The !! cannot fail here, because the null case returned above.
        currentUserId = this.firebaseAuth.currentUser!!.uid
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        storageReference = firebaseStorage.reference
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        smokeService = SmokeService()
        recipeService = RecipeService()

        setSupportActionBar(findViewById(R.id.add_recipe_toolbar))

        bindViews()
        getIntentDetails()
        setupCollapsibleToolbar()
        bindRecipeDetails()
        setupSaveButtons()
        fetchSmokePresets()
        handleInputChanges()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        imageReturnedIntent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        // The base call runs first; the picker result is then handled by this activity.
        handleImagePickerResponse(requestCode, resultCode, imageReturnedIntent)
    }

    /**
     * The flow is: pick the image, decode it on the main thread, compress it in
     * BackgroundImageResizeImageList, then upload with uploadSmokeListImage. Each failure step
     * resets autosaveLoading and hides the dialog that this method shows.
     */
    private fun handleImagePickerResponse(
        requestCode: Int,
        resultCode: Int,
        imageReturnedIntent: Intent?
    ) {
        // For handling image uploads, we check the request code for the type of upload, check
        //  that the result is correct, and then begin the image upload and resize process in the background
        if (requestCode == IMAGES_LIST_REQ_CODE) {
            Log.d("REQUEST CODE", "***********************************************************")
            if (resultCode == Activity.RESULT_OK) {
                val chosenImageUri = imageReturnedIntent?.data
                if (chosenImageUri != null) {
                    autosaveLoading = true
                    // This dialog is local and is passed down the chain, so it is separate from
                    // the loadingDialog field used by saves.
                    val loadingDialog = LoadingDialog(this)
                    loadingDialog.showDialog(this.getString(R.string.uploading_image), null)
                    // A random UUID gives each upload its own object, so picking the same photo
                    // twice creates two separate files.
                    val imagePath = "images/" + "$currentUserId/${UUID.randomUUID()}"
                    // Handle newer android storage of photos vs. older
                    val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, chosenImageUri))
                    } else {
                        @Suppress("DEPRECATION")
                        MediaStore.Images.Media.getBitmap(contentResolver, chosenImageUri)
                    }

                    // The callback runs in onPostExecute on the main thread. A null result means
                    // the resize produced no bytes.
                    BackgroundImageResizeImageList(bitmap, { imageBytes ->
                        if (imageBytes != null) {
                            uploadSmokeListImage(imagePath, imageBytes, loadingDialog)
                        } else {
                            FirebaseCrashlytics.getInstance().log("Failed to Resize image from list")
                            autosaveLoading = false
                            savingDraftProgressBar.visibility = View.INVISIBLE
                            loadingDialog.hideDialog()
                        }
                    }).execute()
                }
            }
        }
    }

    /**
     * Uploads the bytes to the given path in the default bucket. The success listener receives
     * this activity, the path and the dialog. On failure it shows a toast, clears autosaveLoading
     * and closes the dialog.
     */
    private fun uploadSmokeListImage(
        imagePath: String, imageByteArray: ByteArray, loadingDialog: LoadingDialog
    ) {
        // Upload the image to firebase storage
        if (imagePath.isNotEmpty()) {
            val storageRef = storageReference.child(imagePath)
            val uploadTask = storageRef.putBytes(imageByteArray)

            uploadTask
                .addOnSuccessListener(
                    UploadSmokeListImageSuccessListener(this, imagePath, loadingDialog)
                )
                .addOnFailureListener {
                    Toast.makeText(this, getString(R.string.failure_image_upload), Toast.LENGTH_LONG)
                        .show()
                    autosaveLoading = false
                    loadingDialog.hideDialog()
                }
        }
    }

    /**
     * Click handlers for the category preset button and the new-item save buttons are attached
     * only once this fetch calls back. Until then those buttons do nothing, although Enter in the
     * ingredient field still adds items.
     */
    private fun fetchSmokePresets() {
        val currentUser = firebaseAuth.currentUser
        smokeService.fetchSmokePresets(
            firestoreDb, currentUser?.uid.toString(),
            { success, smokePresets ->
                // If their updated presets field is null, instantiate a new default object
                if (smokePresets?.lastUpdated == null) {
                    this.smokePresets = SmokePreFills(firebaseAuth.currentUser?.uid.toString())
                } else {
                    this.smokePresets = smokePresets
                }
                setupButtonEvents()
            })
    }

    /**
     * The intent must carry a Recipe under "recipe"; new recipes come in as an empty model too. If
     * "isEdit" is sent for a recipe without an id, the screen stays in create mode and the delete
     * button stays hidden.
     */
    private fun getIntentDetails() {
        val inboundRecipe = intent.getSerializableExtra("recipe") as Recipe
        // Check for an edit flag from the passed in intent, if not editing hide the delete button
        val isEdit: Boolean = intent.getBooleanExtra("isEdit", false)
        this.editingRecipe = inboundRecipe

        if (this.editingRecipe.id != null && isEdit) {
            this.isEdit = true
        }
        if (!this.isEdit) {
            this.deleteRecipeButton.visibility = View.INVISIBLE
        }
    }

    private fun bindViews() {
        this.savingDraftProgressBar = findViewById(R.id.saving_draft_recipe_progress_bar)
        this.titleEditText = findViewById(R.id.recipe_title_edit_text)
        this.categoryEditText = findViewById(R.id.recipe_category_edit_text)
        this.categoryAddPresetBtn = findViewById(R.id.recipe_category_add_preset_button)
        this.descriptionEditText = findViewById(R.id.recipe_description_edit_text)
        this.notesEditText = findViewById(R.id.recipe_notes_edit_text)
        this.newIngredientEditText = findViewById(R.id.new_ingredient_edit_text)
        // Enter adds the typed text as an ingredient, clears the field and autosaves. Any other
        // key toggles the save button, which shows while the field has text, and reaches the field.
        this.newIngredientEditText.setOnKeyListener { v, keyCode, event ->
            // If the user pressed enter, add the item to the list automatically
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (this.newIngredientEditText.text.toString().isNotEmpty()) {
                    this.ingredientsRecyclerViewAdapter.addItem(
                        this.newIngredientEditText.text.toString()
                    )
                    this.newIngredientEditText.setText("")
                    saveDraftRecipe(false)
                }
                return@setOnKeyListener true
            } else {
                // If actively typing, show a button for saving the new item
                if (this.newIngredientEditText.text.toString().isNotEmpty()) {
                    this.newIngredientSaveBtn.visibility = View.VISIBLE
                } else {
                    this.newIngredientSaveBtn.visibility = View.GONE
                }
            }
            // Returning false for other keys lets the EditText still insert the typed character.
            false
        }
        this.newIngredientSaveBtn = findViewById(R.id.new_ingredient_save_button)
        this.ingredientsRecyclerView = findViewById(R.id.ingredients_list_recycler_view)
        this.newInstructionEditText = findViewById(R.id.new_instruction_edit_text)
        // Only toggles the save button; unlike ingredients, Enter does not add an instruction
        // here.
        this.newInstructionEditText.setOnKeyListener { v, keyCode, event ->
            // If actively typing, show a button for saving the new item
            if (this.newInstructionEditText.text.toString().isNotEmpty()) {
                this.newInstructionSaveBtn.visibility = View.VISIBLE
            } else {
                this.newInstructionSaveBtn.visibility = View.GONE
            }
            false
        }
        this.newInstructionSaveBtn = findViewById(R.id.new_instruction_save_button)
        this.instructionsRecyclerView = findViewById(R.id.instructions_list_recycler_view)
        this.relatedLinkEditText = findViewById(R.id.recipe_related_link_edit_text)
        this.saveDraftBtn = findViewById(R.id.bottom_save_draft_recipe_button)
        this.deleteRecipeButton = findViewById(R.id.bottom_delete_recipe_button)
        this.loadingDialog = LoadingDialog(this)
    }

    /**
     * The add button is hidden until setupOtherImagesListViewAdapter has an adapter ready, so a
     * picked image always has a list to go into.
     */
    private fun setupImagesViews() {
        imagesRecyclerView = findViewById(R.id.recipe_images_recycler_view)
        addImageButton = findViewById(R.id.add_recipe_image_button)
        addImageButton.visibility = View.GONE

        val imagesLayoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        imagesRecyclerView.layoutManager = imagesLayoutManager
        setupOtherImagesListViewAdapter()

        // For a recipe with no images, the adapter setup above returns synchronously with the list
        // made VISIBLE. This line then runs afterwards and hides the empty list again.
        if (!editingRecipe.images.isNullOrEmpty() && editingRecipe.images!!.size > 0) {
            imagesRecyclerView.visibility = View.VISIBLE
        } else {
            imagesRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Turns each stored path into a download URL in parallel and builds the adapter only when all
     * of them have answered.
     */
    private fun setupOtherImagesListViewAdapter() {
        val existingImagesPaths = editingRecipe.images
        // With no stored images, the adapter starts on an empty list and the add and delete hooks
        // are wired at once.
        if (existingImagesPaths.isNullOrEmpty()) {
            imagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(
                storageReference, this, ArrayList(), true
            )
            imagesRecyclerView.adapter = imagesRecyclerViewAdapter
            imagesRecyclerView.visibility = View.VISIBLE
            setupAddImageBtn()
            attachImageDeleteHandler()
            val progressBar = findViewById<ProgressBar>(R.id.recipe_images_progress_bar)
            progressBar.visibility = View.GONE
            return
        }

        // Setup a list of paths and ensure we have the same amount of list entries as the
        //  file paths coming in (indexes are links between images and paths to delete)
        val imagesInternalNameList: MutableList<String?> =
            arrayOfNulls<String?>(existingImagesPaths.size).toMutableList()
        // Completion is counted on both success and failure, so one failing URL does not stop the
        // adapter from being built. Firebase task listeners run on the main thread, so the counter
        // is not updated concurrently.
        val requestsToMake = existingImagesPaths.size
        var requestsCompleted = 0

        for ((i, existingImagePath: String) in existingImagesPaths.withIndex()) {
            // Get the new download reference from the storage path
            val imageRef: StorageReference = storageReference.child(existingImagePath)
            imageRef.downloadUrl.addOnSuccessListener { downloadUri ->
                imagesInternalNameList[i] = downloadUri.toString()
                requestsCompleted++
                if (requestsCompleted == requestsToMake) {
                    imagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(
                        storageReference, this, imagesInternalNameList as MutableList<String>, true
                    )
                    imagesRecyclerView.adapter = imagesRecyclerViewAdapter
                    imagesRecyclerView.visibility = View.VISIBLE
                    attachImageDeleteHandler()
                    setupAddImageBtn()
                    val progressBar = findViewById<ProgressBar>(R.id.recipe_images_progress_bar)
                    progressBar.visibility = View.GONE
                }
            }.addOnFailureListener {
                requestsCompleted++
                if (requestsCompleted == requestsToMake) {
                    imagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(
                        storageReference, this, imagesInternalNameList as MutableList<String>, true
                    )
                    imagesRecyclerView.adapter = imagesRecyclerViewAdapter
                    imagesRecyclerView.visibility = View.VISIBLE
                    attachImageDeleteHandler()
                    setupAddImageBtn()
                    val progressBar = findViewById<ProgressBar>(R.id.recipe_images_progress_bar)
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Relies on adapter position i and editingRecipe.images[i] naming the same image, which the
     * index-aligned list above provides. For example, deleting position 1 of [a,b,c] takes path b,
     * and both lists become [a,c].
     */
    internal fun attachImageDeleteHandler() {
        // Handle image deletion, we delete the image from our images list and fire the delete from storage asynchronously
        imagesRecyclerViewAdapter.handleImageDelete = { position ->
            val currentImages: MutableList<String> = editingRecipe.images!!
            val imagePathToDelete = currentImages[position]
            imagesRecyclerViewAdapter.removeImagePath(position)
            editingRecipe.images!!.removeAt(position)
            saveDraftRecipe(false)
            smokeService.deleteImageFromPath(firebaseStorage, imagePathToDelete)
        }
    }

    /**
     * Opens the system gallery picker; the result comes back through onActivityResult with
     * IMAGES_LIST_REQ_CODE.
     */
    internal fun setupAddImageBtn() {
        addImageButton.visibility = View.VISIBLE
        addImageButton.setOnClickListener {
            val pickPhoto = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(pickPhoto, IMAGES_LIST_REQ_CODE)
        }
    }

    /**
     * RxBinding emits the current text as soon as it subscribes, so skip(1) drops that emission.
     * The debounce then fires one save once typing stops. For example, keys 200 ms apart followed
     * by a pause lead to a single save 1000 ms after the last key.
     */
    private fun bindDebounceChangeSave(editText: EditText) {
        RxTextView.textChanges(editText)
            .skip(1)
            .debounce(debounceTimeout, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<CharSequence> { saveDraftRecipe(false) })
    }

    private fun handleInputChanges() {
        // Handle automatic save events on changes for text fields
        bindDebounceChangeSave(this.titleEditText)
        bindDebounceChangeSave(this.categoryEditText)
        bindDebounceChangeSave(this.descriptionEditText)
        bindDebounceChangeSave(this.relatedLinkEditText)
        bindDebounceChangeSave(this.notesEditText)
    }

    /**
     * Both save controls pass true, so the activity closes once the save succeeds. Both delete
     * controls are handled by listener classes that receive this activity.
     */
    private fun setupSaveButtons() {
        findViewById<FloatingActionButton>(R.id.fab_saveDraft_recipe).setOnClickListener {
            saveDraftRecipe(true)
        }

        this.saveDraftBtn.setOnClickListener {
            saveDraftRecipe(true)
        }

        findViewById<FloatingActionButton>(R.id.fab_delete_recipe).setOnClickListener(
            FabDeleteRecipeClickListener(this)
        )

        this.deleteRecipeButton.setOnClickListener(
            DeleteRecipeButtonClickListener(this)
        )
    }

    /**
     * exitActivity=true marks the save as the final one, and saveRecipeCallback then closes the
     * screen. Autosaves pass false and leave the user in place.
     */
    internal fun saveDraftRecipe(exitActivity: Boolean) {
        // The guard comes before finishingRecipeLoading is set. A save-button press during an
        // autosave in flight is therefore dropped and does not turn into an exit.
        if (loadingRecipeSave) {
            // Prevent concurrent saves from successive updates, give the current process time to finish
            return
        }

        // If the save was performed after hitting the save button, wait for the process to finish as we go
        if (exitActivity) {
            this.finishingRecipeLoading = true
        }

        this.autosaveLoading = true
        this.isSaveDraftEvent = true
        this.savingDraftProgressBar.visibility = View.VISIBLE
        // The form text has to be copied into editingRecipe before the request is built, or the
        // save would send stale values.
        updateEditingRecipeForSave()

        // Save recipe in background
        this.loadingRecipeSave = true
        this.editingRecipe.userId = currentUserId
        // The result comes back through saveRecipeCallback, which clears loadingRecipeSave. Until
        // then every further save call is ignored.
        this.recipeService.saveRecipeForUser(
            firestoreDb,
            this.isEdit,
            this.editingRecipe,
            this::saveRecipeCallback
        )
    }

    /**
     * On success it logs an analytics event tagged as a delete from the edit screen, then returns
     * to the recipes tab. On failure it shows a toast and the screen stays open.
     */
    internal fun handleDeleteRecipeResponse(successful: Boolean) {
        if (successful) {
            val bundle = Bundle()
            bundle.putString("delete_type", "button_edit")
            firebaseAnalytics.logEvent(FirebaseKeys.DELETE_SMOKE.toString(), bundle)
            finishActivity()
        } else {
            Toast.makeText(
                this,
                this.getString(R.string.error_deleting_recipe),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun finishActivity() {
        // On finish, move back to the main view
        val intent = Intent(this, MainActivityView::class.java)
        // Set the selected tab to the recipes tab
        intent.putExtra("starting_bottom_tab", "my_recipes")
        // CLEAR_TOP reuses an existing main activity in the back stack instead of stacking a new
        // one above this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this.startActivity(intent)
        this.finish()
        // Override transition animation for finishing activity
        this.overridePendingTransition(
            R.anim.slide_in_left, R.anim.slide_out_right
        )
    }

    /**
     * On failure every flag is cleared, so the next change can save again and a pending exit is
     * cancelled. On success, isEdit becomes true so later saves update this recipe. The delete
     * button is also shown, because the recipe now exists.
     */
    private fun saveRecipeCallback(successful: Boolean, recipe: Recipe) {
        if (!successful) {
            Toast.makeText(
                applicationContext, this.getString(R.string.error_saving_recipe), Toast.LENGTH_LONG
            )
                .show()
            this.loadingRecipeSave = false
            this.autosaveLoading = false
            this.finishingRecipeLoading = false
            this.savingDraftProgressBar.visibility = View.INVISIBLE
            this.loadingDialog.hideDialog()
        } else {
            this.isEdit = true
            this.loadingRecipeSave = false
            this.deleteRecipeButton.visibility = View.VISIBLE
            this.savingDraftProgressBar.visibility = View.INVISIBLE
            // The screen leaves only when the save was started by a save button
            // (exitActivity=true).
            if (this.finishingRecipeLoading) {
                this.loadingDialog.hideDialog()
                this.finishingRecipeLoading = false
                this.finishActivity()
            }
        }
    }

    /**
     * Only fields that are not empty are written, so the layout's hints stay visible for new
     * recipes. The list and image setup below also read editingRecipe and expect it to be set
     * already.
     */
    private fun bindRecipeDetails() {
        //Set details for recipe for editing text views, etc
        if (!this.editingRecipe.title.isNullOrEmpty()) {
            this.titleEditText.setText(this.editingRecipe.title.toString())
        }
        if (!this.editingRecipe.category.isNullOrEmpty()) {
            this.categoryEditText.setText(this.editingRecipe.category.toString())
        }
        if (!this.editingRecipe.description.isNullOrEmpty()) {
            this.descriptionEditText.setText(this.editingRecipe.description.toString())
        }
        if (!this.editingRecipe.notes.isNullOrEmpty()) {
            this.notesEditText.setText(this.editingRecipe.notes.toString())
        }
        if (!this.editingRecipe.relatedLink.isNullOrEmpty()) {
            this.relatedLinkEditText.setText(this.editingRecipe.relatedLink.toString())
        }
        bindIngredientsRecyclerView()
        bindInstructionsRecyclerView()
        setupImagesViews()
    }

    /**
     * Drag and drop works only up and down; the swipe directions are 0, so onSwiped never fires.
     */
    private fun bindIngredientsRecyclerView() {
        // Setup drag and drop on ingredients
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Move the item in the adapter, the save happens once the user drops it
                ingredientsRecyclerViewAdapter.moveItem(
                    viewHolder.adapterPosition,
                    target.adapterPosition
                )
                return false
            }

            override fun clearView(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ) {
                // Override the clearView method to execute when the view is 'dropped' by the user
                super.clearView(recyclerView, viewHolder)
                saveDraftRecipe(false)
            }
        })

        itemTouchHelper.attachToRecyclerView(this.ingredientsRecyclerView)
        // reverseLayout is true, so position 0 is drawn at the bottom of the list.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)

        this.ingredientsRecyclerViewAdapter = IngredientInstructionRecyclerViewAdapter(
            this, this.editingRecipe.ingredients!! as MutableList<String>, { name, index, isEditing, didSave ->
                if (index == -1 || index == 1) {
                    saveDraftRecipe(false)
                }
                // While isEditing is true, dragging is detached from the list. It is
                // reattached only when didSave is true.
                if (isEditing) {
                    itemTouchHelper.attachToRecyclerView(null)
                } else {
                    if (didSave) {
                        itemTouchHelper.attachToRecyclerView(this.ingredientsRecyclerView)
                    }
                }
            }
        )
        this.ingredientsRecyclerView.layoutManager = layoutManager
        this.ingredientsRecyclerView.adapter = this.ingredientsRecyclerViewAdapter
    }

    /**
     * Same wiring as the ingredients list, using editingRecipe.instructions and its own touch
     * helper.
     */
    private fun bindInstructionsRecyclerView() {
        // Setup drag and drop on instructions
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Move the item in the adapter, the save happens once the user drops it
                instructionsRecyclerViewAdapter.moveItem(
                    viewHolder.adapterPosition,
                    target.adapterPosition
                )
                return false
            }

            override fun clearView(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ) {
                // Override the clearView method to execute when the view is 'dropped' by the user
                super.clearView(recyclerView, viewHolder)
                saveDraftRecipe(false)
            }
        })

        itemTouchHelper.attachToRecyclerView(this.instructionsRecyclerView)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)

        this.instructionsRecyclerViewAdapter = IngredientInstructionRecyclerViewAdapter(
            this,
            this.editingRecipe.instructions!! as MutableList<String>,
            { name, index, isEditing, didSave ->
                if (index == -1 || index == 1) {
                    saveDraftRecipe(false)
                }
                // While isEditing is true, dragging is detached from the list. It is
                // reattached only when didSave is true.
                if (isEditing) {
                    itemTouchHelper.attachToRecyclerView(null)
                } else {
                    if (didSave) {
                        itemTouchHelper.attachToRecyclerView(this.instructionsRecyclerView)
                    }
                }
            }
        )
        this.instructionsRecyclerView.layoutManager = layoutManager
        this.instructionsRecyclerView.adapter = this.instructionsRecyclerViewAdapter
    }

    /**
     * Called from the presets callback, so the dialog and the click handlers exist only after
     * presets are loaded.
     */
    private fun setupButtonEvents() {
        // Setup our presets dialog component
        this.presetFillDialog = OpenPresetFillDialog(this, firestoreDb, smokeService)
        this.categoryAddPresetBtn.setOnClickListener(
            CategoryAddPresetClickListener(this)
        )

        // Does the same as pressing Enter in the ingredient field: add the item, clear the field,
        // then autosave without leaving.
        this.newIngredientSaveBtn.setOnClickListener {
            // Only create ingredients with valid text
            if (this.newIngredientEditText.text.toString().isNotEmpty()) {
                this.ingredientsRecyclerViewAdapter.addItem(
                    this.newIngredientEditText.text.toString()
                )
                // Reset new item field for clarity
                this.newIngredientEditText.setText("")
                saveDraftRecipe(false)
            }
        }

        // The instruction field has no Enter handling, so this button is the only way to add an
        // instruction.
        this.newInstructionSaveBtn.setOnClickListener {
            // Only create instructions with valid text
            if (this.newInstructionEditText.text.toString().isNotEmpty()) {
                this.instructionsRecyclerViewAdapter.addItem(
                    this.newInstructionEditText.text.toString()
                )
                // Reset new item field for clarity
                this.newInstructionEditText.setText("")
                saveDraftRecipe(false)
            }
        }
    }

    /**
     * Updates our editing recipe with the currently viewable details
     * This is executed before saving data
     */
    private fun updateEditingRecipeForSave() {
        // Check for updated data/changes on all changeable fields and set them on the editingRecipe object
        this.editingRecipe.title = this.titleEditText.text.toString()
        this.editingRecipe.category = this.categoryEditText.text.toString()
        this.editingRecipe.description = this.descriptionEditText.text.toString()
        this.editingRecipe.notes = this.notesEditText.text.toString()
        this.editingRecipe.relatedLink = this.relatedLinkEditText.text.toString()
        // Every save, including edits, writes the recipe as not public.
        this.editingRecipe.isPublic = false
    }

    private fun setupCollapsibleToolbar() {
        toolbarImage = findViewById(R.id.add_recipe_collapsible_toolbar_image)
        toolbarImage = findViewById(R.id.add_recipe_collapsible_toolbar_image)
        toolbarImage.setImageURI(
            Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.resources.getResourcePackageName(
                    R.mipmap.firesmoketwo
                ) + '/'
                        + this.resources.getResourceTypeName(R.mipmap.firesmoketwo) + '/' + this.resources.getResourceEntryName(
                    R.mipmap.firesmoketwo
                )
            )
        )
        toolbarImage.visibility = View.VISIBLE
        // Setup the toolbar fields, image, etc
        val titleFont: Typeface? = ResourcesCompat.getFont(this, R.font.dinbold)
        val recipeDetailsTitle = this.getString(R.string.recipe_details)
        findViewById<CollapsingToolbarLayout>(R.id.add_recipe_collapsing_toolbar_layout).also { toolbarLayout ->
            toolbarLayout.setCollapsedTitleTypeface(titleFont)
            toolbarLayout.setExpandedTitleTypeface(titleFont)
            toolbarLayout.title = recipeDetailsTitle
        }
    }

    /**
     * Every finish, including the one from finishActivity, uses the slide-out transition.
     */
    override fun finish() {
        super.finish()
        // Override transition animation for finishing activity
        this.overridePendingTransition(
            R.anim.slide_in_left, R.anim.slide_out_right
        )
    }

    /**
     * Declared inner so it can set bitmapImageCompressing and use firebaseAnalytics. It takes no
     * Uri parameters; execute() is called with none, and only the bitmap from the constructor is
     * used.
     */
    inner class BackgroundImageResizeImageList(
        val bitmap: Bitmap, val callback: (ByteArray?) -> Unit
    ) : AsyncTask<Uri, Int, ByteArray?>() {
        override fun onPreExecute() {
            // The analytics event is logged when compression starts, before it is known whether
            // the upload will succeed.
            bitmapImageCompressing = true
            firebaseAnalytics.logEvent(FirebaseKeys.IMAGE_UPLOAD_EVENT.toString(), Bundle())
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Uri): ByteArray? {
            // Runs on a background thread and passes the bitmap and 25 to the shared helper in
            // AddSmokeActivity.
            return AddSmokeActivity.getBytesFromBitmap(this.bitmap, 25)
        }

        override fun onPostExecute(result: ByteArray?) {
            super.onPostExecute(result)
            bitmapImageCompressing = false
            // onPostExecute runs on the main thread, so the callback may touch views and start the
            // upload.
            callback.invoke(result)
        }
    }
}
