/*
 * Screens gathers steps shared by the order tests: a signed-in main screen with the server's
 * articles stored, a recursive search for views by class, binding one list row through its
 * adapter, opening an order by tapping its row, and building an Order. OrdersListTest uses them to
 * check the orders list. It covers the type spinner and search filters, refresh broadcasts, and
 * pull-to-refresh upload and download. It also covers deletion inside a batch insert, new
 * documents of each type, row rebinding, the travel-order rules and long-press deletion. Tests
 * send a "com.brilatia.refresh" broadcast and idle the main looper before reading the adapter.
 */
package net.brilatia.morders

import android.app.job.JobScheduler
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.fragments.ListOrdersFragment
import net.brilatia.morders.utils.SettingsUtill
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.CompanyServer

/** Shared steps for the order screens: the main screen after sign-in, its current fragment, rows. */
object Screens {
    fun main(server: CompanyServer): MainActivity {
        TestSupport.signIn()
        // The articles as the core-data sync stores them.
        val db = DBHelper.getInstance(TestSupport.app)
        // Parses each JSON article into Article with Gson and inserts it, so suggestion fields and
        // the document types have data without a sync.
        for (e in server.data().getAsJsonArray("articles")) db.insertArticle(com.google.gson.Gson().fromJson(e, net.brilatia.morders.db.Article::class.java))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Depth-first search. A matching view is returned alone without descending into it. A view
     * group collects matches from every child in order, and any other view gives an empty list.
     */
    fun <T : View> find(v: View, c: Class<T>): List<T> =
        if (c.isInstance(v)) listOf(c.cast(v)) else if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it), c) } else emptyList()

    /** Row [i] of a list, made and bound by its own adapter. */
    fun row(list: RecyclerView, i: Int): View {
        val ad = list.adapter!!
        @Suppress("UNCHECKED_CAST") val a = ad as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Creating and binding through the adapter gives a row wired with the adapter's listeners,
        // without the list laying it out.
        val h = a.createViewHolder(list, a.getItemViewType(i))
        a.bindViewHolder(h, i)
        // Attaching the row to a throwaway FrameLayout gives it a parent before it is returned.
        android.widget.FrameLayout(list.context).addView(h.itemView)
        return h.itemView
    }

    /** Opens an order as the driver does: a tap on its row in the (reloaded) orders list. */
    fun open(a: MainActivity, id: Long): Fragment {
        val f = TestSupport.current(a) as ListOrdersFragment
        // The broadcast plus idling reloads the list from the database before the row is looked
        // up. first throws when the order is not listed.
        TestSupport.app.sendBroadcast(android.content.Intent("com.brilatia.refresh").addCategory(android.content.Intent.CATEGORY_DEFAULT))
        ShadowLooper.idleMainLooper()
        val ad = f.binding.ordersList.adapter as net.brilatia.morders.adapters.OrdersAdapter
        row(f.binding.ordersList, (0 until ad.itemCount).first { ad.getEntity(it).orderId == id }).performClick()
        return TestSupport.current(a)
    }

    /**
     * Defaults give an order that is not ended, with an empty note and vehicle, and typeD "L"
     * followed by the id, for example "L-10".
     */
    fun order(id: Long, type: Int, ended: Int = 0, note: String = "") = Order().also {
        it.orderId = id; it.type = type; it.ended = ended; it.note1 = note; it.vehicle = ""
        it.typeD = "L$id"; it.orderDate = "2024-05-06 07:00:00"
    }
}

@RunWith(RobolectricTestRunner::class)
class OrdersListTest {
    private val server: CompanyServer = TestSupport.startServer()

    @After
    fun stop() = server.stop()

    private fun ids(f: ListOrdersFragment) = (f.binding.ordersList.adapter as net.brilatia.morders.adapters.OrdersAdapter)
        .let { a -> (0 until a.itemCount).map { a.getEntity(it).orderId }.toSet() }

