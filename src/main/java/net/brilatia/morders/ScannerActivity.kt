/*
 * Saves a scanned document as a JPEG and records it against an order. onCreate reads the order,
 * shipment, title, CMR flag and type from the intent. If camera permission is missing, it asks for
 * it; otherwise it warns and closes when no order id was passed. A granted permission recreates
 * the activity so that onCreate runs again. onDocumentAccepted writes the bitmap to a file named
 * by createFile, passes its path to Utills.insertPhoto and closes.
 */
package net.brilatia.morders

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.utils.Utills
import net.galbedex.documentscanner.exceptions.NullCorners
import net.galbedex.documentscanner.presentation.BaseScannerActivity

class ScannerActivity : BaseScannerActivity() {
    /**
     * Both ids are 0 when the extra is missing. onCreate treats an orderId of 0 as missing data.
     */
    var orderId: Long = 0
    var shipmentId: Long = 0
    private var mTitle: String = ""
    private var cmrPhoto = false
    private var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = intent.getLongExtra("orderId", 0)
        shipmentId = intent.getLongExtra("shipmentId", 0)
        // mTitle, cmrPhoto and type go unchanged to Utills.insertPhoto.
        mTitle = if (intent.getStringExtra("title") != null) intent.getStringExtra("title")!! else ""
        cmrPhoto = intent.getBooleanExtra("cmrPhoto", false)
        type = intent.getIntExtra("type", 0)
        // Without permission, the orderId check is skipped here and runs after recreate(). Below
        // API 23, permissions are granted at install, so no request is made.
        if (!allPermissionsGranted()) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(Utills.REQUIRED_PERMISSIONS, Utills.REQUEST_CAMERA_PERMISSION)
            }
        } else {
            if (orderId == 0L) {
                val dialog = MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded)
                dialog.setTitle(R.string.alert_warning_lbl)
                dialog.setMessage(getString(R.string.scaning_error_data_missing))
                // OK closes the scanner.
                dialog.setPositiveButton(R.string.alert_dialogs_ok) { dialog1: DialogInterface, _: Int ->
                    this@ScannerActivity.finish()
                    dialog1.dismiss()
                    dialog1.cancel()
                }
                dialog.show()
            }
        }
    }

    override fun onError(throwable: Throwable) {
        // NullCorners gets a fixed message; any other error shows its own message text.
        if (throwable is NullCorners) {
            Toast.makeText(this, R.string.null_corners, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, throwable.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Utills.REQUEST_CAMERA_PERMISSION) {
            // Only the first result is checked. recreate() runs onCreate again, which now passes
            // the permission check and validates orderId.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recreate()
            } else {
                val dialog = MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded)
                dialog.setTitle(R.string.alert_warning_lbl)
                dialog.setMessage(getString(R.string.camera_permission_scaning_mandatory))
                // OK asks again, which returns here with a new result; Cancel closes the scanner.
                dialog.setPositiveButton(R.string.alert_dialogs_ok) { dialog1: DialogInterface, _: Int ->
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(Utills.REQUIRED_PERMISSIONS, Utills.REQUEST_CAMERA_PERMISSION)
                    }
                    dialog1.dismiss()
                    dialog1.cancel()
                }
                dialog.setNegativeButton(R.string.alert_cancel) { dialog1: DialogInterface, _: Int ->
                    this@ScannerActivity.finish()
                    dialog1.dismiss()
                    dialog1.cancel()
                }
                dialog.show()
            }
        }
    }

    override fun onDocumentAccepted(bmp: Bitmap) {
        // The pattern puts a 14-digit stamp of day, month, year, hour, minute and second in the
        // file name.
        val file = createFile(MainActivity.getOutputDirectory(this), "ddMMyyyyHHmmss", "jpg", this)
        try {
            FileOutputStream(file).use { stream ->
                // compress answers false, without throwing, when the stream's write fails.
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)) throw IOException(file.path)
            }
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
            // No row for a photo that is not on disk; the scanner stays open for another try.
            Toast.makeText(this, R.string.save_picture_error, Toast.LENGTH_LONG).show()
            return
        }
        // Reached only once the JPEG is written. The order type is read fresh from the database.
        Utills.insertPhoto(
            file.absolutePath,
            orderId,
            shipmentId,
            mTitle,
            DBHelper.getInstance(this).getOrder(orderId, false).type,
            this,
            cmrPhoto,
            type
        )
        finish()
    }

    override fun onClose() {
        finish()
    }

    /**
     * Builds Scn_<user id>_<stamp>.<extension> inside baseFolder. The stamp has a resolution of
     * one second.
     */
    private fun createFile(baseFolder: File, format: String, extension: String, c: Context): File {
        return File(
            baseFolder,
            String.format(
                "Scn_%d_%s.%s",
                DBHelper.getInstance(c).getUser().id,
                SimpleDateFormat(format, Locale.US)
                    .format(System.currentTimeMillis()),
                extension
            )
        )
    }

    /**
     * True only when every permission in Utills.REQUIRED_PERMISSIONS is already granted.
     */
    private fun allPermissionsGranted(): Boolean = Utills.REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(this@ScannerActivity, it) == PackageManager.PERMISSION_GRANTED
    }
}
