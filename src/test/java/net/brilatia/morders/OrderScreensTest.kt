/*
 * Robolectric tests that drive each order screen as a driver would. Each test starts from a
 * signed-in main screen built by Screens.main, with truck 101 selected. It stores orders locally,
 * opens one by tapping its list row, then edits fields, presses the status button or uses menu
 * actions. press returns the text of any new alert, so a test can walk a screen's checks one by
 * one, with "" meaning the step went through. Once an order is ended, uploaded polls the server's
 * orders for the ended one of a given type so tests can inspect what arrived.
 */
package net.brilatia.morders

import android.widget.AutoCompleteTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.adapters.ArticlesAutoAdapter
import net.brilatia.morders.adapters.ItemMoveCallback
import net.brilatia.morders.adapters.ShipmentsAdapter
import net.brilatia.morders.db.Attachment
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.fragments.*
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper
import stubs.CompanyServer

@RunWith(RobolectricTestRunner::class)
class OrderScreensTest {
    private val server: CompanyServer = TestSupport.startServer()
    private val db get() = DBHelper.getInstance(app)
    private lateinit var a: MainActivity

    @Before
    fun start() {
        a = Screens.main(server)
        // Every test starts with truck 101 and its title stored in settings.
        SettingsUtill.setIntSetting("truck_id", 101, app)
        SettingsUtill.setSetting("truck_title", "LJ 12-ABC Volvo FH", app)
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs pending main-looper work. It is called after each click so navigation and dialogs
     * settle before checks.
     */
    private fun idle() = ShadowLooper.idleMainLooper()
    /** The ended order as it reached the server (the list's resume uploads ended orders). */
    private fun uploaded(type: Int): JsonObject {
        // Matches both type and ended equal to 1, so an order of that type that is still open on
        // the server is ignored.
        val find = { server.data().getAsJsonArray("orders").map { it as JsonObject }
            .firstOrNull { it.get("type").asInt == type && it.has("ended") && it.get("ended").asInt == 1 } }
        // The upload is asynchronous: it waits until a match exists, then searches once more to
        // return it.
        TestSupport.waitUntil { find() != null }
        return find()!!
    }
    private fun dest() = a.navController.currentDestination!!.id

    /** Presses the status button and returns the alert it shows ("" when none). */
    private fun press(btn: android.view.View): String {
        // Remembers the dialog shown before the click so an older alert is not mistaken for a new
        // one.
        val before = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        btn.performClick(); idle()
        val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Only a new, showing AlertDialog counts. Its message is read and the dialog dismissed so
        // the next press starts clean; otherwise the result is "".
        return if (d !== before && d is androidx.appcompat.app.AlertDialog && d.isShowing) TestSupport.message().also { d.dismiss() } else ""
    }

    /** The screen's menu reaches it: its gallery action opens the photos, and back. */
    private fun galleryFromMenu() {
        // clickMenuItem goes through the activity's options menu, so the order fragment in front
        // must be the one that handles the gallery action.
        shadowOf(a).clickMenuItem(R.id.action_gallery); idle()
        assertEquals(R.id.photosFragment, dest())
        // Pops back so the test can carry on with the same order fragment.
        a.navController.popBackStack(); idle()
    }

    /** Ends the order from the screen's menu and confirms the question. */
    private fun endFromMenu(f: Fragment) {
        // RoboMenuItem lets the fragment's handler run without an inflated menu.
        f.onOptionsItemSelected(RoboMenuItem(R.id.action_end_order)); idle()
        // The end action asks for confirmation first, and the positive button confirms it.
        TestSupport.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle()
    }

    private fun pick(field: AutoCompleteTextView, text: String) {
        // The field's adapter filters articles asynchronously, so the test waits for at least one
        // match and takes the first.
        val ad = field.adapter as ArticlesAutoAdapter
        ad.filter.filter(text)
        TestSupport.waitUntil { ad.count > 0 }
        // Sets the title and fires the item click with row 0's id, as picking from the dropdown
        // would.
        field.setText(ad.getItem(0).title)
        field.onItemClickListener.onItemClick(null, null, 0, ad.getItemId(0))
    }

    @Test
    fun loadingOrderWalksItsRouteWithChecks() {
        db.insertOrders(arrayListOf(Screens.order(-50, 55), Screens.order(-10, 10)))
        // Each pair is the route before and after one press that needs no input: 0 to 1, then 1 to
        // 26. Each press returns to the list, so the order is reopened every round.
        val steps = listOf(0 to 1, 1 to 26)
        for ((from, to) in steps) {
            val f = Screens.open(a, -10) as EditLodingOrderFragment
            assertEquals(from, db.getOrder(-10, false).route)
            assertEquals("", press(f.binding.orderStatusBtn))
            assertEquals(to, db.getOrder(-10, false).route)
            assertEquals(R.id.listOrdersFragment, dest())
        }
        var f = Screens.open(a, -10) as EditLodingOrderFragment
        // From route 26 the press checks loading kilometres first, then the CMR number. With both
        // filled it moves to route 2 and sets a delivery date.
        assertEquals(app.getString(R.string.km_not_entered_while_loading), press(f.binding.orderStatusBtn))
        f.binding.loadingKilometers.setText("1200")
        assertEquals(app.getString(R.string.cmr_number_not_inserted_lbl), press(f.binding.orderStatusBtn))
        f.binding.cmrNumber.setText("CMR-1")
        assertEquals("", press(f.binding.orderStatusBtn))
        assertEquals(2, db.getOrder(-10, false).route)
        assertTrue(db.getOrder(-10, false).deliveryDate.isNotBlank())
        f = Screens.open(a, -10) as EditLodingOrderFragment
        // One more press from route 2 moves the order on, and the reopened screen shows route 27.
        press(f.binding.orderStatusBtn)
        f = Screens.open(a, -10) as EditLodingOrderFragment
        assertEquals(27, f.mOrder.route)
        f.binding.unLoadingKilometers.setText("1100")
        // Unloading kilometres of 1100, below the loading 1200, are refused. 1350 passes that
        // check, and the next check asks for a CMR photo.
        assertEquals(app.getString(R.string.unloading_km_smller_than_loading_lbl), press(f.binding.orderStatusBtn))
        f.binding.unLoadingKilometers.setText("1350")
        assertEquals(app.getString(R.string.no_cmr_photo_lbl), press(f.binding.orderStatusBtn))
        galleryFromMenu()
        // The photo button opens the photos destination and starts ScannerActivity, and back
        // returns to the order.
        f.binding.takeCmrPhoto.performClick(); idle()
        assertEquals(R.id.photosFragment, dest())
        assertEquals(ScannerActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.navController.popBackStack(); idle()
        // Inserting an attachment of type 1 for the order is what clears the CMR photo check.
        db.insertAttachment(Attachment().also { it.orderId = -10; it.type = 1; it.path = "cmr.jpg" })
        f = TestSupport.current(a) as EditLodingOrderFragment
        // A lone "." counts as no weight, so the weight check fails just as for an empty field.
        f.binding.weightValue.setText(".")
        val checks = listOf(f.binding.countValue to R.string.no_koli_inserted, f.binding.weightValue to R.string.no_weight_value_lbl,
            f.binding.nrPalletesValue to R.string.no_number_of_palletes_lbl)
        // The checks come in this order: count, weight, pallets. Each failure is cleared by
        // entering 3 before the next press.
        for ((field, msg) in checks) {
            assertEquals(app.getString(msg), press(f.binding.orderStatusBtn))
            field.setText("3")
        }
        assertEquals("", press(f.binding.orderStatusBtn))
        // The ended order reaches the server with route 3, a completion date and five logs, one
        // per status change: 0→1, 1→26, 26→2, 2→27, 27→3.
        val o = uploaded(10)
        assertEquals(3, o.get("route").asInt); assertTrue(o.get("completeDate").asString.isNotBlank())
        assertEquals(5, o.getAsJsonArray("orderLogs").size())
    }

    @Test
    fun loadingOrderWithoutCmrGoesFromAcceptToUnloaded() {
        db.insertOrders(arrayListOf(Screens.order(-50, 55), Screens.order(-11, 11)))
        // Type 11 has no CMR step. Its first press needs only loading kilometres and goes straight
        // to route 27.
        var f = Screens.open(a, -11) as EditLoadingOrderWithoutCmrFragment
        galleryFromMenu()
        assertEquals(android.view.View.VISIBLE, f.binding.loadingKilometers.visibility)
        assertTrue(press(f.binding.orderStatusBtn).isNotEmpty())
        f.binding.loadingKilometers.setText("1000")
        assertEquals("", press(f.binding.orderStatusBtn))
        assertEquals(27, db.getOrder(-11, false).route)
        f = Screens.open(a, -11) as EditLoadingOrderWithoutCmrFragment
        f.binding.weightValue.setText(".")
        f.binding.unLoadingKilometers.setText("900")
        // Unloading 900, below the loading 1000, is refused. With 1100 the "." weight is still
        // refused, and 500 then ends the order.
        assertTrue(press(f.binding.orderStatusBtn).isNotEmpty())
        f.binding.unLoadingKilometers.setText("1100")
        assertTrue(press(f.binding.orderStatusBtn).isNotEmpty())
        f.binding.weightValue.setText("500")
        assertEquals("", press(f.binding.orderStatusBtn))
        val o = uploaded(11)
        // Two logs for the two status changes, 0→27 and 27→3.
        assertEquals(3, o.get("route").asInt); assertEquals(2, o.getAsJsonArray("orderLogs").size())
    }

    @Test
    fun qualityOrderSavesNotesVehicleShipperAndEnds() {
        db.insertOrders(arrayListOf(Screens.order(-20, 70)))
        val f = Screens.open(a, -20) as EditQualityOrderFragment
        f.binding.orderNote.setText("tovor pregledan")
        f.binding.orderComment.setText("brez pripomb")
        f.binding.allOk.isChecked = true
        // pick fills the vehicle and the shipper from article suggestions. The saved order takes
        // the vehicle's id, and the shipper's id as customer and its title as note2.
        pick(f.binding.vehicleTitle, "KR")
        pick(f.binding.shipperTitle, "Luka")
        // Both "0" and "." count as no weight, and each end attempt is refused with the same
        // message.
        for (w in listOf("0", ".")) {
            f.binding.weightValue.setText(w)
            endFromMenu(f)
            assertEquals(app.getString(R.string.weight_not_inserted_lbl), TestSupport.message())
        }
        // The refused ends still saved the notes, the checked box as "OK" in cart, the vehicle and
        // the shipper.
        var o = db.getOrder(-20, false)
        assertEquals("tovor pregledan", o.note1); assertEquals("brez pripomb", o.note3); assertEquals("OK", o.cart)
        assertEquals(102, o.vehicleId); assertEquals("Luka Koper d.d.", o.note2); assertEquals(701, o.customer)
        f.binding.weightValue.setText("900")
        endFromMenu(f)
        assertEquals(R.id.listOrdersFragment, dest())
        val up = uploaded(70)
        // The server copy has a completion date and the weight 900.0.
        assertTrue(up.get("completeDate").asString.isNotBlank()); assertEquals(900.0, up.get("weight").asDouble, 0.0)
    }

    @Test
    fun wagonOrderStationWagonsReorderAndEnd() {
        db.insertOrders(arrayListOf(Screens.order(-30, 60)))
        var f = Screens.open(a, -30) as EditWagonOrderFragment
        // The station lookup runs in the background. The test waits until the station name is
        // filled, then expects its ports adapter to have entries.
        TestSupport.waitUntil { f.binding.trainStation.text.isNotEmpty() }
        assertTrue(f.binding.trainStationPorts.adapter.count > 0)
        // Takes the first of ten numbers, differing only in the last digit, that
        // Utills.checkWagonNumber accepts, so no valid number is hard-coded.
        val number = (0..9).map { "31794650123$it" }.first { Utills.checkWagonNumber(it) }
        // Adds one wagon with the valid number and one with an empty number. Each add opens the
        // shipment editor, and back returns to a fresh order fragment that is fetched again.
        for (n in listOf(number, "")) {
            f.binding.addWagon.performClick(); idle()
            assertEquals(R.id.editWagonShipmentFragment, dest())
            val s = TestSupport.current(a) as EditWagonShipmentFragment
            s.binding.wagonId.setText(n); s.binding.comments.setText("vagon $n")
            a.navController.popBackStack(); idle()
            f = TestSupport.current(a) as EditWagonOrderFragment
        }
        val list = f.binding.shipmentsList
        assertEquals(listOf(number, ""), db.getShipments(-30).sortedBy { -it.id }.map { it.title })
        val cb = ItemMoveCallback(list.adapter as ShipmentsAdapter)
        // Measures and lays out the list at 800×1600 so the first two rows have view holders to
        // drag.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1600)
        val h0 = list.findViewHolderForAdapterPosition(0)!!
        val h1 = list.findViewHolderForAdapterPosition(1)!!
        val first = (list.adapter as ShipmentsAdapter).data[0].id
        // onMove swaps rows 0 and 1 and clearView ends the drag, after which the first shipment's
        // stored sequence is 1.
        cb.onMove(list, h0, h1); cb.clearView(list, h0)
        assertEquals(1, db.getShipment(-30, first).sequence)
        endFromMenu(f)
        // The ended wagon order reaches the server with a positive bussinesUnit.
        assertTrue(uploaded(60).get("bussinesUnit").asInt > 0)
    }

    @Test
    fun wagonOrderLeftBeforeStationLookupEnds() {
        db.insertOrders(arrayListOf(Screens.order(-31, 60)))
        // Captures exceptions from other threads, which would not fail the test on their own.
        var crash: Throwable? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        // The screen's station lookup waits for its database helper while the driver goes back at once.
        val held = db
        a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: android.view.View, b: android.os.Bundle?) {
                    // Gives the fragment the held helper as soon as its view exists, so its lookup
                    // waits on the monitor the test holds.
                    if (f is EditWagonOrderFragment) f.dbh = held
                }
            }, false)
        // Both opening and leaving the screen happen inside the lock, so the lookup can only
        // proceed after the fragment has left.
        synchronized(held) {
            Screens.open(a, -31)
            a.navController.popBackStack(); idle()
        }
        // Gives the released lookup half a second, then idles so any UI work it posted runs now
        // and would crash here.
        Thread.sleep(500); idle()
        // Restores the previous handler before asserting, so a failing check does not leave it
        // replaced.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(null, crash)
    }

    @Test
    fun inOutOrderSavesHeaderAndAddsShipments() {
        db.insertOrders(arrayListOf(Screens.order(-40, 20)))
        val f = Screens.open(a, -40) as EditOrderInOutFragment
        // Clicking the date field shows a dialog whose confirmation shows a second one. Confirming
        // both sets orderDate in the form yyyy-MM-dd HH:mm:00.
        f.binding.orderDate.performClick(); idle()
        TestSupport.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        TestSupport.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        pick(f.binding.customerValue, "Les")
        f.binding.warehouseValue.setText("Skladišče 2"); f.binding.ticketValue.setText("T-9")
        f.binding.orderTitleValue.setText("Prevzem"); f.binding.orderNote2.setText("opomba")
        // The add button saves the header and moves to the shipment list for this order.
        f.binding.add.performClick(); idle()
        val o = db.getOrder(-40, false)
        assertEquals(501, o.customer); assertEquals("Lesnina d.o.o.", o.saddress)
        assertEquals(listOf("Skladišče 2", "T-9", "Prevzem", "opomba"), listOf(o.location, o.cart, o.note1, o.note2))
        assertTrue(o.orderDate.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00")))
        assertEquals(R.id.listShipemntInOutFragment, dest())
        (TestSupport.current(a) as ListShipemntInOutFragment).binding.addDocument.performClick(); idle()
        assertEquals(R.id.editShipmentInOutFragment, dest())
        // Adding a document stores exactly one shipment for the order.
        assertEquals(1, db.getShipments(-40).size)
        a.navController.popBackStack(); idle()
        // Binds the list's first row with its own adapter and taps it, which opens the travel
        // shipment editor.
        Screens.row((TestSupport.current(a) as ListShipemntInOutFragment).binding.ordersList, 0).performClick(); idle()
        assertEquals(R.id.editTravelShipmentFragment, dest())
    }

    @Test
    fun dispatchOrderOpensSavesAndEnds() {
        db.insertOrders(arrayListOf(Screens.order(-60, 50)))
        // Navigates straight to the dispatch screen with orderId passed as a Long argument,
        // bypassing the list.
        a.navController.navigate(R.id.editDispatchOrderFragment, bundleOf("orderId" to -60L)); idle()
        val f = TestSupport.current(a) as EditDispatchOrderFragment
        f.binding.orderNote.setText("odprema")
        pick(f.binding.shipperTitle, "Luka")
        assertEquals(listOf(701, "Luka Koper d.d."), db.getOrder(-60, false).let { listOf(it.customer, it.note2) })
        // Opening the gallery saves the note first, as the check after navigation shows.
        f.onOptionsItemSelected(RoboMenuItem(R.id.action_gallery)); idle()
        assertEquals(R.id.photosFragment, dest())
        assertEquals("odprema", db.getOrder(-60, false).note1)
        a.navController.popBackStack(); idle()
        // An empty or "." weight is refused with the weight message on every end attempt.
        for (w in listOf("", ".")) {
            f.binding.weightValue.setText(w)
            endFromMenu(f)
            assertEquals(app.getString(R.string.weight_not_inserted_lbl), TestSupport.message())
        }
        f.binding.weightValue.setText("50")
        endFromMenu(f)
        val up = uploaded(50)
        assertEquals("odprema", up.get("note1").asString); assertEquals(50.0, up.get("weight").asDouble, 0.0)
    }
}
