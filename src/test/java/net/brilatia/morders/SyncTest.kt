/*
 * These tests drive the sync adapter the way the system does. sync() binds SyncService, wraps its
 * binder as ISyncAdapter and calls startSync as the system uid. It then blocks until the adapter
 * reports onFinished through a local ISyncContext. The first test checks that a core sync loads
 * vehicles and settings, stamps today's sync, leaves no location waiting and broadcasts once. The
 * second edits the server's data between runs. It shows that an unforced repeat sync keeps the old
 * articles, while a forced one reloads them.
 */
package net.brilatia.morders

import android.accounts.Account
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.IntentFilter
import android.content.SyncResult
import android.os.Bundle
import android.os.Process
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.syncadapter.SyncService
import net.brilatia.morders.utils.SettingsUtill
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * Tests may edit this server's data between syncs; the next sync reads the edited data.
     */
    private val server = TestSupport.startServer()

    @After
    fun stop() = server.stop()

    /** Binds SyncService and starts a sync through its binder, as the system's sync manager does. */
    private fun sync(force: Boolean) {
        // onBind with the SyncAdapter action returns the adapter's binder, as the system would get
        // it.
        val binder = Robolectric.buildService(SyncService::class.java).create().get()
            .onBind(Intent("android.content.SyncAdapter"))
        // waitUntil polls this flag, so sync() returns only after onFinished has been called.
        var done = false
        val syncContext = object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) { done = true }
        }
        val extras = Bundle()
        extras.putBoolean("force", force)
        // The binder call is made under the system uid, as the sync manager's call would be.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        ISyncAdapter.Stub.asInterface(binder).startSync(syncContext, "net.brilatia.morders",
            Account("Janez Novak", "net.brilatia.morders.account"), extras)
        TestSupport.waitUntil { done }
    }

    /**
     * Ids of the articles of type V, used here as the vehicle list.
     */
    private fun vehicles() = DBHelper.getInstance(app).getArticles("V", "").map { it.id }

    @Test
    fun coreDataArticlesPreferencesHistoryAndLocations() {
        TestSupport.signIn()
        val dbh = DBHelper.getInstance(app)
        // A fix is stored before the sync, so the test can check that the sync leaves none waiting
        // to be sent.
        dbh.updateUserLocation(dbh.getUser().id, 46.05, 14.5, 5f, "gps", "2026-12-17 08:00:00", 0f, 300.0)
        var broadcasts = 0
        // Counts broadcasts with this action and the default category; exactly one must arrive for
        // a single core sync.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter("net.brilatia.core_sync").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        sync(false)
        TestSupport.waitUntil { broadcasts == 1 }
        assertTrue(vehicles().containsAll(listOf(101, 102, 103)))
        assertFalse(vehicles().contains(104))
        assertEquals(60, SettingsUtill.getIntSetting(app, "gps_interval_sec"))
        assertEquals("+386 1 234 56 78", SettingsUtill.getSetting(app, "office_phone"))
        assertTrue(dbh.getDateSyncForToday("sync_complete").isNotBlank())
        assertTrue(dbh.getLocationsForSending().isEmpty())
    }

    @Test
    fun coreDataIsSkippedWithinThreeHoursUnlessForced() {
        TestSupport.signIn()
        sync(false)
        val truck = server.data().getAsJsonArray("articles").first { it.asJsonObject["id"].asInt == 101 }.asJsonObject
        // Changing article 101's typeart on the server removes it from the vehicle list, but only
        // once a sync actually reloads core data.
        truck.addProperty("typeart", "-2")
        sync(false)
        // The second unforced sync follows right after the first and skips core data, so 101 is
        // still listed.
        assertTrue(vehicles().contains(101))
        sync(true)
        // force=true reloads despite the recent sync, so 101 is gone.
        assertFalse(vehicles().contains(101))
    }
}
