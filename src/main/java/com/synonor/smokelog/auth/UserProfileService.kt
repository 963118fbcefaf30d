/*
 * Reads and writes user profile documents in a Firestore collection and deletes images from
 * Firebase Storage, reporting each outcome through a caller-supplied callback instead of a return
 * value. Every method starts an asynchronous task and calls its callback from the task's listener,
 * so nothing is known yet when the method itself returns. The class keeps only constant collection
 * and field names, and the Firestore or Storage instance is passed in on every call. Profiles are
 * matched by their stored userId field rather than by document ID, so lookups and updates always
 * query on that field first.
 */
package com.synonor.smokelog.auth

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.storage.FirebaseStorage
import com.synonor.smokelog.auth.model.UserProfile
import java.util.ArrayList
import java.util.Date

class UserProfileService {

    private val USER_PROFILES_COLLECTION = "user_profiles"
    private val USERNAME_FIELD = "publicUsername"
    /**
     * Profiles are located by this field's value; the Firestore document ID is generated by add()
     * and is never derived from the userId.
     */
    private val USER_ID_FIELD = "userId"

    /**
     * The first callback flag reports whether the query succeeded and the second whether another
     * user already holds the name.
     */
    fun doesUsernameAlreadyExist(firestoreDb: FirebaseFirestore, userId: String, username: String, callback: (Boolean, Boolean) -> Unit) {

        var userProfileCollection = firestoreDb.collection(USER_PROFILES_COLLECTION)

        // Fetches every profile in the collection with no filter, then compares names on the
        // device.
        userProfileCollection
            .get()
            .addOnCompleteListener { documentResponse ->
                if (documentResponse.isSuccessful) {
                    val queryResult = documentResponse.result

                    // An empty collection means no name can clash, so the answer is success with
                    // "not taken".
                    if (documentResponse.result == null || documentResponse.result!!.isEmpty) {
                        callback(true, false)
                        // if query was successful, and it was null or empty, this means the username does not exist
                    }
                    else {

                        var usernameExists = false

                        if (queryResult != null) {
                            for (document: QueryDocumentSnapshot in queryResult) {
                                val userProfile = document.toObject(UserProfile::class.java)

                                // the user might be updating their existing username to a new one, but we must check that our query
                                // is not also returning our own username. We check by checking for our own user ID
                                if (userProfile.userId != userId && userProfile.publicUsername?.lowercase()?.trim() == username.lowercase().trim()) {
                                    // The loop does not stop at a match, and any single match
                                    // among other users makes the result true. Both sides are
                                    // lowercased and trimmed, so " Bob" and "bob" count as the
                                    // same name.
                                    usernameExists = true
                                }
                            }
                        }

                        callback(true, usernameExists)
                    }
                }
                else {
                    // On a failed query the name is reported as taken, so a caller that reads only
                    // the second flag treats it as unavailable.
                    callback(false, true)
                }
            }
    }

    /**
     * The callback always receives a non-null profile. A false flag covers both "no matching
     * document" and "query failed", and in both cases the profile is a new UserProfile built only
     * from the userId.
     */
    fun fetchUserProfileByUserId(firestoreDb: FirebaseFirestore, userId: String, callback: (Boolean, UserProfile) -> Unit) {

        var userProfileCollection = firestoreDb.collection(USER_PROFILES_COLLECTION)
        var query = userProfileCollection.whereEqualTo(USER_ID_FIELD, userId)

        query.get()
            .addOnCompleteListener { documentResponse ->

                if (documentResponse.isSuccessful) {
                    Log.d("FIREBASE FIRESTORE", "SUCCESSFUL QUERY OF USER PROFILES")

                    val queryResult = documentResponse.result

                    if (documentResponse.result != null && !documentResponse.result!!.isEmpty) {

                        var userProfileResult: ArrayList<UserProfile> = ArrayList()
                        if (queryResult != null) {
                            for (document: QueryDocumentSnapshot in queryResult) {
                                var userProf = document.toObject(UserProfile::class.java)
                                userProfileResult.add(userProf)
                            }
                        }

                        // If several documents share the userId, only the first in the query's
                        // result order is returned.
                        callback(true, userProfileResult[0])
                    }
                    else {
                        callback(false, UserProfile(userId))
                    }
                }
                else {
                    Log.e("FIREBASE FIRESTORE", "${documentResponse.exception}")
                    callback(false, UserProfile(userId))
                }
            }
    }

    /**
     * Splits the IDs into groups, runs one whereIn query per group into a shared list, and calls
     * back once after every group has finished. For example, 23 IDs give groups of 10, 10 and 3,
     * so requestCount is 3.
     */
    fun fetchUserProfilesByUserIds(firestoreDb: FirebaseFirestore, userIds: ArrayList<String>, callback: (Boolean, ArrayList<UserProfile>) -> Unit) {

        // Without this return, an empty list would start no queries and the callback would never
        // be called.
        if (userIds.isEmpty()) {
            callback(true, ArrayList())
            return
        }

        // Filled by every group's listener, so entries follow query completion order, not the
        // order of userIds.
        var userProfiles: ArrayList<UserProfile> = ArrayList()
        var userProfileCollection = firestoreDb.collection(USER_PROFILES_COLLECTION)

        var queries = userIds.chunked(10)
        var requestCount = queries.size
        var requestsCompleted = 0

        for (subsetUserIds in queries) {

            var query = userProfileCollection.whereIn(USER_ID_FIELD, subsetUserIds)

            query.get()
                .addOnCompleteListener { documentResponse ->

                    if (documentResponse.isSuccessful) {
                        Log.d("FIREBASE FIRESTORE", "SUCCESSFUL QUERY OF USER PROFILES")

                        val queryResult = documentResponse.result

                        if (documentResponse.result != null && !documentResponse.result!!.isEmpty) {
                            Log.d("FIREBASE FIRESTORE", "BATCHED USER PROFILES SIZE IS ${documentResponse.result!!.size()}")

                            if (queryResult != null) {
                                for (document: QueryDocumentSnapshot in queryResult) {
                                    var userProf = document.toObject(UserProfile::class.java)
                                    userProfiles.add(userProf)
                                }
                            }
                        }
                        else {
                            Log.d("FIREBASE FIRESTORE", "BATCHED USER PROFILES ARE EMPTY")
                        }
                    }
                    else {
                        Log.e("FIREBASE FIRESTORE", "${documentResponse.exception}")
                    }

                    // Counted on success, empty result and failure alike, so a failed group still
                    // lets the final callback fire.
                    requestsCompleted++

                    if (requestsCompleted == requestCount) {
                        // The flag is always true here. IDs with no document and groups whose
                        // query failed simply add nothing, so the list can be shorter than
                        // userIds.
                        callback(true, userProfiles)
                    }
                }
        }
    }

