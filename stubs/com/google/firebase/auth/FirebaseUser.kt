// Stand-ins for com.google.firebase.auth.FirebaseUser, FirebaseUserMetadata, AuthResult,
// AuthCredential and GoogleAuthProvider (Firebase Authentication Android SDK): the accounts and
// credentials that the FirebaseAuth stand-in keeps and accepts.
package com.google.firebase.auth

class FirebaseUser internal constructor(val uid: String, val email: String?, val metadata: FirebaseUserMetadata?)

class FirebaseUserMetadata internal constructor(val creationTimestamp: Long)

interface AuthResult

open class AuthCredential internal constructor(internal val idToken: String?, internal val accessToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        require(idToken != null || accessToken != null) { "Must specify an idToken or an accessToken." }
        return AuthCredential(idToken, accessToken)
    }
}
