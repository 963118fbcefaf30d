/*
 * Saves a user's device token in a Firestore collection of documents keyed by user id, and reports
 * the result through a callback. It first queries for documents whose userId matches: with none,
 * it adds a new document holding a device-id-to-token map, otherwise it sets this device's entry
 * in each match.
 */
package com.synonor.smokelog.utils.notifications

import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import java.util.UUID

class NotificationService {
    private val USER_NOTIF_DEVICES_COLLECTION = "user_notification_devices"
    private val USER_ID_FIELD = "userId"

    companion object {
        val PREFERENCES_TOKEN_KEY = "LATEST_USER_DEVICE_TOKEN"
    }

    //Save the user's current device token to the user notification device tokens collection
    fun saveDeviceTokenToUserDevices(firestoreDb: FirebaseFirestore, userId: String, deviceId: String, token: String, callback: (Boolean) -> Unit) {
        val colRef = firestoreDb.collection(USER_NOTIF_DEVICES_COLLECTION)
        val query = colRef.whereEqualTo(USER_ID_FIELD, userId)

        query.get().addOnCompleteListener {
            if(it.isSuccessful) {
                Log.d("FIREBASE FIRESTORE", "SUCCESSFUL QUERY OF USER DEVICES")
                //Get the documents associated with this user
                val userDeviceTokens = it.result
                if(userDeviceTokens == null || userDeviceTokens.size() == 0) {
                    //Create user device token document
                    val docId = UUID.randomUUID().toString()
                    // The new document starts with a single entry, e.g. deviceId "d1" maps to its
                    // token.
                    val deviceTokenMap = mutableMapOf(deviceId to token,)
                    val userNotificationDeviceToken = UserNotificationDeviceToken(
                        id = docId,
                        dateCreated = Date(),
                        userId = userId,
                        deviceTokens = deviceTokenMap
                    )

                    // add() gives the document a Firestore-generated id, so the UUID is kept only
                    // in the id field.
                    colRef.add(userNotificationDeviceToken).addOnCompleteListener {
                        if(it.isSuccessful) {
                            Log.d("FIREBASE FIRESTORE", "SUCCESSFUL SAVE USER DEVICE COLLECTION")
                            callback(true)
                        } else {
                            Log.e("FIREBASE FIRESTORE", "FAILURE TO SAVE USER DEVICE COLLECTION")
                            callback(false)
                        }
                    }
                } else {
                    //Update all user device tokens but only 1 should exist
                    for(docSnapshot in it.result) {
                        // The dotted path, e.g. "deviceTokens.d1", changes only that key and keeps
                        // other devices' tokens in the map.
                        val tokenToUpdateMap = mapOf<String, String>("deviceTokens."+deviceId to token)
                        colRef.document(docSnapshot.id).update(tokenToUpdateMap).addOnCompleteListener {
                            if(it.isSuccessful) {
                                Log.d("FIREBASE FIRESTORE", "SUCCESSFULLY UPDATED USER DEVICE: ${docSnapshot.id}")
                                // This listener is attached once per matching document, so two
                                // matches mean two callback calls.
                                callback(true)
                            } else {
                                Log.e("FIREBASE FIRESTORE", "FAILURE TO UPDATED USER DEVICE: ${docSnapshot.id}")
                                callback(false)
                            }
                        }
                    }
                }
            } else {
                Log.d("FIREBASE FIRESTORE", "ERROR FAILED QUERY OF USER DEVICES")
                // A failed query writes nothing and reports false.
                callback(false)
            }
        }
    }
}
