/*
 * Tests FursUtills, which registers cash invoices with a tax server and draws their QR codes. The
 * register test builds real keys with the JDK's keytool, trusts the stub server's certificate
 * through the javax.net.ssl system properties, and points the app's settings at the stub and its
 * client key. It then checks what the accepted request and the refused request leave in the
 * database and settings. The QR test decodes the bitmap with ZXing and compares the text digit by
 * digit. The trust-store properties are JVM-wide, so stop clears them after each test.
 */
package net.brilatia.morders

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Base64
import net.brilatia.morders.TestSupport.app
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.db.Shipment
import net.brilatia.morders.furs.FursUtills
import net.brilatia.morders.utils.SettingsUtill
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.TaxServer

@RunWith(RobolectricTestRunner::class)
class FursTest {
    private val server = TestSupport.startServer()
    private val pass = "furs-test"

    @After
    fun stop() {
        server.stop()
        // The empty suffix clears javax.net.ssl.trustStore itself, together with its password and
        // type.
        listOf("", "Password", "Type").forEach { System.clearProperty("javax.net.ssl.trustStore$it") }
    }

    /** The main screen as the login starts it; created only, as onResume needs sync services the host lacks. */
    private fun main(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, TestSupport.signIn()).create().get()

    /** jjwt picks its Base64 by the VM's name once: android.util.Base64 on a device; the host says the same. */
    private fun jjwtAsOnDevice() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        // Passing true as the second argument runs the class's static initialisation at this
        // point, while the VM name reads Dalvik; the original name is put back right after.
        Class.forName("io.jsonwebtoken.impl.TextCodec", true, javaClass.classLoader)
        System.setProperty("java.vm.name", vm)
    }

    /** A key pair with a self-signed certificate for 127.0.0.1, made by keytool into dir/name.p12. */
    private fun keys(dir: File, name: String): KeyStore {
        val file = File(dir, "$name.p12")
        val p = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
            "-keyalg", "RSA", "-keysize", "2048", "-alias", name, "-dname", "CN=$name", "-validity", "2",
            "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "pkcs12", "-keystore", file.path,
            "-storepass", pass).redirectErrorStream(true).start()
        // Output is read before waitFor so keytool cannot block on a full pipe, and the output
        // becomes the failure message of check.
        val out = String(p.inputStream.readBytes())
        check(p.waitFor() == 0) { out }
        return KeyStore.getInstance("pkcs12").apply { file.inputStream().use { load(it, pass.toCharArray()) } }
    }

    /**
     * Two lines with bases 2 × 10.25 = 20.50 and 1 × 10.00 = 10.00, at rates 22 and 9.5; the cash
     * is 30.0.
     */
    private fun cashOrder(id: Long) = Order(id).apply {
        cash = 30.0
        sender = "1"
        completeDate = "2024-03-05 07:08:09"
        shipments.add(Shipment().apply { count = 2.0; price = 10.25; ddv = 22.0 })
        shipments.add(Shipment().apply { count = 1.0; price = 10.0; ddv = 9.5 })
    }

    @Test
    fun cashOrderGetsUniqueInvoiceIdFromTaxServer() {
        jjwtAsOnDevice()
        val dir = Files.createTempDirectory("furs").toFile()
        val serverKeys = keys(dir, "furs")
        val clientKeys = keys(dir, "blagajna")
        val trust = File(dir, "trust.p12")
        // A new trust store that holds only the server's certificate, so the app's TLS connection
        // accepts the stub.
        KeyStore.getInstance("pkcs12").apply {
            load(null, null)
            setCertificateEntry("furs", serverKeys.getCertificate("furs"))
            trust.outputStream().use { store(it, pass.toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trust.path)
        System.setProperty("javax.net.ssl.trustStorePassword", pass)
        System.setProperty("javax.net.ssl.trustStoreType", "pkcs12")
        // Port 0 lets the stub pick its port, and furs_url below takes whatever tax.url() reports.
        // The stub also gets the certificate of the client key that the app loads through
        // certificate_path.
        val tax = TaxServer.start(0, serverKeys, pass.toCharArray(), clientKeys.getCertificate("blagajna") as X509Certificate)
        try {
            val main = main()
            mapOf("certificate_path" to File(dir, "blagajna.p12").path, "clinet_cert_pass" to pass,
                "client_alias" to "blagajna", "premise_id" to "PP1", "electronic_device_id" to "B1",
                "furs_url" to tax.url()).forEach { (k, v) -> SettingsUtill.setSetting(k, v, app) }
            mapOf("clinet_tax_number" to 12345678, "user_id" to 7, "invoice_number" to 42)
                .forEach { (k, v) -> SettingsUtill.setIntSetting(k, v, app) }
            val dbh = DBHelper.getInstance(app)
            // An install from before cash_receive, upgraded
            dbh.writableDatabase.run { execSQL("drop table cash_receive"); version = 20 }
            // Closing the helper makes the next database access reopen it and run the upgrade from
            // version 20. The cash_receive query below shows that the upgrade recreated the table.
            dbh.close()
            dbh.insertOrders(arrayListOf(cashOrder(9001), cashOrder(9002)))

            // A fresh cashOrder(9001) object is sent, and the stored row is read back to see what
            // the request wrote.
            FursUtills(main).createRequestToServer(cashOrder(9001), main)
            val accepted = tax.invoices().single()
            val stored = dbh.getOrder(9001, false)
            // The EOR and ZOI stored on the order are the UniqueInvoiceID and ProtectedID of the
            // one invoice the stub accepted.
            assertEquals(accepted.get("UniqueInvoiceID").asString, stored.eor)
            assertEquals(accepted.get("ProtectedID").asString, stored.zoi)
            assertEquals("PP1-B1-700042", stored.fursOrder)
            // sender "1": the tax is still base × rate (20.50 × 0.22, 10.00 × 0.095), not the base
            assertEquals(4.51, stored.vat22, 0.001)
            assertEquals(0.95, stored.vat95, 0.001)
            // A registered invoice moves invoice_number from 42 to 43.
            assertEquals(43, SettingsUtill.getIntSetting(app, "invoice_number"))
            dbh.readableDatabase.rawQuery("select invoice_number from orders where order_id=9001", null)
                .use { it.moveToFirst(); assertEquals(700042L, it.getLong(0)) }
            dbh.readableDatabase.rawQuery("select description, cash from cash_receive", null)
                .use { it.moveToFirst(); assertEquals("Ra\u010dun PP1-B1-700042", it.getString(0)); assertEquals(30.0, it.getDouble(1), 0.0) }

            // An error answer (no premise set) leaves the order without EOR and is logged as it came.
            SettingsUtill.setSetting("premise_id", "", app)
            FursUtills(main).createRequestToServer(cashOrder(9002), main)
            assertEquals("", dbh.getOrder(9002, false).eor)
            // The stub still counts one invoice, so the refused request added none.
            assertEquals(1, tax.invoices().size)
            dbh.readableDatabase.rawQuery("select invoice_response from furs_log where order_id=9002", null).use {
                assertTrue(it.moveToFirst())
                // The logged answer is a JWT. Its second dot-separated part is the
                // Base64url-encoded payload, which names the missing BusinessPremiseID.
                val token = org.json.JSONObject(it.getString(0)).getString("token").split(".")[1]
                val error = String(Base64.getUrlDecoder().decode(token))
                assertTrue(error, error.contains("\"ErrorCode\":\"S002\"") && error.contains("BusinessPremiseID"))
            }
        } finally {
            tax.stop()
        }
    }

    @Test
    fun invoiceQrCodeDecodesToItsDigits() {
        val furs = FursUtills(main())
        // "ff" is read as hexadecimal 255, the number that leads the expected text.
        val qr = furs.getQR("ff", "12345678", "2024-03-05T07:08:09Z")
        // ZXing reads luminance from ARGB pixels, so the bitmap is copied into an int array first.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // 255 padded to 39 digits, tax number, yyMMddHHmmss, then the digit sum mod 10 (86 -> 6)
        assertEquals("0".repeat(36) + "255" + "12345678" + "240305070809" + "6", text)
        // Not hex: the fallback bitmap
        assertEquals(Bitmap.Config.ARGB_8888, furs.getQR("xyz", "12345678", "2024-03-05T07:08:09Z").config)
    }
}
