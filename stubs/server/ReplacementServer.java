// Stand-in: the replacement for the app's backend server, which can't be had here.
// One HTTP server on 127.0.0.1 serving the app's API bases (/api/v1/, /api/v2/, /api/v3/; the stats base
// is also /api/v1/ on its own host), stored files under /storage/, and test hooks under /admin/.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import static server.Web.*;

public final class ReplacementServer {
    private enum Access { PUBLIC, AUTH, SESSION, REFRESH } // SESSION: authenticated, allowed while blocked/deduped

    private interface Handler {
        Object handle(Call c) throws Exception;
    }

    private static final class Route {
        String base, method;
        String[] segs;
        Access access;
        Handler handler;
    }

    /** A raw reply (bytes or an empty status such as 304). */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private final class Call {
        final HttpExchange ex;
        final Map<String, String> p = new HashMap<>(), q = new HashMap<>();
        byte[] body;
        Store.Device dev;
        String requestDate;

        Call(HttpExchange ex) { this.ex = ex; }
        String h(String name) { return ex.getRequestHeaders().getFirst(name); }
        JsonObject json() { return Store.parseObj(new String(body, StandardCharsets.UTF_8)); }
        List<Part> parts() { return multipart(h("Content-Type"), body); }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();

    private ReplacementServer(HttpServer http) {
        this.http = http;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        apiRoutes();
        adminRoutes();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static ReplacementServer start(int port) {
        try {
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ReplacementServer s = new ReplacementServer(h);
            h.createContext("/", s::handle);
            h.setExecutor(s.executor);
            h.start();
            s.store.baseUrl = s.baseUrl();
            System.out.println("[replacement-server] listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** Root address, e.g. http://127.0.0.1:8089/ ; the app's API bases are baseUrl()+"api/v1/" etc. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); executor.shutdownNow(); }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Thread.currentThread().join();
    }

    // ---- Java hooks for runs and tests (same as the /admin/ endpoints) ----

    /** Creates an inquiry from a spec (see Store.createInquiry) and returns {token, requestId, activityId, ...}. */
    public JsonObject createInquiry(JsonObject spec) { return store.createInquiry(spec); }

    /** Creates a C2P or DI inquiry for the last registered device; requirementsJson is a JSON array. Returns its token. */
    public String createInquiry(String kind, String requirementsJson) {
        JsonObject spec = obj("kind", kind, "requirements", com.google.gson.JsonParser.parseString(requirementsJson));
        return str(store.createInquiry(spec), "token");
    }

    public void revokeInquiry(String token) { store.revokeInquiry(token); }

    /** {"codes": {"EMAIL:a@b.c": {channel, target, code, created, used?}, ...}, "last": {...}} */
    public JsonObject codes() { return store.codes(); }

    /** The last code sent to an e-mail address or phone number, or null. */
    public String lastCode(String target) {
        for (Map.Entry<String, JsonElement> e : store.codes().getAsJsonObject("codes").entrySet()) {
            if (e.getKey().endsWith(":" + target)) return str(e.getValue().getAsJsonObject(), "code");
        }
        return null;
    }

    public void expireTokens() { store.expireTokens(); }
    public void failNextPayment() { store.configure(obj("failNextPayment", true)); }

    /** status: BLOCKED, DEDUPED or ACTIVE (clears); deviceId null = last registered device. */
    public void setSessionStatus(String deviceId, String status) { store.setOverride(deviceId, status); }
    public void configure(JsonObject config) { store.configure(config); }
    public JsonObject state() { return store.state(); }

    // ---- routes ----

    private void on(String base, String method, String pattern, Access access, Handler h) {
        Route r = new Route();
        r.base = base;
        r.method = method;
        r.segs = pattern.split("/");
        r.access = access;
        r.handler = h;
        routes.add(r);
    }

    private void api(String method, String pattern, Access access, Handler h) { on("api", method, pattern, access, h); }

    private void apiRoutes() {
        final Access P = Access.PUBLIC, A = Access.AUTH, S = Access.SESSION, R = Access.REFRESH;
        // registration, session, tokens
        api("POST", "registration", P, c -> store.register(c.json()));
        api("POST", "registration/unregister", S, c -> { store.unregister(c.dev); return null; });
        api("POST", "registration/reset", S, c -> { store.resetRegistration(c.dev); return null; });
        api("GET", "registration/status", A, c -> store.registrationStatus(c.dev));
        api("PUT", "registration/noface", A, c -> store.registerNoFace(c.dev));
        api("POST", "registration/face", A, c -> store.registerFace(c.dev, c.json()));
        api("POST", "auth/face", A, c -> store.authFace(c.dev, c.json()));
        for (String path : new String[]{"auth/status", "auth/check", "auth/session"}) {
            api("GET", path, S, c -> store.sessionStatus(c.dev));
            api("POST", path, S, c -> store.sessionStatus(c.dev));
        }
        for (String path : new String[]{"auth/token", "auth/refresh", "auth/token/refresh", "token/refresh"}) {
            for (String m : new String[]{"GET", "POST", "PUT"}) api(m, path, R, c -> store.refresh(c.dev));
        }
        // face capture (FaceApiInterface), storage
        api("POST", "capture/faces", A, c -> store.uploadFace(c.dev, c.parts()));
        api("GET", "capture/faces/{id}", A, c -> store.faceStatus(c.dev, c.p.get("id")));
        api("PUT", "profile/faces", A, c -> { store.profileFaces(c.dev, c.json()); return null; });
        // document capture (DocumentApi, DocumentApiV2): front upload, back side, statuses, bundles
        api("POST", "capture/documents", A, c -> store.uploadDocument(c.dev, c.parts()));
        api("PUT", "capture/documents/{tid}/backside", A, c -> { store.documentBackside(c.dev, c.p.get("tid"), c.parts()); return null; });
        api("DELETE", "capture/documents/{tid}", A, c -> { store.cancelDocument(c.dev, c.p.get("tid")); return null; });
        api("GET", "capture/documents", A, c -> store.documentStatuses(c.dev));
        api("POST", "capture/bundles", A, c -> store.createBundle(c.dev, c.json()));
        api("GET", "storage/settings", A, c -> store.storageSettings(c.dev));
        api("POST", "storage/settings/keys", A, c -> { store.storageKeys(c.dev, c.json()); return null; });
        api("POST", "storage/reset", A, c -> { store.storageReset(c.dev); return null; });
        // profile
        api("GET", "profile", A, c -> store.profile(c.dev));
        api("POST", "profile/device", A, c -> { store.pushToken(c.dev, c.json()); return null; });
        api("POST", "profile/emails", A, c -> { store.addEmail(c.dev, c.json()); return null; });
        api("POST", "profile/emails/verify", A, c -> store.verifyEmail(c.dev, c.json()));
        api("DELETE", "profile/emails/{email}", A, c -> { store.deleteEmail(c.dev, c.p.get("email")); return null; });
        api("PUT", "profile/phones", A, c -> { store.updatePhone(c.dev, c.json()); return null; });
        api("POST", "profile/phones/verify", A, c -> { store.verifyPhone(c.dev, c.json()); return null; });
        api("DELETE", "profile/phones/{phone}", A, c -> { store.deletePhone(c.dev, c.p.get("phone")); return null; });
        // documents, verification, bundles
        api("GET", "profile/documents/verify/requirements", A, c -> store.verifyRequirement());
        api("POST", "profile/documents/verify", A, c -> store.verifyDocument(c.dev, c.parts()));
        api("GET", "profile/documents/verify/status/{tid}", A, c -> store.verifyStatus(c.dev, c.p.get("tid")));
        api("GET", "profile/documents/{did}", A, c -> store.document(c.dev, c.p.get("did")));
        api("DELETE", "profile/documents/{did}", A, c -> { store.deleteDocument(c.dev, c.p.get("did")); return null; });
        for (String path : new String[]{"bundles/{id}", "capture/bundles/{id}"}) {
            api("GET", path, A, c -> new Reply(200, "application/zip", store.bundle(c.dev, c.p.get("id"))));
            api("DELETE", path, A, c -> { store.deleteBundle(c.dev, c.p.get("id")); return null; });
        }
        // activities
        api("GET", "activities", A, c -> {
            long[] snapshot = new long[1];
            String perPage = c.q.get("per_page");
            JsonObject rows = store.activities(c.dev, parseDate(c.h("If-Modified-Since")),
                    perPage == null ? Integer.MAX_VALUE : Integer.parseInt(perPage), snapshot);
            c.requestDate = iso(snapshot[0]);
            return rows == null ? new Reply(304, null, new byte[0]) : rows;
        });
        api("GET", "activities/{id}", A, c -> store.activity(c.dev, c.p.get("id")));
        api("PUT", "activities/{id}/read", A, c -> { store.markRead(c.dev, c.p.get("id")); return null; });
        api("DELETE", "activities/{id}", A, c -> { store.deleteActivity(c.dev, c.p.get("id")); return null; });
        // inquiries and requests
        api("GET", "c2p/sharing/info/{token}", P, c -> store.publicInquiry(c.p.get("token"), "C2P"));
        api("GET", "c2p/inquiries/{token}", P, c -> store.publicInquiry(c.p.get("token"), "C2P"));
        api("GET", "di/inquiries/{token}", P, c -> store.publicInquiry(c.p.get("token"), "DI"));
        api("GET", "c2p/inquiries/{token}/activity", A, c -> store.inquiryActivity(c.dev, c.p.get("token"), "C2P"));
        api("GET", "di/inquiries/{token}/activity", A, c -> store.inquiryActivity(c.dev, c.p.get("token"), "DI"));
        api("POST", "c2p/requests/{rid}/accept", A, c -> { store.acceptC2p(c.dev, c.p.get("rid"), c.parts()); return null; });
        api("PUT", "c2p/requests/{rid}/fail", A, c -> { store.failRequest(c.dev, c.p.get("rid"), c.json()); return null; });
        api("PUT", "c2p/requests/{rid}/decline", A, c -> { store.declineRequest(c.dev, c.p.get("rid")); return null; });
        api("PUT", "di/requests/{rid}/accept", A, c -> store.acceptDi(c.dev, c.p.get("rid"), c.json()));
        api("PUT", "di/requests/{rid}/decline", A, c -> { store.declineRequest(c.dev, c.p.get("rid")); return null; });
        // QR
        api("PUT", "c2p/sharing/submit", A, c -> store.qrSubmit(c.dev, c.json()));
        api("GET", "c2p/sharing/{tid}", A, c -> store.qrStatus(c.dev, c.p.get("tid")));
        api("POST", "di/qr/save", A, c -> store.qrSave(c.dev, c.json()));
        // payments (literal paths before {id} paths)
        api("POST", "c2p/payments/request/reserve", A, c -> store.reserve(c.dev, c.json()));
        api("POST", "c2p/payments/document/reserve", A, c -> store.reserve(c.dev, c.json()));
        api("GET", "c2p/payments/status/{pid}", A, c -> store.paymentStatus(c.dev, c.p.get("pid")));
        api("POST", "c2p/payments/{id}/reserve", A, c -> store.reserveFor(c.dev, c.p.get("id")));
        api("POST", "c2p/payments/{id}/process", A, c -> store.processPayment(c.dev, c.p.get("id")));
        api("DELETE", "c2p/payments/{id}/cancel", A, c -> store.cancelPayment(c.dev, c.p.get("id")));
        api("GET", "c2p/payments/{id}", A, c -> store.paymentInfo(c.dev, c.p.get("id")));
        // backup
        api("GET", "backup/status", A, c -> store.backupStatus(c.dev));
        api("GET", "backup/entities", A, c -> store.backupEntities(c.dev));
        api("DELETE", "backup", A, c -> { store.deleteBackup(c.dev); return null; });
        api("POST", "backup/init", A, c -> { store.initBackup(c.dev, c.json()); return null; });
        api("GET", "backup/email", A, c -> store.backupEmail(c.dev));
        api("POST", "backup/change/email", A, c -> { store.changeBackupEmail(c.dev, c.json()); return null; });
        api("GET", "backup/change", A, c -> store.backupSequence(c.dev));
        api("POST", "backup/change/pass", A, c -> { store.changeBackupPassword(c.dev, c.json()); return null; });
        api("GET", "backup/duplicateactivate", S, c -> store.backupSequence(c.dev));
        api("POST", "backup/duplicateactivate", S, c -> store.duplicateActivate(c.dev, c.json()));
        api("POST", "backup/upload", A, c -> { store.uploadBackup(c.dev, c.parts()); return null; });
        api("POST", "backup/activate", A, c -> store.activateBackup(c.dev, c.json()));
        api("POST", "backup/restore", P, c -> store.restore(c.json()));
        api("DELETE", "backup/delete/{nativeId}", A, c -> { store.deleteBackupEntity(c.dev, c.p.get("nativeId")); return null; });
        api("POST", "backup/verify", A, c -> { store.verifyBackup(c.dev, c.json()); return null; });
        // liveness
        api("POST", "liveness/videos", A, c -> store.livenessVideo(c.dev, c.parts()));
        api("GET", "liveness/videos/{tid}", A, c -> store.livenessVideoStatus(c.dev, c.p.get("tid")));
        api("POST", "liveness/initiate", A, c -> store.livenessInitiate(c.dev, c.json()));
        api("POST", "liveness/{tid}", A, c -> store.livenessSubmit(c.dev, c.p.get("tid"), c.parts()));
        api("GET", "liveness/{tid}", A, c -> store.livenessStatus(c.dev, c.p.get("tid")));
        // public config, versions, countries, server logs (stats base)
        api("GET", "versions/verify", P, c -> store.version(c.h("User-Agent")));
        api("GET", "initialization/config", P, c -> store.initConfig());
        for (String path : new String[]{"countries", "public/countries"}) api("GET", path, P, this::countries);
        for (String path : new String[]{"logs", "log", "logs/app"}) {
            api("POST", path, P, c -> { store.serverLog(c.json()); return null; });
        }
        // stored files and links
        on("storage", "GET", "backup/{key}", P, c -> new Reply(200, "application/octet-stream", store.backupBlob(c.p.get("key"))));
        on("storage", "GET", "avatars/{pid}", P, c -> new Reply(200, "image/webp", store.avatar(c.p.get("pid"))));
        on("storage", "GET", "qr/{id}", P, c -> store.qrGet(c.p.get("id")));
        // the app's internet check (ReactiveNetwork's walled-garden request), sent here by the runs' proxy setting
        on("root", "GET", "generate_204", P, c -> null);
        on("root", "GET", "public/flags/{size}/{country}", P, c -> new Reply(200, "image/png", Store.flag(Integer.parseInt(c.p.get("size")), c.p.get("country"))));
        on("root", "GET", "qr/{token}", P, c -> {
            try {
                return store.publicInquiry(c.p.get("token"), "C2P");
            } catch (ApiError e) {
                return store.publicInquiry(c.p.get("token"), "DI");
            }
        });
    }

    private Object countries(Call c) {
        JsonObject body = Store.countries();
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + sha256(bytes).substring(0, 32) + "\"";
        for (String h : new String[]{"If-None-Match", "ETag", "If-Match"}) {
            String v = c.h(h);
            if (v != null && v.replace("\"", "").equals(etag.replace("\"", ""))) {
                Reply r = new Reply(304, null, new byte[0]);
                r.headers.put("ETag", etag);
                return r;
            }
        }
        Reply r = new Reply(200, "application/json; charset=utf-8", bytes);
        r.headers.put("ETag", etag);
        return r;
    }

    private void adminRoutes() {
        final Access P = Access.PUBLIC;
        on("admin", "POST", "inquiries", P, c -> store.createInquiry(c.json()));
        on("admin", "DELETE", "inquiries/{token}", P, c -> { store.revokeInquiry(c.p.get("token")); return null; });
        on("admin", "GET", "codes", P, c -> store.codes());
        on("admin", "POST", "tokens/expire", P, c -> { store.expireTokens(); return null; });
        on("admin", "POST", "payments/fail-next", P, c -> { failNextPayment(); return null; });
        on("admin", "POST", "session", P, c -> {
            JsonObject b = c.json();
            store.setOverride(str(b, "deviceId"), str(b, "status"));
            return null;
        });
        on("admin", "POST", "config", P, c -> { store.configure(c.json()); return null; });
        on("admin", "GET", "state", P, c -> store.state());
        on("admin", "GET", "logs", P, c -> json(new ArrayList<>(store.appLogs)));
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) {
        Call c = new Call(ex);
        c.requestDate = iso(System.currentTimeMillis());
        int status;
        String type = "application/json; charset=utf-8";
        byte[] out;
        Map<String, String> extra = new HashMap<>();
        try {
            c.body = ex.getRequestBody().readAllBytes();
            Object r = dispatch(c);
            if (r == null) {
                status = 204;
                out = new byte[0];
            } else if (r instanceof Reply) {
                Reply rep = (Reply) r;
                status = rep.status;
                type = rep.type;
                out = rep.body;
                extra.putAll(rep.headers);
            } else {
                status = 200;
                out = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.http;
            out = e.body().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException
                 | NumberFormatException | IndexOutOfBoundsException e) {
            ApiError a = bad("malformed request: " + e.getMessage());
            status = a.http;
            out = a.body().toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            ApiError a = err(500, 500, "error.internal", String.valueOf(e));
            status = a.http;
            out = a.body().toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[replacement-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        try {
            Headers h = ex.getResponseHeaders();
            h.set("X-REQUEST-DATE", c.requestDate);
            extra.forEach(h::set);
            boolean empty = status == 204 || status == 304 || out.length == 0;
            if (!empty && type != null) h.set("Content-Type", type);
            ex.sendResponseHeaders(status, empty ? -1 : out.length);
            if (!empty) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (IOException e) {
            System.err.println("[replacement-server] reply failed: " + e);
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Call c) throws Exception {
        String raw = c.ex.getRequestURI().getRawPath();
        String base, rest;
        if (raw.matches("^/api/v[123]/.*")) {
            base = "api";
            rest = raw.substring(8);
        } else if (raw.startsWith("/admin/")) {
            base = "admin";
            rest = raw.substring(7);
        } else if (raw.startsWith("/storage/")) {
            base = "storage";
            rest = raw.substring(9);
        } else {
            base = "root";
            rest = raw.substring(1);
        }
        String query = c.ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) c.q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
        String[] segs = rest.endsWith("/") ? rest.substring(0, rest.length() - 1).split("/") : rest.split("/");
        boolean pathMatched = false;
        for (Route r : routes) {
            if (!r.base.equals(base) || !match(r.segs, segs, null)) continue;
            pathMatched = true;
            if (!r.method.equalsIgnoreCase(c.ex.getRequestMethod())) continue;
            match(r.segs, segs, c.p);
            if (r.access != Access.PUBLIC) {
                c.dev = store.auth(c.h("X-TOKEN"), c.h("X-DEVICE"), r.access == Access.REFRESH);
                if (r.access == Access.AUTH) store.checkActive(c.dev, c.h("User-Agent"));
            }
            return r.handler.handle(c);
        }
        if (pathMatched) throw err(405, 405, "error.method_not_allowed", c.ex.getRequestMethod() + " not allowed on " + raw);
        throw notFound("path " + raw);
    }

    private static boolean match(String[] pattern, String[] segs, Map<String, String> params) {
        if (pattern.length != segs.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                if (segs[i].isEmpty()) return false;
                if (params != null) params.put(p.substring(1, p.length() - 1), decode(segs[i]));
            } else if (!p.equals(segs[i])) {
                return false;
            }
        }
        return true;
    }

    private static String decode(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }
}
