/*
 * Drives BarcodeScannerActivity under Robolectric through its two ways of returning a code: typed
 * into a dialog, or handed over as a decoded barcode. It also covers the torch button and what
 * happens when the camera permission is refused. Each case builds a fresh activity with scanner()
 * and then checks either the result the activity set and that it is finishing, or the private
 * torch state read by reflection. Camera permission is granted or denied on the application shadow
 * before the activity is built, because the refused case shows the activity asking for it as soon
 * as it is set up.
 */
package net.brilatia.morders

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import net.brilatia.morders.TestSupport.answer
import net.brilatia.morders.TestSupport.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BarcodeTest {
    private fun scanner() = Robolectric.buildActivity(BarcodeScannerActivity::class.java).setup().get()

    /**
     * A returned code must come back as RESULT_OK with its text under the "data" extra, and the
     * activity must already be finishing.
     */
    private fun assertReturned(a: Activity, data: String) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(data, shadowOf(a).resultIntent.getStringExtra("data"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun manualEntryAndScanReturnData() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val typed = scanner()
        typed.findViewById<View>(R.id.insert_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.document_value).setText(" SI-4471 ")
        answer(AlertDialog.BUTTON_POSITIVE)
        // The typed value is returned trimmed, so " SI-4471 " comes back as "SI-4471".
        assertReturned(typed, "SI-4471")

        // The beep's sound file is known to the player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val scanned = scanner()
        // handleResult is called directly, as the scanner view would call it on a decode, and the
        // barcode's text is returned unchanged.
        scanned.handleResult(Result("3830001234567", null, null, BarcodeFormat.EAN_13))
        assertReturned(scanned, "3830001234567")
    }

    @Test
    fun torchTogglesAndRefusedCameraAsksAgainOrCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A pause (another app in front) and a resume keep the camera view the torch works on.
        val lit = Robolectric.buildActivity(BarcodeScannerActivity::class.java).setup().pause().resume().get()
        // mScannerView and its mFlashState are private, so reflection is the only way the test can
        // read the torch state.
        val view = ReflectionHelpers.getField<Any>(lit, "mScannerView")
        val flash = { ReflectionHelpers.getField<Boolean>(view, "mFlashState") }
        lit.findViewById<View>(R.id.torch_btn).performClick()
        // The first press leaves the flag false and the second sets it true, so each press flips
        // it.
        assertEquals(false, flash())
        lit.findViewById<View>(R.id.torch_btn).performClick()
        assertEquals(true, flash())

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val refused = scanner()
        val asked = shadowOf(refused).lastRequestedPermission
        // The first request, made while the activity is set up, uses request code 1, which the
        // replies below repeat.
        assertEquals(1, asked.requestCode)
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        refused.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), denied)
        // After a first refusal, the positive answer must start a new permission request instead
        // of leaving the old one as the last.
        answer(AlertDialog.BUTTON_POSITIVE)
        assertNotSame(asked, shadowOf(refused).lastRequestedPermission)
        refused.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), denied)
        // A second refusal answered with the negative button gives up and closes the scanner.
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(refused.isFinishing)
    }
}
