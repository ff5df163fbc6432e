/*
 * Builds the ApiService from stored settings. Each call creates a fresh OkHttp client and Retrofit
 * instance, so a changed host, db or token setting applies to the next service obtained.
 */
package net.brilatia.morders.network

import android.content.Context
import java.util.concurrent.TimeUnit
import net.brilatia.morders.utils.SettingsUtill
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetroClient {

    private fun getRetrofitInstance(c:Context?): Retrofit {

        val client = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val newRequest = chain.request().newBuilder()
                            .addHeader("Authorization", "Basic " + SettingsUtill.getSetting(c!!, "server_token"))
                            .build()
                    chain.proceed(newRequest)
                }
                .build()

        val builder = Retrofit.Builder()
                .client(client)

        return builder
                .baseUrl(SettingsUtill.getSetting(c!!,"host")+SettingsUtill.getSetting(c,"db")+"/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    fun getApiService(c: Context?): ApiService {

        return getRetrofitInstance(c).create(ApiService::class.java)
    }
}
