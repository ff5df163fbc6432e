// Stand-in for the outside document scanner library (package net.galbedex.documentscanner), not
// the real one: it has no camera and no edge detection. Its screen shows activity_scanner; the
// shutter hands the frame shown in the preview to onDocumentAccepted, the close button calls
// onClose, and failures go to onError.
package net.galbedex.documentscanner.presentation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import net.galbedex.documentscanner.databinding.ActivityScannerBinding

abstract class BaseScannerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityScannerBinding

    abstract fun onError(throwable: Throwable)

    abstract fun onDocumentAccepted(bitmap: Bitmap)

    abstract fun onClose()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a camera there is no flash to switch.
        binding.flashToggle.visibility = View.GONE
        binding.progress.visibility = View.GONE
        binding.closeScanner.setOnClickListener { onClose() }
        binding.shutter.setOnClickListener {
            val frame = try {
                currentFrame()
            } catch (e: Exception) {
                onError(e)
                return@setOnClickListener
            }
            onDocumentAccepted(frame)
        }
    }

    /**
     * The image shown in the preview when there is one, or else the preview view drawn on white.
     */
    private fun currentFrame(): Bitmap {
        val drawable = binding.opencvPreview.drawable
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap.copy(Bitmap.Config.ARGB_8888, false)
        }
        val view = binding.opencvPreview
        if (view.width <= 0 || view.height <= 0) {
            throw IllegalStateException("The preview has no size yet")
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }
}
