// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication Android SDK): a local
// sign-in service. Accounts (email + password, or a Google ID token) are kept in process memory;
// every result Task and every AuthStateListener call is delivered on the main looper, as on a device.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.util.Patterns
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private class Account(val user: FirebaseUser, val password: String?)

    /** Key: the lower-case email, or "google:<subject>" for a Google account without an email. */
    private val accounts = HashMap<String, Account>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = later {
        val key = emailKey(email)
        if (password.length < 6) throw FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]")
        if (accounts.containsKey(key)) throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
        signIn(Account(newUser(key), password).also { accounts[key] = it })
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = later {
        val account = accounts[emailKey(email)] ?: throw userNotFound()
        if (account.password != password) throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        signIn(account)
    }

    /** Signs in the account of the token's Google user (its email, else its subject), creating it when new. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = later {
        val token = credential.idToken ?: credential.accessToken!!
        val claims = try {
            JSONObject(String(Base64.decode(token.split('.')[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        } catch (e: Exception) { null }
        val email = claims?.optString("email")?.takeIf { it.isNotEmpty() }?.lowercase()
        val key = email ?: "google:" + (claims?.optString("sub")?.takeIf { it.isNotEmpty() } ?: token)
        signIn(accounts.getOrPut(key) { Account(newUser(email), null) })
    }

    fun sendPasswordResetEmail(email: String): Task<Void> = later<Void> {
        if (!accounts.containsKey(emailKey(email))) throw userNotFound()
        Log.i("FirebaseAuth", "Password reset email sent to $email")
        null
    }

    fun signOut() = setUser(null)

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        Handler(Looper.getMainLooper()).post { listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    private fun emailKey(email: String): String {
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        return email.trim().lowercase()
    }

    private fun userNotFound() = FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")

    private fun newUser(email: String?) = FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), email, FirebaseUserMetadata(System.currentTimeMillis()))

    private fun signIn(account: Account): AuthResult {
        setUser(account.user)
        return object : AuthResult {}
    }

    /** Listeners hear of a change of user (sign-in of another user, sign-out), on the main looper. */
    private fun setUser(user: FirebaseUser?) {
        val changed = user?.uid != currentUser?.uid
        currentUser = user
        if (changed) Handler(Looper.getMainLooper()).post { listeners.forEach { it.onAuthStateChanged(this) } }
    }

    /** Runs [work] on the main looper and completes the returned Task with its result or exception. */
    private fun <T> later(work: () -> T?): Task<T> {
        val source = TaskCompletionSource<T>()
        Handler(Looper.getMainLooper()).post {
            try {
                source.setResult(work())
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    companion object {
        private var instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        /** Test hook of this stand-in (not in the real SDK): forgets every account and listener. */
        @JvmStatic
        fun resetStandInForTests() {
            instance = FirebaseAuth()
        }
    }
}
