/*
 * Robolectric tests of push handling in FBMService. They drive onMessageReceived with a
 * RemoteMessage built from plain key/value data, delivered to a newly created service for each
 * push. The first test follows message pushes into notifications, the server's message statuses
 * and the messages list, whose size must equal the stored messages. The second test checks pushes
 * that fetch orders, delete an order and request a forced sync. It also checks that a new FCM
 * token is saved trimmed. Server state is read from server.data() and awaited with
 * TestSupport.waitUntil.
 */
package net.brilatia.morders

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import net.brilatia.morders.TestSupport.current
import net.brilatia.morders.DeviceParts.signedInMain
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.fragments.MessagesFragment
import net.brilatia.morders.services.FBMService
import net.brilatia.morders.utils.SettingsUtill
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private val server = TestSupport.startServer()
    /**
     * A getter, so each use calls DBHelper.getInstance again rather than holding one reference.
     */
    private val dbh get() = DBHelper.getInstance(app)

    @After
    fun stop() = server.stop()

    /** Hands a data message to the service as Firebase does. */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(FBMService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("morders@fcm.googleapis.com").setData(mapOf(*data)).build())

    @Test
    fun pushedMessagesAreStoredShownConfirmedAndListed() {
        val main = signedInMain()
        // Type 200 carries the message content, its id and its sender title in the push data
        // itself.
        push("type" to "200", "id" to "55", "content" to "Pozdrav iz pisarne", "fromTitle" to "PISARNA")
        // Type 301 carries only its type. The second expected notification text must therefore
        // come from the server rather than from this push.
        push("type" to "301")
        val onServer = server.data().getAsJsonArray("messages").map { it.asJsonObject }
        // Waits until every server message addressed to toId 1 has status 2, the state the test
        // name calls confirmed.
        TestSupport.waitUntil { onServer.filter { it["toId"].asInt == 1 }.all { it["status"].asInt == 2 } }
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(nm).allNotifications
        assertTrue(shown.map { it.extras.getString(Notification.EXTRA_TEXT) }.containsAll(listOf("Pozdrav iz pisarne", "Ne pozabi CMR za Koper.")))
        // A notification on a channel that does not exist is not shown on Android 8 and later.
        assertTrue(shown.all { nm.getNotificationChannel(it.channelId) != null })

        main.findViewById<NavigationView>(R.id.nvView).menu.performIdentifierAction(R.id.action_messages, 0)
        ShadowLooper.idleMainLooper()
        val list = (current(main) as MessagesFragment).binding.messagesList
        assertEquals(dbh.getMessages().size, list.adapter!!.itemCount)
        // The list must hold the pushed message plus one row for each server message addressed to
        // toId 1.
        assertEquals(1 + onServer.count { it["toId"].asInt == 1 }, list.adapter!!.itemCount)
    }

    @Test
    fun pushTypesSyncDeleteAndForceSyncAndTokenIsStored() {
        TestSupport.signIn()
        // Type 1 makes the device fetch orders, and order 1001 appears once the fetch has stored
        // it.
        push("type" to "1")
        TestSupport.waitUntil { dbh.getOrder(1001, false).orderId == 1001L }
        // Type 100 with an orderId and orderType deletes that order locally at once, so the next
        // check needs no waiting.
        push("type" to "100", "orderId" to "1001", "orderType" to "10")
        // getOrder returns an order with id 0 when none is stored.
        assertEquals(0L, dbh.getOrder(1001, false).orderId)
        // The account is named by the display name under the app's account type, the same pair
        // sign-in registered.
        val account = android.accounts.Account(dbh.getDisplayName(), "net.brilatia.morders.account")
        val sync = ShadowContentResolver.getStatus(account, "net.brilatia.morders", true)
        val before = sync.syncRequests
        // Clearing the recorded extras lets the next checks see only what the type 900 push
        // requested.
        sync.syncExtras = null
        push("type" to "900")
        assertEquals(before + 1, sync.syncRequests)
        // The requested sync must carry force set to true, and it must raise the request count by
        // exactly one.
        assertTrue(sync.syncExtras.getBoolean("force"))
        // The surrounding spaces check that onNewToken trims the token before saving it under the
        // device setting.
        Robolectric.buildService(FBMService::class.java).create().get().onNewToken(" fcm-token-1 ")
        assertEquals("fcm-token-1", SettingsUtill.getSetting(app, "device"))
    }
}
