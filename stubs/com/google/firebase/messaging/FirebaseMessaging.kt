// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging): no
// server; the device token is a random UUID made once and kept in the app's SharedPreferences
// file "com.google.firebase.messaging", handed out on the main looper as on a device.
package com.google.firebase.messaging

import android.app.ActivityThread
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.UUID

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() {
            val source = TaskCompletionSource<String>()
            Handler(Looper.getMainLooper()).post {
                val prefs = ActivityThread.currentApplication().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                source.setResult(prefs.getString("token", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() })
            }
            return source.task
        }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
