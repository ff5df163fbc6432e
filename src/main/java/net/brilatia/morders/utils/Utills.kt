/*
 * Collects stateless Android helpers in one singleton object that the rest of the app calls
 * directly. They build a sync snapshot from settings and the database, format and compare
 * timestamps, check connectivity, and show alert, error, permission, date and time dialogs. Other
 * helpers read a GPS fix when a button is pressed and write it to the user, an order and a photo,
 * and queue photo attachments. The rest encode, resize and hash images and strings, play sounds
 * and send broadcasts. pickDate and pickTime share one text layout, "dd. MM. yyyy HH:mm", which
 * each writes and later reads back by fixed character positions.
 */
package net.brilatia.morders.utils

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.format.DateFormat
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.math.BigInteger
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic
import kotlin.math.abs

import net.brilatia.morders.R
import net.brilatia.morders.SyncObject
import net.brilatia.morders.db.Attachment
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.network.NetworkRequests

object Utills
{
    val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    // Permission request code; showErrorPermision passes its requestCode back into
    // requestPermissions, so the codes below must stay distinct wherever one Activity handles
    // several of them.
    const val REQUEST_CAMERA_PERMISSION = 1
    const val GROUP_KEY_NOTIFY = "net.brilatia.szexpress"
    const val DEFAULT_CHANNEL_NAME = "Privzeta obvestila"
    const val DEFAULT_CHANNEL_ID = "net.brilatia.morders.default_notification"
    const val DEFAULT_CHANNEL_DESCRIPTION = "Sporočila, obvestila itd...."
    const val SILENT_CHANNEL_NAME = "Prenos slik"
    const val SILENT_CHANNEL_ID = "net.brilatia.morders.silent_notification"
    const val SILENT_CHANNEL_DESCRIPTION = "Obvestila za prenos slik na strežnik"
    const val CORE_SYNC = "net.brilatia.core_sync"
    const val NEW_PLACE_SEARCH = "net.brilatia.new_place"

    //Activity request codes
    const val REQUEST_BARCODE = 2
    const val REQUEST_WRITE_EXTERNAL = 3
    const val REQUEST_MANIFEST = 4
    const val REQUEST_MANIFEST_LOADING = 5
    const val REQUEST_MANIFEST_UNLOADING = 6
    const val REQUEST_QR_FIRST = 7
    const val REQUEST_FINE_LOCATION = 10
    const val REQUEST_PHOTO = 11
    const val REQUEST_CALL_PHONE = 12
    const val REQUEST_SIGNATURE = 19

    //error constants for user
    const val ERROR_NO_INTERNET = 9

    //picture constants
    const val PHOTO_EXTENSION = "jpg"
    // A date pattern rather than a file name: formatting with it yields 14 digits with no
    // separators, day first and seconds last.
    const val FILENAME = "ddMMyyyyHHmmss"

    // Builds a fresh SyncObject on every call from stored settings and the current database user,
    // so it reflects whatever was saved last. When last_sync_date is blank or whitespace, the
    // fixed fallback timestamp is used, and the sync then covers everything after that point. The
    // result uses the same "yyyy-MM-dd HH:mm:ss" layout that getDate produces by default.
    @JvmStatic
    fun getSyncObject(c:Context) : SyncObject
    {
        val sync = SyncObject(1)
        sync.program = SettingsUtill.getSetting(c,"program")
        sync.user = DBHelper.getInstance(c).getUser()
        val last_sync_date = SettingsUtill.getSetting(c,"last_sync_date")
        sync.lastSyncDate = if (last_sync_date.trim { it <= ' ' } == "") "1990-01-01 00:00:00" else last_sync_date
        sync.deviceToken = SettingsUtill.getSetting(c,"device")
        sync.vehicleTitle = SettingsUtill.getSetting(c,"truck_title")
        sync.vehicleId = SettingsUtill.getIntSetting(c,"truck_id")
        return sync
    }

    @JvmStatic
    fun getDate(pattern:String):String
    {
        // A blank or whitespace-only pattern falls back to the layout that checkDateDifference and
        // the database timestamps parse. DateFormat.format returns a CharSequence, hence the cast.
        val format = if (pattern.trim { it <= ' ' }.isEmpty()) "yyyy-MM-dd HH:mm:ss" else pattern
        return DateFormat.format(format, Date().time) as String
    }

