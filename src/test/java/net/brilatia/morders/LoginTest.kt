package net.brilatia.morders

import android.accounts.AccountManager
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
import net.brilatia.morders.TestSupport.app

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = TestSupport.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun rightPasswordStoresUserAndOpensMain() {
        val next = TestSupport.signIn()
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertEquals("janez", DBHelper.getInstance(app).getUser().username)
        assertTrue(SettingsUtill.getSetting(app, "server_token").isNotEmpty())
        assertTrue(SettingsUtill.getSetting(app, "company_title").isNotEmpty())
        assertEquals(1, AccountManager.get(app).getAccountsByType("net.brilatia.morders.account").size)
    }

    @Test
    fun blankOrWrongPasswordShowsLabel() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.logIn(login.binding.root)
        assertEquals(app.getString(R.string.no_pin_label_txt), login.binding.errorSignIn.text.toString())
        assertNull(TestSupport.signIn(password = "napacno"))
        assertEquals(0, DBHelper.getInstance(app).getUser().id)
    }
}
