package net.brilatia.morders

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import com.github.clans.fab.FloatingActionButton
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.fragments.EditTravelOrderFragment
import net.brilatia.morders.fragments.EditTravelShipmentFragment
import net.brilatia.morders.fragments.ListOrdersFragment
import net.brilatia.morders.fragments.ListTravelShipmentsFragment
import net.brilatia.morders.fragments.PhotosFragment
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** This screens: janez signed in and synced, location granted, the device standing in Koper. */
internal object DocumentScreens {
    fun open(): ActivityController<MainActivity> {
        TestSupport.signIn()
        TestSupport.coreSync()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        standAt(45.55, 13.73)
        SettingsUtill.setIntSetting("truck_id", 101, app)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** The device's location fix, as its GPS reports it. */
    fun standAt(lat: Double, lng: Double) = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })

    /** Adds a document as the list's add dialog does, and returns the screen it opens. */
    fun create(main: MainActivity, type: Int): Fragment {
        (TestSupport.current(main) as ListOrdersFragment).createOrder(Article().also { it.id = type }, true, 0L)
        TestSupport.waitUntil { TestSupport.current(main) !is ListOrdersFragment }
        return TestSupport.current(main)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TravelOrderTest.FusedClient::class])
class TravelOrderTest {
    /** The fused client needs the device's Play services; Robolectric's location manager answers instead. */
    @Implements(FusedLocationProviderClient::class)
    class FusedClient {
        @Implementation
        fun getCurrentLocation(priority: Int, token: CancellationToken?): Task<Location> =
            Tasks.forResult(app.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER))
    }

    private val server = TestSupport.startServer()
    private val controller = DocumentScreens.open()
    private val main = controller.get()
    private val dbh = DBHelper.getInstance(app)

    @After
    fun stop() = server.stop()

    private fun travelOrder(): EditTravelOrderFragment {
        val f = DocumentScreens.create(main, 55) as EditTravelOrderFragment
        TestSupport.waitUntil { f.binding.startPlace.text.toString() == "Koper" }
        return f
    }

    private fun newCost(title: String): EditTravelShipmentFragment {
        travelOrder().binding.add.performClick()
        val menu = (TestSupport.current(main) as ListTravelShipmentsFragment).binding.materialDesignAndroidFloatingActionMenu
        val buttons = (0 until menu.childCount).map { menu.getChildAt(it) }.filterIsInstance<FloatingActionButton>()
        assertEquals(listOf("Cestnina", "Gorivo", "Parkirnina"), buttons.mapNotNull { it.labelText }.sorted())
        buttons.first { it.labelText == title }.performClick()
        val f = TestSupport.current(main) as EditTravelShipmentFragment
        TestSupport.waitUntil { f.binding.placeOfCosts.text.toString() == "Koper" }
        return f
    }

    @Test
    fun travelOrderTakesPlacesAndEnds() {
        var f = travelOrder()
        val id = f.mOrder.orderId
        f.mOrder.bussinesUnit = 7
        f.binding.startKm.setText("1200")
        shadowOf(main).clickMenuItem(R.id.action_end_order)
        assertEquals(String.format(app.getString(R.string.error_exists_lbl),
            app.getString(R.string.end_place_not_inserted_lbl) + app.getString(R.string.end_km_not_inserted)), TestSupport.message())
        TestSupport.answer()
        f.binding.gpsFixEnd.performClick()
        TestSupport.waitUntil { f.binding.endPlace.text.toString() == "Koper" }
        f.binding.desc.setText("Koper - Ljubljana")
        shadowOf(main).clickMenuItem(R.id.action_gallery)
        assertTrue(TestSupport.current(main) is PhotosFragment)
        // The driver has moved on to Maribor meanwhile: the start place stays where the order began.
        DocumentScreens.standAt(46.5547, 15.6459)
        main.onBackPressed()
        f = TestSupport.current(main) as EditTravelOrderFragment
        TestSupport.waitUntil { f.binding.progressPlace.visibility == android.view.View.GONE }
        assertEquals("Koper", f.binding.startPlace.text.toString())
        assertEquals("1200", f.binding.startKm.text.toString())
        assertEquals("Koper - Ljubljana", f.binding.desc.text.toString())
        assertTrue(f.binding.endDate.text!!.isNotBlank())
        f.binding.endKm.setText("1300")
        shadowOf(main).clickMenuItem(R.id.action_end_order)
        val o = dbh.getOrder(id, false)
        assertEquals(listOf(1, 2, 1200.0, 1300.0, "Koper", "Koper", "Koper - Ljubljana", 7),
            listOf(o.ended, o.active, o.temperature1, o.temperature2, o.location, o.cart, o.note3, o.bussinesUnit))
        assertTrue(o.completeDate.isNotBlank() && o.orderDate.isNotBlank() && o.deliveryDate.isNotBlank())
        assertEquals(R.id.listOrdersFragment, main.navController.currentDestination!!.id)
    }

    @Test
    fun costButtonCreatesCostAndRowReopensIt() {
        var f = newCost("Gorivo")
        val s = f.mShipment
        assertTrue(s.id < 0 && s.title == "Gorivo")
        assertEquals(-s.id + 1, dbh.getNextCounter("shipments"))
        f.binding.dateOfCost.performClick()
        TestSupport.dialog().findViewById<DatePicker>(R.id.datePicker)!!.updateDate(2024, 11, 30)
        TestSupport.answer()
        f.binding.countryOfCosts.setSelection(2)
        f.binding.costsPaymentMethod.setSelection(1)
        val picked = listOf(f.binding.countryOfCosts.selectedItemId, f.binding.costsPaymentMethod.selectedItemId)
        f.binding.billNumber.setText("R-77")
        f.binding.countCost.setText("40")
        f.binding.costValue.setText("61.5")
        f.binding.costKm.setText("1250")
        f.binding.fuelPart.isChecked = true
        Utills.insertPhoto("/tmp/racun.jpg", s.orderId, s.id, s.title, 55, main, false, 55)
        f.binding.saveBtn.performClick()
        val list = (TestSupport.current(main) as ListTravelShipmentsFragment).binding.travelShipmentsList
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        f = TestSupport.current(main) as EditTravelShipmentFragment
        assertEquals(s.id, f.requireArguments().getLong("shipmentId"))
        assertEquals(listOf("30. 12. 2024", "Koper", "40.0", "61.5") + picked + true,
            listOf(f.binding.dateOfCost.text.toString(), f.binding.placeOfCosts.text.toString(), f.binding.countCost.text.toString(),
                f.binding.costValue.text.toString(), f.binding.countryOfCosts.selectedItemId, f.binding.costsPaymentMethod.selectedItemId,
                f.binding.fuelPart.isChecked))
    }

    @Test
    fun costSaveWantsDocumentPhotoAndCancelDeletesNewCost() {
        val f = newCost("Parkirnina")
        f.binding.countryOfCosts.setSelection(1)
        f.binding.costsPaymentMethod.setSelection(1)
        f.binding.billNumber.setText("P-1")
        f.binding.countCost.setText("1")
        f.binding.costValue.setText("3")
        f.binding.costKm.setText("1210")
        controller.pause().stop().restart().resume()
        shadowOf(main).clickMenuItem(R.id.action_gallery)
        assertTrue(TestSupport.current(main) is PhotosFragment)
        DocumentScreens.standAt(46.5547, 15.6459)
        main.onBackPressed()
        assertTrue(TestSupport.current(main) === f)
        TestSupport.waitUntil { f.binding.progressPlace.visibility == android.view.View.GONE }
        assertEquals("Koper", f.binding.placeOfCosts.text.toString())
        f.binding.saveBtn.performClick()
        assertEquals(String.format(app.getString(R.string.error_exists), app.getString(R.string.no_document_photo)), TestSupport.message())
        TestSupport.answer()
        f.binding.cancelBtn.performClick()
        TestSupport.answer()
        assertTrue(TestSupport.current(main) is ListTravelShipmentsFragment)
        assertFalse(dbh.getShipments(f.mShipment.orderId).any { it.id == f.mShipment.id })
    }
}
