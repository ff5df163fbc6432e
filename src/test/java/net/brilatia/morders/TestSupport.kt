package net.brilatia.morders

import android.accounts.Account
import android.content.DialogInterface
import android.content.Intent
import android.content.SyncResult
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.core.app.JobIntentService
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.syncadapter.SyncAdapter
import net.brilatia.morders.syncadapter.SyncService
import net.brilatia.morders.utils.SettingsUtill
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.AppHost
import stubs.CompanyServer

/** Starts the company server stand-in, points the app at it and runs the app's looper for replies. */
object TestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    fun startServer(): CompanyServer {
        AppHost.actAsDevice()
        // Each test has a new application, as a new process would; these per-process singletons
        // would keep the last one.
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
        SyncService::class.java.getDeclaredField("sSyncAdapter").apply { isAccessible = true }.set(null, null)
        val server = CompanyServer.start(0, Paths.get("stubs/company-data.json"), Files.createTempDirectory("uploads"))
        SettingsUtill.setSetting("host", server.host(), app)
        SettingsUtill.setSetting("db", "workorders", app)
        SettingsUtill.setSetting("program", "mOrders", app)
        return server
    }

    /** Network replies arrive on the main looper: runs it until the condition holds. */
    fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The screen the nav host shows, once the looper has run. */
    fun current(main: MainActivity): Fragment {
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
    }

    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun message(): String = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Presses a button of the dialog shown last; the dialog hands the press on through the looper. */
    fun answer(which: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog().getButton(which).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A finger held on the view past the long-press time, then lifted, as a driver presses. */
    fun longPress(v: View) {
        val down = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100L, TimeUnit.MILLISECONDS)
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        ShadowLooper.idleMainLooper()
    }

    /** The ids of the options menu's items once the screen has prepared it twice, as opening it twice does. */
    fun menuPreparedTwice(main: MainActivity): List<Int> {
        val menu = MenuBuilder(main).also { m -> repeat(2) { main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m) } }
        return (0 until menu.size()).map { menu.getItem(it).itemId }
    }

    /** Runs the core sync as the system's sync manager would, forced. */
    fun coreSync() = SyncAdapter(app, true).onPerformSync(
        Account(DBHelper.getInstance(app).getDisplayName(), "net.brilatia.morders.account"), bundleOf("force" to true),
        "net.brilatia.morders", app.contentResolver.acquireContentProviderClient("net.brilatia.morders")!!, SyncResult())

    /** Signs a seed user in through the login screen, as a driver does; returns what it starts. */
    fun signIn(username: String = "janez", password: String = "geslo123"): Intent? {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.username.setText(username)
        login.binding.password.setText(password)
        login.logIn(login.binding.root)
        waitUntil { DBHelper.getInstance(app).getUser().id > 0 || login.binding.errorSignIn.text.isNotEmpty() }
        return shadowOf(login).nextStartedActivity
    }
}
