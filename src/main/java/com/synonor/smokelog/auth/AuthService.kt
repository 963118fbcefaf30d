package com.synonor.smokelog.auth

import android.content.Context

import com.synonor.smokelog.auth.model.LoggedInUser

class AuthService(val authRepository: AuthRepository) {
    private var authUser: LoggedInUser? = null

    val user: LoggedInUser?
        get() = authUser

    val isLoggedIn: Boolean
        get() = authUser != null

    fun attemptLogout() {
        authUser = null
        authRepository.attemptLogout()
    }

    /**
     * The username is sent as the email address. The callback runs later, once Firebase completes
     * the task; a successful login is kept as the user first.
     */
    fun attemptLogin(appContext: Context, username: String, password: String, callback: (Boolean) -> Unit) {
        authRepository.attemptLogin(appContext, username, password) { success ->
            val firebaseUser = authRepository.auth.currentUser
            if (success && firebaseUser != null) authUser = LoggedInUser(firebaseUser.uid, firebaseUser.uid, username)
            callback(success)
        }
    }

    fun attemptRegister(appContext: Context, username: String, password: String, callback: (Boolean) -> Unit) {
        authRepository.attemptRegister(appContext, username, password, callback)
    }
}
