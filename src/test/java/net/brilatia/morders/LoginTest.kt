/*
 * Robolectric tests of the sign-in screen. Each test runs against a fresh server from
 * TestSupport.startServer, which @After stops. The tests check that a correct password stores the
 * user, a server token, a company title and one account of the app's type, then starts
 * MainActivity. They check that a blank or wrong password stores no user. They also check that a
 * PIN arriving either as the scanner's activity result or as a DataWedge broadcast signs in the
 * same way. Sign-ins that finish off the main thread are awaited by polling the stored user's id.
 */
package net.brilatia.morders

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.utils.SettingsUtill
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import net.brilatia.morders.TestSupport.app

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own server.
     */
    private val server = TestSupport.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun rightPasswordStoresUserAndOpensMain() {
        // signIn returns the intent the screen started next, or null when nothing was started; the
        // wrong-password check below relies on that null.
        val next = TestSupport.signIn()
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertEquals("janez", DBHelper.getInstance(app).getUser().username)
        assertTrue(SettingsUtill.getSetting(app, "server_token").isNotEmpty())
        assertTrue(SettingsUtill.getSetting(app, "company_title").isNotEmpty())
        // Exactly one account of the app's type must exist after sign-in.
        assertEquals(1, AccountManager.get(app).getAccountsByType("net.brilatia.morders.account").size)
    }

    @Test
    fun blankOrWrongPasswordShowsLabel() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Submitting with the PIN field untouched shows the empty-PIN label.
        login.logIn(login.binding.root)
        assertEquals(app.getString(R.string.no_pin_label_txt), login.binding.errorSignIn.text.toString())
        assertNull(TestSupport.signIn(password = "napacno"))
        // An id of 0 from getUser means no user was stored by either failed attempt.
        assertEquals(0, DBHelper.getInstance(app).getUser().id)
    }

    @Test
    fun scannedPinLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // A long press on the PIN field starts the scanner for a result instead of typing.
        login.binding.pinText.performLongClick()
        val scan = shadowOf(login).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, scan.intent.component!!.className)
        // Answers that request with RESULT_OK and the scanned PIN in the "data" extra.
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("data", "PIN1234"))
        // Sign-in continues asynchronously, so the test polls until a user with a positive id is
        // stored.
        TestSupport.waitUntil { DBHelper.getInstance(app).getUser().id > 0 }
        assertEquals("janez", DBHelper.getInstance(app).getUser().username)
    }

    @Test
    fun dataWedgePinLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The scan comes in DataWedge's data_string extra with a trailing newline, and the test
        // expects the PIN to match anyway.
        app.sendBroadcast(Intent("com.brilatia.refresh").putExtra("com.symbol.datawedge.data_string", "PIN2345\n"))
        TestSupport.waitUntil { DBHelper.getInstance(app).getUser().id > 0 }
        assertEquals("marko", DBHelper.getInstance(app).getUser().username)
        // Only after the user is stored is the started MainActivity checked.
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
