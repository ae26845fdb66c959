/*
 * Posts a high-priority notification that opens MainActivity when tapped, passing the title, the
 * text and any box id, curiosity id or dialog flag as intent extras. The notification manager is
 * fetched again on every call, so the lateinit field is set before it is used here. Every
 * notification uses the same id, so a new one replaces the one still shown.
 */
package cz.jalmevel.proceram

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import cz.jalmevel.proceram.network.model.BOX_ID
import cz.jalmevel.proceram.network.model.CURIOSITY_ID
import cz.jalmevel.proceram.network.model.TITLE

const val MESSAGE = "message"
const val SHOW_DIALOG = "show_dialog"

object Notifications {
    private lateinit var notificationManager: NotificationManager

    fun showNotification(title: String,
                         text: String,
                         boxId: Int? = null,
                         curiosityId: Int? = null,
                         isDialog: Boolean = false) {
        notificationManager =
                getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder: NotificationCompat.Builder
        val CHANNEL_ID = "content_channel"
        // Channels exist only from API 26; creating one whose id already exists does not add a
        // second, so repeating this on each call leaves one channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "NLC notifikace", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        notificationBuilder = NotificationCompat.Builder(getAppContext(), CHANNEL_ID)
        val intent = Intent(getAppContext(), MainActivity::class.java)
        boxId?.apply {
            intent.putExtra(BOX_ID, boxId)
        }
        curiosityId?.apply {
            intent.putExtra(CURIOSITY_ID, curiosityId)
        }
        // The flag is put only when true, so for false the extra is absent rather than false.
        if (isDialog) intent.putExtra(SHOW_DIALOG, isDialog )
        intent.putExtra(TITLE, title)
        intent.putExtra(MESSAGE, text)
        // With the fixed request code 0 and FLAG_UPDATE_CURRENT, all notifications share one
        // PendingIntent whose extras the latest call overwrites.
        val contentIntent = PendingIntent.getActivity(getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = notificationBuilder.setSmallIcon(R.drawable.nlc_notif_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .build()
        val NOTIFICATION_ID = 1
        notificationManager.notify(NOTIFICATION_ID, notification)
    }
}
