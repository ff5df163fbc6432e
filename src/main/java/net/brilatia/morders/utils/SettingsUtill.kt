/*
 * Stores and reads app settings as string, int and boolean values in one private SharedPreferences
 * file named after the package, keyed by the constants below. Every getter and setter fetches that
 * file again from the Context it is given and assigns it to the shared settings field before using
 * it. As a result, calls can come in any order and the field holds the last file fetched. Getters
 * return fixed defaults for missing keys, and setters write through apply().
 */
package net.brilatia.morders.utils

import android.content.Context
import android.content.SharedPreferences

object SettingsUtill {
    /**
     * Only assigned inside the getters and setters, so reading it before any of them has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var settings: SharedPreferences
    const val HOST = "host"
    const val DEVICE = "device"
    const val PROGRAM = "program"
    const val DB = "db"
    const val PREMISE_ID = "premise_id"
    const val ELECTRONIC_DEVICE_ID = "electronic_device_id"
    const val SERVER_TOKEN = "server_token"
    const val SERVER_CERTIFICATE = "server_certificate"
    const val COMPANY_TITLE = "company_title"
    const val USER_ID = "user_id"
    const val TRUCK_TITLE = "truck_title"
    const val TRUCK_ID = "truck_id"
    const val CLIENT_CERTIFICATE = "certificate_path"
    const val CLIENT_CERTIFICATE_PASSWORD = "clinet_cert_pass"
    const val TAX_NUMBER = "clinet_tax_number"
    const val INVOICE_NUMBER = "invoice_number"
    const val INVOICE_YEAR = "invoice_year"
    const val CLIENT_ALIAS = "client_alias"
    const val TAKE_PHOTO_NOW = "take_photo_now"
    const val SYNC_ORDERS = "last_date_sync_orders"
    const val LAST_SYNC_DATE = "last_sync_date"
    /**
     * Using the package name as the file name keeps every method on the same preferences file, so
     * a key written by a setter is seen by the matching getter.
     */
    private fun getPreferenceName(context: Context): String {
        return context.packageName
    }

    @JvmStatic
    fun getSetting(context: Context, key: String?): String {
        settings = context.getSharedPreferences(getPreferenceName(context), Context.MODE_PRIVATE)
        // A missing key yields the empty default rather than null, so the non-null assertion
        // holds. A key that holds a non-string value makes getString throw ClassCastException.
        return settings.getString(key, "")!!
    }

    @JvmStatic
    fun setSetting(key: String?, value: String?, context: Context) {
        settings = context.getSharedPreferences(getPreferenceName(context), Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString(key, value)
        // apply() updates the in-memory values at once and writes to disk in the background, so an
        // immediate getSetting sees the new value but no write error is reported here.
        editor.apply()
    }

    @JvmStatic
    fun getIntSetting(context: Context, key: String?): Int {
        settings = context.getSharedPreferences(getPreferenceName(context), Context.MODE_PRIVATE)
        // -1 marks a missing key, so callers cannot tell it apart from a stored -1.
        return settings.getInt(key, -1)
    }

    @JvmStatic
    fun setIntSetting(key: String?, value: Int, context: Context) {
        settings = context.getSharedPreferences(getPreferenceName(context), Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    @JvmStatic
    fun getBoolSetting(context: Context, key: String?): Boolean {
        settings = context.getSharedPreferences(getPreferenceName(context), Context.MODE_PRIVATE)
        // A missing key reads as false.
        return settings.getBoolean(key, false)
    }

    @JvmStatic
    fun setBoolSetting(key: String?, value: Boolean, context: Context) {
        settings = context.getSharedPreferences(getPreferenceName(context), Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }
}