    /**
     * Updates every document whose userId matches. If none exists, it adds the profile as a new
     * document.
     */
    fun createOrUpdateUserProfile(firestoreDb: FirebaseFirestore, userId: String, userProfile: UserProfile, callback: (Boolean, UserProfile) -> Unit) {

        var userProfileCollection = firestoreDb.collection(USER_PROFILES_COLLECTION)
        var query = userProfileCollection.whereEqualTo(USER_ID_FIELD, userId)

        query.get()
            .addOnCompleteListener { documentResponse ->
                if (documentResponse.isSuccessful) {
                    Log.d("RESPONSE RESULT STATUS", "SUCCESS")
                    // A non-zero size takes the update path, and an empty or null result falls
                    // through to creating a new document.
                    if (documentResponse.result != null && documentResponse.result!!.size() != 0) {

                        var response = documentResponse.result
                        if (response != null) {
                            for (document: QueryDocumentSnapshot in response) {
                                // update() writes only the keys in this map, so stored fields not
                                // listed, such as userId, keep their values. The new lastUpdated
                                // goes only to the stored document, not to the userProfile object
                                // returned.
                                userProfileCollection.document(document.id)
                                    .update(
                                        mapOf(
                                            "publicUsername" to userProfile.publicUsername,
                                            "publicUsernameLowerCase" to userProfile.publicUsernameLowerCase,
                                            "lastUpdated" to Date(),
                                            "adFreePremium" to userProfile.adFreePremium,
                                            "userProfileImagePath" to userProfile.userProfileImagePath,
                                            "calculateSmokeTimeFromEvents" to userProfile.calculateSmokeTimeFromEvents,
                                            "getNotificationsFromLikes" to userProfile.getNotificationsFromLikes,
                                            "getNotificationsFromComments" to userProfile.getNotificationsFromComments,
                                            "completedSmokesDefaultSource" to userProfile.completedSmokesDefaultSource,
                                            "temperatureUnit" to userProfile.temperatureUnit,
                                            "weightUnit" to userProfile.weightUnit,
                                            "currencyUnit" to userProfile.currencyUnit,
                                            "speedUnit" to userProfile.speedUnit,
                                            "showFavoriteSmokesInUserProfile" to userProfile.showFavoriteSmokesInUserProfile,
                                            "showSmokinStatsInUserProfile" to userProfile.showSmokinStatsInUserProfile
                                        )
                                    )
                                    .addOnCompleteListener { updateDocResponse ->
                                        if (updateDocResponse.isSuccessful) {
                                            Log.d("FIREBASE FIRESTORE", "SUCCESSFULLY UPDATED DOCUMENT: " + document.id)
                                            // This runs inside the loop, so the callback fires
                                            // once per matched document when more than one shares
                                            // the userId.
                                            callback(true, userProfile)
                                        }
                                        else {
                                            FirebaseCrashlytics.getInstance().log("FAILURE TO UPDATE USER PROFILE DOCUMENT: ${updateDocResponse.exception}")
                                            Log.e("FIREBASE FIRESTORE", "FAILURE TO UPDATE USER PROFILE DOCUMENT: " + document.id + "::: " + updateDocResponse.exception)
                                            callback(false, userProfile)
                                        }
                                    }
                            }
                        }
                    }
                    else {
                        // Set on the caller's object before saving, so the profile handed back in
                        // the callback carries the same timestamp as the stored document.
                        userProfile.lastUpdated = Date()
                        userProfileCollection
                            .add(userProfile)
                            .addOnCompleteListener {
                                if (it.isSuccessful) {
                                    callback(true, userProfile)
                                }
                                else {
                                    callback(false, userProfile)
                                }
                            }
                    }
                }
                else {
                    // Nothing is written when the lookup fails, and the caller gets its own
                    // profile back with a false flag.
                    Log.e("FIREBASE FIRESTORE", "FAILURE TO QUERY COLLECTION TO UPDATE")
                    callback(false, userProfile)
                }
            }
    }

    /**
     * Deletes the object stored at imagePath in Firebase Storage.
     */
    fun deleteImageFromPath(firebaseStorage: FirebaseStorage, imagePath: String, callback: (Boolean) -> Unit) {

        var storageRef = firebaseStorage.getReference(imagePath)

        storageRef.delete()
                .addOnCompleteListener {
                    Log.d("IMAGE_DELETE", "Image was deleted ${imagePath}")
                    callback(true)
                }
            .addOnFailureListener {
                Log.d("IMAGE_DELETE", "Failure to delete image ${imagePath}")
                FirebaseCrashlytics.getInstance().log("Failure to delete image ${imagePath}")
                callback(false)
            }
    }
}