    @Test
    fun listFollowsSpinnerSearchAndRefresh() {
        val a = Screens.main(server)
        val db = DBHelper.getInstance(app)
        // Order -3 is ended, so the list at first shows only -1 and -2.
        db.insertOrders(arrayListOf(Screens.order(-1, 10, note = "rampa"), Screens.order(-2, 70), Screens.order(-3, 70, ended = 1)))
        val f = TestSupport.current(a) as ListOrdersFragment
        app.sendBroadcast(android.content.Intent("com.brilatia.refresh").addCategory(android.content.Intent.CATEGORY_DEFAULT))
        ShadowLooper.idleMainLooper()
        assertEquals(setOf(-1L, -2L), ids(f))
        val spin = f.spin as Spinner
        // The spinner's item ids are its filter keys: -2 lists open orders and -3 ended ones, as
        // the later checks show, while a positive id such as 70 filters by order type.
        val titles = (0 until spin.adapter.count).map { spin.adapter.getItemId(it) }
        assertEquals(-2L, titles.first()); assertEquals(-3L, titles.last()); assertTrue(70L in titles)
        spin.setSelection(titles.indexOf(70L), true); ShadowLooper.idleMainLooper()
        assertEquals(setOf(-2L), ids(f))
        spin.setSelection(titles.size - 1, true); ShadowLooper.idleMainLooper()
        assertEquals(setOf(-3L), ids(f))
        spin.setSelection(0, true); ShadowLooper.idleMainLooper()
        // A new article of type DT adds a document type, and after the core_sync broadcast the
        // spinner has one more entry.
        db.insertArticle(net.brilatia.morders.db.Article().also { it.id = 90; it.type = "DT"; it.title = "Nov tip" })
        app.sendBroadcast(android.content.Intent("net.brilatia.core_sync").addCategory(android.content.Intent.CATEGORY_DEFAULT))
        ShadowLooper.idleMainLooper()
        assertEquals(titles.size + 1, spin.adapter.count)
        val menu = androidx.appcompat.view.menu.MenuBuilder(a)
        // Builds the options menu by hand so the search view can be reached.
        f.onCreateOptionsMenu(menu, androidx.appcompat.view.SupportMenuInflater(a))
        val search = menu.findItem(R.id.search_action).actionView as androidx.appcompat.widget.SearchView
        // "RAMP" finds order -1 by its note "rampa", so the search ignores case.
        search.setQuery("RAMP", true)
        assertEquals(setOf(-1L), ids(f))
    }

