/*
 * Start screen that does app-wide setup and then routes the user. onCreate starts Stetho and
 * registers two notification channels. When no host is stored, it writes the default server
 * settings. It then opens MainActivity for a stored user with a positive id and LoginActivity
 * otherwise, each after a 500 ms delay.
 */
package net.brilatia.morders

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.facebook.stetho.Stetho

import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.utils.SettingsUtill

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Stetho.initializeWithDefaults(this)
        createNotificationChannel()
        val user = DBHelper.getInstance(this).getUser()
        // These defaults are written until a server is set, e.g. by CoreDataActivity's config.
        if (SettingsUtill.getSetting(this, "host") == "") {
        SettingsUtill.setSetting("db", "workorders", this)
        SettingsUtill.setSetting("program", "mOrders", this)
        SettingsUtill.setSetting("host", "https://api.orders.example/Mobile/webresources/v2/core/", this)
        }
        // A user id of 0 or below counts as not logged in.
        if (user.id > 0) {
            user.status
            startActivity(MainActivity::class.java)
        } else {
            startActivity(LoginActivity::class.java)
        }
    }

    /**
     * Posts the switch to run 500 ms later on this thread's looper. finish() then removes the
     * splash, so Back does not return to it.
     */
    private fun startActivity(activityClass: Class<*>) {
        Handler().postDelayed({
            startActivity(Intent(this@SplashActivity, activityClass))
            finish()
        }, 500)
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
// the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var channelId = "net.brilatia.morders.default_notification"
            var channelLabel: CharSequence = "Privzeta obvestila"
            var channelDescription = "Sporočila, obvestila itd...."
            // The default channel for ordinary notifications, at default importance.
            var channel = NotificationChannel(
                channelId,
                channelLabel,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = channelDescription
            // Register the channel with the system. You can't change the importance
// or other notification behaviors after this.
            var notificationManager = getSystemService(
                NotificationManager::class.java
            )
            // If a channel id already exists, the system keeps its importance and updates only its
            // name and description, so repeating this on each launch changes nothing else.
            notificationManager.createNotificationChannel(channel)
            // A second channel for the picture-transfer notifications its description names, at
            // low importance.
            channelId = "net.brilatia.morders.silent_notification"
            channelLabel = "Prenos slik"
            channelDescription = "Obvestila za prenos slik na strežnik"
            channel = NotificationChannel(
                channelId,
                channelLabel,
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = channelDescription
            // A null pattern sets no vibration for this channel.
            channel.vibrationPattern = null
            notificationManager = getSystemService(
                NotificationManager::class.java
            )
            notificationManager.createNotificationChannel(channel)
        }
    }
}
