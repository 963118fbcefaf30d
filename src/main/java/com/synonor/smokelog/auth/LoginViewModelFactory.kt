/*
 * Builds AuthViewModel by passing the given FirebaseAuth into a new AuthRepository, which a new
 * AuthService wraps. Each create call makes fresh instances.
 */
package com.synonor.smokelog.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.auth.FirebaseAuth
import com.synonor.smokelog.auth.model.AuthViewModel

/**
 * ViewModel provider factory to instantiate AuthViewModel.
 * Required when the ViewModel has a non-empty constructor.
 */
class LoginViewModelFactory(private val auth: FirebaseAuth) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AuthViewModel::class.java)) {
            // The cast holds because modelClass is AuthViewModel or a supertype of it. Any other
            // class reaches the throw below.
            @Suppress("UNCHECKED_CAST")
            return AuthViewModel(
                authService = AuthService(AuthRepository(auth))
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
