/*
 * Tests the vehicle inspection screen (type 80) and the treatment screen of the main activity. The
 * activity controller is kept so tests can pause and resume the activity. Pausing is where the
 * inspection screen saves its vehicle, and resuming must not rebuild its question list twice.
 * Results are checked on the stored order and on the fragment the nav controller shows.
 */
package net.brilatia.morders

import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.os.bundleOf
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.fragments.EditTreatmentFragment
import net.brilatia.morders.fragments.ListOrdersFragment
import net.brilatia.morders.fragments.SignatureFragment
import net.brilatia.morders.fragments.TreatmentFragment
import net.brilatia.morders.fragments.VehicleInspectionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InspectionTreatmentTest {
    private val server = TestSupport.startServer()
    private val controller = DocumentScreens.open()
    private val main = controller.get()
    private val dbh = DBHelper.getInstance(app)

    @After
    fun stop() = server.stop()

    @Test
    fun inspectionListsVehiclesAndQuestionsAndSavesVehicleOnPause() {
        val f = DocumentScreens.create(main, 80) as VehicleInspectionFragment
        val spinner = f.requireView().findViewById<Spinner>(R.id.vehicleValue)
        val questions = f.requireView().findViewById<LinearLayout>(R.id.questionsContent)
        val titles = dbh.getArticles("VHI", "").map { it.title }
        // There is one question row per VHI article, in the order getArticles returns them.
        assertEquals(titles, (0 until questions.childCount).map { questions.getChildAt(it).findViewById<TextView>(R.id.question).text })
        // Picks the spinner entry whose article has id 103.
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as Article).id == 103 })
        controller.pause().resume()
        // After a pause and resume there is still one row per question, with none added twice.
        assertEquals(titles.size, questions.childCount)
        main.onBackPressed()
        val o = dbh.getOrder(f.orderId, false)
        // Pressing back stores the vehicle's id and its text on the order.
        assertEquals(listOf(103, "CE 45-XYZ Scania R450"), listOf(o.vehicleId, o.vehicle))
        main.navController.navigate(R.id.vehicleInspectionFragment, bundleOf("orderId" to f.orderId))
        assertEquals(VehicleInspectionFragment::class.java, TestSupport.current(main).javaClass)
        main.onBackPressed()
        assertEquals(ListOrdersFragment::class.java, TestSupport.current(main).javaClass)
        // Opening the saved inspection again and leaving it returns to the order list and keeps
        // vehicle 103.
        assertEquals(103, dbh.getOrder(f.orderId, false).vehicleId)
    }

    @Test
    fun inspectionWithoutVehiclesPausesAndKeepsOrder() {
        // With no articles of type V the vehicle list is empty, and pausing must still leave the
        // order stored as type 80.
        dbh.writableDatabase.delete("articles", "type=?", arrayOf("V"))
        val f = DocumentScreens.create(main, 80) as VehicleInspectionFragment
        controller.pause().resume()
        assertEquals(80, dbh.getOrder(f.orderId, false).type)
    }

    @Test
    fun treatmentPagesAndEndOpenSignature() {
        dbh.insertOrders(arrayListOf(Order().apply { orderId = -70; type = 40 }))
        main.navController.navigate(R.id.editTreatmentFragment, bundleOf("orderId" to -70L))
        val f = TestSupport.current(main) as EditTreatmentFragment
        // A treatment order shows two pages, with the tabs in the order checked below.
        assertEquals(2, f.binding.viewpager.adapter!!.itemCount)
        assertEquals(listOf("Obravnava", "Cepljenje"), (0 until f.binding.tabLayout.tabCount).map { f.binding.tabLayout.getTabAt(it)!!.text })
        // The pager adds its page fragments later, so the test waits for the first one before
        // checking its type.
        TestSupport.waitUntil { f.childFragmentManager.fragments.isNotEmpty() }
        assertEquals(TreatmentFragment::class.java, f.childFragmentManager.fragments.first().javaClass)
        assertEquals(listOf(R.id.action_end), TestSupport.menuPreparedTwice(main))
        val shown = ShadowDialog.getShownDialogs().size
        shadowOf(main).clickMenuItem(R.id.action_end)
        // Ending shows exactly one new dialog, and answering it opens the signature screen for
        // order -70.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        TestSupport.answer()
        assertEquals(-70L, (TestSupport.current(main) as SignatureFragment).requireArguments().getLong("orderId"))
    }
}
