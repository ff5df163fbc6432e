/*
 * Handles Firebase Cloud Messaging for the app: it stores refreshed device tokens and acts on data
 * messages according to their integer "type". Depending on the type it starts an order sync,
 * triggers a sync-adapter refresh, fetches pending messages from the server, deletes a local
 * order, or stores a message carried in the push itself. Message arrivals post grouped
 * notifications through the shared showNotification. Fetched messages are acknowledged to the
 * server, and several branches end with broadcasts so listeners can reload.
 */
package net.brilatia.morders.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import net.brilatia.morders.MainActivity
import net.brilatia.morders.R
import net.brilatia.morders.SyncObject
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Message
import net.brilatia.morders.network.NetworkRequests
import net.brilatia.morders.network.RetroClient
import net.brilatia.morders.syncadapter.SyncUtils
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call

class FBMService: FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The new token is trimmed and saved under the "device" setting; nothing here sends it to
        // the server.
        SettingsUtill.setSetting("device",token.trim(),applicationContext)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Push data arrives as string pairs, and org.json's getInt parses numeric strings, so
        // "type":"200" reads as 200. A missing or non-numeric type throws and is caught below.
        val data = JSONObject(remoteMessage.data)

        try {

            Log.d("tag", "onMessageReceived: prejeto [${remoteMessage.messageId}, ${remoteMessage.senderId}] ${data.getInt("type")}")

            when (data.getInt("type")) {
                1->{
                    NetworkRequests.syncOrders(applicationContext,false)
                }

                900 -> {
                    SyncUtils.triggerRefresh(DBHelper.getInstance(this).getDisplayName(), true)
                }

                301->{

                    Log.d("maatej","nov sms je prispel")

                    getMessage(applicationContext)
                }

                100->{


                    Log.d("ner.brilatia.morders", "onMessageReceived: brisanje ${data.getInt("orderType")},${data.getInt("orderId") }")


                    // For example, orderId "15" and orderType "2" pass 15 and 2 to
                    // deleteOrderProId, and the broadcast that follows lets listeners reload.
                    DBHelper.getInstance(applicationContext).deleteOrderProId(data.getInt("orderId"),data.getInt("orderType"))

                    Utills.sendBrodcast(applicationContext,"com.brilatia.refresh")
                }

                200->{

                    // The whole data map, type included, is mapped onto Message by Gson, so only
                    // keys named like Message's properties fill it.
                    val message =  Gson().fromJson(data.toString(), Message::class.java)

                    DBHelper.getInstance(applicationContext).insertMessage(message)

                    showNotification(message.id,message.content,applicationContext)

                    val intent = Intent()
                    intent.action =  "new_sms"
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    sendBroadcast(intent)
                }
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    companion object {
        /**
         * singleNotificationId holds the id of the last message posted. bundleNotificationId is
         * never changed, so the group key, summary id and pending intent request code are always
         * 100.
         */
        private var singleNotificationId = 100
        private var bundleNotificationId = 100

        fun showNotification(id:Int,content:String,context: Context) {

            singleNotificationId = id
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val groupKey = "bundle_notification_$bundleNotificationId"
            val openIntent = Intent(context, MainActivity::class.java)
            openIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            // Every notification uses request code 100, so FLAG_UPDATE_CURRENT updates one shared
            // PendingIntent, which brings MainActivity to the top.
            val pendingIntent = PendingIntent.getActivity(context, bundleNotificationId, openIntent,  PendingIntent.FLAG_UPDATE_CURRENT)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel that already exists does not reset its importance, so
                    // repeating this on each notification leaves the user's channel settings in
                    // place.
                    mNotificationManager.createNotificationChannel(NotificationChannel("bundle_channel_id", "bundle_channel_name", NotificationManager.IMPORTANCE_LOW))
                    mNotificationManager.createNotificationChannel(NotificationChannel(Utills.DEFAULT_CHANNEL_ID, Utills.DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT).apply { description = Utills.DEFAULT_CHANNEL_DESCRIPTION })
                }

                val bundleNotification = Notification.Builder(context, "bundle_channel_id")
                        .setGroup(groupKey)
                        .setGroupSummary(true)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.received_messages_lbl))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)

                val notification = Notification.Builder(context, Utills.DEFAULT_CHANNEL_ID)
                        .setGroup(groupKey )
                        .setContentTitle(context.getString(R.string.new_message_lbl))
                        .setContentText(content)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setGroupSummary(false)
                        .setContentIntent(pendingIntent)

                // The child is posted before the summary so the group already has a member. Its tag
                // keeps a message with the summary's id from being replaced by the summary.
                mNotificationManager.notify("message", singleNotificationId, notification.build())
                mNotificationManager.notify(bundleNotificationId, bundleNotification.build())


            }else{

                // Before Android 8 no channel or summary is posted. The child has no tag here, so
                // a message whose id matches an earlier one replaces it.
                val notification = Notification.Builder(context)
                        .setGroup(groupKey )
                        .setContentTitle(context.getString(R.string.new_message_lbl))
                        .setContentText(content)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setGroupSummary(false)
                        .setContentIntent(pendingIntent)

                mNotificationManager.notify(singleNotificationId, notification.build())
            }


        }
    }


    /**
     * Runs the getMessages request synchronously, which is possible because onMessageReceived is
     * called off the main thread.
     */
    private fun getMessage(c: Context){

        try {
            val apiService = RetroClient.getApiService(c)
            val gson = Gson()
            val syncObject = Utills.getSyncObject(c)
            val call: Call<SyncObject> = apiService.getMessage(RequestBody.create(MediaType.parse("application/json"), gson.toJson(syncObject)))
            val response = call.execute()
            val list = ArrayList<Message>()

            // A failed HTTP call or a status other than 0 skips storing and acknowledging. A null
            // body throws and lands in the catch.
            if (response.isSuccessful && response.body()!!.status == 0) {

                for (message in   response.body()!!.messages){

                    DBHelper.getInstance(c).insertMessage(message)
                    showNotification(message.id,message.content,applicationContext)

                    // Acknowledge the message as received
                    val receipt = Message()
                    receipt.id = message.id
                    // Status 2 with the local receive time marks each message as received. All
                    // receipts go to the server in one setSmsStatus call after the loop.
                    receipt.status = 2
                    receipt.dateReceived = Utills.getDate("")

                    list.add(receipt)
                }

                NetworkRequests.setSmsStatus(list,applicationContext)
            }

        }catch (e:Exception){
            e.printStackTrace()
        }

        // This runs after the try, so the "load" broadcast goes out even when the fetch fails.
        val intent = Intent("load")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        c.sendBroadcast(intent)
    }

}
