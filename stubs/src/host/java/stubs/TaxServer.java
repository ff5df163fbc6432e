// A stand-in for the tax authority's fiscalisation server, for tests and local runs: takes signed cash invoices over TLS with a client certificate and answers with its own signed token.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS on 127.0.0.1, POST {@link #url()} (path /v1/cash_registers/invoices) with the body
 * {"token": "<JWS>"}. The TLS handshake requires a client certificate, trusted only if it is one of
 * those given to start(). The JWS (compact form, alg RS256) must verify with the public key of that
 * connection's client certificate, and its payload must be {"InvoiceRequest": {"Header":
 * {MessageID, DateTime}, "Invoice": {TaxNumber (8 digits), IssueDateTime (yyyy-MM-ddTHH:mm:ssZ),
 * InvoiceIdentifier {BusinessPremiseID, ElectronicDeviceID (both non-empty), InvoiceNumber
 * (digits)}, InvoiceAmount, PaymentAmount (numbers), ProtectedID (32 hex digits), TaxesPerSeller
 * (an array)}}}.
 *
 * Every answer is HTTP 200 with {"token": "<JWS signed RS256 with the server's own key>"}, whose
 * payload is {"InvoiceResponse": {"Header": {MessageID, DateTime}, "UniqueInvoiceID": "<new UUID>"}}
 * for an accepted invoice, or {"InvoiceResponse": {"Header": ..., "Error": {ErrorCode,
 * ErrorMessage}}} with ErrorCode S001 (not JSON / no token), S002 (a field missing or malformed)
 * or S003 (signature does not verify). Accepted invoices are kept in memory (invoices()).
 */
public final class TaxServer {
    private final HttpsServer https;
    private final PrivateKey signingKey;
    private final List<JsonObject> invoices = Collections.synchronizedList(new ArrayList<>());

    private TaxServer(int port, KeyStore keys, char[] password, X509Certificate... clients) throws Exception {
        String alias = null;
        for (String a : Collections.list(keys.aliases())) {
            if (keys.isKeyEntry(a)) alias = a;
        }
        signingKey = (PrivateKey) keys.getKey(alias, password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        for (int i = 0; i < clients.length; i++) trusted.setCertificateEntry("client" + i, clients[i]);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = getSSLContext().getDefaultSSLParameters();
                p.setNeedClientAuth(true);
                params.setSSLParameters(p);
            }
        });
        https.createContext("/v1/cash_registers/invoices", ex -> answer((HttpsExchange) ex));
    }

    /** Port 0 picks a free one. keys holds the server's key and certificate (also its signing key). */
    public static TaxServer start(int port, KeyStore keys, char[] password, X509Certificate... clients) throws Exception {
        TaxServer server = new TaxServer(port, keys, password, clients);
        server.https.start();
        return server;
    }

    public String url() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/v1/cash_registers/invoices";
    }

    /** The Invoice objects accepted so far, each with the UniqueInvoiceID it was given. */
    public List<JsonObject> invoices() {
        return invoices;
    }

    public void stop() {
        https.stop(0);
    }

    private void answer(HttpsExchange ex) throws IOException {
        JsonObject response = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("MessageID", UUID.randomUUID().toString());
        header.addProperty("DateTime", utc(new Date()));
        response.add("Header", header);
        String error = null;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement token = JsonParser.parseString(body).getAsJsonObject().get("token");
            String[] parts = token == null ? new String[0] : token.getAsString().split("\\.");
            if (parts.length != 3) {
                error = "S001:no token";
            } else if (!verifies(parts, (X509Certificate) ex.getSSLSession().getPeerCertificates()[0])) {
                error = "S003:signature does not verify with the client certificate";
            } else {
                JsonObject request = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                        StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("InvoiceRequest");
                String bad = badField(request);
                if (bad != null) {
                    error = "S002:" + bad + " missing or malformed";
                } else {
                    String eor = UUID.randomUUID().toString();
                    response.addProperty("UniqueInvoiceID", eor);
                    JsonObject invoice = request.getAsJsonObject("Invoice");
                    invoice.addProperty("UniqueInvoiceID", eor);
                    invoices.add(invoice);
                }
            }
        } catch (Exception e) {
            error = "S001:" + e;
        }
        if (error != null) {
            JsonObject err = new JsonObject();
            err.addProperty("ErrorCode", error.substring(0, 4));
            err.addProperty("ErrorMessage", error.substring(5));
            response.add("Error", err);
        }
        JsonObject payload = new JsonObject();
        payload.add("InvoiceResponse", response);
        JsonObject reply = new JsonObject();
        try {
            reply.addProperty("token", sign(payload.toString()));
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static boolean verifies(String[] parts, X509Certificate client) throws Exception {
        JsonObject head = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[0]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (!head.has("alg") || !"RS256".equals(head.get("alg").getAsString())) return false;
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(client.getPublicKey());
        s.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        return s.verify(Base64.getUrlDecoder().decode(parts[2]));
    }

    /** The first field of the request that is missing or malformed, or null. */
    private static String badField(JsonObject request) {
        if (request == null || !request.has("Header") || !request.has("Invoice")) return "InvoiceRequest";
        JsonObject inv = request.getAsJsonObject("Invoice");
        if (!matches(inv, "TaxNumber", "\\d{8}")) return "TaxNumber";
        if (!matches(inv, "IssueDateTime", "\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ")) return "IssueDateTime";
        if (!matches(inv, "InvoiceAmount", "-?\\d+(\\.\\d+)?")) return "InvoiceAmount";
        if (!matches(inv, "PaymentAmount", "-?\\d+(\\.\\d+)?")) return "PaymentAmount";
        if (!matches(inv, "ProtectedID", "[0-9a-fA-F]{32}")) return "ProtectedID";
        if (!inv.has("TaxesPerSeller") || !inv.get("TaxesPerSeller").isJsonArray()) return "TaxesPerSeller";
        JsonObject id = inv.has("InvoiceIdentifier") ? inv.getAsJsonObject("InvoiceIdentifier") : new JsonObject();
        if (!matches(id, "BusinessPremiseID", "\\S+")) return "BusinessPremiseID";
        if (!matches(id, "ElectronicDeviceID", "\\S+")) return "ElectronicDeviceID";
        if (!matches(id, "InvoiceNumber", "\\d+")) return "InvoiceNumber";
        return null;
    }

    private static boolean matches(JsonObject o, String key, String regex) {
        return o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsString().matches(regex);
    }

    private String sign(String payload) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String input = b64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(signingKey);
        s.update(input.getBytes(StandardCharsets.US_ASCII));
        return input + "." + b64.encodeToString(s.sign());
    }

    private static String utc(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }
}
