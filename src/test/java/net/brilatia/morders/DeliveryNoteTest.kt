/*
 * Covers the delivery-note screens for document type 40: editing the note, signing it, and editing
 * one of its lines. Each of these runs against a stub server and the app's database. Every test
 * opens the main screen through DocumentScreens, moves between fragments with its nav controller
 * or menu items, and then reads the stored order or shipment back through DBHelper. The server is
 * started when the test instance is built and stopped after each test.
 */
package net.brilatia.morders

import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.db.Shipment
import net.brilatia.morders.fragments.EditDeliveryNoteFragment
import net.brilatia.morders.fragments.EditDeliveryNoteShipmentFragment
import net.brilatia.morders.fragments.SignatureFragment
import net.brilatia.morders.utils.Utills
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeliveryNoteTest {
    private val server = TestSupport.startServer()
    private val main = DocumentScreens.open().get()
    private val dbh = DBHelper.getInstance(app)

    @After
    fun stop() = server.stop()

    /**
     * Draws one stroke from five events 40 ms apart, running from x=20 to x=200 with y = x/2 + 10,
     * so the points are (20,20), (60,40), (110,65), (160,90) and (200,110).
     */
    private fun sign(pad: View) {
        val xs = listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 110f,
            MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_UP to 200f)
        xs.forEachIndexed { i, (action, x) -> pad.dispatchTouchEvent(MotionEvent.obtain(0, 40L * i, action, x, x / 2 + 10, 0)) }
    }

    @Test
    fun deliveryNoteShowsDateTakesPartnerAndEndsToSignature() {
        val f = DocumentScreens.create(main, 40) as EditDeliveryNoteFragment
        // The start date field shows the order date converted from the database form to the dd.
        // MM. yyyy HH:mm form.
        assertEquals(Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss", "dd. MM. yyyy HH:mm", f.mOrder.orderDate),
            f.binding.startDate.text.toString())
        f.binding.partner.requestFocus()
        f.binding.partner.setText("krk")
        val partners = f.binding.partner.adapter
        // The partner list fills in asynchronously from the typed text, so the test waits until
        // the single match is there before choosing it.
        TestSupport.waitUntil { partners.count == 1 }
        f.binding.partner.onItemClickListener.onItemClick(null, null, 0, partners.getItemId(0))
        assertEquals("Krka d.d.", f.binding.partner.text.toString())
        // The date is typed in the display form and stored in the database form with the seconds
        // set to 00, as the assertion below expects.
        f.binding.startDate.setText("07. 05. 2024 08:30")
        shadowOf(main).clickMenuItem(R.id.action_end)
        TestSupport.answer()
        // Ending stores the new date and the chosen partner's customer id 603, then opens the
        // signature screen for the same order.
        assertEquals(listOf("2024-05-07 08:30:00", 603), dbh.getOrder(f.orderId, false).let { listOf(it.orderDate, it.customer) })
        assertEquals(f.orderId, (TestSupport.current(main) as SignatureFragment).requireArguments().getLong("orderId"))
    }

    @Test
    fun signatureSavesImageAndEndsOrder() {
        val id = (DocumentScreens.create(main, 40) as EditDeliveryNoteFragment).orderId
        main.navController.navigate(R.id.signatureFragment, bundleOf("orderId" to id))
        val f = TestSupport.current(main) as SignatureFragment
        sign(f.binding.signatureView)
        assertFalse(f.binding.signatureView.isEmpty)
        // Reset clears what was drawn, so only the second stroke is saved.
        f.binding.resetBtn.performClick()
        assertTrue(f.binding.signatureView.isEmpty)
        sign(f.binding.signatureView)
        f.binding.signatureName.setText("Ana Kos")
        // The signature screen's menu holds only the save item.
        assertEquals(listOf(R.id.action_save_signature), TestSupport.menuPreparedTwice(main))
        shadowOf(main).clickMenuItem(R.id.action_save_signature)
        val o = dbh.getOrder(id, false)
        assertEquals(listOf(1, "Ana Kos"), listOf(o.ended, o.signator))
        assertTrue(o.completeDate.isNotBlank())
        // The signature image is written to filesDir under a name matching Sign1_ followed by 14
        // digits, and the file must not be empty.
        assertTrue(app.filesDir.listFiles()!!.any { it.name.matches(Regex("Sign1_\\d{14}\\.jpg")) && it.length() > 0 })
        assertEquals(R.id.editDeliveryNoteFragment, main.navController.currentDestination!!.id)
    }

    @Test
    fun deliveryNoteLineSavesCountAndDamage() {
        // The order and its shipment are put straight into the database, and the navigation
        // arguments below name their ids as Long values.
        dbh.insertOrders(arrayListOf(Order().apply {
            orderId = -50; type = 40; clientId = 603
            shipments = arrayListOf(Shipment().apply { id = -51; orderId = -50; title = "Karton"; count = 10.0; unloadingX = 46.05; height = 1.5 })
        }))
        main.navController.navigate(R.id.editDeliveryNoteShipmentFragment, bundleOf("orderId" to -50L, "shipmentId" to -51L))
        val f = TestSupport.current(main) as EditDeliveryNoteShipmentFragment
        assertEquals(listOf("Karton", "10.0"), listOf(f.binding.shipmentTitle.text.toString(), f.binding.shipmentCount.text.toString()))
        f.binding.shipmentCount.setText("8")
        f.binding.shipmentNote.text = "razbit vogal"
        // Saving writes only the count and the damage note. unloadingX and height, which the
        // screen does not show, keep their values, and the order keeps clientId 603.
        f.binding.saveBtn.performClick()
        val s = dbh.getShipment(-50, -51)
        assertEquals(listOf(8.0, "razbit vogal"), listOf(s.count, s.damageDesc))
        assertEquals(listOf(46.05, 1.5), listOf(s.unloadingX, s.height))
        assertEquals(603L, dbh.getOrders("", 40).single().clientId)
        assertEquals(R.id.listOrdersFragment, main.navController.currentDestination!!.id)
        main.navController.navigate(R.id.editDeliveryNoteShipmentFragment, bundleOf("orderId" to -50L, "shipmentId" to -51L))
        (TestSupport.current(main) as EditDeliveryNoteShipmentFragment).binding.run { shipmentCount.setText(""); saveBtn.performClick() }
        // A blank count is saved as 0.0.
        assertEquals(0.0, dbh.getShipment(-50, -51).count, 0.0)
    }
}
