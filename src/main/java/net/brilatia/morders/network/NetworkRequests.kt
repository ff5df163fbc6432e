/*
 * Wraps each server endpoint in a function that takes the shared request object from
 * Utills.getSyncObject, fills in the fields that endpoint needs, serializes it with Gson into a
 * JSON body and enqueues the Retrofit call, so every function returns before the server answers.
 * Results are handled only in the callbacks, where a reply counts as accepted when the HTTP call
 * succeeded and the body's status is 0; effects go to DBHelper, settings, broadcasts, dialogs or
 * views. syncOrders chains into setOrderReceived with the ids it just stored and then queues photo
 * upload through sendPhotos. Exceptions thrown while building a request are printed and passed to
 * Utills.logError, while network failures reaching onFailure are only printed; no catch block
 * rethrows.
 */
package net.brilatia.morders.network

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.JobIntentService
import androidx.fragment.app.Fragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson

import kotlin.text.isBlank

import net.brilatia.morders.LoginActivity
import net.brilatia.morders.MainActivity
import net.brilatia.morders.R
import net.brilatia.morders.SyncObject
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Inserted
import net.brilatia.morders.db.Message
import net.brilatia.morders.db.Order
import net.brilatia.morders.db.Place
import net.brilatia.morders.db.User
import net.brilatia.morders.fragments.ListOrdersFragment
import net.brilatia.morders.services.PhotoUploadService
import net.brilatia.morders.syncadapter.SyncUtils
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no fields: every call builds its own request object, body and callback, so calls can
 * overlap without sharing state here.
 */
