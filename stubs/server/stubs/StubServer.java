/*
 * Stand-in for the app's server, which can't be had here: a small working replacement on
 * loopback. It stores what the app sends and answers from that and from stubs/seed.json.
 * The app keeps its own URLs: the JVM's proxy settings point http at the plain server, and
 * https at a second one that tunnels CONNECT into TLS with a certificate for the https host,
 * trusted through javax.net.ssl.trustStore. Each area of the app registers its endpoints in
 * its own class (LoginEndpoints, PunchEndpoints, ...).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StubServer extends Dispatcher {
    public static final String HTTPS_HOST = "api.insurance.example";
    private static StubServer instance;

    /** What an endpoint does with one request. */
    public interface Endpoint {
        MockResponse handle(Request request) throws Exception;
    }

    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    /** Every request served, oldest first. */
    public final List<Request> requests = new ArrayList<>();
    /** Seed users (mutable: a password reset changes them). */
    public JsonArray users;
    public JsonObject seed;
    /** token -> user. */
    public final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    /** How long each answer waits before it goes out, in ms: a test's late answers. */
    public volatile long answerDelay;
    /** Stored meetings, each with the "user" (employeeId) that owns it. */
    public final List<JsonObject> meetings = new ArrayList<>();

    private StubServer() {
    }

    /** Starts both servers once per JVM and points the JVM's proxy and trust settings at them. */
    public static synchronized StubServer start() throws Exception {
        if (instance != null) {
            return instance;
        }
        StubServer stub = new StubServer();
        MockWebServer plain = new MockWebServer();
        plain.setDispatcher(stub);
        plain.start();

        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(HTTPS_HOST).build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        MockWebServer tls = new MockWebServer();
        tls.useHttps(serverCertificates.sslSocketFactory(), true);
        tls.setDispatcher(stub);
        tls.start();

        File trustStore = new File("target/stub-truststore.jks");
        trustStore.getParentFile().mkdirs();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("stub", certificate.certificate());
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        System.setProperty("http.proxyHost", plain.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(plain.getPort()));
        System.setProperty("https.proxyHost", tls.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tls.getPort()));
        stub.reset();
        instance = stub;
        return stub;
    }

    /** Forgets everything stored and reloads the seed. */
    public synchronized void reset() throws Exception {
        try (Reader reader = new FileReader("stubs/seed.json")) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        users = seed.getAsJsonArray("users");
        requests.clear();
        tokens.clear();
        meetings.clear();
        routes.clear();
        answerDelay = 0;
        new LoginEndpoints(this);
        new PunchEndpoints(this);
        new DashboardEndpoints(this);
        new MeetingEndpoints(this);
        new PosEndpoints(this);
        new PolicyEndpoints(this);
    }

    /** Serves requests whose host and path end with pathSuffix (no query). */
    public void on(String pathSuffix, Endpoint endpoint) {
        routes.put(pathSuffix, endpoint);
    }

    /** The most recent request whose path ends with pathSuffix, or null. */
    public synchronized Request last(String pathSuffix) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(pathSuffix)) {
                return requests.get(i);
            }
        }
        return null;
    }

    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest recorded) {
        if ("CONNECT".equals(recorded.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        Request request = new Request(recorded);
        requests.add(request);
        Endpoint best = null;
        int bestLength = -1;
        for (Map.Entry<String, Endpoint> route : routes.entrySet()) {
            if ((request.host + request.path).endsWith(route.getKey()) && route.getKey().length() > bestLength) {
                best = route.getValue();
                bestLength = route.getKey().length();
            }
        }
        if (best == null) {
            return new MockResponse().setResponseCode(404).setBody("no such endpoint: " + request.path);
        }
        try {
            return best.handle(request).setHeadersDelay(answerDelay, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** Saves each named file part that arrived under target/stub-uploads/id/ and records its path in entry. */
    public static void saveFiles(Request request, JsonObject entry, String id, Iterable<String> names) throws java.io.IOException {
        File dir = new File("target/stub-uploads/" + id);
        dir.mkdirs();
        for (String name : names) {
            Part part = request.parts.get(name);
            if (part != null && part.filename != null) {
                File out = new File(dir, name + "-" + new File(part.filename).getName());
                java.nio.file.Files.write(out.toPath(), part.bytes);
                entry.addProperty(name, out.getPath());
            }
        }
    }

    /** A 200 answer with obj as its JSON body. */
    public static MockResponse json(Object obj) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(obj instanceof JsonElement ? obj.toString() : new Gson().toJson(obj));
    }

    /** A JSON object from alternating keys and values. */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String k = (String) keysAndValues[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    /** The seed user whose field (employeeId, emailId, mobileNo) equals value, or null. */
    public JsonObject user(String field, String value) {
        for (JsonElement u : users) {
            if (value != null && value.equals(str(u.getAsJsonObject(), field))) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The meetings of the user employeeId dated startDate..endDate (yyyy-MM-dd), in stored order. */
    public List<JsonObject> meetingsOf(String employeeId, String startDate, String endDate) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject meeting : meetings) {
            String date = str(meeting, "date");
            if (employeeId != null && employeeId.equals(str(meeting, "user")) && date != null
                    && date.compareTo(startDate) >= 0 && date.compareTo(endDate) <= 0) {
                found.add(meeting);
            }
        }
        return found;
    }

    /** Signs user in: a fresh token that the other endpoints accept. */
    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    public static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** One request as the server saw it: host, path, query, headers, JSON body or multipart parts. */
    public static final class Request {
        public final RecordedRequest recorded;
        public final String method, host, path;
        public final HttpUrl url;
        public final byte[] body;
        public final Map<String, Part> parts = new LinkedHashMap<>();
        private JsonObject json;

        Request(RecordedRequest r) {
            recorded = r;
            method = r.getMethod();
            String target = r.getRequestLine().split(" ")[1];
            url = target.startsWith("http") ? HttpUrl.parse(target)
                    : HttpUrl.parse("https://" + (r.getHeader("Host") != null ? r.getHeader("Host") : r.getHeader(":authority")) + target);
            host = url.host();
            path = url.encodedPath();
            body = r.getBody().clone().readByteArray();
            String type = r.getHeader("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                readParts(type.substring(type.indexOf("boundary=") + 9));
            }
        }

        /** True when the file part name arrived with a file name and content. */
        public boolean hasFile(String name) {
            Part part = parts.get(name);
            return part != null && part.filename != null && part.bytes.length > 0;
        }

        public String header(String name) {
            return recorded.getHeader(name);
        }

        /** The body parsed as a JSON object (empty when it is none). */
        public JsonObject json() {
            if (json == null) {
                try {
                    json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        /** A text part, else a JSON field, else null. */
        public String text(String name) {
            Part part = parts.get(name);
            return part != null ? part.text() : str(json(), name);
        }

        private void readParts(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            for (String chunk : all.split(java.util.regex.Pattern.quote(delimiter))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = chunk.substring(0, split);
                String content = chunk.substring(split + 4, chunk.endsWith("\r\n") ? chunk.length() - 2 : chunk.length());
                Part part = new Part();
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (part.name != null) parts.put(part.name, part);
            }
        }

        private static String attribute(String line, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }
    }

    /** One multipart part. */
    public static final class Part {
        public String name, filename, contentType;
        public byte[] bytes;

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