    @Test
    fun pullToRefreshUploadsEndedOrderAndStoresServerOrders() {
        val a = Screens.main(server)
        val db = DBHelper.getInstance(app)
        db.insertOrders(arrayListOf(Screens.order(-7, 10, ended = 1)))
        // The swipe's refresh listener is then read by reflection from SwipeRefreshLayout's
        // private mListener field and called directly.
        val f = TestSupport.current(a) as ListOrdersFragment
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(f.binding.swipeRefresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits for last_date_sync_orders to be stored, then idles so the list shows the result.
        TestSupport.waitUntil { SettingsUtill.getSetting(app, "last_date_sync_orders").isNotEmpty() }
        ShadowLooper.idleMainLooper()
        // The last server order is the uploaded ended one. It gets an id above 1000, which the
        // local copy adopts and lists under the ended filter.
        val uploaded = server.data().getAsJsonArray("orders").map { it as JsonObject }.last()
        val newId = uploaded.get("orderId").asLong
        assertTrue(newId > 1000)
        // After the download the list holds orders 1001, 1002 and 1003.
        assertEquals(setOf(1001L, 1002L, 1003L), ids(f))
        assertEquals(listOf(newId), db.getOrders("", -3).map { it.orderId })
        // Once some server order carries _received, either job 123 is pending or a service was
        // started.
        TestSupport.waitUntil { server.data().getAsJsonArray("orders").any { (it as JsonObject).has("_received") } }
        val jobs = (app.getSystemService(JobScheduler::class.java)).allPendingJobs.map { it.id }
        assertTrue(jobs.toString(), 123 in jobs || shadowOf(app).nextStartedService != null)
        // The refresh indicator is off once the sync completes.
        assertFalse(f.binding.swipeRefresh.isRefreshing)
    }

    @Test
    fun batchWithDeletionStoresItsOtherOrders() {
        val db = DBHelper.getInstance(app)
        db.insertOrders(arrayListOf(Screens.order(-4, 70)))
        // In the batch, order -4 arrives with type -2, which removes the stored -4 rather than
        // storing it. insertOrders returns only the ids it stored, here -5.
        assertEquals(listOf(-5L), db.insertOrders(arrayListOf(Screens.order(-4, -2), Screens.order(-5, 70))))
        assertEquals(listOf(-5L), db.getOrders("", -2).map { it.orderId })
    }

    private fun addDocument(a: MainActivity, f: ListOrdersFragment, type: Int) {
        f.binding.addDocument.performClick()
        // The document-type chooser is a dialog, and its RecyclerView is found by searching the
        // dialog's decor view.
        val list = Screens.find(TestSupport.dialog().window!!.decorView, RecyclerView::class.java).first()
        val ad = list.adapter as net.brilatia.morders.adapters.DocumentTypeAdapter
        // Taps the row whose article id equals the requested type.
        Screens.row(list, ad.data.indexOfFirst { it.id == type }).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun newDocumentOpensItsScreen() {
        val a = Screens.main(server)
        val f = TestSupport.current(a) as ListOrdersFragment
        addDocument(a, f, 70)
        assertEquals(R.id.editQualityOrderFragment, a.navController.currentDestination!!.id)
        val o = DBHelper.getInstance(app).getOrders("", 70).single()
        // A document made on the device gets a negative orderId, and the opened screen receives it
        // as its orderId argument.
        assertTrue(o.orderId < 0)
        assertEquals(o.orderId, TestSupport.current(a).requireArguments().getLong("orderId"))
    }

    @Test
    fun eachTypeOpensItsDestination() {
        val a = Screens.main(server)
        val db = DBHelper.getInstance(app)
        db.insertOrders(arrayListOf(Screens.order(-50, 55)))
        val dest = mapOf(10 to R.id.editLodingOrder, 11 to R.id.editLodingOrderWithoutCmrFragment, 20 to R.id.ordersInOutFragment,
            21 to R.id.ordersInOutFragment, 40 to R.id.editDeliveryNoteFragment, 60 to R.id.editWagonOrderFragment, 80 to R.id.vehicleInspectionFragment)
        for ((type, id) in dest) {
            val f = TestSupport.current(a) as ListOrdersFragment
            // Calls createOrder directly with each type's DT article. Types 20 and 21 lead to the
            // same in/out screen.
            f.createOrder(db.getArticle(type, "DT"), true, 0L)
            ShadowLooper.idleMainLooper()
            assertEquals("type $type", id, a.navController.currentDestination!!.id)
            // Pops back to the list before trying the next type.
            a.navController.popBackStack(); ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun recycledRowShowsItsOwnOrder() {
        val a = Screens.main(server)
        // Three orders of different types, one of them ended, are bound in turn to the same
        // holder.
        val ad = net.brilatia.morders.adapters.OrdersAdapter(
            arrayListOf(Screens.order(-1, 40), Screens.order(-2, 80, ended = 1), Screens.order(-3, 10)), a, {}, null)
        val h = ad.createViewHolder(android.widget.FrameLayout(a), 0)
        for (i in 0..2) ad.bindViewHolder(h, i)
        // After the last bind the number, weight and load place are visible and the card is not
        // light green, so nothing set for an earlier order remains on the holder.
        for (v in listOf(h.orderNumber, h.orderWeight, h.orderLoadPlace)) assertEquals(View.VISIBLE, v.visibility)
        assertFalse(a.getColor(R.color.light_green) == h.contentCard.cardBackgroundColor.defaultColor)
    }

    @Test
    fun travelOrderChecksTruckAndExistingThenTakesServerId() {
        val a = Screens.main(server)
        val db = DBHelper.getInstance(app)
        var f = TestSupport.current(a) as ListOrdersFragment
        // With truck -1 the travel order is refused with a warning and no travel order is stored.
        SettingsUtill.setIntSetting("truck_id", -1, app)
        addDocument(a, f, 55)
        assertEquals(app.getString(R.string.select_truck_warning_lbl), TestSupport.message())
        assertEquals(0, db.getTravelOrderId())
        SettingsUtill.setIntSetting("truck_id", 101, app)
        addDocument(a, f, 55)
        // With truck 101 the order is created asynchronously. Its id ends up below -1000, and the
        // travel order screen opens.
        TestSupport.waitUntil { db.getTravelOrderId() != 0 }
        ShadowLooper.idleMainLooper()
        assertTrue(db.getTravelOrderId() < -1000)
        assertEquals(R.id.editTravelOrderFragment, a.navController.currentDestination!!.id)
        a.navController.popBackStack()
        f = TestSupport.current(a) as ListOrdersFragment
        // A second travel order is refused while one exists.
        addDocument(a, f, 55)
        assertEquals(app.getString(R.string.travel_order_exists), TestSupport.message())
    }

    @Test
    fun longPressDeletesAfterConfirm() {
        val a = Screens.main(server)
        DBHelper.getInstance(app).insertOrders(arrayListOf(Screens.order(-4, 70), Screens.order(-5, 70)))
        a.navController.navigate(R.id.listOrdersFragment)
        val f = TestSupport.current(a) as ListOrdersFragment
        assertEquals(setOf(-4L, -5L), ids(f))
        val list = f.binding.ordersList
        val ad = list.adapter as net.brilatia.morders.adapters.OrdersAdapter
        // Long-presses the row of order -4, then answers the question that follows.
        TestSupport.longPress(DeviceParts.row(list, (0 until ad.itemCount).first { ad.getEntity(it).orderId == -4L }))
        TestSupport.answer()
        // The long press is not also a tap: the order's screen does not open (and save it back).
        assertTrue(TestSupport.current(a) is ListOrdersFragment)
        assertEquals(setOf(-5L), ids(f))
        // The order is gone from the database as well as from the list.
        assertEquals(setOf(-5L), DBHelper.getInstance(app).getOrders("", -2).map { it.orderId }.toSet())
    }
}
