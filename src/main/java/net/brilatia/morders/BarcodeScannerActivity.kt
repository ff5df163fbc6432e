/*
 * Shows a camera barcode scanner and hands the first decoded text, or text typed into a dialog,
 * back to the calling activity as the "data" string extra with RESULT_OK. onCreate wires the
 * manual-entry and torch buttons, then calls startQrScanner. startQrScanner either requests camera
 * permission or builds the scanner view inside the camera_preview layout.
 * onRequestPermissionsResult calls startQrScanner again once permission is granted, and onResume
 * and onPause start and stop the camera. The light flag is shared by startQrScanner and
 * toggleTorch, so a newly built view uses the current torch state.
 */
package net.brilatia.morders

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.utils.Utills

@Suppress("DEPRECATION")
class BarcodeScannerActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {
    /**
     * Null until startQrScanner creates it after camera permission is granted; onResume and
     * onPause skip camera calls while it is null.
     */
    private var mScannerView: ZXingScannerView? = null
    var dbh: DBHelper? = null
    /**
     * Starts true, so the first scanner view opens with the flash on and the first torch tap turns
     * it off.
     */
    private var light: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner)
        dbh = DBHelper(this)

        findViewById<View>(R.id.insert_btn).visibility = View.VISIBLE
        findViewById<View>(R.id.insert_btn).setOnClickListener {

            val view = layoutInflater.inflate(R.layout.barcode_input, null) as LinearLayout
            view.findViewById<View>(R.id.no_document_btn).visibility = View.GONE

            MaterialAlertDialogBuilder(this, R.style.AlertDialogStyle)
                .setView(view)
                .setTitle(getString(R.string.alert_warning_lbl))
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.alert_dialogs_ok)
                ) { dialog, _ ->

                    val resultIntent = Intent()
                    // The typed value is returned like a scanned one, under the same "data" key,
                    // after trimming every leading and trailing character up to and including
                    // space. A pasted value ending in a newline or tab therefore comes back
                    // without it.
                    resultIntent.putExtra("data", view.findViewById<EditText>(R.id.document_value).text.toString().trim { it <= ' ' })
                    setResult(Activity.RESULT_OK, resultIntent)
                    dialog.dismiss()
                    dialog.cancel()
                    finish()
                }
                .setNegativeButton(
                    getString(R.string.alert_cancel)
                ) { dialog, _ -> dialog.dismiss();dialog.cancel() }.show()
        }
        findViewById<View>(R.id.torch_btn).setOnClickListener { _: View? -> toggleTorch() }
        // Runs on every creation; without permission this only starts the request, and the view is
        // built later from onRequestPermissionsResult.
        startQrScanner()
    }

    override fun onResume() {
        super.onResume()
        mScannerView?.startCamera() // Start camera
    }

    override fun onPause() {
        super.onPause()
        if (mScannerView != null) {
            mScannerView!!.stopCameraPreview()
            mScannerView!!.stopCamera()
        }
    }

    private fun toggleTorch() {
        light = !light
        mScannerView!!.flash = light
    }

    fun startQrScanner() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When a rationale is due, the activity's own dialog is shown first, and its OK button
            // makes the actual request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) askAgain() else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    Utills.REQUEST_CAMERA_PERMISSION
                )
            }
        } else {
            mScannerView = ZXingScannerView(this) // Programmatically initialize the scanner view
            mScannerView!!.flash = light;
            mScannerView!!.setResultHandler(this) // Register ourselves as a handler for scan results.
            val preview = findViewById<View>(R.id.camera_preview) as LinearLayout
            preview.addView(mScannerView)
        }
    }

    public override fun handleResult(rawResult: Result) {
        try {


            // The player releases itself when playback completes; finish does not wait for the
            // sound.
            val mp = MediaPlayer.create(this, R.raw.scan)
            mp.setOnCompletionListener { it.release() }
            mp.start()
            val result = rawResult.text
            val resultIntent = Intent()
            resultIntent.putExtra("data", result)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        } catch (e: Exception) {
            // On any failure the activity stays open with no result set, and the exception is only
            // logged.
            e.printStackTrace()
            Utills.logError(e)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Utills.REQUEST_CAMERA_PERMISSION) {
            // An empty grant array, as when the request is interrupted, counts as a denial and
            // shows the explanation dialog again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) startQrScanner() else askAgain()
        }
    }

    private fun askAgain() {
        // OK asks for the camera again, which leads back to onRequestPermissionsResult. Cancel
        // finishes without setting a result, so the caller receives RESULT_CANCELED.
        MaterialAlertDialogBuilder(this, R.style.AlertDialogStyle)
            .setTitle(R.string.alert_warning_lbl)
            .setCancelable(false)
            .setMessage(R.string.no_permission_granted)
            .setPositiveButton(
                R.string.alert_dialogs_ok
            ) { dialog, _ ->
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), Utills.REQUEST_CAMERA_PERMISSION)
                dialog.dismiss()
                dialog.cancel()
            }
            .setNegativeButton(
                R.string.alert_cancel
            ) { dialog, _ -> dialog.dismiss();dialog.cancel();finish() }.show()
    }
}
