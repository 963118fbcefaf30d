/*
 * Hosts the sign-in screen, whose single layout switches between a first-run onboarding pager and
 * an email, password and Google login form. A Firebase auth state listener, registered only
 * between onStart and onStop, picks the state: a signed-in user goes to the main activity, a first
 * open shows the pager, and otherwise Google sign-in and the form are set up. Google sign-in comes
 * back through onActivityResult and is exchanged for a Firebase credential, and on success it also
 * navigates. Before leaving, navigation uploads the device's messaging token to Firestore once per
 * activity instance, then finishes this activity.
 */
package com.synonor.smokelog.ui.auth

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.LoginViewModelFactory
import com.synonor.smokelog.auth.model.AuthViewModel
import com.synonor.smokelog.ui.mainv2.MainActivityView
import com.synonor.smokelog.utils.notifications.NotificationService

/**
 * Wraps a TextWatcher so callers only supply a lambda that receives the text after each change;
 * the before and during callbacks are ignored.
 */
fun EditText.afterTextChanged(afterTextChanged: (String)->Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //nothing to do
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //nothing to do
        }
    })
}

class Auth : AppCompatActivity() {


    /**
     * Must equal the adapter's page count, which is three headings, because it decides which page
     * is last and how many dots are drawn.
     */
    private val ONBOARDING_NUM_OF_SCREENS = 3
    /**
     * Request code that onActivityResult matches to route the Google sign-in result.
     */
    private var GOOGLE_SIGN_IN = 1
    /**
     * Last selected pager page; the back and forward buttons step from it.
     */
    private var currentOnboardingPage = 0

    private lateinit var onboardingDotsLayout: LinearLayout
    private lateinit var backButtonOnBoard: Button
    private lateinit var forwardButtonOnBoard: Button

    private lateinit var activity: Activity

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firestoreDb: FirebaseFirestore
    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var authViewModel: AuthViewModel

    private lateinit var googleSignInClient: GoogleSignInClient

    /**
     * Set on the first navigation so the token fetch and Firestore write happen once; later calls
     * start the main activity directly.
     */
    private var alreadySavedToken = false


    /**
     * Firebase invokes this on registration in onStart and again on each sign-in or sign-out, so
     * it both builds the initial screen and reacts to logins made through the form or Google. It
     * also assigns sharedPreferences, which navigateToMainViewPage and the onboarding forward
     * button read, so those must not run before it.
     */
    private val authStateListener = FirebaseAuth.AuthStateListener {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val prefEditor = sharedPreferences.edit()

        if (it.currentUser != null) {
            // Stores the account creation time in milliseconds before leaving the screen.
            prefEditor.putLong("USER_CREATION_DATE_LONG", it.currentUser!!.metadata!!.creationTimestamp).apply()
            navigateToMainViewPage(it.currentUser!!)
        } else { // user is not logged in
            // FIRST_OPEN defaults to true, so a fresh install sees the pager; finishing the last
            // onboarding page stores false.
            if (sharedPreferences.getBoolean("FIRST_OPEN", true)) { // has been opened for the first time
                showOnboardingPager()
            } else {
                initializeGoogleSignIn()
                initializeViewModels()
            }
        }
    }


