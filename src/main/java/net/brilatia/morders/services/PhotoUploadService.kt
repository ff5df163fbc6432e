package net.brilatia.morders.services

import android.content.Intent

import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.gson.Gson

import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.network.RetroClient
import net.brilatia.morders.utils.Utills

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Uploads the photos that are waiting for the server, one request per photo, on the job's
 * background thread. Enqueued by NetworkRequests.sendPhotos with job id 123; work enqueued while a
 * run is going on is handled after it, so a second run finds only what is still waiting.
 */
class PhotoUploadService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val dbh = DBHelper.getInstance(applicationContext)
        val attachments = dbh.getAttachmentsForUpload()
        if (attachments.isEmpty()) return

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        val builder = NotificationCompat.Builder(applicationContext, Utills.SILENT_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle(Utills.SILENT_CHANNEL_NAME)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
        val gson = Gson()

        for ((i, attachment) in attachments.withIndex()) {
            builder.setProgress(attachments.size, i, false)
                .setContentText(String.format("%d / %d", i + 1, attachments.size))
            notificationManager.notify(NOTIFICATION_ID, builder.build())
            try {
                // A missing file gives "", and there is nothing to send for it.
                val content = Utills.getImageFromPath(attachment.path)
                if (content.isEmpty()) continue
                attachment.content = content

                val syncObject = Utills.getSyncObject(applicationContext)
                syncObject.attachment = attachment
                val body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(syncObject))
                // Synchronous: this already runs off the main thread, and photos go one at a time.
                val response = RetroClient.getApiService(applicationContext).uploadPhoto(body).execute()
                // Status 0 means the server stored the photo.
                if (response.isSuccessful && response.body() != null && response.body()!!.status == 0) {
                    dbh.updateAttachmentToInserted(attachment.nameOnServer)
                }
            } catch (e: Exception) {
                // A failed photo stays waiting and is tried again on the next run.
                e.printStackTrace()
                Utills.logError(e)
            }
            // The base64 text can be large; drop it before the next photo is read.
            attachment.content = ""
        }

        notificationManager.cancel(NOTIFICATION_ID)
    }

    companion object {
        private const val NOTIFICATION_ID = 1123
    }
}
