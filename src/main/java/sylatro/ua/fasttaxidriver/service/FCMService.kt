/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is logged and passed to
 * StorageUtil, and a data message carrying a "message" key becomes a local notification. The
 * notification has a fixed title, the message text as its body and the default notification sound,
 * and it opens MainActivity when tapped. On Android O and later it first creates the
 * high-importance channel named in resources.
 */
package sylatro.ua.fasttaxidriver.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.bosphere.filelogger.FL
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import sylatro.ua.fasttaxidriver.R
import sylatro.ua.fasttaxidriver.activity.MainActivity
import sylatro.ua.fasttaxidriver.helper.StorageUtil

private const val TAG = "FCMService"
private const val NOTIFICATION_TITLE = "Title"
private const val NOTIFICATION_MSG_KEY = "message"

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // Messages without this key in their data payload show nothing. A key mapped to null still
        // shows a notification, with the text "msg".
        if (data.containsKey(NOTIFICATION_MSG_KEY)) {
            val message: String? = data[NOTIFICATION_MSG_KEY]
            sendNotification(message ?: "msg")
        }
    }

    override fun onNewToken(token: String) {
        FL.d(TAG, "token $token")
        StorageUtil.saveFirebaseData(token)
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private fun sendNotification(
        messageBody: String
    ) {
        val intent = Intent(this,
            MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once, so the
        // tap action works a single time.
        val pendingIntent = PendingIntent.getActivity(
            this, 0 /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        val channelId = getString(R.string.default_notification_channel_id)
        val channelName = getString(R.string.default_notification_channel_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.last_order_operator)
                .setContentTitle(NOTIFICATION_TITLE)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        // The fixed notification id of 0 means each new message replaces the notification already
        // shown instead of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
