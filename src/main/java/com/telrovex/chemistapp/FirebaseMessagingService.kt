/*
 * Handles each incoming push message. It opens the Room database once, posts a system notification
 * whose tap target depends on whether a cid key is present, raises the stored unread count, and
 * broadcasts the change within the app. It then stores the title, body and a timestamp as a Config
 * row through an AsyncTask on a background thread. Because sendNotification runs before the title
 * and body are read, a message missing either one is still shown but not saved.
 */
package com.telrovex.chemistapp

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room

import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.model.Config
import com.telrovex.chemistapp.storage.SharedPreference
import com.google.firebase.messaging.RemoteMessage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * Built from MyApp.context when the service object is created; it holds the unread
     * notification count and the last promotional campaign id.
     */
    private val sharedPreferenceObj = SharedPreference(MyApp.context)
    private var chemistAppDatabase: ChemistAppDatabase? = null
    /**
     * Reloaded from preferences on each message, then written back after being raised.
     */
    var count = 0

     internal var notification = Config()

    /**
     * Room rejects queries on the main thread by default, so the insert is handed to a background
     * task.
     */
    private fun addNewNotification(notification: Config) {
        AddNewNotificationAsyncTask().execute(notification)
    }

     @SuppressLint("WrongThread")
     override fun onMessageReceived(remoteMessage: RemoteMessage) {
         super.onMessageReceived(remoteMessage)


         // The database handle is built once and reused for later messages. The insert task reads
         // this field later, on a background thread.
         if (chemistAppDatabase == null) chemistAppDatabase = Room.databaseBuilder(
                 applicationContext,
                 ChemistAppDatabase::class.java, "ChemistDB"
         ).build()

         val rmt_msg = remoteMessage.data
         if (rmt_msg != null) {

             sendNotification(remoteMessage)
             // A 24-hour pattern with an English locale keeps the digits and layout the same
             // whatever the device locale.
             val timeStamp = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(Date())

             try {
                 // A missing title or body throws here, and the empty catch swallows it, so no row
                 // is stored.
                 val title = rmt_msg["title"]!!
                 val message = rmt_msg["body"]!!

                     notification = Config(title,message,timeStamp)
                     addNewNotification(notification)

             } catch (e: Exception) {

             }

         }

     }
    private fun sendNotification(rmt_msg: RemoteMessage?) {

        val data = rmt_msg!!.data
        var intent: Intent? = null

        // A cid key marks a promotional message: its id travels as the Camp_ID extra and is also
        // saved to preferences. All other messages open NotificationActivity.
        if (data.containsKey("cid"))
        {    val campID = data["cid"]
            intent = Intent(applicationContext, PromotionalNotificationActivity::class.java)
            intent!!.putExtra("Camp_ID", campID.toString())
            sharedPreferenceObj.promotionalID = campID
        }
        else{
            intent = Intent(applicationContext, NotificationActivity::class.java)
        }
        // Each message raises the stored count by one; for example, 3 becomes 4.
        count = sharedPreferenceObj.notificationCount
        if ((count != 0) || (count == 0)) {
            count = count + 1
            sharedPreferenceObj.notificationCount = count
        }
        intent!!.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP



        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so a tap delivers the latest Camp_ID.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val CHANNEL_ID = "Chemist_Channel"

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val context = MyApp.context

        // Channels exist only from Android O, and re-creating an existing channel id does not
        // change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH//Set the importance level
            val notificationChannel = NotificationChannel(CHANNEL_ID, "Notification", importance)
            notificationChannel.description = "Entero Notifications"
            notificationChannel.enableLights(true)
            // Values alternate between wait and vibrate in milliseconds: start at once, vibrate
            // for 1000, pause for 500, vibrate for 1000.
            notificationChannel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            notificationChannel.enableVibration(true)

            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.elogo)
                .setContentTitle(data["title"])
                .setContentText(data["body"])
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setStyle(
                        NotificationCompat.BigTextStyle()
                                .bigText(data["body"])
                )
                .setColor(R.drawable.moreroundcorner)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setWhen(System.currentTimeMillis())
                .setPriority(4)

        // The fixed id 120 makes each new notification replace the previous one, while the stored
        // count keeps growing.
        notificationManager.notify(120, builder.build())

        //broadcast that the notification count has changed
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("updatedNotificationCount"))
    }

    private inner class AddNewNotificationAsyncTask : AsyncTask<Config, Unit, Unit>() {

        override fun doInBackground(vararg notifications: Config) {
            // Only the first argument is inserted; addNewNotification passes exactly one.
            chemistAppDatabase!!.getProductDao().insertNotification(notifications[0])
        }
    }
}
