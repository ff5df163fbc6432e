/*
 * These tests drive the order photo screens through Robolectric. DeviceParts signs a user in and
 * builds MainActivity. It also lays a RecyclerView out at a fixed size so that rows exist, and
 * writes small JPEGs into the app's output directory. PhotosTest opens the photos screen for order
 * 7 through the nav controller. It checks grid tap and delete, a camera capture answered through
 * the content resolver, the document scanner's save and failure paths, its dialogs, and the upload
 * job. Each test's server is started in a field initializer and stopped in @After, so it exists
 * before any sign-in.
 */
package net.brilatia.morders

import android.Manifest
import android.app.Activity
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.Attachment
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.fragments.PhotosFragment
import net.brilatia.morders.fragments.ViewPhotoFragment
import net.brilatia.morders.network.NetworkRequests
import net.brilatia.morders.services.PhotoUploadService
import net.brilatia.morders.utils.Utills
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import net.brilatia.morders.TestSupport.current
import net.brilatia.morders.DeviceParts.jpeg
import net.brilatia.morders.TestSupport.answer
import net.brilatia.morders.DeviceParts.row
import net.brilatia.morders.DeviceParts.signedInMain

/** Small helpers shared by the tests of the device parts (camera, scanner, NFC, push, location). */
object DeviceParts {
/**
 * Only the activity is returned and the controller is dropped, so callers cannot drive its
 * lifecycle afterwards.
 */
fun signedInMain(): MainActivity = mainController().get()

/** Signs the user in and starts the main screen as the login screen does. */
fun mainController(user: String = "janez"): ActivityController<MainActivity> {
    // signIn waits until the database holds a user or the login screen shows an error, so the
    // activity below is built after that state exists.
    TestSupport.signIn(user)
    // A device starts coil's provider at launch; Robolectric starts providers only when asked.
    Robolectric.setupContentProvider(coil.util.CoilContentProvider::class.java)
    // setup() runs create, start, postCreate, resume and visible, so the nav host and its first
    // screen exist on return.
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** Lays the list out and gives the row at the position. */
fun row(list: RecyclerView, position: Int = 0): View {
    // RecyclerView makes view holders only during layout. Measuring exactly 600 by 600 and laying
    // out gives the visible rows holders; a position outside that area gives null and the !!
    // throws.
    list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 600, 600)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun jpeg(name: String): File {
    val f = File(MainActivity.getOutputDirectory(app), name)
    // An 8 by 8 bitmap compressed at quality 90 gives a small, non-empty file. A file of the same
    // name is overwritten.
    FileOutputStream(f).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return f
}
}

@RunWith(RobolectricTestRunner::class)
class PhotosTest {
    /**
     * Started in a field initializer, so each test instance gets its own server and host settings
     * before any sign-in.
     */
    private val server = TestSupport.startServer()
    /**
     * A getter, so each use asks for the instance of the current test's application.
     */
    private val dbh get() = DBHelper.getInstance(app)

    @After
    fun stop() = server.stop()

    private fun openPhotos(main: MainActivity, cmr: Boolean = false): PhotosFragment {
        // The photos are inserted under order 7 and shipment 0, matching these arguments. Idling
        // the looper lets the navigation commit before the screen is read.
        main.navController.navigate(R.id.photosFragment, bundleOf("orderId" to 7L, "title" to "Nakup", "cmr" to cmr))
        ShadowLooper.idleMainLooper()
        return current(main) as PhotosFragment
    }

    @Test
    fun gridTapOpensPhotoLongPressDeletesAfterQuestion() {
        val main = signedInMain()
        val photo = jpeg("a.jpg")
        // Stored before the screen opens, so the list shows it as row 0.
        Utills.insertPhoto(photo.absolutePath, 7, 0, "Nakup", 0, app, false, 0)
        row(openPhotos(main).binding.photosList).performClick()
        ShadowLooper.idleMainLooper()
        val viewer = current(main) as ViewPhotoFragment
        // The picture loads asynchronously, so the test polls for the drawable instead of
        // asserting at once.
        TestSupport.waitUntil { viewer.binding.photoView.drawable != null }

        main.navController.popBackStack()
        ShadowLooper.idleMainLooper()
        val photos = current(main) as PhotosFragment
        // The long press brings up the delete question. The positive answer removes the only
        // attachment, keeps the photos screen and shows the empty-state view.
        TestSupport.longPress(row(photos.binding.photosList))
        answer(AlertDialog.BUTTON_POSITIVE)
        assertTrue(current(main) is PhotosFragment)
        assertEquals(0, dbh.getAttachments(7, 0, false).size)
        assertEquals(View.VISIBLE, photos.binding.noPhotos.visibility)
    }

