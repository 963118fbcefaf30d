/*
 * Registration screen that waits for the Firebase auth state before showing its form. A signed-in
 * user is sent straight to the main screen; otherwise the email and two password fields are
 * revealed and wired to AuthViewModel. Every text change passes all three values to
 * registerDataChanged, and the observed form state enables the register button and sets field
 * errors. Pressing register opens a confirmation dialog with the typed email, and confirming
 * starts attemptRegister, which reports back through registerLoginCallback.
 */
package com.synonor.smokelog.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.LoginViewModelFactory
import com.synonor.smokelog.auth.model.AuthViewModel
import com.synonor.smokelog.ui.mainv2.MainActivityView

class RegisterActivity : AppCompatActivity() {

    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var authViewModel: AuthViewModel
    /**
     * Holds this same instance, set in onCreate, and serves as the context for analytics and the
     * confirmation dialog.
     */
    private lateinit var activity: Activity

    /**
     * Firebase calls this once when it is added and again on each sign-in or sign-out while it
     * stays registered, so every onStart re-checks the current user.
     */
    private val authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
        if (firebaseAuth.currentUser != null) {
            // Registration's own callback may have left for the main screen already.
            if (isFinishing) return@AuthStateListener
            startActivity(Intent(this, MainActivityView::class.java))
            this.finish()
        } else if (!this::authViewModel.isInitialized) {
            // The form is set up once; a later call (onStart after the screen was left) keeps it.
            initializeViewModels()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        supportActionBar?.hide()
        activity = this

        firebaseAuth = FirebaseAuth.getInstance()
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onPause, so the listener is attached only while the screen is
        // in the foreground.
        firebaseAuth.addAuthStateListener(authStateListener)
    }

    override fun onPause() {
        super.onPause()
        firebaseAuth.removeAuthStateListener(authStateListener)
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the back navigation so the slide animation replaces the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Called only from the listener when there is no user and the view model is not yet set. It
     * hides main_loader and shows the form fields that appear hidden until the auth check
     * completes.
     */
    private fun initializeViewModels() {
        val mainLoader = findViewById<ProgressBar>(R.id.main_loader)
        mainLoader.visibility = ProgressBar.GONE
        val emailAddressWrapper = findViewById<TextInputLayout>(R.id.email_address_wrapper)
        emailAddressWrapper.visibility = TextInputLayout.VISIBLE
        val emailAddress = findViewById<EditText>(R.id.email_address)
        val passwordWrapper = findViewById<TextInputLayout>(R.id.password_wrapper)
        passwordWrapper.visibility = TextInputLayout.VISIBLE
        val passwordSecondWrapper = findViewById<TextInputLayout>(R.id.password_wrapper_second)
        passwordSecondWrapper.visibility = TextInputLayout.VISIBLE
        val password = findViewById<EditText>(R.id.password)
        password.visibility = EditText.VISIBLE
        val passwordSecond = findViewById<EditText>(R.id.password_second)
        passwordSecond.visibility = EditText.VISIBLE
        val register = findViewById<Button>(R.id.register_link)
        register.visibility = Button.VISIBLE
        val loading = findViewById<ProgressBar>(R.id.loading)

        // The factory hands the shared FirebaseAuth instance to AuthViewModel. ViewModelProviders
        // returns the same view model across configuration changes of this activity.
        authViewModel = ViewModelProviders.of(this, LoginViewModelFactory(firebaseAuth))
                .get(AuthViewModel::class.java)

        authViewModel.loginFormState.observe(this, Observer {
            val loginState = it ?: return@Observer

            // Only data the view model marks valid enables the button, so the dialog cannot open
            // for an invalid form.
            register.isEnabled = loginState.isDataValid

            if (loginState.emailAddressError != null) {
                emailAddress.error = getString(loginState.emailAddressError)
            }

            if (loginState.passwordError != null) {
                password.error = getString(loginState.passwordError)
            } else {
                password.error = null
            }
        })

        // Each field's handler sends all three current values, so validation always sees the whole
        // form, whichever field changed.
        emailAddress.afterTextChanged {
            authViewModel.registerDataChanged(emailAddress.text.toString(), password.text.toString(),
                    passwordSecond.text.toString())
        }

        password.afterTextChanged {
            authViewModel.registerDataChanged(emailAddress.text.toString(), password.text.toString(),
                    passwordSecond.text.toString())
        }

        passwordSecond.afterTextChanged {
            authViewModel.registerDataChanged(
                    emailAddress.text.toString(),
                    password.text.toString(),
                    passwordSecond.text.toString()
            )
        }

        register.setOnClickListener {
            /*
             * Open the confirmation Dialog to ensure user typed correct email
             */
            val confirmationDialog = AccountRegisterConfirmationDialog(activity)
            // The callback receives true only on confirmation. Otherwise nothing runs and the form
            // stays as it was.
            confirmationDialog.show(emailAddress.text.toString()) { clicked ->
                if (clicked) {
                    loading.visibility = ProgressBar.VISIBLE
                    // The email is read again here at confirmation time. The spinner shown above
                    // stays visible until registerLoginCallback reports the result.
                    authViewModel.attemptRegister(applicationContext, emailAddress.text.toString(),
                            password.text.toString(), ::registerLoginCallback)
                }
            }
        }
    }

    /**
     * On failure it only hides the spinner, leaving the form available for another try. On success
     * it logs a sign_up event with an empty bundle and opens the main screen.
     */
    internal fun registerLoginCallback(successful: Boolean) {
        if (!successful) {
            findViewById<ProgressBar>(R.id.loading).visibility = ProgressBar.INVISIBLE
        } else {
            // Logged before the isFinishing check, so the event is recorded even when the listener
            // has already navigated away.
            firebaseAnalytics.logEvent("sign_up", Bundle())
            // The auth state listener may have left for the main screen already.
            if (isFinishing) return
            startActivity(Intent(this, MainActivityView::class.java))
            finish()
        }
    }
}
