/*
 * Runs the settings screen: it hosts a preference fragment, loads the signed-in user's profile
 * from Firestore, shows its username, photo and ad-free status, and saves the profile again
 * whenever a preference changes. Control starts in onCreate, which sends the user to Auth if no
 * one is signed in; otherwise it wires the buttons and calls initProfileInformation. That method's
 * fetch callback, handleUserProfileResponse, fills the views, copies the ad-free flag into shared
 * preferences and only then calls initPremiumInformation to build the billing client. Profile
 * loading and billing setup each check the other's flag (userProfileLoaded, isBillingClientReady)
 * before calling queryPurchasesFromGoogle. Preference changes, purchases and purchase checks all
 * save through createOrUpdateUserProfile, and the ad-removal product id string is also the
 * shared-preferences key for the local ad-free flag.
 */
package com.synonor.smokelog.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.changelogs.ChangelogsActivity
import com.synonor.smokelog.ui.utils.CurrencyService
import com.synonor.smokelog.ui.utils.FirebaseKeys
import com.synonor.smokelog.ui.utils.LoadingDialog
import com.synonor.smokelog.ui.utils.OkContactButtonTextDialog
import com.synonor.smokelog.ui.utils.OkTitleTextDialog
import com.synonor.smokelog.utils.notifications.NotificationService
import com.theartofdev.edmodo.cropper.CropImage

/**
 * Implements the preference change listener so that edits made in SettingsFragment are written to
 * the stored profile, but only while the activity is resumed and the listener is registered.
 */
class SettingsActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * Holds an empty string when there is no signed-in user, and onCreate tests for that. The
     * internal modifier lets other code in the module read this and the other internal fields.
     */
    internal lateinit var currentUserId: String
    internal lateinit var firestore: FirebaseFirestore
    internal lateinit var firebaseStorage: FirebaseStorage
    internal lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var profileProgressBar: ProgressBar
    private lateinit var profileSettingsLayout: LinearLayout
    private lateinit var profilePhotoImageLayout: ConstraintLayout
    /**
     * Becomes true only after a successful billing setup and false again on disconnect;
     * handleUserProfileResponse reads it to decide whether purchases can be queried at once.
     */
    private var isBillingClientReady: Boolean = false
    /**
     * Counts connection attempts since the last successful setup. Example: the first attempt
     * raises it from 0 to 1, a disconnect retries and raises it to 2, and a second disconnect hits
     * the limit, shows a toast and stops.
     */
    private var timesRequestedBillingClient: Int = 0

    internal lateinit var profileService: UserProfileService
    private lateinit var settingsService: SettingsService
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Assigned only in handleUserProfileResponse; onSharedPreferenceChanged and
     * createOrUpdateUserProfile read it, so both need the profile fetch to have returned first.
     */
    internal lateinit var userProfileEditing: UserProfile
    internal lateinit var profilePhotoImageView: SimpleDraweeView
    /**
     * An empty string means the default avatar is shown. Purchase-driven saves pass this value as
     * the profile image path so the photo is kept.
     */
    var profilePhotoImagePath: String = ""
    private lateinit var storageReference: StorageReference
    private lateinit var currencyService: CurrencyService
    internal lateinit var publicUsernameTextView: TextView
    private lateinit var mainLoadingDialog: LoadingDialog
    private lateinit var billingClient: BillingClient
    /**
     * Set only when querySkuDetails gets a non-empty list back; launchAdFreePurchaseFlow checks
     * isInitialized before using it.
     */
    internal lateinit var skuPurchasableDetailsParams: SkuDetails
    /**
     * Gates the premium layout tap and the purchase query in billing setup, so neither runs before
     * userProfileEditing exists.
     */
    internal var userProfileLoaded = false
    /**
     * Registered in setupProfilePhoto during onCreate, which meets the Activity Result API rule
     * that launchers be registered before the activity is started.
     */
    internal lateinit var cropActivityResultLauncher: ActivityResultLauncher<Any?>
    private lateinit var purchasesUpdateListener: PurchasesUpdatedListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        setTheme(R.style.SettingsFragmentStyle)
        // Puts the preference screen into the R.id.settings container; its values go to the
        // default shared preferences that this activity listens to.
        supportFragmentManager.beginTransaction()
            .replace(R.id.settings, SettingsFragment())
            .commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mainLoadingDialog = LoadingDialog(this)
        // Stays on screen until handleUserProfileResponse hides it after the profile fetch
        // returns.
        mainLoadingDialog.showDialog(getString(R.string.loading_text), null)
        firebaseAuth = FirebaseAuth.getInstance()
        val firebaseUser = firebaseAuth.currentUser
        currentUserId = firebaseUser?.uid ?: ""

        if (currentUserId.isEmpty()) {
            Toast.makeText(
                this,
                "No logged in user identity available.",
                Toast.LENGTH_LONG
            ).show()
            // Because finish() is called during onCreate, Android skips onResume and goes to
            // onDestroy, so the lateinit sharedPreferences set only in the else branch is never
            // read there.
            userIdNotAvailable()
        } else {
            // All Firebase handles, preferences and services are created only when a user id
            // exists; the listeners below depend on them.
            firestore = FirebaseFirestore.getInstance()
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            currencyService = CurrencyService(this)
            firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            firebaseStorage = FirebaseStorage.getInstance()
            storageReference = firebaseStorage.reference

            findViewById<Button>(R.id.changelogs_btn).setOnClickListener {
                val changelogIntent = Intent(this, ChangelogsActivity::class.java)
                startActivity(changelogIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            findViewById<Button>(R.id.logout_button).setOnClickListener {
                firebaseAuth.signOut()
                // Clears the stored notification token before leaving. onSharedPreferenceChanged
                // ignores this key, so the write does not trigger a profile save during sign-out.
                sharedPreferences.edit().putString(
                    NotificationService.PREFERENCES_TOKEN_KEY,
                    ""
                ).apply()
                userIdNotAvailable()
            }

            findViewById<Button>(R.id.contact_us_button).setOnClickListener {
                // settingsService is assigned later, in initProfileInformation, which still runs
                // inside onCreate, so it is set before any click can arrive.
                settingsService.openEmailSendIntent(this)
            }

            val freePickLink = findViewById<TextView>(R.id.freepick_links)
            // LinkMovementMethod makes the links in this text respond to taps.
            freePickLink.movementMethod = LinkMovementMethod.getInstance()

            val instagramLinkTextView = findViewById<TextView>(R.id.instagram_link)
            instagramLinkTextView.movementMethod = LinkMovementMethod.getInstance()

            val versionNumberTextView = findViewById<TextView>(R.id.version_number_text_view)
            versionNumberTextView.text = "Release 7.2"

            val loggedInEmailTextView = findViewById<TextView>(R.id.logged_in_email_text_view)
            loggedInEmailTextView.text = firebaseAuth.currentUser?.email

            initProfileInformation()
            initInfoBtns()
        }

    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed; onPause removes it, so preference changes made while the
        // screen is not in front trigger no save from here.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        println("ON START IS PRINTING HERE ***********************")
    }

    override fun onPause() {
        super.onPause()
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        println("ON STOP IS PRINTING HERE ***********************")
    }

    override fun onSharedPreferenceChanged(p0: SharedPreferences?, preferenceKey: String?) {
        // Skips the notification token key so token writes, such as the one at sign-out, do not
        // start a profile save with a loading dialog.
        if(preferenceKey != NotificationService.PREFERENCES_TOKEN_KEY){
            // Passes the username, ad-free flag and image path through unchanged.
            // createOrUpdateUserProfile reads every preference value again, so the changed key
            // does not need to be forwarded.
            createOrUpdateUserProfile(
                getString(R.string.loading_ad_free),
                userProfileEditing.publicUsername,
                userProfileEditing.adFreePremium,
                userProfileEditing.userProfileImagePath
            ) {
                firebaseAnalytics.logEvent(FirebaseKeys.UPDATED_USER_PROFILE.toString(), Bundle())
            }
        }
    }

    private fun initProfileInformation() {

        profileService = UserProfileService()
        settingsService = SettingsService()
        profileProgressBar = findViewById(R.id.profile_loading_spinner)
        // The spinner stays visible and the profile layout hidden until handleUserProfileResponse
        // swaps them.
        profileProgressBar.visibility = View.VISIBLE
        profileSettingsLayout = findViewById(R.id.profile_settings_layout)
        profileSettingsLayout.visibility = View.INVISIBLE
        publicUsernameTextView = findViewById(R.id.public_username_text_view)
        setupProfilePhoto()

        // Retrieving user profile form DB
        userProfileLoaded = false
        // The callback gets a success flag and a profile, and handleUserProfileResponse takes the
        // returned profile as the editing copy whatever the flag is.
        profileService.fetchUserProfileByUserId(
            firestore,
            currentUserId
        ) { success: Boolean, userProfile: UserProfile ->
            handleUserProfileResponse(success, userProfile)
        }

        val publicUsernameLayout = findViewById<LinearLayout>(R.id.public_username_layout)
        // Receives this activity so it can reach the internal fields such as
        // publicUsernameTextView and userProfileEditing.
        publicUsernameLayout.setOnClickListener(
            UsernameClickListener(this)
        )

    }

    private fun setupProfilePhoto() {
        profilePhotoImageLayout = findViewById(R.id.change_profile_photo_layout)
        profilePhotoImageView = findViewById(R.id.profile_photo_settings)
        // Shows the default avatar until handleUserProfileResponse resolves the stored photo path.
        profilePhotoImageView.setActualImageResource(R.mipmap.default_avatar)
        // Pairs the crop contract defined at the bottom of the class with CropResultCallback,
        // which gets the cropped image Uri or null.
        cropActivityResultLauncher =
            registerForActivityResult(cropActivityResultContract, CropResultCallback(this))

        profilePhotoImageLayout.setOnClickListener(ProfilePhotoClickListener(this))
    }

    /**
     * Uploads the image bytes to Firebase Storage under imagePath. UploadSuccessListener handles
     * success with the path and dialog, and on failure this method logs the error, shows a toast
     * and hides the dialog. With an empty path nothing is uploaded and the given dialog is left as
     * it is.
     */
    fun uploadProfilePhotoAndSaveUserProfile(
        imagePath: String,
        imageByteArray: ByteArray,
        localLoadingDialog: LoadingDialog
    ) {
        // Save Profile Photo
        if (imagePath.isNotEmpty()) {
            val childRef = storageReference.child(imagePath)
            val uploadTask = childRef.putBytes(imageByteArray)
            uploadTask.addOnSuccessListener(
                UploadSuccessListener(
                    this,
                    imagePath,
                    localLoadingDialog
                )
            ).addOnFailureListener {
                Log.e("UPLOADING_IMAGE", "FAILURE TO UPLOAD profile photo", it)
                Toast.makeText(this, getString(R.string.failure_image_upload), Toast.LENGTH_SHORT)
                    .show()
                localLoadingDialog.hideDialog()
            }
        }
    }

    /**
     * Overwrites userProfileEditing with the given username, ad-free flag and image path plus
     * every synced preference, saves it through UserProfileService and refreshes the username and
     * premium views. callback runs after the save returns, whether it succeeded or not.
     */
    fun createOrUpdateUserProfile(
        loadingText: String,
        userName: String?,
        hasAdFree: Boolean?,
        profileImagePath: String?,
        callback: () -> Unit
    ) {
        userProfileEditing.userId = currentUserId
        userProfileEditing.publicUsername = userName
        // A null username gives a null lowercase copy, because of the safe call.
        userProfileEditing.publicUsernameLowerCase = userName?.lowercase()
        userProfileEditing.adFreePremium = hasAdFree
        userProfileEditing.userProfileImagePath = profileImagePath
        // Each preference falls back to its default when never set. Example: if speed_unit was
        // never chosen, speedUnit is saved as "mph".
        userProfileEditing.calculateSmokeTimeFromEvents =
            sharedPreferences.getBoolean("calculate_cook_time_from_events", true)
        userProfileEditing.getNotificationsFromLikes =
            sharedPreferences.getBoolean("get_notifications_for_smoke_likes", true)
        userProfileEditing.getNotificationsFromComments =
            sharedPreferences.getBoolean("get_notifications_for_smoke_comments", true)
        userProfileEditing.completedSmokesDefaultSource =
            sharedPreferences.getString(
                "default_sort_completed_smokes",
                "Date (Newest First)"
            )
        userProfileEditing.temperatureUnit = sharedPreferences.getString(
            "temperature_unit",
            "fahrenheit"
        )
        userProfileEditing.speedUnit =
            sharedPreferences.getString("speed_unit", "mph")
        userProfileEditing.weightUnit =
            sharedPreferences.getString("weight_unit", "lb")
        userProfileEditing.showFavoriteSmokesInUserProfile = sharedPreferences.getBoolean(
            "show_user_smoke_favorites_in_user_profile",
            false
        )
        userProfileEditing.showSmokinStatsInUserProfile = sharedPreferences.getBoolean(
            "show_user_smoke_stats_in_user_profile",
            false
        )
        userProfileEditing.currencyUnit = currencyService.getCurrencyCode()

        //Feedback
        var hideDialogOnCallback = false
        var createOrUpdateUserLoadingDialog: LoadingDialog? = null
        // The dialog is skipped when the activity is finishing. hideDialogOnCallback makes the
        // callback hide only a dialog that was actually shown.
        if (!isFinishing) {
            hideDialogOnCallback = true
            createOrUpdateUserLoadingDialog = LoadingDialog(this)
            createOrUpdateUserLoadingDialog.showDialog(loadingText, null)
        }

        // On failure the views and the local ad-free flag stay unchanged, but the dialog is still
        // hidden and callback still runs.
        profileService.createOrUpdateUserProfile(
            firestore,
            currentUserId,
            userProfileEditing
        ) { callSuccess, returnedUserProfile ->
            if (callSuccess) {
                // A null, empty or whitespace-only username is shown as "-".
                if (returnedUserProfile.publicUsername.isNullOrBlank()) {
                    publicUsernameTextView.text = "-"
                } else {
                    publicUsernameTextView.text = returnedUserProfile.publicUsername
                }

                // adFreePremium is nullable, so null is handled like false: the local flag is
                // cleared and the label reads disabled.
                if (returnedUserProfile.adFreePremium == true) {
                    sharedPreferences.edit().putBoolean(
                        getString(R.string.ad_removal_product_id),
                        true
                    ).apply()
                    val premiumEnabledTextView =
                        findViewById<TextView>(R.id.premium_version_enabled_text)
                    premiumEnabledTextView.text = getText(R.string.enabled)
                } else {
                    sharedPreferences.edit().putBoolean(
                        getString(R.string.ad_removal_product_id),
                        false
                    ).apply()
                    val premiumEnabledTextView =
                        findViewById<TextView>(R.id.premium_version_enabled_text)
                    premiumEnabledTextView.text = getText(R.string.disabled)
                }
            }
            if(hideDialogOnCallback){
                createOrUpdateUserLoadingDialog?.hideDialog()
            }
            callback()
        }

    }

    /**
     * Acts only on purchases in the PURCHASED state, so a pending purchase reported by the
     * listener changes nothing here.
     */
    private fun handleNonConsumablePurchase(purchase: Purchase) {
        val bundle = Bundle()
        bundle.putString("user_id", currentUserId)
        bundle.putString("purchase_state", purchase.purchaseState.toString())
        firebaseAnalytics.logEvent(
            FirebaseKeys.HANDLING_CONSUMABLE_PURCHASE.toString(),
            bundle
        )
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Unacknowledged purchases are acknowledged first, since Google Play Billing refunds
            // purchases that stay unacknowledged. The profile is marked ad-free once the
            // acknowledgement call returns.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams.build()
                ) { billingResult ->
                    val responseCode = billingResult.responseCode
                    val debugMessage = billingResult.debugMessage
                    updatedSharedPreferencesForAdFreePurchase()
                }
            } else {
                updatedSharedPreferencesForAdFreePurchase()
            }
        }
    }

    /**
     * Saves the profile with the ad-free flag forced to true, keeping the current username and
     * photo path, then shows a thank-you dialog unless the activity is finishing.
     */
    private fun updatedSharedPreferencesForAdFreePurchase() {
        val bundle = Bundle()
        bundle.putString("user_id", currentUserId)
        firebaseAnalytics.logEvent(FirebaseKeys.PURCHASED_AD_FREE_VERSION.toString(), bundle)

        createOrUpdateUserProfile(
            getString(R.string.loading_ad_free),
            userProfileEditing.publicUsername,
            true,
            profilePhotoImagePath
        ) {
            if (!isFinishing) {
                val thanksDialog = OkTitleTextDialog(this)
                thanksDialog.show(
                    getString(R.string.thank_you),
                    getString(R.string.ad_free_purchase_info),
                    updatedSharedPreferencesCallback
                )
            }
        }
    }

    private fun getAdFreeSharedPref(): Boolean {
        // Reads the local ad-free flag, and returns false when it was never written.
        return sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)
    }

    private fun initPremiumInformation() {
        // -- PREMIUM INIT
        purchasesUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    handleNonConsumablePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
                // Nothing
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.error_purchasing_ad_free),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // This version of the billing builder requires enablePendingPurchases before build;
        // pending purchases then reach the listener and are skipped by the state check.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdateListener)
            .enablePendingPurchases()
            .build()


        connectToBillingClient()

        // Setup layout
        val premiumVersionLayout = findViewById<ConstraintLayout>(R.id.premium_version_layout)
        // Taps are ignored until the profile has loaded, because the purchase flow and its results
        // read userProfileEditing.
        premiumVersionLayout.setOnClickListener {
            if (userProfileLoaded) {
                launchAdFreePurchaseFlow()
            }
        }
    }

    private fun initInfoBtns() {
        val advertisingInfoBtn = findViewById<ImageButton>(R.id.premium_upgrade_info_image_btn)
        advertisingInfoBtn.setOnClickListener {
            val infoDialog = OkTitleTextDialog(this)
            infoDialog.show(
                getString(R.string.premium_info_title),
                getString(R.string.premium_info_description),
                initInfoBtnsCallback
            )
        }
    }


    /**
     * Starts an asynchronous billing connection and gives up with a toast once two attempts have
     * been made since the last success.
     */
    private fun connectToBillingClient() {
        if (timesRequestedBillingClient >= 2) {
            Toast.makeText(
                this,
                getString(R.string.cant_connect_to_billing),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        timesRequestedBillingClient++
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A non-OK setup result leaves isBillingClientReady false and does not retry; only
                // a disconnect calls back into this method.
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    isBillingClientReady = true
                    timesRequestedBillingClient = 0

                    // If user profile is initialised, query google
                    if (userProfileLoaded) {
                        queryPurchasesFromGoogle()
                    }
                    // The product details are requested on every successful setup, whether or not
                    // the profile has loaded.
                    querySkuDetails()
                }
            }

            override fun onBillingServiceDisconnected() {
                isBillingClientReady = false
                // Retries at once; the counter, reset only on a successful setup, limits how many
                // times this can repeat.
                connectToBillingClient()
            }
        })
    }

    private fun queryPurchasesFromGoogle() {
        // Google source of purchase truth
        val queryPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        // Only the first in-app purchase in the list is checked against the ad-removal product id.
        // Example: a list whose first entry has that sku sets isAdFreeSkuPurchased to true.
        val queryPurchasesInappResultList = queryPurchasesResult.purchasesList
        var isAdFreeSkuPurchased = false
        if (queryPurchasesInappResultList != null) {
            if (queryPurchasesInappResultList.size > 0) {
                val purchase: Purchase = queryPurchasesInappResultList[0]
                if (purchase.sku == getString(R.string.ad_removal_product_id)) {
                    isAdFreeSkuPurchased = true
                }
            }
        }

        // Because the first clause needs false, this runs only when the product is not found and
        // the profile holds true or null. Example: a profile with adFreePremium true and no
        // purchase is saved as false. When the purchase is found, the profile is not changed here.
        if (!isAdFreeSkuPurchased && isAdFreeSkuPurchased != userProfileEditing.adFreePremium) {
            createOrUpdateUserProfile(
                getString(R.string.loading_ad_free),
                userProfileEditing.publicUsername,
                isAdFreeSkuPurchased,
                profilePhotoImagePath,
                queryPurchasesCallback
            )
            // The local flag and the label are cleared at once, without waiting for the
            // asynchronous profile save to finish.
            sharedPreferences.edit().putBoolean(
                getString(R.string.ad_removal_product_id),
                isAdFreeSkuPurchased
            ).apply()
            val premiumEnabledTextView =
                findViewById<TextView>(R.id.premium_version_enabled_text)
            premiumEnabledTextView.text = getText(R.string.disabled)

        }

    }

    private fun querySkuDetails() {
        val skuList = ArrayList<String>()
        // Requests details for this single in-app product, and the callback keeps only the first
        // entry returned.
        skuList.add("remove_ads_premium")
        val purchasableListingsParams = SkuDetailsParams.newBuilder()
        purchasableListingsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        billingClient.querySkuDetailsAsync(
            purchasableListingsParams.build()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                if (!skuDetailsList.isNullOrEmpty()) {
                    // Left unset when the result is not OK or the list is empty; the purchase flow
                    // then does nothing on tap.
                    this.skuPurchasableDetailsParams = skuDetailsList[0]
                }
            }
        }
    }

    private fun launchAdFreePurchaseFlow() {
        // If already have purchased, contact
        if (getAdFreeSharedPref()) {
            val alreadyPurchasedDialog = OkContactButtonTextDialog(
                this
            )

            val title = getString(R.string.already_purchased_ad_free_totle)
            val description = getString(R.string.already_purchased_ad_free)
            alreadyPurchasedDialog.show(title, description) { whichButton ->
                if (whichButton == 1) {
                    settingsService.openEmailSendIntent(this)
                }
            }
            return
        } else {
            if (this::skuPurchasableDetailsParams.isInitialized) {
                val params =
                    BillingFlowParams.newBuilder().setSkuDetails(skuPurchasableDetailsParams).build()
                // The purchase outcome arrives through purchasesUpdateListener, not through this
                // return value.
                val responseCode = billingClient.launchBillingFlow(this, params).responseCode
            }
        }
    }

    private fun handleUserProfileResponse(
        success: Boolean,
        userProfile: UserProfile
    ) {
        // The fetched profile becomes the editing copy that every later save starts from.
        userProfileEditing = userProfile
        if (userProfile.publicUsername.isNullOrBlank()) {
            publicUsernameTextView.text = "-"
        } else {
            publicUsernameTextView.text = userProfileEditing.publicUsername
        }

        if (userProfile.userProfileImagePath.isNullOrEmpty()) {
            profilePhotoImagePath = ""
            profilePhotoImageView.setActualImageResource(R.mipmap.default_avatar)
            showImage()
        } else {
            // The stored path is turned into a download URL asynchronously; both success and
            // failure end in showImage, so the view becomes visible either way.
            profilePhotoImagePath = userProfile.userProfileImagePath.toString()
            val childRef = storageReference.child(profilePhotoImagePath)
            childRef.downloadUrl.addOnSuccessListener { uri ->
                val request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uri.toString()))
                    .build()
                profilePhotoImageView.setImageRequest(request)

                showImage()
            }.addOnFailureListener {
                profilePhotoImageView.setActualImageResource(R.mipmap.default_avatar)
                showImage()
            }
        }

        // Ad Free Premium
        val premiumEnabledTextView = findViewById<TextView>(R.id.premium_version_enabled_text)
        // Mirrors the profile's ad-free flag into shared preferences, where
        // launchAdFreePurchaseFlow reads it, treating null as false.
        if (userProfile.adFreePremium == true) {
            sharedPreferences.edit().putBoolean(
                getString(R.string.ad_removal_product_id),
                true
            ).apply()
            premiumEnabledTextView.text = getText(R.string.enabled)
        } else {
            sharedPreferences.edit().putBoolean(
                getString(R.string.ad_removal_product_id),
                false
            ).apply()
            premiumEnabledTextView.text = getText(R.string.disabled)
        }
        // Purchases are checked here only when billing is already connected; otherwise
        // onBillingSetupFinished does it, since userProfileLoaded is set just below.
        if (isBillingClientReady) {
            queryPurchasesFromGoogle()
        }
        userProfileLoaded = true

        mainLoadingDialog.hideDialog()
        profileProgressBar.visibility = View.INVISIBLE
        profileSettingsLayout.visibility = View.VISIBLE
        // The billing client is built last, after userProfileLoaded is true, so its setup callback
        // can query purchases at once.
        initPremiumInformation()
    }

    private fun userIdNotAvailable() {
        val intent = Intent(this, Auth::class.java)
        // Clearing the task and starting a new one leaves Auth as the only screen, so Back cannot
        // return to settings.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        startActivity(intent)
        finish()
    }

    private fun showImage() {
        // Shows the photo view after a 100 ms delay. The no-argument Handler uses the looper of
        // the calling thread, which is the main thread for these callbacks.
        Handler().postDelayed({
            profilePhotoImageView.visibility = View.VISIBLE
        }, 100)
    }


    class SettingsFragment : PreferenceFragmentCompat() {

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Loads the preference screen from root_preferences; its values are saved in the
            // default shared preferences that the activity listens to.
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        finish()
        return true
    }

    override fun finish() {
        super.finish()
        // Runs the reverse slide animation on every finish, including the ones started by sign-out
        // and by the missing-user path.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private val cropActivityResultContract = object : ActivityResultContract<Any?, Uri?>() {
        // Ignores the input and opens the crop screen fixed to a 1:1 aspect ratio.
        override fun createIntent(context: Context, input: Any?) = CropImage.activity()
            .setAspectRatio(1, 1)
            .getIntent(this@SettingsActivity)

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // Returns the cropped image Uri, or null when there is no crop result.
            return CropImage.getActivityResult(intent)?.uri
        }
    }


}