object NetworkRequests {
    /**
     * Shows a progress dialog, then asks the server to authenticate either a PIN or a username and
     * password. Success needs HTTP success, status 0 and a returned user with id above 0; it
     * stores the user, the server token and the company title, creates the sync account and, from
     * LoginActivity, opens MainActivity. Every other reply shows the wrong-password label, and a
     * network failure only closes the dialog.
     */
    fun login(c: Activity, mUserName: String, mPassword: String, pinLogin: Boolean) {
        val builder =
            MaterialAlertDialogBuilder(c, R.style.AlertDialogStyle).setTitle(c.getString(R.string.alert_searching_packet))
                .setView(ProgressBar(c))
        // The dialog is shown before the try, so the catch block, onResponse and onFailure each
        // have to close it themselves.
        val dialog = builder.show()
        try {
            val apiService = RetroClient.getApiService(c)
            val syncObject = Utills.getSyncObject(c)
            syncObject.userName = mUserName
            // With a PIN, the entered value goes out both as userName and as user.pin, and no
            // password is set; otherwise the password is sent and no user object is attached.
            if (pinLogin) {
                syncObject.userName = mUserName
                syncObject.loginWithPin = true
                val user = User()
                user.pin = mUserName

                syncObject.user = user
            } else {
                syncObject.password = mPassword
                syncObject.loginWithPin = false
            }
            // The barcode field carries the device name for the login request.
            syncObject.barcode = Utills.getDeviceName()
            // Whatever the branches above assigned, the value sent is always pinLogin.
            syncObject.loginWithPin = pinLogin
            val gson = Gson()
            val body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(syncObject))
            val call: Call<SyncObject> = apiService.login(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {
                    if (response.isSuccessful) {
                        if (response.body()!!.status == 0) {


                            if (response.body()!!.user != null) {
                                // A user with id 0 or below is treated like a missing user and
                                // falls through to the wrong-password label below, the same as an
                                // HTTP error or a non-zero status.
                                if (response.body()!!.user.id > 0) {
                                    try {
                                        val dbHelper = DBHelper.getInstance(c)
                                        dbHelper.insertUser(response.body()!!.user)

                                        // The token the server returns in deviceToken is kept
                                        // under "server_token" for later requests.
                                        SettingsUtill.setSetting(
                                            "server_token",
                                            response.body()!!.deviceToken,
                                            c
                                        )

                                        // The reply reuses its barcode field for the company
                                        // title, which is stored under "company_title".
                                        SettingsUtill.setSetting(
                                            "company_title",
                                            response.body()!!.barcode,
                                            c
                                        )
                                        // The sync account is created only after the user and
                                        // settings above have been written.
                                        SyncUtils.createSyncAccount(c)

                                        if (c is LoginActivity) {
                                            val intent = Intent(c, MainActivity::class.java)
                                            c.startActivity(intent)

                                            // Finishing LoginActivity removes it from the back
                                            // stack, so Back from MainActivity does not return to
                                            // the login screen.
                                            c.finish()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        Utills.logError(e)
                                    }
                                    dialog.dismiss()
                                    dialog.cancel()
                                    // Returning here skips the wrong-password handling below,
                                    // which is reached only by rejected or malformed replies.
                                    return
                                }
                            }
                        }
                    }


                    dialog.dismiss()
                    dialog.cancel()
                    // When c is not a LoginActivity, a rejected login only closes the dialog, with
                    // no message on screen.
                    if (c is LoginActivity) {
                        c.findViewById<TextView>(R.id.errorSignIn).visibility = View.VISIBLE
                        c.findViewById<TextView>(R.id.errorSignIn).text = c.getString(R.string.wrong_password_lbl)
                    }


                }

                // Network errors close the dialog without showing the wrong-password label, so the
                // user gets no visible reason.
                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                    dialog.dismiss()
                    dialog.cancel()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()

            Utills.logError(e)
            dialog.dismiss()
            dialog.cancel()
        }
    }

    /**
     * Two-way order sync: it sends the last successful sync date and, unless onlyDownload is set,
     * the orders DBHelper marks for upload. On status 0 it stores the returned orders,
     * acknowledges them, applies the server's inserted list, queues photo upload and advances the
     * sync date. Every path, success or not, ends with the "com.brilatia.refresh" broadcast.
     */
    fun syncOrders(c: Context, onlyDownload: Boolean) {
        try {
            val apiService = RetroClient.getApiService(c)
            val gson = Gson()
            val syncObject = Utills.getSyncObject(c)
            val lastSync = SettingsUtill.getSetting(c, "last_date_sync_orders")
            // The trim drops spaces and control characters, so a stored " -1 " or an empty value
            // both become the fallback date; any other value is sent unchanged.
            syncObject.lastSyncDate =
                if (lastSync.trim { it <= ' ' } == "-1" || lastSync.isBlank()) "1990-01-01 00:00:00" else lastSync

            // In download-only mode the orders field is left exactly as getSyncObject returned it.
            if (!onlyDownload) {
                syncObject.orders = DBHelper.getInstance(c).getOrdersForUpload()
            }
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(syncObject)
            )
            val call: Call<SyncObject> = apiService.syncOrders(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {
                    if (response.isSuccessful) {
                        if (response.body()!!.status == 0) {
                            val dbHelper = DBHelper.getInstance(c)
                            // insertOrders returns ids that setOrderReceived sends back to the
                            // server as oldOrderId entries, acknowledging that these orders
                            // arrived.
                            val list = dbHelper.insertOrders(response.body()!!.orders)
                            setOrderReceived(c, list)
                            // The server's inserted list goes to updateOrderInserted after the new
                            // orders have been stored.
                            dbHelper.updateOrderInserted(response.body()!!.inserted)
                            sendPhotos(c)

                            // The date moves forward only on status 0 and after the database steps
                            // above, so a rejected or failed sync keeps the old date and the next
                            // sync sends from it again.
                            SettingsUtill.setSetting(
                                "last_date_sync_orders",
                                Utills.getDate(""),
                                c
                            )

                        }
                    }
                    // Sent after every reply, including HTTP errors and non-zero status, so
                    // listeners refresh whether or not data changed.
                    Utills.sendBrodcast(c, "com.brilatia.refresh")
                }

                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                    Utills.sendBrodcast(c, "com.brilatia.refresh")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Utills.logError(e)
            // Photo upload is still queued even when the order request could not be built.
            sendPhotos(c)
            Utills.sendBrodcast(c, "com.brilatia.refresh")
        }
    }


    /**
     * Queues PhotoUploadService through JobIntentService with an intent that carries no extras;
     * every call passes the same job id, 123.
     */
    internal fun sendPhotos(c: Context) {
        JobIntentService.enqueueWork(
            c,
            PhotoUploadService::class.java,
            123,
            Intent(c, PhotoUploadService::class.java)
        )
    }

    /**
     * Reports the given local order ids to the server, wrapping each in an Inserted with only
     * oldOrderId set. An empty list is not filtered out and still sends a request with an empty
     * inserted list. Failures are only printed, so a lost acknowledgement is not retried here.
     */
    fun setOrderReceived(c: Context, data: ArrayList<Long>) {
        try {
            val apiService = RetroClient.getApiService(c)
            val syncObject = Utills.getSyncObject(c)
            val inserteds = ArrayList<Inserted>()
            for (id in data) {
                val i = Inserted()
                i.oldOrderId = id
                inserteds.add(i)
            }
            syncObject.inserted = inserteds
            val gson = Gson()
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(syncObject)
            )
            val call: Call<SyncObject> = apiService.setOrderReceived(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {
                    if (response.isSuccessful) {
                        response.body()!!.status
                    }
                }

                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Utills.logError(e)
        }
    }

    /**
     * The result is delivered by a "net.brilatia.new_place" broadcast, not by a return value.
     */
    fun getLatLngCity(c: Context, lat: Double, lng: Double, shipmentId: Long, loading: Boolean) {
        try {
            val apiService = RetroClient.getApiService(c)
            val syncObject = Utills.getSyncObject(c)
            val place = Place()
            place.lat = lat
            place.lng = lng
            // The server geocodes the coordinates carried in place.
            syncObject.place = place
            val gson = Gson()

            val body = RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(syncObject)
            )
            val call: Call<SyncObject> = apiService.geocodeLatLng(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {
                    if (response.isSuccessful) {
                        if (response.body()!!.status == 0) {
                            try {
                                // A status 0 reply without a place sends no broadcast at all,
                                // unlike the failure paths, which always send one.
                                if (response.body()!!.place != null) {
                                    val intent = Intent()
                                    intent.action = "net.brilatia.new_place"
                                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                                    // The reply's own lat and lng are forwarded, not the values
                                    // sent, together with the caller's shipmentId and loading
                                    // flag.
                                    intent.putExtra("city", response.body()!!.place!!.city)
                                    intent.putExtra("shipmentId", shipmentId)
                                    intent.putExtra("lat", response.body()!!.place!!.lat)
                                    intent.putExtra("lng", response.body()!!.place!!.lng)
                                    intent.putExtra("loading", loading)
                                    c.sendBroadcast(intent)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Utills.logError(e)
                            }
                        }
                    }
                }

                // The failure broadcast carries only loading, so receivers must handle a missing
                // city, shipmentId, lat and lng.
                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                    val intent = Intent()
                    intent.action = "net.brilatia.new_place"
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.putExtra("loading", loading)
                    c.sendBroadcast(intent)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Utills.logError(e)
            // Same loading-only broadcast as onFailure, so a listener waiting on this action still
            // receives an answer when the request could not be built.
            val intent = Intent()
            intent.action = "net.brilatia.new_place"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("loading", loading)
            c.sendBroadcast(intent)
        }
    }

    /**
     * Uploads the given orders to the same endpoint syncOrders uses, behind a progress dialog that
     * is closed on any reply or network failure. The date comes from "last_sync_date", not the
     * "last_date_sync_orders" key that syncOrders reads and writes.
     */
    fun sendOrders(c: Activity, orders: ArrayList<Order>) {
        val builder =
            MaterialAlertDialogBuilder(c, R.style.AlertDialogStyle).setTitle(c.getString(R.string.sending_data_to_server))
                .setView(ProgressBar(c))
        val dialog = builder.show()
        try {
            val apiService = RetroClient.getApiService(c)
            val gson = Gson()
            val syncObject = Utills.getSyncObject(c)
            val lastSync = SettingsUtill.getSetting(c, "last_sync_date")
            // Only a trimmed "-1" is replaced by the fallback date; unlike syncOrders, an empty
            // setting is sent as an empty string.
            syncObject.lastSyncDate =
                if (lastSync.trim { it <= ' ' } == "-1") "1990-01-01 00:00:00" else lastSync
            syncObject.orders = orders
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(syncObject)
            )
            val call: Call<SyncObject> = apiService.syncOrders(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {
                    if (response.isSuccessful) {
                        if (response.body()!!.status == 0) {
                            DBHelper.getInstance(c)
                        }
                    }
                    dialog.dismiss()
                    dialog.cancel()
                }

                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    dialog.dismiss()
                    dialog.cancel()
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Sends message status changes and applies them locally only after the server accepts them
     * with status 0. An empty list returns at once without any request.
     */
    fun setMessagesStatus(c: Activity, data: ArrayList<Message>, btn: Button?) {
        if (data.size == 0) return

        try {
            val apiService = RetroClient.getApiService(c)
            val gson = Gson()
            val syncObject = Utills.getSyncObject(c)
            val lastSync = SettingsUtill.getSetting(c, "last_sync_date")
            syncObject.lastSyncDate =
                if (lastSync.trim { it <= ' ' } == "-1") "1990-01-01 00:00:00" else lastSync
            syncObject.messages = data
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(syncObject)
            )
            val call: Call<SyncObject> = apiService.setMessagesStatus(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {
                    if (response.isSuccessful) {
                        if (response.body()!!.status == 0) {
                            // Each message's id and status are written as sent, so the local
                            // status matches what the server accepted.
                            for (m in data) {
                                val dbHelper = DBHelper.getInstance(c)
                                dbHelper.updateMessageStatus(m.id, m.status)
                                // The button is hidden if any message in the batch has status 3,
                                // and stays as it is otherwise.
                                if (btn != null && m.status == 3) {
                                    btn.visibility = View.GONE
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Sends the request object as getSyncObject returns it, adding nothing; the reply is ignored
     * and failures are only printed.
     */
    fun updateDeviceToken(c: Activity) {
        try {
            val apiService = RetroClient.getApiService(c)
            val syncObject = Utills.getSyncObject(c)
            val gson = Gson()
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(syncObject)
            )
            val call: Call<SyncObject> = apiService.updateDeviceToken(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {}
                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Asks the server for the next order sequence number and, on status 0, has a
     * ListOrdersFragment create an order with it. requireContext throws when the fragment is not
     * attached, which the catch block logs. For any other fragment type the reply is discarded.
     */
    fun getNewOrderId(fragment: Fragment) {
        try {
            val apiService = RetroClient.getApiService(fragment.requireContext())
            val syncObject = Utills.getSyncObject(fragment.requireContext())
            val gson = Gson()
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(syncObject)
            )
            val call: Call<SyncObject> = apiService.getNewOrderId(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {
                    if (response.isSuccessful) {
                        if (response.body()!!.status == 0) {
                            if (fragment is ListOrdersFragment)
                                // The sequence from the reply is converted to Long and passed as
                                // createOrder's third argument, with a new Article whose id is set
                                // to 55 and false as the second argument.
                                fragment.createOrder(
                                    Article()
                                        .also { it.id = 55 },
                                    false,
                                    response.body()!!.sequence.toLong()
                                )
                        }
                    }
                }

                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Sends message statuses without a sync date and ignores the reply. Unlike setMessagesStatus
     * there is no empty-list check and no local database update.
     */
    fun setSmsStatus(m: ArrayList<Message>, applicationContext: Context) {
        try {
            val apiService = RetroClient.getApiService(applicationContext)
            val gson = Gson()
            val syncObject = Utills.getSyncObject(applicationContext)
            syncObject.messages = m
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(syncObject)
            )
            val call: Call<SyncObject> = apiService.setSmsStatus(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {

                }

                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Adds no fields of its own, so the request body is exactly what getSyncObject returns; the
     * reply is ignored.
     */
    fun insertLocations(applicationContext: Context) {
        try {
            val apiService = RetroClient.getApiService(applicationContext)
            val gson = Gson()
            val syncObject = Utills.getSyncObject(applicationContext)
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                gson.toJson(syncObject)
            )
            val call: Call<SyncObject> = apiService.insertLocations(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {

                }

                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Checks that the stored user is still accepted by the server, sending it as a non-PIN login
     * with the device name. A valid reply returns silently; a rejected one asks the user to
     * confirm, then logs out and ends the process.
     */
    fun checkUser(c: Context) {
        try {
            val apiService = RetroClient.getApiService(c)
            val syncObject = Utills.getSyncObject(c)
            syncObject.userName = DBHelper.getInstance(c).getUser().username
            syncObject.loginWithPin = false
            // The full user record from the database is sent alongside its username.
            syncObject.user = DBHelper.getInstance(c).getUser()
            syncObject.barcode = Utills.getDeviceName()
            val gson = Gson()
            Log.d("dataLogin", gson.toJson(syncObject))
            val body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(syncObject))
            val call: Call<SyncObject> = apiService.checkUser(body)
            call.enqueue(object : Callback<SyncObject?> {
                override fun onResponse(call: Call<SyncObject?>, response: Response<SyncObject?>) {
                    if (response.isSuccessful) {
                        if (response.body()!!.status == 0) {
                            if (response.body()!!.user != null) {
                                if (response.body()!!.user.id > 0) {
                                    // Status 0 with a user id above 0 means the account is still
                                    // active, so nothing else happens.
                                    return
                                }
                            }
                        }
                    }
                    // The server no longer accepts this user: log out and terminate the app
                    if (response.code() == 200) {
                        // Only an HTTP 200 reply leads to logout, for example status 0 without a
                        // user or a non-zero status; HTTP errors such as 401 or 500, and network
                        // failures, leave the session as it is.
                        MaterialAlertDialogBuilder(c)
                            .setMessage("Uporabnik je bil onemogočen. Program se bo odjavil")
                            .setTitle(c.getString(R.string.alert_warning_lbl))
                            .setPositiveButton(c.getString(R.string.alert_dialogs_ok)) { di: DialogInterface, _: Int ->
                                DBHelper.getInstance(c).logOut()
                                android.os.Process.killProcess(android.os.Process.myPid())
                                di.dismiss()
                                di.cancel()
                            }
                            .show()
                    }
                }

                override fun onFailure(call: Call<SyncObject?>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Utills.logError(e)
        }
    }

}
