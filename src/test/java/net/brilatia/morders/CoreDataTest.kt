/*
 * Checks how CoreDataActivity turns a scanned or typed configuration into server settings. Tapping
 * the first row starts BarcodeScannerActivity for a result. The tests then either run that scanner
 * with the same intent and feed its result back, or feed back a made-up result, and read the
 * settings and the next started activity. JUnit makes a new instance for each test, so coreData is
 * a fresh activity every time.
 */
package net.brilatia.morders

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.utils.SettingsUtill
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CoreDataTest {
    private val coreData = Robolectric.buildActivity(CoreDataActivity::class.java).setup().get()

    @Test
    fun typedConfigSetsServerAndOpensLogin() {
        coreData.onClick(coreData.binding.firstRow)
        // Taking the next started activity also removes it from the shadow's queue, and its intent
        // is reused below to answer the request.
        val scan = shadowOf(coreData).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, scan.intent.component!!.className)
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scan.intent).setup().get()
        scanner.findViewById<android.view.View>(R.id.insert_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.document_value)!!
            .setText("""{"db":"test","host":"http://127.0.0.1:9/","program":"mOrders"}""")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the dialog's button posted to the main looper before the scanner's result
        // is read.
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        // The scanner's result intent goes back to the activity as the answer to its own request,
        // so the JSON's host and db become settings and the login screen opens.
        shadowOf(coreData).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        assertEquals("http://127.0.0.1:9/", SettingsUtill.getSetting(app, "host"))
        assertEquals("test", SettingsUtill.getSetting(app, "db"))
        assertEquals(LoginActivity::class.java.name, shadowOf(coreData).nextStartedActivity.component!!.className)
    }

    @Test
    fun textThatIsNoConfigChangesNothing() {
        coreData.onClick(coreData.binding.firstRow)
        val scan = shadowOf(coreData).nextStartedActivityForResult
        // "PIN1234" is not a JSON configuration, so host keeps its empty value and the activity
        // stays open.
        shadowOf(coreData).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("data", "PIN1234"))
        assertEquals("", SettingsUtill.getSetting(app, "host"))
        assertFalse(coreData.isFinishing)
    }

    @Test
    fun withoutNetworkShowsError() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // With no active network the row tap opens nothing and shows a dialog instead.
        shadowOf(cm).setActiveNetworkInfo(null)
        coreData.onClick(coreData.binding.firstRow)
        assertNull(shadowOf(coreData).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