    /**
     * Only obtains Firebase instances; which controls are visible is decided later by the auth
     * listener once onStart registers it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_auth)
        supportActionBar?.hide()

        activity = this
        firebaseAuth = FirebaseAuth.getInstance()
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity)


    }

    override fun onStart() {
        super.onStart()
        // Registering here means the listener fires again each time the activity returns to the
        // foreground and stops reacting while it is not visible.
        firebaseAuth.addAuthStateListener(authStateListener)
    }

    override fun onStop() {
        super.onStop()
        firebaseAuth.removeAuthStateListener(authStateListener)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == GOOGLE_SIGN_IN) {
            handleGoogleSignInResult(data)
        }

    }

    private fun handleGoogleSignInResult(data: Intent?) {

        // getResult throws ApiException when the intent reports a failure; a cancelled picker is
        // ignored silently, while any other status is logged, sent to Crashlytics and shown as a
        // toast.
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)

        try {
            val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)

            handleFirebaseLoginForGoogleLogin(account)

        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            // A cancelled sign-in is not reported as an error


            if (e.statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                Log.e("ERROR GOOGLE LOGIN", "FAILED TO LOGIN TO GOOGLE" , e)
                FirebaseCrashlytics.getInstance().log("Error logging into google $e")
                Toast.makeText(this, getString(R.string.google_login_failure), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Does nothing for a null account. Otherwise the Google ID token requested in
     * initializeGoogleSignIn becomes a Firebase credential; on success the user goes to the main
     * view with a toast, and on failure the error is logged, reported and toasted.
     */
    private fun handleFirebaseLoginForGoogleLogin(googleAccount: GoogleSignInAccount?) {

        if (googleAccount != null) {
            val credential = GoogleAuthProvider.getCredential(googleAccount.idToken, null)
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // logged in successfully

                    if (firebaseAuth.currentUser != null) {

                        // The auth state listener also fires for this sign-in; alreadySavedToken
                        // keeps the token upload from running twice.
                        navigateToMainViewPage(firebaseAuth.currentUser!!)
                        Toast.makeText(this, getString(R.string.success_google_auth), Toast.LENGTH_LONG).show()

                    }


                } else {
                    Log.e("FIREBASE GOOGLE", "FAILED TO LOGIN TO FIREBASE WITH GOOGLE ACCOUNT", task.exception)
                    FirebaseCrashlytics.getInstance().log("Error logging into firebase with google ${task.exception}")
                    Toast.makeText(this, getString(R.string.google_login_failure), Toast.LENGTH_LONG).show()

                }
            }
        }

    }

    /**
     * Fetches the messaging token asynchronously and compares it with the last saved one. A
     * non-empty equal token skips the write; otherwise NotificationService stores it under the
     * user's uid and the device's ANDROID_ID, and it is cached locally only if that write
     * succeeds. Every path starts MainActivityView and finishes this activity, so back does not
     * return to login. Example: saved token empty and write fails, so the main view opens and the
     * next launch tries the write again.
     */
    private fun navigateToMainViewPage(currentUser: FirebaseUser) {

        val notificationService = NotificationService()

        val currentSavedToken = sharedPreferences.getString(NotificationService.PREFERENCES_TOKEN_KEY, "")
        var deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // The flag is set before the asynchronous fetch, so a second call made while the token is
        // pending navigates at once.
        if (!alreadySavedToken) {
            alreadySavedToken = true
            // Get token
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->

                if (currentSavedToken != "" && currentSavedToken == token) { // if the token is already equal to whats there
                    startActivity(Intent(this, MainActivityView::class.java))
                    finish()
                } else {
                    notificationService.saveDeviceTokenToUserDevices(
                        firestoreDb,
                        currentUser.uid,
                        deviceId,
                        token
                    ) { success ->
                        if (success) {
                            sharedPreferences.edit().putString(NotificationService.PREFERENCES_TOKEN_KEY, token).apply()
                            startActivity(Intent(this, MainActivityView::class.java))
                            finish()
                        } else {
                            startActivity(Intent(this, MainActivityView::class.java))
                            finish()
                        }
                    }
                }

            }
        } else {
            startActivity(Intent(this, MainActivityView::class.java))
            finish()
        }
    }

    /**
     * Requests an ID token for the configured web client, which handleFirebaseLoginForGoogleLogin
     * needs to build the Firebase credential.
     */
    private fun initializeGoogleSignIn() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(this.getString(R.string.gso_web_client))

            .requestEmail()
            .build()

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        // Signs the client out of any earlier Google account so the next sign-in button press is
        // not tied to a previous choice.
        googleSignInClient.signOut()
    }

    /**
     * Reveals the login form, hides the startup loader, creates the AuthViewModel through a
     * factory holding firebaseAuth and wires every form listener. It runs from the auth listener
     * or after onboarding finishes.
     */
    private fun initializeViewModels() {

        val authImage = findViewById<ImageView>(R.id.auth_image)
        authImage.visibility = View.VISIBLE

        val mainLoader = findViewById<ProgressBar>(R.id.main_loader)
        mainLoader.visibility = View.GONE

        val emailAddressWrapper = findViewById<TextInputLayout>(R.id.email_address_wrapper)
        emailAddressWrapper.visibility = View.VISIBLE

        val emailAddress = findViewById<EditText>(R.id.email_address)

        val passwordWrapper = findViewById<TextInputLayout>(R.id.password_wrapper)
        passwordWrapper.visibility = View.VISIBLE

        val password = findViewById<EditText>(R.id.password)
        password.visibility = View.VISIBLE
        val registerBtnLink = findViewById<Button>(R.id.register_email_btn_link)
        registerBtnLink.visibility = View.VISIBLE

        val login = findViewById<Button>(R.id.login)
        login.visibility = View.VISIBLE
        val forgotPasswordBtnLink = findViewById<Button>(R.id.forgot_password_link)
        forgotPasswordBtnLink.visibility = View.VISIBLE

        val googleSignIn = findViewById<com.google.android.gms.common.SignInButton>(R.id.google_sign_in_button)
        googleSignIn.visibility = View.VISIBLE

        val loading = findViewById<ProgressBar>(R.id.loading)

        authViewModel = ViewModelProviders.of(this, LoginViewModelFactory(firebaseAuth))
            .get(AuthViewModel::class.java)

        // Only clears errors once a field becomes valid; errors for empty fields are set by the
        // login click handler.
        authViewModel.loginFormState.observe(this@Auth, Observer {
            val loginState = it ?: return@Observer

            // clear the form errors once the fields are valid
            if (loginState.emailAddressError == null)
                emailAddress.error = null
            if (loginState.passwordError == null)
                password.error = null


        })



        // Each edit of either field sends both current values to the view model so the form state
        // is recomputed.
        emailAddress.afterTextChanged {
            authViewModel.loginDataChanged(
                emailAddress.text.toString(),
                password.text.toString()
            )
        }

        password.afterTextChanged {
            authViewModel.loginDataChanged(
                emailAddress.text.toString(),
                password.text.toString()
            )
        }


        // Both fields are checked so each empty one is flagged in the same click, and any error
        // stops the attempt. Otherwise the spinner stays visible until registerLoginCallback
        // reports the outcome.
        login.setOnClickListener {

            var hasError = false

            // if fields are empty return an error
            if (emailAddress.text.toString().isEmpty()) {
                hasError = true
                emailAddress.error = getString(R.string.cannot_be_empty)
            }
            if (password.text.toString().isEmpty()) {
                hasError = true
                password.error = getString(R.string.cannot_be_empty)
            }

            if (!hasError) {
                loading.visibility = View.VISIBLE
                authViewModel.attemptLogin(applicationContext, emailAddress.text.toString(), password.text.toString(), ::registerLoginCallback)

            }

        }

        registerBtnLink.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        forgotPasswordBtnLink.setOnClickListener {
            // The dialog calls back only with a validated address. The reset result picks one of
            // three toasts: an unknown user gets the check-your-email message, and only other
            // errors are recorded in Crashlytics.
            val forgotPasswordDialog = ForgotPasswordDialog(this)

            forgotPasswordDialog.showDialog { confirmed, emailAddress ->
                if (confirmed) {
                    firebaseAuth.sendPasswordResetEmail(emailAddress)
                        .addOnCompleteListener { res ->
                            if (res.isSuccessful) Toast.makeText(
                                this,
                                getString(R.string.success_reset_email_sent),
                                Toast.LENGTH_LONG
                            ).show()
                            else if (res.exception is FirebaseAuthInvalidUserException) {
                                Toast.makeText(
                                    this,
                                    getString(R.string.invalid_email_please_check),
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                Toast.makeText(
                                    this,
                                    getString(R.string.error_reset_email_sent),
                                    Toast.LENGTH_LONG
                                ).show()
                                FirebaseCrashlytics.getInstance().recordException(Exception("${res.exception}"))

                            }

                        }
                }
            }

        }

        googleSignIn.setOnClickListener {
            val signInIntent: Intent = googleSignInClient.signInIntent
            // The result returns through onActivityResult with this request code.
            startActivityForResult(signInIntent, GOOGLE_SIGN_IN)
        }

    }

    /**
     * Runs after the last onboarding page: it hides the pager and sets up the same login screen a
     * returning user gets from the auth listener.
     */
    private fun hideOnboardingPageViewer() {
        // it will just hide what was already created
        val onboardingPageLayout = findViewById<ConstraintLayout>(R.id.onboarding_layout)
        onboardingPageLayout.visibility = View.GONE
        initializeGoogleSignIn()
        initializeViewModels()
    }

    /**
     * Passed to attemptLogin. Failure hides the spinner so the user can retry; success only logs a
     * login analytics event and leaves the spinner showing.
     */
    fun registerLoginCallback(success: Boolean) {
        if (!success) findViewById<ProgressBar>(R.id.loading).visibility = View.INVISIBLE
        else {
            firebaseAnalytics.logEvent("login", Bundle())
        }
    }

    /**
     * Hides the login controls with INVISIBLE, which keeps their space in the layout, then shows
     * the pager with its dots and buttons starting on page 0, where only the forward button is
     * visible.
     */
    private fun showOnboardingPager() {

        val authImage = findViewById<ImageView>(R.id.auth_image)
        authImage.visibility = View.INVISIBLE

        val emailAddressWrapper = findViewById<TextInputLayout>(R.id.email_address_wrapper)
        emailAddressWrapper.visibility = View.INVISIBLE

        val passwordWrapper = findViewById<TextInputLayout>(R.id.password_wrapper)
        passwordWrapper.visibility = View.INVISIBLE

        val password = findViewById<EditText>(R.id.password)
        password.visibility = View.INVISIBLE

        val registerBtnLink = findViewById<Button>(R.id.register_email_btn_link)
        registerBtnLink.visibility = View.INVISIBLE

        val login = findViewById<Button>(R.id.login)
        login.visibility = View.INVISIBLE
        val forgotPasswordBtnLink = findViewById<Button>(R.id.forgot_password_link)
        forgotPasswordBtnLink.visibility = View.INVISIBLE

        val googleSignIn = findViewById<com.google.android.gms.common.SignInButton>(R.id.google_sign_in_button)
        googleSignIn.visibility = View.INVISIBLE

        val mainLoader = findViewById<ProgressBar>(R.id.main_loader)
        mainLoader.visibility = View.GONE

        val viewPagerLayout = findViewById<ConstraintLayout>(R.id.onboarding_layout)
        viewPagerLayout.visibility = View.VISIBLE


        onboardingDotsLayout = findViewById<LinearLayout>(R.id.onboarding_dots)
        onboardingDotsLayout.visibility = View.VISIBLE

        val viewPager = findViewById<ViewPager>(R.id.onboarding_view_pager)
        viewPager.visibility = View.VISIBLE
        viewPager.adapter = OnboardingSliderAdapter(activity)

        backButtonOnBoard = findViewById(R.id.onboarding_back_button)
        backButtonOnBoard.visibility = View.INVISIBLE

        forwardButtonOnBoard = findViewById(R.id.onboarding_forward_button)
        forwardButtonOnBoard.visibility = View.VISIBLE

        addDotIndicatorsWithColors(0)

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Redraws the dots, then sets the button state for the first, last or a middle page;
            // with three screens, position 2 is last and the forward button reads Finish.
            override fun onPageSelected(position: Int) {
                Log.d("POSITION", "$position :::: $ONBOARDING_NUM_OF_SCREENS")
                addDotIndicatorsWithColors(position)

                if (position == 0) {
                    backButtonOnBoard.isEnabled = false
                    forwardButtonOnBoard.isEnabled = true
                    backButtonOnBoard.visibility = View.INVISIBLE
                    forwardButtonOnBoard.visibility = View.VISIBLE
                    backButtonOnBoard.text = ""
                    forwardButtonOnBoard.text = getString(R.string.next_label)
                } else if (position == ONBOARDING_NUM_OF_SCREENS - 1) {
                    backButtonOnBoard.isEnabled = true
                    forwardButtonOnBoard.isEnabled = true
                    backButtonOnBoard.visibility = View.VISIBLE
                    forwardButtonOnBoard.visibility = View.VISIBLE
                    backButtonOnBoard.text = getString(R.string.back_label)
                    forwardButtonOnBoard.text = getString(R.string.finish_label)
                } else {
                    backButtonOnBoard.isEnabled = true
                    forwardButtonOnBoard.isEnabled = true
                    backButtonOnBoard.visibility = View.VISIBLE
                    forwardButtonOnBoard.visibility = View.VISIBLE
                    backButtonOnBoard.text = getString(R.string.back_label)
                    forwardButtonOnBoard.text = getString(R.string.next_label)
                }

                // Must stay after addDotIndicatorsWithColors, which resets this field to 0.
                currentOnboardingPage = position
            }

        })

        // The back button is invisible on page 0, so this path does not step below the first page.
        backButtonOnBoard.setOnClickListener {
            viewPager.currentItem = currentOnboardingPage - 1
        }

        forwardButtonOnBoard.setOnClickListener {
            Log.d("INSIDE OF THE CLICK", "WHEN DOES THIS HAPPEN")
            // On the last page, FIRST_OPEN is saved as false so later launches skip onboarding,
            // and the pager gives way to the login form. On other pages the pager advances one
            // page, which fires onPageSelected.
            if (currentOnboardingPage == ONBOARDING_NUM_OF_SCREENS - 1) {
                sharedPreferences.edit().putBoolean("FIRST_OPEN", false).apply()
                hideOnboardingPageViewer()
            } else {
                viewPager.currentItem = currentOnboardingPage + 1
            }
        }


    }


    /**
     * Rebuilds the dot row from scratch on each call: one text dot per screen in the dim color,
     * then the dot at position turns white. position must be below ONBOARDING_NUM_OF_SCREENS or
     * the list lookup throws.
     */
    private fun addDotIndicatorsWithColors(position: Int) {
        currentOnboardingPage = 0

        val listOfTextViewDots = mutableListOf<TextView>()
        onboardingDotsLayout.removeAllViews()

        for (_i in 0 until ONBOARDING_NUM_OF_SCREENS) {
            val textViewDot = TextView(this)
            textViewDot.text = Html.fromHtml("&#8226;")
            textViewDot.textSize = 35f
            textViewDot.setTextColor(getColor(R.color.offOffWhite))
            listOfTextViewDots.add(textViewDot)
            onboardingDotsLayout.addView(textViewDot)
        }

        if (listOfTextViewDots.isNotEmpty()) {
            listOfTextViewDots[position].setTextColor(getColor(R.color.white))
        }



    }


}
