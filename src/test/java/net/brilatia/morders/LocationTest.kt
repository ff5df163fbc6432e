/*
 * Checks that location fixes reach the database and the server. FixedFusedLocation replaces the
 * fused location provider, so both the location service and a button press get the same single fix
 * without a device. The tests then read the stored location, order and photo. For the service test
 * they also run a core sync against the stub server.
 */
package net.brilatia.morders

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import net.brilatia.morders.TestSupport.coreSync
import net.brilatia.morders.DeviceParts.jpeg
import net.brilatia.morders.DeviceParts.signedInMain
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.services.LocationService
import net.brilatia.morders.utils.Utills
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper

/** The fused location provider: every request is answered at once with one fix in Ljubljana. */
@Implements(FusedLocationProviderClient::class)
class FixedFusedLocation {
    @Implementation
    protected fun __constructor__(context: Context) {}

    @Implementation
    fun getCurrentLocation(priority: Int, token: CancellationToken?): Task<Location> = Tasks.forResult(fix())

    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        // The callback receives its fix synchronously, before the request call returns.
        callback.onLocationResult(LocationResult.create(listOf(fix())))
        return Tasks.forResult(null)
    }

    private fun fix() = Location("fused").apply { latitude = 46.0569; longitude = 14.5058; accuracy = 8f }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FixedFusedLocation::class])
class LocationTest {
    private val server = TestSupport.startServer()
    /**
     * Declared as a getter, so the helper instance is looked up again on each use.
     */
    private val dbh get() = DBHelper.getInstance(app)

    @After
    fun stop() = server.stop()

    @Test
    fun serviceStoresEachFixForUserAndCoreSyncUploadsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        TestSupport.signIn()
        Robolectric.buildService(LocationService::class.java).create()
        // Creating the service stores exactly one location, tagged with the signed-in user's id.
        val stored = dbh.getLocationsForSending().single()
        assertEquals(46.0569, stored.latitude, 1e-9)
        assertEquals(dbh.getUser().id, stored.userId)
        coreSync()
        // The sync sends the stored fix as the only entry of the server's "locations" array.
        assertEquals(1, server.data().getAsJsonArray("locations").size())
    }

    @Test
    fun buttonPressStoresLocationOnOrderAndPhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = signedInMain()
        dbh.insertOrders(arrayListOf(Order().apply { orderId = 77 }))
        val photo = jpeg("loc.jpg").absolutePath
        // The photo is attached to order 77 first, so the button press can store the fix on it as
        // well.
        Utills.insertPhoto(photo, 77, 0, "", 0, app, false, 0)
        Utills.takeLocationOfButtonPress(main, 77, true, false, 0, photo)
        // The fix is stored only after work posted to the main looper runs.
        ShadowLooper.idleMainLooper()
        assertEquals(46.0569, dbh.getOrder(77, false).loadingLat, 1e-9)
        assertEquals(14.5058, dbh.getAttachments(77, 0, false).single().lng, 1e-9)
    }
}
