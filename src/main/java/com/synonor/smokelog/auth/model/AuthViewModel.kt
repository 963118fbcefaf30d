/*
 * Validates login and registration form input and publishes the result as a LoginFormState through
 * LiveData, while login and registration attempts go straight to the injected AuthService. Each
 * validation call replaces the state with one error or a valid flag. Checks run in a fixed order,
 * so only the first failing one is reported.
 */
package com.synonor.smokelog.auth.model

import android.content.Context
import android.util.Log
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.AuthService

class AuthViewModel(private val authService: AuthService) : ViewModel() {

    /**
     * Login and registration checks both write to this one state, and assigning value must happen
     * on the main thread.
     */
    private val _loginForm = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = _loginForm

    /**
     * The outcome arrives through the callback, not through loginFormState.
     */
    fun attemptLogin(appContext: Context, username: String, password: String, callback: (Boolean) -> Unit) {
        authService.attemptLogin(appContext, username, password, callback)
    }

    fun attemptRegister(appContext: Context, username: String, password: String, callback: (Boolean) -> Unit) {
        authService.attemptRegister(appContext, username, password, callback)
    }

    fun loginDataChanged(emailAddress: String, password: String) {
        if (!isEmailAddressValid(emailAddress)) {
            _loginForm.value = LoginFormState(emailAddressError = R.string.invalid_username)
        } else if (!isPasswordValid(password)) {
            _loginForm.value = LoginFormState(passwordError = R.string.invalid_password)
        } else {
            _loginForm.value = LoginFormState(isDataValid = true)
        }
    }

    /**
     * Passwords are compared before their length is checked, so "abc" and "abd" report a mismatch
     * rather than being too short.
     */
    fun registerDataChanged(emailAddress: String, passwordOne: String, passwordTwo: String) {
        Log.e("INSIDE CHECKER", "${passwordOne == passwordTwo} ::: ${passwordOne === passwordTwo}")
        if (!isEmailAddressValid(emailAddress)) {
            _loginForm.value = LoginFormState(emailAddressError = R.string.invalid_username)
            Log.e("INSIDE", "1")
        } else if (passwordOne != passwordTwo) {
            _loginForm.value = LoginFormState(passwordError = R.string.invalid_passwords_match_error, isDataValid = false)
            Log.e("INSIDE", "2")
        } else if (!isPasswordValid(passwordOne) || !isPasswordValid(passwordTwo)) {
            _loginForm.value = LoginFormState(passwordError = R.string.invalid_password)
            Log.e("INSIDE", "3")
        } else {
            _loginForm.value = LoginFormState(isDataValid = true)
            Log.e("INSIDE", "4")
        }
    }

    private fun isEmailAddressValid(emailAddress: String): Boolean {
        // Blank input returns false before the pattern is run.
        return if (emailAddress.isBlank()) {
            false
        } else {
            emailAddress.contains('@') && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()
        }
    }

    private fun isPasswordValid(password: String): Boolean {
        // Requires six or more characters: "12345" fails and "123456" passes.
        return password.length > 5
    }
}
