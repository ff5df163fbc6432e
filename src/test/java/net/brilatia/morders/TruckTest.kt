package net.brilatia.morders

import android.content.Intent
import android.nfc.INfcTag
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import java.lang.reflect.Proxy
import net.brilatia.morders.TestSupport.answer
import net.brilatia.morders.TestSupport.coreSync
import net.brilatia.morders.TestSupport.current
import net.brilatia.morders.DeviceParts.mainController
import net.brilatia.morders.DeviceParts.row
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.Article
import net.brilatia.morders.fragments.ChangeTruckFragment
import net.brilatia.morders.utils.SettingsUtill
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TruckTest {
    /**
     * Started while the instance is built, so it is already running before mainController connects
     * the app to it.
     */
    private val server = TestSupport.startServer()

    @After
    fun stop() = server.stop()

    /**
     * Fires the drawer's menu action directly, without opening the drawer, and idles the looper so
     * the navigation is done before the current fragment is cast.
     */
    private fun openFromDrawer(main: MainActivity, filter: String): ChangeTruckFragment {
        main.findViewById<NavigationView>(R.id.nvView).menu.performIdentifierAction(R.id.action_change_truck, 0)
        ShadowLooper.idleMainLooper()
        val f = current(main) as ChangeTruckFragment
        f.binding.truckFilterValue.setText(filter)
        return f
    }

    /** A tag arriving while the activity is in front: it is paused, handed the intent and resumed. */
    private fun tagArrives(c: ActivityController<MainActivity>, intent: Intent) {
        // Pausing first matches how Android hands onNewIntent to an activity that is in front.
        c.pause().newIntent(intent).resume()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun choosingTruckStoresItUpdatesHeaderAndServer() {
        val c = mainController()
        val main = c.get()
        coreSync()
        val f = openFromDrawer(main, " scania ")
        // A blank tag read on this screen chooses nothing.
        tagArrives(c, Intent(NfcAdapter.ACTION_TECH_DISCOVERED))
        // The padded " scania " filter must still match exactly one truck.
        assertEquals(1, f.binding.truckList.adapter!!.itemCount)
        row(f.binding.truckList).performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(103, SettingsUtill.getIntSetting(app, "truck_id"))
        val title = SettingsUtill.getSetting(app, "truck_title")
        assertEquals("CE 45-XYZ Scania R450", title)
        val header = main.findViewById<NavigationView>(R.id.nvView).getHeaderView(0)
        assertTrue(header.findViewById<TextView>(R.id.truckId).text.contains(title))
        // Confirming the choice also moves the app back to the order list.
        assertEquals(R.id.listOrdersFragment, main.navController.currentDestination!!.id)
        val janez = server.data().getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asInt == 1 }
        // The app reports the chosen vehicle over HTTP on its own schedule, so the test polls
        // rather than asserting once.
        TestSupport.waitUntil { janez.has("_vehicleId") && janez["_vehicleId"].asInt == 103 }
    }

    @Test
    fun adminWritesTruckToTagAndReadTagOpensChangeTruck() {
        val c = mainController("marko")
        val main = c.get()
        coreSync()
        // The quotes check that JSON escaping survives the trip through the tag.
        val title = "LJ 12-ABC \"Volvo\" FH"
        // Stored straight in the local database so that the "volvo" filter finds it.
        net.brilatia.morders.db.DBHelper.getInstance(app).insertArticle(Article().apply { id = 101; type = "V"; this.title = title })
        row(openFromDrawer(main, "volvo").binding.truckList).performClick()
        answer(AlertDialog.BUTTON_NEUTRAL)
        var written: NdefMessage? = null
        // The NFC service behind a writable NDEF tag, as the reader hands it over.
        val service = Proxy.newProxyInstance(INfcTag::class.java.classLoader, arrayOf(INfcTag::class.java)) { _, m, args ->
            if (m.name == "ndefWrite") written = args[1] as NdefMessage
            // Every call reports success; ndefWrite's second argument is the message the app
            // writes.
            when (m.returnType) { java.lang.Boolean.TYPE -> true; Integer.TYPE -> 0; else -> null }
        } as INfcTag
        val ndef = Bundle().apply { putInt("ndefmaxlength", 512); putInt("ndefcardstate", 2); putInt("ndeftype", 2) }
        val tag = Tag(byteArrayOf(4, 1, 2, 3), intArrayOf(6), arrayOf(ndef), 1, 0L, service)
        // Robolectric's connect() only flags the technology object; the tag side is set here.
        tag.setConnectedTechnology(6)
        tagArrives(c, Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        // The record payload is read as plain JSON of an Article.
        val onTag = Gson().fromJson(String(written!!.records[0].payload), Article::class.java)
        assertEquals(listOf(101, title), listOf(onTag.id, onTag.title))
        assertEquals("V", onTag.type)

        // Back on the order list, so the reads that follow start from there.
        main.navController.popBackStack()
        // A tag whose text is not a vehicle in JSON is left alone.
        tagArrives(c, Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
            arrayOf(NdefMessage(NdefRecord.createTextRecord("sl", "Pozdrav")))))
        assertEquals(R.id.listOrdersFragment, main.navController.currentDestination!!.id)
        // The message the app wrote, now delivered as read from a tag, opens the change-truck
        // screen with that vehicle offered.
        tagArrives(c, Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(written)))
        assertEquals(R.id.changeTruckFragment, main.navController.currentDestination!!.id)
        answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(101, SettingsUtill.getIntSetting(app, "truck_id"))
    }
}
