/*
 * Declares the Retrofit endpoints the app posts to. Every method sends a prebuilt RequestBody and
 * returns an unexecuted Call that decodes the reply into a SyncObject, so the caller chooses
 * between execute and enqueue. Paths resolve against the base URL that RetroClient builds.
 */
package net.brilatia.morders.network

import net.brilatia.morders.SyncObject
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST("syncOrders/")
    fun syncOrders(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("login/")
    fun login(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("checkUser/")
    fun checkUser(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("getCoreData/")
    fun getCoreData(@Body requestBody: RequestBody): Call<SyncObject>

    /**
     * Paths without a trailing slash, like this one, are appended to the base URL exactly as
     * written.
     */
    @POST("uploadPhoto")
    fun uploadPhoto(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("setOrderReceived/")
    fun setOrderReceived(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("getNewOrderId")
    fun getNewOrderId(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("getOrders/")
    fun getOrders(@Body requestBody: RequestBody):Call<SyncObject>

    @POST("insertLocations/")
    fun insertLocations(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("geocodeLatLng")
    fun geocodeLatLng(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("getMessages/")
    fun getMessage(@Body requestBody: RequestBody): Call<SyncObject>

    /**
     * Posts to the same path as setMessagesStatus below, so both send identical requests for the
     * same body.
     */
    @POST("setMessagesStatus/")
    fun setSmsStatus(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("setMessagesStatus/")
    fun setMessagesStatus(@Body requestBody: RequestBody): Call<SyncObject>

    @POST("updateDeviceToken")
    fun updateDeviceToken(@Body requestBody: RequestBody): Call<SyncObject>

}