    // True only when an active network exists and reports itself connected. A network that is
    // merely connecting counts as unavailable.
    fun verifyAvailableNetwork(activity: Context):Boolean
    {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    // Decodes the image file, re-encodes it as JPEG at quality 100 and returns the bytes as Base64
    // with line breaks (DEFAULT flag). Only a missing file is turned into an empty string. A file
    // that decodes to null fails at the !! and the exception reaches the caller.
    fun getImageFromPath(path:String?) : String
    {
        try
        {
            val imgFile = File(path)
            val imgBitmap = FileInputStream(imgFile).use { BitmapFactory.decodeStream(it) }
            val baos = ByteArrayOutputStream()
            imgBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            // The bitmap is freed as soon as its JPEG bytes are in the buffer, so it must not be
            // used after this line.
            imgBitmap.recycle()
            val base_64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
            baos.reset()
            return  base_64
        }
        catch (ex:FileNotFoundException)
        {
            ex.printStackTrace()
        }
        return ""
    }

    // Each call creates its own MediaPlayer and vibrates for 500 ms alongside the sound. If the
    // resource cannot be played, create returns null, start throws, and the catch below swallows
    // it, so vibration is also skipped.
    fun playSound(activity: Context,id:Int)
    {
        try
        {
            val mp = MediaPlayer.create(activity, id)
            mp.start()

            // Vibrate
            val v = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Vibrate for 500 milliseconds
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            } else
            {
                // Deprecated in API 26
                v.vibrate(500)
            }
            // Released once the sound has played to its end.
            mp.setOnCompletionListener { it.release() }
        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
    }

    fun getDeviceName(): String
    {
        // Example: manufacturer "Google" and model "Pixel 5" give "GOOGLE Pixel 5". Only the
        // manufacturer is uppercased in that branch. When the model already starts with the
        // manufacturer, the whole model is uppercased and nothing is prefixed.
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer))
        {
            model.uppercase(Locale.ROOT)
        } else
        {
            manufacturer.uppercase(Locale.ROOT) + " " + model
        }
    }

    // Parses inputDate with inputFormat and reprints it with outputFormat, both in the device
    // locale. An unparsable date gives an empty string, while a null pattern or date throws past
    // the ParseException catch.
    fun formatDateFromstring(inputFormat: String?, outputFormat: String?, inputDate: String?): String
    {
        try
        {
            val inputDateFormat = SimpleDateFormat(inputFormat, Locale.getDefault());
            val outputDateFormat = SimpleDateFormat(outputFormat, Locale.getDefault());
            return outputDateFormat.format(inputDateFormat.parse(inputDate))
        }
        catch (ex:ParseException)
        {
            ex.printStackTrace()
        }
        return ""
    }

    // Same test as verifyAvailableNetwork: an active network that reports itself connected.
    fun isNetworkAvailable(c:Context): Boolean
    {
        val connectivityManager = c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    // Shows a warning-titled rounded Material dialog with a single OK button that only closes it.
    // The Activity is used both as theme context and as string source, so it must still be alive.
    fun alertMessage(content: String, a: Activity)
    {
        val alert = MaterialAlertDialogBuilder(a, R.style.MaterialAlertDialog_Rounded)
        alert.setTitle(a.getString(R.string.alert_warning_lbl))
        alert.setMessage(content)
        // add a button
        alert.setPositiveButton(a.getString(R.string.alert_dialogs_ok)) { dialog, which ->
            dialog.dismiss()
            dialog.cancel()
        }
        alert.show()
    }

    // Inflates the shared error layout and picks the message by errorCode. The finishActivity flag
    // only matters for ERROR_NO_INTERNET. Any other code shows the layout with its own default
    // text and icon, plus a title, in a non-cancelable dialog whose OK just closes it. Inflation
    // or show failures are printed and swallowed.
    fun error(errorCode: Int, a: Activity,finishActivity:Int)
    {
        try
        {
            val inflater = a.layoutInflater
            // Inflated with no parent because the layout becomes the dialog's content view.
            val layout = inflater.inflate(R.layout.error_alert_lay, null) as LinearLayout
            when(errorCode)
            {
                ERROR_NO_INTERNET ->
                {
                    val txt = layout.findViewById<TextView>(R.id.message_text)
                    txt.setText(R.string.no_internet_lbl)
                    val img = layout.findViewById<ImageView>(R.id.icon)
                    img.setImageDrawable(AppCompatResources.getDrawable(a, R.drawable.ic_alert))
                    // For ERROR_NO_INTERNET the dialog appears only when finishActivity is 1, and
                    // confirming it finishes the Activity. Other finishActivity values show nothing.
                    if(finishActivity==1)
                    {
                        val alert = AlertDialog.Builder(a, R.style.AlertDialogStyle)
                            .setView(layout)
                            .setCancelable(false)
                            .setPositiveButton(a.getString(R.string.alert_dialogs_ok)) { dialog, which ->
                                a.finish()
                                dialog.dismiss()
                                dialog.cancel()
                            }
                        alert.show()
                    }
                }
                else ->
                {
                    val alert = AlertDialog.Builder(a, R.style.AlertDialogStyle)
                        .setView(layout)
                        .setTitle(a.getString(R.string.alert_warning_lbl))
                        .setCancelable(false)
                        .setPositiveButton(a.getString(R.string.alert_dialogs_ok)) { dialog, which ->
                            dialog.dismiss()
                            dialog.cancel()
                        }
                    alert.show()
                }
            }
        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
    }

    // Records where the user was when a button was pressed. The call returns at once without
    // effect unless fine or coarse location is granted. c must be a non-null Activity: it is cast
    // for the listener, which ties the callback to that Activity's lifecycle.
    fun takeLocationOfButtonPress(
        c:Context?,
        orderId:Long,
        loading:Boolean,
        findPlace:Boolean,
        shipmentId:Long,
        photoPath:String)
    {
        if (ActivityCompat.checkSelfPermission(
                c!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                c, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return
        }
        // Captured before the asynchronous fix so the stored time is the press time, not the time
        // the location arrives.
        val pressDate = getDate("")
        val client = FusedLocationProviderClient(c)
        // One-shot high-accuracy request. The token source is never cancelled, so the request runs
        // until the platform completes it.
        client.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, CancellationTokenSource().token)
            .addOnCompleteListener(c as Activity)
            { task ->
                try
                {
                        // Reading task.result on a failed task throws, and the outer catch absorbs
                        // that. A null result, which means no fix was available, only logs.
                        if(task!=null && task.result!=null)
                        {
                            val location = task.result
                            try
                            {
                                val db = DBHelper.getInstance(c)
                                // The user's last known position is always refreshed first, with
                                // the press time, speed and altitude.
                                db.updateUserLocation(
                                    DBHelper.getInstance(c).getUser().id,
                                    location.latitude,
                                    location.longitude,
                                    location.accuracy,
                                    location.provider,
                                    pressDate, location.speed, location.altitude
                                )
                                // orderId 0 means no order is tied to the press. Otherwise the fix
                                // goes into the loading or the unloading coordinates depending on
                                // the loading flag. The order is then written back through
                                // insertOrders with a one-element list.
                                if(orderId!=0L)
                                {
                                    val order = db.getOrder(orderId, false)
                                    if (loading)
                                    {
                                        order.loadingLat = location.latitude
                                        order.loadingLng = location.longitude
                                    }
                                    else
                                    {
                                        order.unloadingLat = location.latitude
                                        order.unloadingLng = location.longitude
                                    }
                                    val order_list: MutableList<Order> = ArrayList()
                                    order_list.add(order)
                                    db.insertOrders(ArrayList(order_list))
                                }
                                // The photo's coordinates are set only when a path is given. It is
                                // matched by its stored path, so a blank path skips it.
                                if(photoPath.isNotBlank())
                                {
                                    db.updatePhotoLatLng(photoPath, location.latitude, location.longitude)
                                }
                            }
                            catch (ex:Exception)
                            {
                                ex.printStackTrace()
                            }
                            // Lies outside the database try, so the place lookup still runs if any
                            // database write above fails.
                            if (findPlace)
                            {
                                NetworkRequests.getLatLngCity(c, location.latitude, location.longitude, shipmentId, loading)
                            }
                        }
                        else
                        {
                            Log.d("net.brilatia.morders", "takeLocationOfButtonPress: task IS NULL")
                        }
                }
                catch (ex: Exception)
                {
                    ex.printStackTrace()
                }
            }
    }

    // Compares class names against the running-service list and logs the outcome under a fixed
    // message, whichever service is asked about. On newer Android releases this list is limited to
    // the caller's own services, which is enough for checking the app's own.
    fun isMyServiceRunning(serviceClass:Class<*>,c: Context): Boolean
    {
        val manager = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE))
        {
            if (serviceClass.name == service.service.className)
            {
                Log.i("service", "Location running")
                return true
            }
        }
        Log.i("service", "Location not running")
        return false
    }

    // Returns true only for ConnectionResult.SUCCESS. Any other status, including user-resolvable
    // ones, is logged with its error string and reported as false, and no resolution dialog is
    // shown.
    fun checkGooglePlayServicesAvailable(c: Context?): Boolean
    {
        //check if google play services are available
        val status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(c!!)
        if (status != ConnectionResult.SUCCESS)
        {
            Log.e(
                "net.brilatia.smartfuture",
                "Google Play Services not available: " + GooglePlayServicesUtil.getErrorString(
                    status
                )
            )
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status))
            {
                if (c is Activity)
                {
                }
            }
            return false
        }
        return true
    }

    // Explains that a permission is missing and offers a retry, which re-issues the request with
    // the same code so the Activity's result handler sees it again. On devices below Android M the
    // retry button does nothing beyond closing.
    fun showErrorPermision(a:Activity, permision:Array<String?>?, requestCode: Int)
    {
        val alert = AlertDialog.Builder(a, R.style.AlertDialogStyle)
            .setTitle(R.string.alert_warning_lbl)
            .setMessage(R.string.permission_not_granted)
            .setPositiveButton(
                a.getString(R.string.alert_dialogs_ok)
            ) { dialog, which ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // Re-requests the same permissions under the same requestCode. permision
                    // must be non-null by the time OK is pressed.
                    a.requestPermissions(permision!!, requestCode)
                    dialog.dismiss()
                    dialog.cancel()
                }
            }
            .setNegativeButton(a.getString(R.string.alert_cancel)) { dialog, which ->
                dialog.cancel()
                dialog.dismiss()
            }
        // Only the fine-location request gets a third, neutral button. Like Cancel, it just closes
        // the dialog.
        if (requestCode == REQUEST_FINE_LOCATION)
        {
            alert.setNeutralButton(a.getString(R.string.alert_gps_not_ask_again)) { dialog, which ->
                dialog.cancel()
                dialog.dismiss()
            }
        }
        alert.show()
    }

    // Validates a 12-digit number with a Luhn-style check digit. Digits at even indexes are
    // doubled, and doubled values over 9 are replaced by their digit sum. Digits at odd indexes
    // are added as they are, and the number is valid when the total ends in 0. Example: for
    // "310000000003", 3 doubles to 6, 1 adds 1, index 10 adds 0 and 3 adds 3, giving a total of 10
    // and true. Any non-digit throws inside toInt, which is caught and gives false.
    fun checkWagonNumber(kvoz:String) : Boolean
    {
        try
        {
            if (kvoz.trim().length != 12) return false
            var izracun = 0
            //prvo delamo mnozenje vseh pozicij, s stevili od 00 do 11
            var jj = 0
            // Each pass consumes two characters, one doubled and one plain, through the inner and
            // final jj++. Six passes therefore cover indexes 0 to 11.
            while (jj <= 11) {
                //prvo, vsako posamezno stevilo zmnozimo z dvojko, glede na pozicijo
                val maticna_crka = kvoz.substring(jj, jj + 1).toInt()
                var maticna_crka_dvojka = 0
                //drugo, če je rezultat enomestno število, ga prištejemo rezultatu
                if (maticna_crka * 2 > 9) {
                    maticna_crka_dvojka = maticna_crka * 2
                    val prvo_stevilo = maticna_crka_dvojka.toString().substring(0, 1).toInt()
                    val drugo_stevilo = maticna_crka_dvojka.toString().substring(1, 2).toInt()
                    maticna_crka_dvojka = prvo_stevilo + drugo_stevilo
                    izracun += maticna_crka_dvojka
                    jj++
                    val maticna_crka_enica = kvoz.substring(jj, jj + 1).toInt()
                    izracun += maticna_crka_enica
                } else {
                    izracun += maticna_crka * 2
                    jj++
                    val maticna_crka_enica = kvoz.substring(jj, jj + 1)
                    izracun += maticna_crka_enica.toInt()
                }
                jj++
            }
            Log.d("devuser", "checkWagonNumber: $izracun")

            //ko izračunamo končno vsoto, izpišemo vsoto in polovico enic, ki jo preštejemo (074+0 je enako kt 0)
            var ostanek: String = izracun.toString().takeLast(1)
            // Only the last decimal digit of the sum matters, so this is the same as izracun % 10
            // == 0.
            if (ostanek == "0")
            {
                return true
            }
        }
        catch(ex:Exception)
        {
            ex.printStackTrace()
        }
        return false
    }

    // Opens a date picker for an EditText; mView must be an EditText or the cast throws. A
    // non-empty field is read by position as "dd. MM. yyyy": day from characters 0-1, month from
    // 4-5 and year from 8-11. Anything shorter or non-numeric throws, and nothing here catches it.
    // An empty field starts on today's date in the Europe/Paris zone. OK writes the date in that
    // same layout, or hands it to pickTime when pickTime is set.
    fun pickDate(c: Activity, mView: View, pickTime:Boolean)
    {
        val builder = androidx.appcompat.app.AlertDialog.Builder(c, R.style.AlertDialogStyle)
        val inflater = c.layoutInflater
        val dialogLayout = inflater.inflate(R.layout.picker_date, null) as LinearLayout
        val date = (mView as EditText).text.toString()
        if (date.trim { it <= ' ' }.isNotEmpty())
        {
            val datePicker = dialogLayout.findViewById<DatePicker>(R.id.datePicker)
            datePicker.updateDate(
                date.substring(7, 12).trim().toInt(),
                date.substring(3, 6).trim().toInt() - 1,
                date.substring(0, 2).trim().toInt())
        }
        else
        {
            val cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"))
            cal.time = Date()
            val datePicker = dialogLayout.findViewById<DatePicker>(R.id.datePicker)
            datePicker.updateDate(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE])
        }
        builder.setTitle(c.getString(R.string.chose_date))
        builder.setView(dialogLayout)
        builder.setCancelable(false)
        builder.setPositiveButton(c.getString(R.string.alert_dialogs_ok)) { dialog, which ->
            val datePicker = dialogLayout.findViewById<DatePicker>(R.id.datePicker)
            val day = datePicker.dayOfMonth
            val month = datePicker.month + 1
            val year = datePicker.year
            // Pads day and month to two digits (5 becomes "05"), so the field keeps the fixed
            // positions the parsing above depends on.
            val converter = DecimalFormat("00")
            val string = String.format("%s. %s. %s", converter.format(day), converter.format(month), year.toString())
            if (pickTime)
                pickTime(string, c, mView)
            else
                mView.setText(string)
            dialog.dismiss()
            dialog.cancel()
        }
        builder.setNegativeButton(c.getString(R.string.alert_cancel)) { dialog, which ->
            dialog.dismiss()
            dialog.cancel()
        }
        builder.show()
    }

    // Second step of pickDate. It reads the current field text only to preset the clock, then
    // writes the new date plus " HH:mm". The preset takes the hours from characters 13-14 and the
    // minutes from 16-17 of "dd. MM. yyyy HH:mm". The field must therefore be empty or already
    // hold a full date and time, because a date-only value is too short and throws.
    private fun pickTime(date: String, c: Activity, mView: View)
    {
        val builder = androidx.appcompat.app.AlertDialog.Builder(c, R.style.AlertDialogStyle)
        val inflater = c.layoutInflater
        val dialogLayout = inflater.inflate(R.layout.picker_time, null) as LinearLayout
        val timePicker = dialogLayout.findViewById<TimePicker>(R.id.timePicker)
        timePicker.setIs24HourView(true)
        var time: String = (mView as EditText).text.toString()
        if (time.trim { it <= ' ' }.isNotEmpty())
        {
            val paraHours = time.substring(13, 15)
            timePicker.setCurrentHour(paraHours.trim { it <= ' ' }.toInt())
            val paraMin = time.substring(16, 18)
            timePicker.setCurrentMinute(paraMin.trim { it <= ' ' }.toInt())
        }
        builder.setView(dialogLayout)
        builder.setTitle(c.getString(R.string.add_time_lbl))
        builder.setCancelable(false)
        builder.setPositiveButton(c.getString(R.string.alert_dialogs_ok)) { dialog, which ->
            val currentHour = timePicker.currentHour
            val currentMinute = timePicker.currentMinute
            // Hours and minutes below 10 get a leading zero, so 7:05 is written as "07:05" and the
            // time keeps the positions read back above.
            mView.setText("$date " + (if (currentHour < 10) "0$currentHour" else currentHour) + ":" + if (currentMinute < 10) "0$currentMinute" else currentMinute)
            dialog.dismiss()
            dialog.cancel()
        }
        builder.show()
    }

    // Returns the absolute gap between date and now in the requested unit, truncated toward zero.
    // Example: a timestamp 90 minutes old gives 1 for HOURS and 90 for MINUTES, and the same for
    // one 90 minutes in the future. Both sides use "yyyy-MM-dd HH:mm:ss", which matches getDate's
    // default. A parse failure, or a unit not listed such as MICROSECONDS, yields 0.
    fun checkDateDifference(date:String,type:TimeUnit) : Long
    {
        val formater = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try
        {
            val oldDate = formater.parse(date)
            val newDate = formater.parse(getDate("").trim())
            val diff = newDate.time - oldDate.time
            when (type)
            {
                TimeUnit.DAYS ->
                {
                    return abs(TimeUnit.MILLISECONDS.toDays(diff))
                }
                TimeUnit.HOURS ->
                {
                    return abs(TimeUnit.MILLISECONDS.toHours(diff))
                }
                TimeUnit.MINUTES ->
                {
                    return abs(TimeUnit.MILLISECONDS.toMinutes(diff))
                }
                TimeUnit.SECONDS ->
                {
                    return abs(TimeUnit.MILLISECONDS.toSeconds(diff))
                }
                TimeUnit.MILLISECONDS ->
                {
                    return abs(TimeUnit.MILLISECONDS.toMillis(diff))
                }
                else ->
                {
                }
            }
        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }
        return 0
    }

    // Queues a photo as an attachment row tied to an order and a shipment, and a null path inserts
    // nothing. A CMR photo is always stored with type 1 and the type argument is then ignored. The
    // server name is the part after the last "/": a path ending in "/IMG_1.jpg" gives "IMG_1.jpg",
    // and a path without a slash is used whole. The row is stamped with the current time and the
    // current user.
    fun insertPhoto(photoPath:String?,orderId:Long,mShipmentId:Long,title:String,orderType:Int,c:Context,cmrPhoto:Boolean,type:Int)
    {
        if(photoPath!=null)
        {
            Log.d("devuser", "insertPhoto: $photoPath")
            val attachment = Attachment()
            attachment.shipmentId = mShipmentId
            attachment.orderId = orderId
            attachment.title = title
            if(cmrPhoto)
            {
                attachment.type = 1
            }
            else
            {
                attachment.type = type
            }
            attachment.path = photoPath
            attachment.date = getDate("")
            val name = photoPath.substring(photoPath.lastIndexOf("/") + 1)
            attachment.nameOnServer = name
            attachment.userId = DBHelper.getInstance(c).getUser().id
            attachment.status = 0
            attachment.orderType = orderType
            DBHelper.getInstance(c).insertAttachment(attachment)
        }
    }

    // Sends an implicit broadcast with the given action and the default category. Only receivers
    // whose filters name that action, such as the CORE_SYNC or NEW_PLACE_SEARCH strings above,
    // will get it.
    fun sendBrodcast(c:Context, what:String)
    {
        val intent = Intent()
        intent.action = what
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        c.sendBroadcast(intent)
    }

    // Scales so the longer side is at most maxSize while keeping the aspect ratio. Example:
    // 4000x3000 with maxSize 1000 gives 1000x750, since 1000 / (4000/3000) = 750. Images already
    // within the limit keep their size. The new dimension is truncated, and filtering is off.
    fun resizeBitmap(bitmap:Bitmap, maxSize:Int):Bitmap?
    {
        val Width = bitmap.width
        val Height = bitmap.height
        var newWidth = Width
        var newHeight = Height
        if (Width >= Height && Width > maxSize) {
            newWidth = maxSize
            newHeight = (newWidth / (Width.toDouble() / Height)).toInt()
        } else if (Height >= Width && Height > maxSize) {
            newHeight = maxSize
            newWidth = (newHeight / (Height.toDouble() / Width)).toInt()
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
    }

    // Hashes the UTF-8 bytes and prints them as lowercase hex. The signum 1 keeps the number
    // non-negative, and %032x pads with zeros so the result is always 32 characters, even when the
    // digest begins with zero bytes.
    fun md5Hash(str: String): String
    {
        val md = MessageDigest.getInstance("MD5")
        val bigInt = BigInteger(1, md.digest(str.toByteArray(Charsets.UTF_8)))
        return String.format("%032x", bigInt)
    }

    // Sends a non-fatal report to Crashlytics. If Crashlytics itself throws, for example when
    // Firebase is not initialised, the error is only printed, so logging never breaks the caller.
    fun logError(e:Exception)
    {
        try {
            FirebaseCrashlytics.getInstance().recordException(e)
        }catch (ex:Exception)
        {
            ex.printStackTrace()
        }
    }
}
