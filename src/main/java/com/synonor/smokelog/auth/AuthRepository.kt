/*
 * Wraps FirebaseAuth email and password sign-in and account creation, turning each asynchronous
 * task result into a Boolean callback. On failure it logs the exception, shows a Toast chosen by
 * exception type, then passes false to the callback; on success it passes true. The callback runs
 * when the Firebase task completes, not before the method returns.
 */
package com.synonor.smokelog.auth

import android.content.Context
import android.util.Log
import android.widget.Toast

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.synonor.smokelog.R

class AuthRepository(val auth: FirebaseAuth) {

    /**
     * Returns at once. The caller must not read sign-in state until the callback fires.
     */
    fun attemptLogin(appContext: Context, emailAddress: String, password: String, callback: (Boolean) -> Unit) {
        auth.signInWithEmailAndPassword(emailAddress, password)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.e("LOGIN", "Failure to login: ${task.exception?.localizedMessage}", task.exception)
                    // Credential and unknown-user errors get their own messages. Any other
                    // exception, including a null one, falls to the generic login_failed text.
                    when (task.exception) {
                        is FirebaseAuthInvalidCredentialsException -> Toast.makeText(appContext, appContext.getString(R.string.invalid_email_or_password), Toast.LENGTH_SHORT).show()
                        is FirebaseAuthInvalidUserException -> Toast.makeText(appContext, appContext.getString(R.string.invalid_user), Toast.LENGTH_SHORT).show()
                        else -> Toast.makeText(appContext, appContext.getString(R.string.login_failed), Toast.LENGTH_SHORT).show()
                    }

                    // The Toast is shown before callback(false), so the user sees the message
                    // whatever the caller does with the result.
                    callback(false)
                } else {
                    callback(true)
                }
            }
    }

    fun attemptRegister(appContext: Context, emailAddress: String, password: String, callback: (Boolean) -> Unit) {
        auth.createUserWithEmailAndPassword(emailAddress, password)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.e("REGISTER", "Failure to register: ${task.exception?.localizedMessage}", task.exception)
                    // Only an existing-account collision gets a specific message. Every other
                    // failure shows register_failed.
                    when (task.exception) {
                        is FirebaseAuthUserCollisionException -> Toast.makeText(appContext, appContext.getString(R.string.account_already_exists), Toast.LENGTH_SHORT).show()
                        else -> Toast.makeText(appContext, appContext.getString(R.string.register_failed), Toast.LENGTH_SHORT).show()
                    }

                    callback(false)
                } else {
                    // Only registration shows a success Toast, and its text uses the raw email
                    // instead of a string resource.
                    Toast.makeText(appContext, "${emailAddress} registered", Toast.LENGTH_SHORT).show()
                    callback(true)
                }
            }
    }

    fun attemptLogout() {
    }
}
