/*
 * Sends a JSON body as an HTTPS POST authenticated with a client certificate and returns the
 * response text. buildSslSocketFactory loads a PKCS12 keystore from the path stored in the
 * "certificate_path" setting, unlocks it with the password from FursUtills, and wraps its key
 * managers in a TLS 1.2 context. HttpsRequest installs that factory on the connection before
 * writing the body. A non-200 status or an exception is turned into a JSON string shaped as
 * {"InvoiceResponse":{"Error":{"ErrorCode":"D001","ErrorMessage":...}}}.
 */
package net.brilatia.morders.furs;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import net.brilatia.morders.utils.SettingsUtill;

import org.json.JSONObject;

public class UrlConnection {

    /**
     * Build javax.net.ssl.SSLSocketFactory from the configured client certificate.
     * The default TLS protocol is TLS 1.2
     *
     * @return javax.net.ssl.SSLSocketFactory
     */
    private static SSLSocketFactory buildSslSocketFactory(Context context) {
        try {
            // One char array unlocks both the keystore file and its private key, so the key entry
            // must use the same password as the store.
            char[] certPassword = FursUtills.getCertificatePassword(context).toCharArray();
            // Load SSL keystore from the file
            KeyStore keyStore = KeyStore.getInstance("pkcs12");
            keyStore.load(new FileInputStream(SettingsUtill.getSetting(context, "certificate_path")), certPassword);

            // Initialize keyManagerFactory
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, certPassword);
            // Initialize sslContext
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

            // Null trust managers and a null random source make SSLContext use platform defaults,
            // so only the client key material is custom and the server is checked against the
            // default trust store.
            sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

            return sslContext.getSocketFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached when any step above throws, such as a missing file, a wrong password or an
        // unsupported algorithm; HttpsRequest passes this value straight to setSSLSocketFactory.
        return null;
    }

    /**
     * Sends a POST request to the specified URL/URI
     *
     * @param url    String
     * @param body   JSONObject
     * @param ctx 	 Context
     * @return String
     */
    public static String HttpsRequest(String url, JSONObject body, Context ctx) {
        StringBuilder message = new StringBuilder();
        try {
            URL myUrl = new URL(url);
            HttpsURLConnection connection = (HttpsURLConnection) myUrl.openConnection();

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Both values are in milliseconds: 3 s to connect and 5 s for each blocking read.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(3000);
            connection.addRequestProperty("Content-Type", " application/json; charset=UTF-8");

            // use the client certificate for the connection
            connection.setSSLSocketFactory(buildSslSocketFactory(ctx));

            // getOutputStream opens the connection, so request properties and the socket factory
            // must be set before this line.
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(body.toString());
            writer.flush();
            writer.close();
            os.close();

            // Sends the request if it is still pending and blocks until the status line arrives.
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                // readLine strips line terminators, so a multi-line response is joined without
                // newlines. The reader decodes with the platform default charset.
                while ((line = reader.readLine()) != null) {
                    message.append(line);
                }
            } else {
                JSONObject jsonFinal = new JSONObject();
                JSONObject invoiceResponse = new JSONObject();

                // For example, a status of 500 gives an ErrorMessage that ends in "[500]".
                invoiceResponse.put("Error", new JSONObject().put("ErrorCode", "D001").put("ErrorMessage", "Ni mogoče dostopati do strežnika. Napaka pri vzpostavljanju povezave.[" + status + "]"));

                jsonFinal.put("InvoiceResponse", invoiceResponse);
                message = new StringBuilder(jsonFinal.toString());
            }
        } catch (Exception e) {
            try {
                // Host-resolution failures are not logged, but they still produce the error JSON
                // below.
                if (e.getMessage() != null && !e.getMessage().contains("Unable to resolve host")) {
                    e.printStackTrace();
                }
                JSONObject jsonFinal = new JSONObject();
                JSONObject invoiceResponse = new JSONObject();

                // The exception message is put in brackets, and it appears as "null" when the
                // exception has no message.
                invoiceResponse.put("Error", new JSONObject().put("ErrorCode", "D001").put("ErrorMessage", "Ni mogoče dostopati do strežnika.[" + e.getMessage() + "]"));

                jsonFinal.put("InvoiceResponse", invoiceResponse);
                message = new StringBuilder(jsonFinal.toString());
            } catch (Exception e2) {
                // If building the error JSON fails, message keeps whatever the response loop had
                // appended before the exception.
                e2.printStackTrace();
            }
        }

        return message.toString();
    }
}
