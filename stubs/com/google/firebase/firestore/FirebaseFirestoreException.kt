// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException: the error a failed
// Firestore task carries (here only NOT_FOUND, from update() on a missing document).
// The real class extends com.google.firebase.FirebaseException; this one extends Exception directly.
package com.google.firebase.firestore

class FirebaseFirestoreException(detailMessage: String, val code: Code) : Exception(detailMessage) {
    enum class Code { NOT_FOUND }
}
