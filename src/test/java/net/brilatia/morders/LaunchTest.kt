/*
 * Starts the app through SplashActivity and follows the activity it opens next. That is the login
 * screen when no user is stored, or the main screen with its drawer and orders list once signIn
 * has stored one.
 */
package net.brilatia.morders

import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import org.robolectric.RuntimeEnvironment
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.User
import net.brilatia.morders.utils.SettingsUtill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private fun launch(): android.content.Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advancing the main looper by 600 ms lets the splash screen's delayed start run before
        // the next activity is read.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun withoutUserOpensLogin() {
        val next = launch()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertNotNull(login.binding.username)
        val app = RuntimeEnvironment.getApplication()
        // After the splash and login screens start, the db setting holds "workorders".
        assertEquals("workorders", SettingsUtill.getSetting(app, "db"))
    }

    @Test
    fun withUserOpensMainWithOrdersList() {
        val server = TestSupport.startServer()
        // signIn stores a signed-in user before the splash screen looks for one; the intent it
        // returns is not used here.
        TestSupport.signIn()
        val next = launch()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertNotNull(main.findViewById<DrawerLayout>(R.id.drawerLayout))
        assertEquals(R.id.listOrdersFragment, main.navController.currentDestination!!.id)
        server.stop()
    }
}
