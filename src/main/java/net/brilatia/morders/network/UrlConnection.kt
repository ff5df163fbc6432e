/*
 * Sends one JSON POST through HttpURLConnection with the stored Basic token and returns the reply
 * as a string. Callers get the first line of the body on HTTP 200, a generated error JSON on any
 * other status, and an empty string when an exception is thrown.
 */
package net.brilatia.morders.network

import android.content.Context
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import net.brilatia.morders.utils.SettingsUtill
import org.json.JSONObject

object UrlConnection  {

    fun sendPostRequest(requestURL: String?, postDataParams:JSONObject,c: Context): String{

        val url: URL
        var response = ""
        try {
            url = URL(requestURL)

            val conn = url.openConnection() as HttpURLConnection
            // Values are in milliseconds: 3 s to connect and 9 s waiting for data.
            conn.readTimeout = 9000
            conn.connectTimeout = 3000

            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("Authorization", "Basic "+SettingsUtill.getSetting(c,"server_token"))

            conn.requestMethod = "POST"
            conn.doInput = true
            conn.doOutput = true
            val os = conn.outputStream
            val writer = BufferedWriter(
                    OutputStreamWriter(os, "UTF-8"))

            writer.write(postDataParams.toString())

            writer.flush()
            writer.close()
            os.close()
            val responseCode = conn.responseCode



            response = if (responseCode == HttpURLConnection.HTTP_OK) {
                val br = BufferedReader(InputStreamReader(conn.inputStream))
                // Only the first line of the body is read, so a reply spread over several lines
                // comes back cut short.
                br.readLine()
            } else {
                // A non-200 status becomes status 1 with the text "Error Sending", so callers can
                // check status the same way they do for a server reply.
                JSONObject().put("status",1)
                        .put("status_text", "Error Sending").toString()
            }


        }  catch (e: Exception) {
            e.printStackTrace()
        }

        return  response
    }
}
