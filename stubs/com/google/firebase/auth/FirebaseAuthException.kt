// Stand-ins for the exceptions of Firebase Authentication that the app tells apart:
// com.google.firebase.auth.FirebaseAuthException and its subclasses for a bad credential,
// an unknown user and an email already in use. Codes and messages are the real SDK's.
package com.google.firebase.auth

open class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
