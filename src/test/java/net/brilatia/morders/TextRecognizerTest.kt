package net.brilatia.morders

import android.graphics.Bitmap
import android.widget.TextView
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.vision.common.InputImage
import java.io.File
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.utils.TextRecognizerUtills
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The recognizer's OCR pipeline is a native library built for Android only, so on the JVM ML Kit
 * runs up to loading it: the client is made and the image is handed to its worker, which then fails
 * to load the library, and no listener is called.
 */
@RunWith(RobolectricTestRunner::class)
class TextRecognizerTest {
    @Test
    fun recognizeTextHandsImageToMlKitWhoseNativePipelineTheJvmCannotLoad() {
        // A device starts this provider with the process; Robolectric starts providers only on demand.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "net.brilatia.morders.mlkitinitprovider")
        val failed = java.util.concurrent.ArrayBlockingQueue<Throwable>(1)
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failed.offer(e) }
        try {
            val photo = File(MainActivity.getOutputDirectory(app), "license.jpeg").apply { writeText("jpeg") }
            val tw = TextView(app).apply { text = "LJ 123" }
            val image = InputImage.fromBitmap(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), 0)
            TextRecognizerUtills.recognizeText(image, tw, app)
            val error = failed.poll(20, java.util.concurrent.TimeUnit.SECONDS)
            assertTrue("$error", error is UnsatisfiedLinkError && "mlkit_google_ocr_pipeline" in error.message!!)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            assertEquals("LJ 123", tw.text.toString())
            assertTrue(photo.exists())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
