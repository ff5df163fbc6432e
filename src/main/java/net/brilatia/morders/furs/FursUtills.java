/*
 * Fiscalizes cash orders. createRequestToServer reserves an invoice number from settings, builds
 * the invoice JSON, then calls ZOI, which signs selected invoice fields and hashes the signature
 * into ProtectedID. It stores the request through DBHelper, and createInvoiceToken wraps it in an
 * RS256 JWT signed with the same PKCS#12 key. The token goes to UrlConnection.HttpsRequest, and
 * the reply's payload is decoded for UniqueInvoiceID. getQR and CodeContent turn a ProtectedID,
 * tax number and time into a check-digited numeric string. The certificate_path, password and
 * alias settings must be present before any signing.
 */
package net.brilatia.morders.furs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import net.brilatia.morders.db.DBHelper;
import net.brilatia.morders.db.Order;
import net.brilatia.morders.utils.SettingsUtill;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FursUtills {

    /**
     * Taken once from the activity in the constructor; every database write in
     * createRequestToServer goes through it.
     */
    final DBHelper dbh;

    public static final String url = "https://blagajne.fu.gov.si:9003/v1/cash_registers/invoices";


    public static String  urlEcho = "https://blagajne.fu.gov.si:9003/v1/cash_registers/echo";


    /**
     * Selects which keystore entry holds the signing key; surrounding whitespace in the stored
     * setting is trimmed.
     */
    public String getAlias(Context context) {
        return SettingsUtill.getSetting(context, "client_alias").trim();
    }
    public static String getCertificatePassword(Context context) {
        return SettingsUtill.getSetting(context, "clinet_cert_pass").trim();
    }

    public int getTAXNUMBER(Context context) {
        return SettingsUtill.getIntSetting(context, "clinet_tax_number");
    }

    public FursUtills(Activity activity) {
        this.dbh = DBHelper.getInstance(activity);
    }


    /**
     * Concatenates TaxNumber, the reformatted issue time, InvoiceNumber, BusinessPremiseID,
     * ElectronicDeviceID and InvoiceAmount with no separators, signs that with SHA256withRSA, and
     * returns the MD5 of the signature as 32 lowercase hex characters. A missing key in jo throws
     * JSONException before any signing.
     */
    public String ZOI(JSONObject jo,String certificatePass, Context context) throws Exception {
        String InvoiceString = jo.getString("TaxNumber");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        // IssueDateTime must match the literal T and Z pattern or parse throws. Both formatters
        // use the same default time zone, so the clock fields carry over unchanged.
        String formatedDate = newFormat.format(f.parse(jo.getString("IssueDateTime").trim()));
        InvoiceString += formatedDate;
        InvoiceString += jo.getJSONObject("InvoiceIdentifier").getString("InvoiceNumber");
        InvoiceString += jo.getJSONObject("InvoiceIdentifier").getString("BusinessPremiseID");
        InvoiceString += jo.getJSONObject("InvoiceIdentifier").getString("ElectronicDeviceID");
        // getString yields the BigDecimal's text, so an amount stored as 12.30 enters the signed
        // string with its trailing zero.
        InvoiceString += jo.getString("InvoiceAmount");

        byte[] signedDataBytes =null;
        try {
            KeyStore ks = KeyStore.getInstance("pkcs12");
            ks.load(new FileInputStream(SettingsUtill.getSetting(context,"certificate_path")), certificatePass.toCharArray());

            Key key = ks.getKey(getAlias(context), certificatePass.toCharArray());
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign((PrivateKey) key);
            signature.update(InvoiceString.getBytes());
            signedDataBytes  =signature.sign();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(Hex.encodeHex(DigestUtils.md5(signedDataBytes)));
    }

    /**
     * Only orders with a positive cash amount are processed; every other order falls through to
     * return true. Exceptions thrown before the inner try reach the caller.
     */
    public boolean createRequestToServer(Order order, Activity context) throws Exception {

        if (order.getCash() > 0) {
                // With user_id 7 and invoice_number 42, the format gives "00700042", parsed to
                // 700042. The number is written to the order before the counter advances, so it is
                // consumed even if sending fails.
                order.setInvoiceNumber(Long.parseLong(String.format("%03d%05d", SettingsUtill.getIntSetting(context, "user_id"), SettingsUtill.getIntSetting(context, "invoice_number"))));
                dbh.updateOrderWithInvoiceId(order.getOrderId(), order.getInvoiceNumber());
                SettingsUtill.setIntSetting("invoice_number", SettingsUtill.getIntSetting(context, "invoice_number") + 1, context);

                String f_order = String.format("%s-%s-%d", SettingsUtill.getSetting(context, "premise_id"), SettingsUtill.getSetting(context, "electronic_device_id"), order.getInvoiceNumber());

                JSONObject requestJo = new JSONObject();

                JSONObject headerJo = new JSONObject();
                headerJo.put("MessageID", UUID.randomUUID() + "");

                // Replacing the space with T and appending Z gives the yyyy-MM-dd'T'HH:mm:ss'Z'
                // shape that ZOI parses, provided the stored date has one space between its date
                // and time parts.
                headerJo.put("DateTime", order.getCompleteDate().trim().replace(" ", "T") + "Z");

                JSONObject invoiceJo = new JSONObject();
                invoiceJo.put("TaxNumber", getTAXNUMBER(context));
                invoiceJo.put("IssueDateTime", order.getCompleteDate().trim().replace(" ", "T") + "Z");   //2014-06-04T07:35:48Z
                invoiceJo.put("NumberingStructure", "C");
                invoiceJo.put("OperatorTaxNumber", dbh.getUser().getTaxNumber());
                JSONObject json22 = new JSONObject();
                json22.put("TaxRate", 22);
                // Amounts round half-up to two decimals. A base of 12.345 gives a taxable amount
                // of 12.35, and a tax of 12.345 × 0.22 = 2.7159, which rounds to 2.72.
                json22.put("TaxableAmount", BigDecimal.valueOf(order.getPriceBase22()).setScale(2, BigDecimal.ROUND_HALF_UP));
                if (Integer.parseInt(order.getSender()) == 0) {
                    json22.put("TaxAmount", BigDecimal.valueOf(order.getPriceBase22() ).multiply(new BigDecimal("0.22")).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    json22.put("TaxAmount", BigDecimal.valueOf(order.getPriceBase22()).multiply(new BigDecimal("0.22")).setScale(2, BigDecimal.ROUND_HALF_UP));
                }
                JSONObject json95 = new JSONObject();
                json95.put("TaxRate", 9.5);
                json95.put("TaxableAmount", BigDecimal.valueOf(order.getPriceBase95()).setScale(2, BigDecimal.ROUND_HALF_UP));
                if (Integer.parseInt(order.getSender()) == 0) {
                    json95.put("TaxAmount",BigDecimal.valueOf( order.getPriceBase95())
                            .multiply(new BigDecimal("0.095")).setScale(2,BigDecimal.ROUND_HALF_UP) );

                } else {
                    json95.put("TaxAmount", BigDecimal.valueOf(order.getPriceBase95()).multiply(new BigDecimal("0.095")).setScale(2, BigDecimal.ROUND_HALF_UP));
                }


                invoiceJo.put("InvoiceAmount", BigDecimal.valueOf(order.getOrderPrice(true)).setScale(2, BigDecimal.ROUND_HALF_UP));
                invoiceJo.put("PaymentAmount", BigDecimal.valueOf(order.getCash()).setScale(2, BigDecimal.ROUND_HALF_UP));

                JSONObject invoiceIJo = new JSONObject();
                invoiceIJo.put("BusinessPremiseID", SettingsUtill.getSetting(context, "premise_id"));
                invoiceIJo.put("ElectronicDeviceID", SettingsUtill.getSetting(context, "electronic_device_id"));
                invoiceIJo.put("InvoiceNumber", order.getInvoiceNumber());

                invoiceJo.put("InvoiceIdentifier", invoiceIJo);


                // TaxesPerSeller holds a single seller entry, whose VAT array always lists both
                // rate blocks, even when a base is zero.
                JSONArray arr = new JSONArray();

                JSONArray vatArray = new JSONArray();
                vatArray.put(json22);
                vatArray.put(json95);

                JSONObject jo = new JSONObject();
                jo.put("VAT", vatArray);
                arr.put(jo);

                invoiceJo.put("TaxesPerSeller", arr);
                // Computed last because ZOI reads TaxNumber, IssueDateTime, InvoiceIdentifier and
                // InvoiceAmount from invoiceJo, which are all set above.
                invoiceJo.put("ProtectedID", ZOI(invoiceJo, getCertificatePassword(context), context));

                JSONObject invoiceRequest = new JSONObject();


                invoiceRequest.put("Header", headerJo);
                invoiceRequest.put("Invoice", invoiceJo);
                requestJo.put("InvoiceRequest", invoiceRequest);

                order.setFursOrder(f_order);
                // The ZOI, label and full request are stored before sending, so they persist even
                // when the network call fails.
                dbh.updateZOI(order.getOrderId(), requestJo.getJSONObject("InvoiceRequest").getJSONObject("Invoice").getString("ProtectedID"), f_order, requestJo);

                // Failures in token creation, sending or response parsing are only printed, so the
                // method still returns true.
                try {

                    JSONObject pj = createInvoiceToken(requestJo, context);
                    String responseString = UrlConnection.HttpsRequest(SettingsUtill.getSetting(context, "furs_url").isEmpty() ? url : SettingsUtill.getSetting(context, "furs_url"), pj, context);
                    JSONObject jsonObject = new JSONObject(responseString);
                    dbh.insertFursLog(requestJo, jsonObject, order.getOrderId());

                    // Without a token, only the log entry is written. The unique ID is saved only
                    // when the decoded InvoiceResponse contains UniqueInvoiceID.
                    if (jsonObject.has("token")) {

                        // payload part of the returned JWT
                        String bodyToken = jsonObject.getString("token").substring(jsonObject.getString("token").indexOf(".") + 1, jsonObject.getString("token").indexOf(".", jsonObject.getString("token").indexOf(".") + 2));

                        byte[] decodedBytes = Base64.decodeBase64(bodyToken.getBytes());
                        String response = new String(decodedBytes, StandardCharsets.UTF_8);
                        JSONObject responseJo = new JSONObject(response);
                        if (responseJo.getJSONObject("InvoiceResponse").has("UniqueInvoiceID")) {
                            dbh.updateInvoice(order.getOrderId(), responseJo.getJSONObject("InvoiceResponse").getString("UniqueInvoiceID"));

                        }
                    }
                } catch (Exception e) {
                    order.setFursOrder(f_order);
                    e.printStackTrace();
                }

            }

        return true;
    }


     /**
      * Reloads the keystore on each call and signs the full request as the JWT payload. It adds
      * the certificate's issuer, subject and decimal serial as header fields. An unknown alias
      * makes getEntry return null, which fails at getCertificate.
      */
     public JSONObject createInvoiceToken(JSONObject invoiceJo, Activity context) throws Exception {

        KeyStore ks = KeyStore.getInstance("pkcs12");
        ks.load(new FileInputStream(SettingsUtill.getSetting(context,"certificate_path")), getCertificatePassword(context).toCharArray());
        KeyStore.PrivateKeyEntry pkEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(getAlias(context), new KeyStore.PasswordProtection(getCertificatePassword(context).toCharArray()));
        X509Certificate cert = (X509Certificate) pkEntry.getCertificate();

        String subject_name = cert.getSubjectX500Principal().getName();
        String issuer_name = cert.getIssuerDN().getName();
        String serial_number = cert.getSerialNumber() + "";


        JSONObject jo = new JSONObject();
        jo.put("token", Jwts.builder().setPayload(invoiceJo.toString())
                .signWith(io.jsonwebtoken.SignatureAlgorithm.RS256, pkEntry.getPrivateKey())
                .setHeaderParam("alg", "RS256")
                .setHeaderParam("issuer_name", issuer_name)
                .setHeaderParam("subject_name", subject_name)
                .setHeaderParam("serial", serial_number)
                .compact());

        return jo;

    }


    /**
     * Reads zoi as hexadecimal. An MD5 value is at most 2^128 − 1, which has 39 decimal digits, so
     * left-padding to 39 gives a fixed-width prefix. The tax number follows, then the time as 12
     * digits of yyMMddHHmmss, then a check digit. On any failure a blank 10×10 bitmap is returned
     * instead of null.
     */
    public Bitmap getQR(String zoi, String taxNumber, String qrdate) {
        Bitmap bitmap = null;
        try {
            java.math.BigInteger bi = new java.math.BigInteger(zoi, 16);
            String result = bi + "";
            // left-pad the decimal value with zeros to 39 digits
            String digits = String.format("%39s", result.trim()).replace(' ', '0') + taxNumber;

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            SimpleDateFormat newFormat = new SimpleDateFormat("yyMMddHHmmss");
            String formatedDate = newFormat.format(f.parse(qrdate.trim()));

            digits += formatedDate;

            int sumDigits = 0;
            for (int i = 0; i < digits.length(); i++) {
                sumDigits += Integer.parseInt(digits.charAt(i) + "");
            }

            // For digits that add up to 187, the appended check digit is 7.
            digits += sumDigits % 10; // kontrolna


            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(digits, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 250);
            bitmap = qrCodeEncoder.encodeAsBitmap();

        } catch (Exception e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        return bitmap;

    }


    /**
     * A 100×100 bitmap with borderSize 5 becomes 110×110, framed by 5 black pixels on each side.
     */
    private static Bitmap addBlackBorder(Bitmap bmp, int borderSize) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }

    /**
     * Builds the same digit string as getQR without rendering it. The tax number comes from
     * settings, and sqrdate is parsed in the space-separated kk form, which accepts hours 1 to 24.
     * Failures are only printed and return the initial value.
     */
    public String CodeContent(String zoi, String sqrdate, Activity context) {
        String codeContnt = "";
        try {
            java.math.BigInteger bi = new java.math.BigInteger(zoi, 16);
            String result = bi + "";
            // left-pad the decimal value with zeros to 39 digits
            String digits = String.format("%39s", result.trim()).replace(' ', '0') + getTAXNUMBER(context);

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            SimpleDateFormat newFormat = new SimpleDateFormat("yyMMddHHmmss");

            Date date = f.parse(sqrdate.trim());
            String dateD = null;
            if (date != null) {
                dateD = newFormat.format(date);
            }
            digits += dateD;
            int sumDigits = 0;
            for (int i = 0; i < digits.length(); i++) {
                sumDigits += Integer.parseInt(digits.charAt(i) + "");
            }

            digits += sumDigits % 10; // kontrolna

            codeContnt = digits;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return codeContnt;
    }
}
