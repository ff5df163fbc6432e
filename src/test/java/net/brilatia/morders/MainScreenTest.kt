/*
 * Robolectric tests of the main screen, reached after a real sign-in through TestSupport.signIn
 * against a per-test server. They cover the navigation drawer's header and menu actions. They
 * check that logout is refused while orders are stored and succeeds once they are gone. They also
 * check that a user the server marks inactive is logged out through a dialog. Destinations are
 * read from navController's current destination, and dialogs from ShadowDialog.
 */
package net.brilatia.morders

import android.accounts.AccountManager
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val server = TestSupport.startServer()

    @After
    fun stop() = server.stop()

    /**
     * Signs in first so the header has a stored user and company to show, then returns the fully
     * set-up activity.
     */
    private fun main(): MainActivity {
        TestSupport.signIn()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun headerAndDrawerItems() {
        val main = main()
        val nv = main.findViewById<NavigationView>(R.id.nvView)
        val header = nv.getHeaderView(0)
        // The header must show the same display name that DBHelper builds from the stored user.
        assertEquals(DBHelper.getInstance(app).getDisplayName(), header.findViewById<TextView>(R.id.logedInAs).text.toString())
        assertTrue(header.findViewById<TextView>(R.id.companyId).text.isNotBlank())
        // performIdentifierAction runs the drawer item's handler as a tap would, with no flags.
        nv.menu.performIdentifierAction(R.id.action_messages, 0)
        assertEquals(R.id.messagesFragment, main.navController.currentDestination!!.id)
        nv.menu.performIdentifierAction(R.id.action_change_truck, 0)
        assertEquals(R.id.changeTruckFragment, main.navController.currentDestination!!.id)
    }

    @Test
    fun logoutIsRefusedWhileOrdersWaitThenSignsOut() {
        val main = main()
        val nv = main.findViewById<NavigationView>(R.id.nvView)
        val order = Order()
        order.orderId = -1
        order.type = 10
        // A single locally stored order of type 10 is enough to block logout.
        DBHelper.getInstance(app).insertOrders(arrayListOf(order))
        nv.menu.performIdentifierAction(R.id.action_logout, 0)
        // The refused logout leaves the user stored and shows a dialog instead.
        assertTrue(DBHelper.getInstance(app).getUser().id > 0)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // With no orders left, the second logout goes through.
        DBHelper.getInstance(app).deleteOrders()
        nv.menu.performIdentifierAction(R.id.action_logout, 0)
        // Runs posted main-looper work so the sign-out finishes before the checks.
        ShadowLooper.idleMainLooper()
        assertEquals(0, DBHelper.getInstance(app).getUser().id)
        // Sign-out clears the stored user, removes the app's account and starts LoginActivity.
        assertEquals(0, AccountManager.get(app).getAccountsByType("net.brilatia.morders.account").size)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun disabledUserIsLoggedOut() {
        TestSupport.signIn()
        // Sets the first server user's active flag to false after sign-in, so only the main
        // screen's later check sees the user as disabled.
        server.data().getAsJsonArray("users")[0].asJsonObject.addProperty("active", false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The disabled-user alert appears asynchronously. Pressing its positive button signs the
        // user out once the looper is idled.
        TestSupport.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, DBHelper.getInstance(app).getUser().id)
    }
}
