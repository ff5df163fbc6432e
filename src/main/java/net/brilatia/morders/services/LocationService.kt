/*
 * Records device location into the local database while the service runs. On creation it requests
 * fused location updates about every two minutes, and no more often than once a minute. Each
 * delivered fix is stored against the current user with a timestamp, accuracy, provider, speed and
 * altitude. Updates start only on Android 6.0 or later with fine location permission already
 * granted; otherwise the service runs without collecting anything.
 */
package net.brilatia.morders.services

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.utils.Utills

class LocationService: Service() {

    var tag: String = "LocationService"
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    /**
     * Both intervals are in seconds and are converted to milliseconds below: 120 becomes 120000
     * and 60 becomes 60000.
     */
    private var fastestInterval = 60
    private var  interval = 60*2
    private var dbh: DBHelper? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        Log.d(tag, "onCreate: service creted")

        dbh = DBHelper.getInstance(applicationContext)

        startLocationUpdates()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // runs again and requests updates anew.
        return START_STICKY
    }


    private fun startLocationUpdates() {

        // Permission is checked only once, at creation, so granting it later has no effect until
        // the service is created again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && applicationContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

            locationRequest = LocationRequest()

            val request = locationRequest!!

            request.interval = (interval * 1000).toLong()
            request.fastestInterval = (fastestInterval * 1000).toLong()

            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // A result may hold several fixes. Each is saved separately, and a failure on
                    // one is caught so the rest are still saved.
                    for (location in locationResult.locations) {

                       try {

                           DBHelper.getInstance(applicationContext).updateUserLocation(
                                   DBHelper.getInstance(applicationContext).getUser().id,
                                   location.latitude,
                                   location.longitude,
                                   location.accuracy,
                                   location.provider,
                                   Utills.getDate(""),
                                   location.speed,
                                   location.altitude)



                       }catch (e:Exception){
                           e.printStackTrace()
                       }
                    }
                }
            }
            // Callbacks run on the main looper, so the database writes above happen on the main
            // thread.
            fusedLocationClient!!.requestLocationUpdates(locationRequest!!, locationCallback!!, Looper.getMainLooper())
        }
    }

}
