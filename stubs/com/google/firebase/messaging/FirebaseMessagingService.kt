// Stand-ins for com.google.firebase.messaging.FirebaseMessagingService and RemoteMessage (Firebase
// Cloud Messaging): a plain bound-less Service whose callbacks an app overrides, and a message
// made from its sender and data payload.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String) {
    }

    open fun onMessageReceived(remoteMessage: RemoteMessage) {
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

class RemoteMessage(val from: String?, val data: Map<String, String>)