    @Test
    fun addTakesPictureWithCameraAppAndShowsIt() {
        val main = signedInMain()
        openPhotos(main).binding.add.performClick()
        ShadowLooper.idleMainLooper()
        // The add button goes to the camera destination, which asks another app for a picture.
        assertEquals(R.id.cameraFragment, main.navController.currentDestination!!.id)
        // The test answers for the camera app: it writes a picture where it was asked to.
        val asked = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.action)
        // The picture's location is passed in EXTRA_OUTPUT. Registering a stream for that Uri
        // makes the resolver hand back the JPEG's bytes when the app reads it.
        val out = asked.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        shadowOf(app.contentResolver).registerInputStream(out, FileInputStream(jpeg("camera.jpg")))
        // The result intent carries no data, so the picture can be found only through the output
        // Uri.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, Intent())
        ShadowLooper.idleMainLooper()
        val photos = current(main) as PhotosFragment
        // single() fails if the capture stored no row or more than one.
        val stored = dbh.getAttachments(7, 0, false).single()
        assertTrue(File(stored.path).length() > 0)
        assertEquals(View.VISIBLE, photos.binding.photosList.visibility)
        assertEquals(1, photos.binding.photosList.adapter!!.itemCount)
    }

    @Test
    fun cmrScanStoresJpegAndTypeOneRow() {
        // With CAMERA already granted, the scanner asks for nothing and its shutter works right
        // after setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = signedInMain()
        openPhotos(main, cmr = true).binding.add.performClick()
        // With the cmr flag, add starts an activity. Its intent is reused to build the scanner, so
        // the scanner gets whatever extras the fragment put in it.
        val started = shadowOf(main).nextStartedActivity
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java, started).setup().get()
        scanner.findViewById<View>(net.galbedex.documentscanner.R.id.shutter).performClick()
        assertTrue(scanner.isFinishing)
        val row = dbh.getAttachments(7, 0, false).single()
        // The scanned page is stored with type 1.
        assertEquals(1, row.type)
        assertTrue(File(row.path).length() > 0)
        // A photos folder that cannot be written (a file stands in its place) stores no row.
        val dir = app.filesDir; dir.deleteRecursively(); dir.createNewFile()
        // The same intent builds the second scanner, so the only difference from the first scan is
        // the unwritable folder.
        val failed = Robolectric.buildActivity(ScannerActivity::class.java, started).setup().get()
        failed.findViewById<View>(net.galbedex.documentscanner.R.id.shutter).performClick()
        // Still one row: the failed save adds none and leaves the first scan's row in place.
        assertEquals(1, dbh.getAttachments(7, 0, false).size)
        assertEquals(app.getString(R.string.save_picture_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun scannerWithoutOrderWarnsAndRefusedCameraAsksAgainOrCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The intent has no orderId, so the scanner shows a warning, and its positive button
        // closes the activity.
        val noOrder = Robolectric.buildActivity(ScannerActivity::class.java, Intent(app, ScannerActivity::class.java)).setup().get()
        answer(AlertDialog.BUTTON_POSITIVE)
        assertTrue(noOrder.isFinishing)

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java,
            Intent(app, ScannerActivity::class.java).putExtra("orderId", 7L)).setup().get()
        // Camera is denied at start, so the scanner requests it with request code 1.
        val asked = shadowOf(scanner).lastRequestedPermission
        assertEquals(1, asked.requestCode)
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        // On the first denial, a positive answer to the explanation asks again, so a new request
        // object replaces the one kept above.
        scanner.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), denied)
        answer(AlertDialog.BUTTON_POSITIVE)
        assertNotSame(asked, shadowOf(scanner).lastRequestedPermission)
        scanner.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), denied)
        // On the second denial, a negative answer closes the scanner instead of asking again.
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun uploadSendsEachReadyPhotoOnce() {
        TestSupport.signIn()
        val photo = jpeg("up.jpg")
        // The row gets a server name and status 1, the fields the upload query picks it up by.
        dbh.insertAttachment(Attachment().apply { path = photo.absolutePath; nameOnServer = "up.jpg"; orderId = 1001; status = 1 })
        NetworkRequests.syncOrders(app, false)
        val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // The sync schedules job 123. The test waits until it is pending, then runs the service's
        // work by hand.
        TestSupport.waitUntil { jobs.getPendingJob(123) != null }
        val service = Robolectric.buildService(PhotoUploadService::class.java).create().get()
        // onHandleWork is not public, so it is called by reflection. Running it twice checks that
        // a photo already sent is not uploaded again.
        val work = PhotoUploadService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        repeat(2) { work.invoke(service, Intent(app, PhotoUploadService::class.java)) }
        val uploads = server.data().getAsJsonArray("uploads")
        assertEquals(1, uploads.size())
        assertTrue(File(uploads[0].asJsonObject["path"].asString).length() > 0)
        // No row is still waiting after the upload.
        assertEquals(0, dbh.getAttachmentsForUpload().size)
    }
}
