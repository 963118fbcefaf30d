/*
 * Stores, checks, removes and lists a user's favorite smokes in one Firestore collection whose
 * documents carry a user id field and a smoke id field. Each method builds a write or a query on
 * that collection and reports the outcome later through a callback invoked from the Firestore
 * completion listener, so callers get nothing back on return. The only shared state is the
 * injected Firestore instance and the field-name constants, and queries only match documents whose
 * stored field names equal those constant strings.
 */
package com.synonor.smokelog.smokes

import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.synonor.smokelog.smokes.model.SmokeFavorite
import java.util.ArrayList
import java.util.Date

class SmokeFavoritesService(val firestoreDb: FirebaseFirestore) {

    private val SMOKE_FAVORITES_COLLECTION: String = "smoke_favorites"
    private val USER_ID_WHO_LIKED_SMOKE_FIELD: String = "userIdWhoLikedSmoke"
    private val SMOKE_ID_FIELD: String = "smokeId"

    /**
     * The callback gets true only when the query succeeds and returns at least one document for
     * the user and smoke pair; a failed query and a null result both give false, so an error looks
     * the same as not favorited.
     */
    fun isSmokeFavoritedByUser(userId: String, smokeId: String, callback: (Boolean) -> Unit) {
        val smokeFavoritesReference: CollectionReference = this.firestoreDb.collection(this.SMOKE_FAVORITES_COLLECTION)
        val query: Query = smokeFavoritesReference.whereEqualTo(this.USER_ID_WHO_LIKED_SMOKE_FIELD, userId)
            .whereEqualTo(this.SMOKE_ID_FIELD, smokeId)
        query.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d("FIREBASE FIRESTORE", "SUCCESSFUL QUERY OF SMOKE FAVORITES")

                if (task.result == null) {
                    callback(false)
                } else {
                    Log.d("FIREBASE FIRESTORE", "SMOKE FAVORITES COLLECTION SIZE ${task.result!!.size()}")
                    val smokeFavoritesList: ArrayList<SmokeFavorite> = ArrayList()
                    task.result?.forEach { smokeLogDoc: QueryDocumentSnapshot ->
                        val smokeFavorite = smokeLogDoc.toObject(
                            SmokeFavorite::class.java)
                        smokeFavoritesList.add(smokeFavorite)
                    }
                    // For example, two matching documents give a list of size 2 and so true, while
                    // zero documents give false.
                    if (smokeFavoritesList.isEmpty()) {
                        callback(false)
                    } else {
                        callback(true)
                    }
                }
            } else {
                Log.e("FIREBASE FIRESTORE", "ERROR QUERYING OF SMOKE FAVORITES")
                callback(false)
            }
        }
    }

    fun saveFavoriteSmoke(
        smokeFavorite: SmokeFavorite,
        callback: (Boolean, SmokeFavorite) -> Unit) {
        val smokeFavoritesReference: CollectionReference = this.firestoreDb.collection(this.SMOKE_FAVORITES_COLLECTION)
        // The timestamp is written into the caller's object before the add, so the object passed
        // back to the callback carries it on success and on failure.
        smokeFavorite.dateCreated = Date()
        // Each add creates a document with a generated id, so saving the same user and smoke pair
        // twice stores two documents.
        smokeFavoritesReference.add(smokeFavorite)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    callback(true, smokeFavorite)
                } else {
                    Log.e("FIREBASE FIRESTORE", "FAILURE TO SAVE TO SMOKE FAVORITE COLLECTION")
                    callback(false, smokeFavorite)
                }
            }
    }

    fun deleteFavoriteSmoke(
        userId: String,
        smokeId: String,
        callback: (Boolean) -> Unit) {
        val smokeFavoritesReference: CollectionReference = this.firestoreDb.collection(this.SMOKE_FAVORITES_COLLECTION)
        val query: Query = smokeFavoritesReference.whereEqualTo(this.USER_ID_WHO_LIKED_SMOKE_FIELD, userId)
            .whereEqualTo(this.SMOKE_ID_FIELD, smokeId)
        // The delete requests for each match are issued without waiting for them, so the callback
        // can run before the documents are actually gone.
        query.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d("FIREBASE FIRESTORE", "RESPONSE LENGTH FROM GET SMOKE FAVORITE (${task.result?.size()})")
                // deletes every matching favorite document
                task.result?.forEach {
                    Log.d("FIREBASE FIRESTORE", "REQUESTING TO DELETE SMOKE FAVORITE (${it.id})")
                    smokeFavoritesReference.document(it.id).delete()
                }
                Log.d("FIREBASE FIRESTORE", "SUCCESS DELETING DOCUMENT FOR SMOKE FAVORITE")
                // True here means the query succeeded and deletions were requested; zero matches
                // also reports true.
                callback(true)
            } else {
                Log.e("FIREBASE FIRESTORE", "ERROR DELETING DOCUMENT FOR SMOKE FAVORITE")
                callback(false)
            }
        }
    }

    fun fetchFavoriteSmokesByUser(
        userId: String,
        limit: Long?,
        callback: (Boolean, ArrayList<SmokeFavorite>) -> Unit) {
        val smokeFavoritesReference: CollectionReference = this.firestoreDb.collection(this.SMOKE_FAVORITES_COLLECTION)
        // A null limit fetches every favorite of the user, while a limit of 5 returns at most 5
        // documents.
        val query: Query = if (limit != null) {
            smokeFavoritesReference.whereEqualTo(this.USER_ID_WHO_LIKED_SMOKE_FIELD, userId)
                .limit(limit)
        } else {
            smokeFavoritesReference.whereEqualTo(this.USER_ID_WHO_LIKED_SMOKE_FIELD, userId)
        }

        query.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d("FIREBASE FIRESTORE", "SUCCESSFUL QUERY OF SMOKE FAVORITES")

                if (task.result == null) {
                    // A null result counts as success with an empty list, unlike the failure
                    // branch, which passes false with an empty list, so callers must check the
                    // flag to tell them apart.
                    callback(true, ArrayList())
                } else {
                    Log.d("FIREBASE FIRESTORE", "SMOKE FAVORITES COLLECTION SIZE ${task.result!!.size()}")
                    val smokeFavoritesList: ArrayList<SmokeFavorite> = ArrayList()
                    task.result?.forEach { smokeLogDoc: QueryDocumentSnapshot ->
                        val smokeFavorite = smokeLogDoc.toObject(
                            SmokeFavorite::class.java)
                        smokeFavoritesList.add(smokeFavorite)
                    }
                    callback(true, smokeFavoritesList)
                }
            } else {
                Log.e("FIREBASE FIRESTORE", "ERROR QUERYING OF SMOKE FAVORITES")
                callback(false, ArrayList())
            }
        }
    }

}
