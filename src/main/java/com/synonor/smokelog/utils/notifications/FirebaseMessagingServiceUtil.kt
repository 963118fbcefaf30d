package com.synonor.smokelog.utils.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.synonor.smokelog.R
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity

class FirebaseMessagingServiceUtil: FirebaseMessagingService() {
    /**
     * Called when a new device token is generated.
     */
    @Override
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        //Forget the saved device token, so that Auth uploads the new one to the user's devices
        val defSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The key NotificationService defines holds the last token written to Firestore; apply()
        // writes in the background, so this returns before the value is removed.
        defSharedPrefs.edit().remove(NotificationService.PREFERENCES_TOKEN_KEY).apply()
    }

    /**
     * Called when message is received.
     */
    @Override
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d("onMessageReceived", "From: " + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            val defSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)

            val notificationType = remoteMessage.data["notificationType"]
            // Both settings default to true, so likes and comments notify until the user switches
            // them off.
            if (notificationType == "SMOKE_LIKE" && defSharedPrefs.getBoolean("get_notifications_for_smoke_likes", true)) {
                sendLikeOrCommentNotification(remoteMessage.data)
            } else if (notificationType == "SMOKE_COMMENT" && defSharedPrefs.getBoolean("get_notifications_for_smoke_comments", true)){
                sendLikeOrCommentNotification(remoteMessage.data)
            }
        }

    }

    private fun sendLikeOrCommentNotification(messageData: Map<String, String>) {
        val notificationTitle = messageData["notificationTitle"]
        val notificationMessage = messageData["notificationMessage"]
        val smokeId = messageData["smokeId"]
        val smokeTitle = messageData["smokeTitle"]
        val imagePath = messageData["imagePath"]
        // A missing key arrives here as the text "null", since toString() on a null String?
        // returns that word.
        showLikeOrCommentNotification(notificationTitle.toString(), notificationMessage.toString(), smokeId.toString(), smokeTitle.toString(), imagePath.toString())
    }

    /**
     * Create and show a simple notification containing the received message
     *
     * @param strTitle the title of the notification
     * @param strMessage the body of the notification
     */
    private fun showLikeOrCommentNotification(strTitle: String, strMessage: String, smokeId: String, smokeTitle: String, imagePath: String) {
        //Intent for view smoke activity when notification is tapped
        val intent = Intent(this, ViewSmokeActivity::class.java)
        // If ViewSmokeActivity is already in the task, the activities above it are closed instead
        // of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("smoke_id", smokeId)
        intent.putExtra("smoke_name", smokeTitle)
        intent.putExtra("smoke_image_path", imagePath)
        intent.putExtra("profile_picture_path", "")
        intent.putExtra("public_smoke_view_from_notification", true)
        val pendingIntent = PendingIntent.getActivity(
            this, 0 /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = getString(R.string.default_fcm_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_fire_24))
            .setSmallIcon(R.drawable.ic_fire_24)
            .setContentTitle(strTitle)
            .setContentText(strMessage)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the user's importance setting, so
            // this can run on every message.
            val channel = NotificationChannel(
                channelId,
                "Default channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // A fixed id means each new like or comment replaces the previous notification rather than
        // adding another.
        val notificationId = 0
        notificationManager.notify(notificationId, notificationBuilder.build())
    }
}
