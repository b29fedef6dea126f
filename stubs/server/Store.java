// Stand-in: part of the replacement for the app's backend server, which can't be had here.
// All server state (devices, profiles, activities/inquiries, captures, payments, backups) and the rules
// that move it on. State is in memory; codes, app logs and backup blobs also go to files under target/server/.
package server;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

import static server.Web.*;

final class Store {
    // ---- model ----
    static final class Device {
        String id, token, prevToken, candidate, nativeId, name, locale, pushToken;
        long expires;
        Profile profile;
    }

    static final class Profile {
        final String id = Web.id(), yourId = digits(9);
        final List<String> emails = new ArrayList<>(), phones = new ArrayList<>();
        final Map<String, String[]> codes = new LinkedHashMap<>(); // "EMAIL:x" -> {code, expiresMillis}
        final Map<String, Inquiry> feed = new LinkedHashMap<>();
        final Map<String, Doc> docs = new LinkedHashMap<>();
        boolean face, verified, restoring;
        String faceSecret, faceToken, faceCapture, avatarCapture, override; // override: BLOCKED / DEDUPED
        JsonObject storageKeys;
        long statusChanged; // the feed, withheld (426) while blocked, counts as modified when the status changes
        Backup backup;
    }

    /** An inquiry (C2P = IDENTITY feed, DI = DOCUMENT feed); it is also the activity row in its owner's feed. */
    static final class Inquiry {
        String id, token, requestId, kind, status = "PENDING", docUid;
        JsonObject tpl, claims;
        Profile owner;
        long created, modified, expires = Long.MAX_VALUE;
        boolean read, deleted, used;
    }

    static final class Doc { String uid, bundleId, type; byte[] bundle; }

    /** A polled job: face capture, liveness, document verification or QR sharing. */
    static final class Track {
        String id, kind, status, error, description;
        Profile owner;
        int polls;
        byte[] data;
        final JsonObject info = new JsonObject();
    }

    static final class Payment {
        String id, processId, entityId, purchaseId, amount = "1.00", currency = "EUR", secret, status = "CREATED", process = "INITIATED";
        int polls;
        boolean fail;
        Profile owner;
    }

    static final class Backup {
        String email, privateKey, publicKey, seq, seqEncrypted;
        final Map<String, Entity> entities = new LinkedHashMap<>();
    }

    static final class Entity { String nativeId, type, hash, key; int revision, size; }

    // ---- state ----
    String baseUrl = "http://127.0.0.1/";
    final Path dir = Paths.get("target", "server");
    long tokenTtlMs = 3600_000L;
    boolean loggingEnabled = true, failNextPayment, failNextAvatar;
    int minVersionCode;
    final Set<Integer> blockedVersionCodes = new LinkedHashSet<>();
    JsonObject rating = obj("skipDaysAfterError", 7, "skipDaysAfterDismiss", 30,
            "showOnAppLaunchCounts", arr(5, 15, 30), "showOnDocumentsCount", arr(1, 3));
    JsonObject verifyRequirement = requirement(obj("type", "DOCUMENT", "requiredFields", arr("DOC_TYPE"),
            "optionalFields", arr("FULL_NAME", "GIVEN_NAME", "FAMILY_NAME", "BIRTHDATE", "DOC_ID", "ID_NUMBER",
                    "COUNTRY", "NATIONALITY", "ISSUED", "EXPIRED", "FRONTSIDE", "BACKSIDE", "DOC_FACE")));
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Inquiry> byToken = new HashMap<>(), byRequest = new HashMap<>(), byActivity = new HashMap<>();
    final Map<String, Track> tracks = new HashMap<>();
    final Map<String, Payment> payments = new HashMap<>(), processes = new HashMap<>();
    final Map<String, JsonObject> qrSaves = new HashMap<>(), codes = new LinkedHashMap<>();
    final Map<String, Doc> bundles = new HashMap<>();
    final List<JsonObject> appLogs = new ArrayList<>();
    Device lastDevice;
    private long lastSnapshot;

    private static long now() { return System.currentTimeMillis(); }

    /** Modification stamp strictly after any feed snapshot already handed out, so If-Modified-Since never misses it. */
    private long stamp() { return Math.max(now(), lastSnapshot + 1); }
    private void touch(Inquiry q, String status) { if (status != null) q.status = status; q.modified = stamp(); }

    // ---- registration, tokens, session ----
    synchronized JsonObject register(JsonObject b) {
        Device d = newDevice(new Profile(), str(b, "nativeId"));
        d.name = need(b, "name");
        d.locale = str(b, "locale");
        d.pushToken = str(b, "notificationToken");
        return obj("duid", d.id, "token", d.token);
    }

    private Device newDevice(Profile p, String nativeId) {
        Device d = new Device();
        d.id = id();
        d.token = token();
        d.expires = now() + tokenTtlMs;
        d.nativeId = nativeId;
        d.profile = p;
        devices.put(d.id, d);
        return lastDevice = d;
    }

    /** Checks X-TOKEN / X-DEVICE. A token candidate becomes the token on first use; an expired token passes only for refresh. */
    synchronized Device auth(String tok, String dev, boolean refresh) {
        if (tok == null || dev == null) throw err(401, 101, "error.authorization.missing", "X-TOKEN and X-DEVICE are required");
        Device d = devices.get(dev);
        if (d == null) throw err(401, 113, "error.authorization.deactivated", "device is not registered");
        if (tok.equals(d.candidate)) {
            d.prevToken = d.token;
            d.token = d.candidate;
            d.candidate = null;
            d.expires = now() + tokenTtlMs;
            return d;
        }
        if (tok.equals(d.token) && (refresh || now() < d.expires)) return d;
        if ((tok.equals(d.token) || tok.equals(d.prevToken)) && "DEDUPED".equals(d.profile.override))
            throw err(401, 114, "error.authorization.deduped", "a deduplicated device's token is not refreshed");
        if (tok.equals(d.token) || tok.equals(d.prevToken)) throw err(401, 111, "error.authorization.token_expired", "token expired");
        throw err(401, 112, "error.authorization.token_mismatch", "token does not belong to this device");
    }

    synchronized void checkActive(Device d, String userAgent) {
        if ("BLOCKED".equals(d.profile.override)) throw err(426, 120, "error.app.blocked", "device is blocked");
        if ("FORCE_UPDATE".equals(str(version(userAgent), "status"))) throw err(426, 121, "error.app.update_required", "app version is too old");
        if ("DEDUPED".equals(d.profile.override)) throw err(403, 414, "error.device.deduped", "profile was deduplicated");
    }

    synchronized JsonObject refresh(Device d) { return obj("tokenCandidate", d.candidate = token()); }

    synchronized JsonObject sessionStatus(Device d) {
        Profile p = d.profile;
        return obj("status", p.override != null ? p.override : p.restoring ? "BACKUP" : p.face ? "ACTIVE" : "REGISTRATION");
    }

    synchronized void unregister(Device d) { devices.remove(d.id); if (lastDevice == d) lastDevice = null; }

    synchronized void resetRegistration(Device d) {
        Profile p = d.profile;
        p.face = false;
        p.faceSecret = p.faceToken = p.faceCapture = p.override = null;
        p.storageKeys = null;
    }

    synchronized JsonObject registrationStatus(Device d) {
        Track t = d.profile.faceCapture == null ? null : tracks.get(d.profile.faceCapture);
        return obj("summary", d.profile.face ? "COMPLETED" : "INITIATED", "faceStatus", t == null ? null : faceJson(t));
    }

    // ---- face capture, face access, storage ----
    private Track track(String kind, Profile owner, String status) {
        Track t = new Track();
        t.id = id();
        t.kind = kind;
        t.owner = owner;
        t.status = status;
        t.info.addProperty("updated", now());
        tracks.put(t.id, t);
        return t;
    }

    private Track ownTrack(Device d, String id, String kind) {
        Track t = tracks.get(id);
        if (t == null || !t.kind.equals(kind) || t.owner != d.profile) throw notFound(kind + " tracking " + id);
        return t;
    }

    private static void fail(Track t, String status, String error, String description) {
        t.status = status;
        t.error = error;
        t.description = description;
    }

    synchronized JsonObject uploadFace(Device d, List<Part> parts) {
        Part photo = part(parts, "photo"), data = part(parts, "data");
        Track t = track("face", d.profile, "PROCESSING");
        t.data = photo == null ? new byte[0] : photo.data;
        t.info.addProperty("operation", data == null ? "REGISTRATION" : str(parseObj(data.text()), "operation"));
        if (!d.profile.face) d.profile.faceCapture = t.id;
        return obj("trackingId", t.id);
    }

    /** PROCESSING on the first poll, then COMPLETED, or FACE_ERROR when no photo / not an image was uploaded. */
    synchronized JsonObject faceStatus(Device d, String id) {
        Track t = ownTrack(d, id, "face");
        if ("PROCESSING".equals(t.status) && t.polls++ >= 1) {
            if (t.data.length == 0) fail(t, "FACE_ERROR", "FACE_NOT_CAPTURED", "no photo was uploaded");
            else if (!isImage(t.data)) fail(t, "FACE_ERROR", "IMAGE_UNSUPPORTED_FORMAT", "photo is not an image");
            else t.status = "COMPLETED";
            t.info.addProperty("updated", now());
        }
        return faceJson(t);
    }

    // ---- document capture ----
    private static final Set<String> TWO_SIDED = Set.of("IDENTIFICATION_CARD", "DRIVER_LICENSE", "RESIDENCE_PERMIT");

    /** The front side: "data" (type, country, rectifier data, origin) and "photo"; tracked as PROCESSING. */
    synchronized JsonObject uploadDocument(Device d, List<Part> parts) {
        Part photo = part(parts, "photo"), data = part(parts, "data");
        JsonObject info = data == null ? new JsonObject() : parseObj(data.text());
        Track t = track("document", d.profile, "PROCESSING");
        t.data = photo == null ? new byte[0] : photo.data;
        t.info.addProperty("type", str(info, "type"));
        t.info.addProperty("country", str(info, "country"));
        t.info.addProperty("origin", str(info, "origin"));
        t.info.addProperty("back", "NONE");
        t.info.addProperty("taken", now());
        return obj("trackingId", t.id);
    }

    /** The back side of a capture whose front asked for it: a "photo" part uploads it, without one it is skipped. */
    synchronized void documentBackside(Device d, String id, List<Part> parts) {
        Track t = ownTrack(d, id, "document");
        Part photo = part(parts, "photo");
        t.info.addProperty("back", photo == null ? "SKIPPED" : isImage(photo.data) ? "UPLOADED" : "INVALID");
        t.status = "PROCESSING";
        t.polls = 0;
    }

    synchronized void cancelDocument(Device d, String id) { tracks.remove(ownTrack(d, id, "document").id); }

    /**
     * Every capture of the profile; each poll moves a PROCESSING one on: the front must be an image (else
     * FRONTSIDE_ERROR), a two-sided type then asks for its back (BACKSIDE_REQUIRED) until it is uploaded or skipped,
     * and then it is COMPLETED.
     */
    synchronized JsonArray documentStatuses(Device d) {
        JsonArray out = new JsonArray();
        for (Track t : tracks.values()) {
            if (t.owner != d.profile || !t.kind.equals("document")) continue;
            if ("PROCESSING".equals(t.status) && t.polls++ >= 1) {
                String back = str(t.info, "back");
                if (!isImage(t.data)) fail(t, "FRONTSIDE_ERROR", "IMAGE_UNSUPPORTED_FORMAT", "front side is not an image");
                else if ("INVALID".equals(back)) fail(t, "BACKSIDE_ERROR", "IMAGE_UNSUPPORTED_FORMAT", "back side is not an image");
                else if (TWO_SIDED.contains(str(t.info, "type")) && "NONE".equals(back)) t.status = "BACKSIDE_REQUIRED";
                else t.status = "COMPLETED";
                t.info.addProperty("updated", now());
            }
            out.add(obj("id", t.id, "status", t.status, "meta", obj("type", str(t.info, "type"), "country", str(t.info, "country"))));
        }
        return out;
    }

    /**
     * The document of a COMPLETED capture, made once: its bundle is a zip with the meta.json the app stores (bundle
     * and document ids, type, country, when it was taken, NFC when the front came from the chip) and the captured
     * type and country sealed for the user as its fields (sealFields).
     */
    synchronized JsonObject createBundle(Device d, JsonObject b) {
        Track t = ownTrack(d, need(b, "trackingId"), "document");
        if (!"COMPLETED".equals(t.status)) throw err(400, 300, "error.capture.not_completed", "capture is " + t.status);
        Doc doc = d.profile.docs.get(str(t.info, "docUid"));
        if (doc == null) {
            String type = str(t.info, "type"), country = str(t.info, "country");
            JsonArray verifications = new JsonArray();
            if ("NFC".equals(str(t.info, "origin"))) verifications.add("NFC");
            doc = storeDoc(d.profile, id(), type, country, iso(t.info.get("taken").getAsLong()), verifications,
                    obj("DOC_TYPE", type, "COUNTRY", country));
            t.info.addProperty("docUid", doc.uid);
        }
        return obj("id", doc.uid, "bundleId", doc.bundleId, "bundleType", "DOCUMENT", "hasContent", doc.bundle != null);
    }

    private static JsonObject faceJson(Track t) {
        boolean done = "COMPLETED".equals(t.status), failed = "FACE_ERROR".equals(t.status);
        return obj("id", t.id, "status", t.status, "faceStatus", done ? "SUCCESS" : failed ? "ERROR" : "PROCESSING",
                "livenessStatus", done ? "SUCCESS" : failed ? "ERROR" : "PENDING", "error", t.error,
                "description", t.description, "updateTime", iso(t.info.get("updated").getAsLong()));
    }

    private Track completedFace(Device d, JsonObject b, String field) {
        Track t = ownTrack(d, need(b, field), "face");
        if (!"COMPLETED".equals(t.status)) throw err(400, 200, "error.face.not_completed", "face capture is " + t.status);
        return t;
    }

    private static JsonObject faceAccess(Profile p) {
        if (p.faceSecret == null) p.faceSecret = token();
        // The registration keeps "token" as the face secret (AppLockStore.saveFaceAccessToken) that a face unlock's
        // faceSecretKey is checked against: both carry the profile's face secret.
        return obj("token", p.faceToken = p.faceSecret, "faceSecretKey", p.faceSecret);
    }

    synchronized JsonObject registerFace(Device d, JsonObject b) {
        Profile p = d.profile;
        p.faceCapture = completedFace(d, b, "trackingId").id;
        p.face = true;
        if (p.avatarCapture == null) p.avatarCapture = p.faceCapture;
        return faceAccess(p);
    }

    synchronized JsonObject registerNoFace(Device d) { d.profile.face = true; return faceAccess(d.profile); }

    synchronized JsonObject authFace(Device d, JsonObject b) {
        completedFace(d, b, "trackingId");
        if (!d.profile.face) throw err(400, 201, "error.face.not_registered", "no face registered for this profile");
        return faceAccess(d.profile);
    }

    synchronized void profileFaces(Device d, JsonObject b) {
        // failNextAvatar (configure): the next avatar change is refused once, as a server that is briefly unavailable.
        if (failNextAvatar) { failNextAvatar = false; throw err(503, 0, "error.unavailable", "avatar storage unavailable"); }
        d.profile.avatarCapture = completedFace(d, b, "trackingId").id;
        // A new face activates a profile held in registration (the app's ask-selfie for an inactive profile).
        if ("REGISTRATION".equals(d.profile.override)) d.profile.override = null;
    }

    synchronized byte[] avatar(String profileId) {
        for (Device d : devices.values()) {
            if (d.profile.id.equals(profileId) && d.profile.avatarCapture != null) return tracks.get(d.profile.avatarCapture).data;
        }
        throw notFound("avatar");
    }

    synchronized JsonObject storageSettings(Device d) {
        JsonObject o = d.profile.storageKeys == null ? new JsonObject() : d.profile.storageKeys.deepCopy();
        o.addProperty("initialized", d.profile.storageKeys != null);
        o.addProperty("faceRegistered", d.profile.face);
        return o;
    }

    synchronized void storageKeys(Device d, JsonObject b) {
        if (b.size() == 0) throw bad("storage keys are required");
        d.profile.storageKeys = b;
    }

    synchronized void storageReset(Device d) { d.profile.storageKeys = null; }

    // ---- profile, e-mails, phones ----
    synchronized JsonObject profile(Device d) {
        Profile p = d.profile;
        String avatar = p.avatarCapture == null ? null : baseUrl + "storage/avatars/" + p.id;
        boolean active = p.override == null;
        return obj("id", p.id, "yourId", p.yourId, "yourIdNumber", p.yourId, "emails", p.emails, "phones", p.phones,
                "phoneNumbers", p.phones, "avatarUrl", avatar, "hasAvatar", avatar != null, "hasFace", p.face,
                "hasSelfie", p.face, "faceVerified", p.face, "isFaceVerified", p.face, "verified", p.verified,
                "isVerified", p.verified, "complete", !p.emails.isEmpty() && p.face, "enabled", active,
                "active", active, "isActive", active);
    }

    synchronized void pushToken(Device d, JsonObject b) { d.pushToken = need(b, "deviceToken"); }

    /** Makes a code (6 digits by e-mail, 4 by SMS, as the app's code screens take), valid 15 minutes; it goes to System.out and target/server/codes.txt. */
    private void newCode(Profile p, String channel, String target) {
        String code = digits(channel.equals("PHONE") ? 4 : 6), key = channel + ":" + target;
        p.codes.put(key, new String[]{code, String.valueOf(now() + 15 * 60_000L)});
        codes.put(key, obj("channel", channel, "target", target, "code", code, "created", iso(now())));
        System.out.println("[replacement-server] verification code for " + channel + " " + target + ": " + code);
        append("codes.txt", iso(now()) + " " + channel + " " + target + " " + code);
    }

    /** Finds the pending code of this channel that matches and deletes it. Returns the e-mail / phone it was for. */
    private String useCode(Profile p, String channel, String code, String noCodeKey, String mismatchKey) {
        if (code == null || code.isBlank()) throw bad("code is required");
        boolean any = false;
        for (Map.Entry<String, String[]> e : new ArrayList<>(p.codes.entrySet())) {
            if (!e.getKey().startsWith(channel + ":")) continue;
            if (Long.parseLong(e.getValue()[1]) < now()) { p.codes.remove(e.getKey()); continue; }
            any = true;
            if (e.getValue()[0].equals(code.trim())) {
                p.codes.remove(e.getKey());
                codes.get(e.getKey()).addProperty("used", true);
                return e.getKey().substring(channel.length() + 1);
            }
        }
        if (!any) throw err(404, 21, noCodeKey, "no pending " + channel.toLowerCase(Locale.ROOT) + " code");
        throw err(400, 22, mismatchKey, "code does not match");
    }

    synchronized void addEmail(Device d, JsonObject b) {
        String email = need(b, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(400, 10, "error.email.malformed", "malformed e-mail");
        if (d.profile.emails.contains(email)) throw err(400, 11, "error.email.already_added", "e-mail already added");
        for (Device o : devices.values()) {
            if (o.profile != d.profile && o.profile.emails.contains(email)) throw err(400, 12, "error.email.already_exist", "e-mail belongs to another user");
        }
        newCode(d.profile, "EMAIL", email);
    }

    synchronized JsonObject verifyEmail(Device d, JsonObject b) {
        String email = useCode(d.profile, "EMAIL", str(b, "code"), "error.email.no_code", "error.email.code_mismatch");
        if (!d.profile.emails.contains(email)) d.profile.emails.add(email);
        return obj("email", email);
    }

    synchronized void deleteEmail(Device d, String email) {
        if (!d.profile.emails.remove(email.trim())) throw notFound("e-mail " + email);
    }

    synchronized void updatePhone(Device d, JsonObject b) {
        String phone = need(b, "phone").replaceAll("[\\s()-]", "");
        if (!phone.matches("\\+?\\d{6,15}")) throw err(400, 13, "error.phone.malformed", "malformed phone number");
        d.profile.codes.keySet().removeIf(k -> k.startsWith("PHONE:"));
        newCode(d.profile, "PHONE", phone);
    }

    synchronized void verifyPhone(Device d, JsonObject b) {
        String phone = useCode(d.profile, "PHONE", str(b, "code"), "error.phone.no_code", "error.phone.code_mismatch");
        if (!d.profile.phones.contains(phone)) d.profile.phones.add(phone);
    }

    synchronized void deletePhone(Device d, String phone) {
        if (!d.profile.phones.remove(phone.replaceAll("[\\s()-]", ""))) throw notFound("phone " + phone);
    }

    // ---- documents, bundles, verification ----
    private Doc ownDoc(Device d, String uid) {
        Doc doc = d.profile.docs.get(uid);
        if (doc == null) throw notFound("document " + uid);
        return doc;
    }

    synchronized void deleteDocument(Device d, String uid) {
        Doc doc = ownDoc(d, uid);
        d.profile.docs.remove(uid);
        if (doc.bundleId != null) bundles.remove(doc.bundleId);
    }

    synchronized JsonObject document(Device d, String uid) {
        Doc doc = ownDoc(d, uid);
        return obj("id", doc.uid, "bundleId", doc.bundleId, "bundleType", doc.type, "hasContent", doc.bundle != null);
    }

    private Doc ownBundle(Device d, String bundleId) {
        Doc doc = bundles.get(bundleId);
        if (doc == null || !d.profile.docs.containsValue(doc)) throw notFound("bundle " + bundleId);
        return doc;
    }

    synchronized byte[] bundle(Device d, String bundleId) { return ownBundle(d, bundleId).bundle; }

    synchronized void deleteBundle(Device d, String bundleId) {
        Doc doc = ownBundle(d, bundleId);
        bundles.remove(bundleId);
        doc.bundle = null;
        doc.bundleId = null;
    }

    synchronized JsonObject verifyRequirement() { return verifyRequirement.deepCopy(); }

    /** Checks the submitted fields against the requirement (and DOC_FACE against the uploaded binaries); the verdict shows after polling. */
    synchronized JsonObject verifyDocument(Device d, List<Part> parts) {
        Part data = part(parts, "data");
        if (data == null) throw bad("part 'data' is required");
        JsonObject body = parseObj(data.text());
        Track t = track("verify", d.profile, "PENDING");
        t.info.addProperty("documentId", need(body, "id"));
        Set<String> files = new HashSet<>(), names = new HashSet<>();
        for (Part p : parts) if ("binaries".equals(p.name) && p.data.length > 0) files.add(p.filename);
        String problem = null;
        for (JsonElement e : array(body, "fields")) {
            String name = str(e.getAsJsonObject(), "name"), value = str(e.getAsJsonObject(), "value");
            names.add(name);
            if ("DOC_FACE".equals(name) && !files.contains(value)) problem = "FACE_ERROR/FACE_NOT_CAPTURED/DOC_FACE image was not uploaded";
        }
        for (String req : strings(array(verifyRequirement, "requiredFields"))) {
            if (!names.contains(req)) problem = "ERROR/MISSING_FIELD/required field " + req + " is missing";
        }
        if (problem != null) t.info.addProperty("problem", problem);
        return obj("trackingId", t.id);
    }

    /**
     * PENDING -> PROCESSING -> COMPLETED (the document matched to the user's face: its verifications are FACE, and the
     * profile becomes verified) or the error found at upload.
     */
    synchronized JsonObject verifyStatus(Device d, String id) {
        Track t = ownTrack(d, id, "verify");
        String docId = t.info.get("documentId").getAsString();
        if (t.status.matches("PENDING|PROCESSING") && ++t.polls == 1) t.status = "PROCESSING";
        else if (t.status.matches("PENDING|PROCESSING") && t.info.has("problem")) {
            String[] p = t.info.get("problem").getAsString().split("/", 3);
            fail(t, p[0], p[1], p[2]);
        } else if (t.status.matches("PENDING|PROCESSING")) {
            t.status = "COMPLETED";
            d.profile.verified = true;
            d.profile.docs.computeIfAbsent(docId, k -> { Doc doc = new Doc(); doc.uid = k; doc.type = "DOCUMENT"; return doc; });
        }
        boolean done = "COMPLETED".equals(t.status);
        return obj("id", t.id, "documentId", docId, "status", t.status,
                "documentVerifications", done ? arr("FACE") : new JsonArray(),
                "faceTrackingStatus", obj("status", done ? "COMPLETED" : t.error != null ? "FACE_ERROR" : "PROCESSING",
                        "error", t.error, "description", t.description));
    }

    // ---- activities (feed) and inquiries ----
    private JsonObject feedJson(Inquiry q) {
        JsonObject f = q.tpl.deepCopy();
        f.addProperty("type", "DI".equals(q.kind) ? "DOCUMENT" : "IDENTITY");
        f.addProperty("id", q.id);
        f.addProperty("token", q.token);
        f.addProperty("requestId", q.requestId);
        f.addProperty("status", q.deleted ? ("DECLINED".equals(q.status) ? "DELETED_AFTER_DECLINE" : "DELETED") : q.status);
        f.addProperty("direction", "INCOMING");
        f.addProperty("created", iso(q.created));
        f.addProperty("wasRead", q.read);
        if (q.owner != null) {
            f.addProperty("yourId", q.owner.yourId);
            f.add("contactChannel", obj("channel", "YOURID", "channelId", q.owner.yourId));
        }
        if (q.docUid != null) {
            f.addProperty("documentId", q.docUid);
            f.add("sharedDatas", json(q.claims.keySet()));
        }
        return f;
    }

    /** Rows changed after {@code since} (all rows without it); null = nothing newer, answered 304. snapshot[0] = X-REQUEST-DATE. */
    synchronized JsonObject activities(Device d, Long since, int perPage, long[] snapshot) {
        lastSnapshot = snapshot[0] = Math.max(now(), lastSnapshot);
        List<Inquiry> rows = new ArrayList<>();
        for (Inquiry q : d.profile.feed.values()) if (since == null || q.modified > since) rows.add(q);
        if (since != null && rows.isEmpty() && d.profile.statusChanged <= since) return null;
        rows.sort(Comparator.comparingLong(q -> q.modified));
        JsonArray out = new JsonArray();
        for (Inquiry q : rows.subList(0, Math.min(rows.size(), Math.max(1, perPage)))) out.add(feedJson(q));
        return obj("rows", out);
    }

    private Inquiry ownActivity(Device d, String id) {
        Inquiry q = d.profile.feed.get(id);
        if (q == null || q.deleted) throw notFound("activity " + id);
        return q;
    }

    synchronized JsonObject activity(Device d, String id) { return feedJson(ownActivity(d, id)); }

    /** The If-Unmodified-Since value is the time the user read it on the device; a read mark is applied once. */
    synchronized void markRead(Device d, String id) {
        Inquiry q = ownActivity(d, id);
        if (!q.read) { q.read = true; touch(q, null); }
    }

    synchronized void deleteActivity(Device d, String id) { Inquiry q = ownActivity(d, id); q.deleted = true; touch(q, null); }

    private Inquiry byToken(String token, String kind) {
        Inquiry q = byToken.get(token);
        if (q == null || (kind != null && !q.kind.equals(kind)) || q.deleted) throw notFound("inquiry " + token);
        if (q.expires < now()) throw err(400, 301, "error.inquiry.expired", "inquiry expired");
        return q;
    }

    synchronized JsonObject publicInquiry(String token, String kind) { return feedJson(byToken(token, kind)); }

    /** Opening an inquiry by token as a signed-in user puts it into that user's feed. */
    synchronized JsonObject inquiryActivity(Device d, String token, String kind) {
        Inquiry q = byToken(token, kind);
        attach(q, d.profile);
        return feedJson(q);
    }

    private void attach(Inquiry q, Profile p) {
        if (q.owner != null && q.owner != p) throw err(400, 302, "error.inquiry.used", "inquiry belongs to another user");
        if (q.owner == null) {
            q.owner = p;
            p.feed.put(q.id, q);
            touch(q, null);
        }
    }

    private Inquiry ownRequest(Device d, String rid, String kind) {
        Inquiry q = byRequest.get(rid);
        if (q == null || q.owner != d.profile || (kind != null && !q.kind.equals(kind)) || q.deleted) throw notFound("request " + rid);
        if (!"PENDING".equals(q.status)) throw wrongStatus("request is " + q.status);
        return q;
    }

    /** Accepts shared data: every non-optional requirement needs data of its type; a PAYMENT_ID must be a reserved (then captured) or completed payment. */
    synchronized void acceptC2p(Device d, String rid, List<Part> parts) {
        Inquiry q = ownRequest(d, rid, "C2P");
        Part data = part(parts, "data");
        if (data == null) throw bad("part 'data' is required");
        JsonArray items = array(parseObj(data.text()), "data");
        Set<String> types = new HashSet<>();
        for (JsonElement e : items) {
            types.add(str(e.getAsJsonObject(), "type"));
            for (JsonElement f : array(e.getAsJsonObject(), "fields")) {
                String claim = str(f.getAsJsonObject(), "name");
                if ("LIVENESS".equals(claim) || "VERIFICATION_VIDEO".equals(claim)) { // a liveness check / video of this user
                    Track t = tracks.get(str(f.getAsJsonObject(), "value"));
                    String kind = "LIVENESS".equals(claim) ? "liveness" : "video";
                    if (t == null || t.owner != d.profile || !t.kind.equals(kind)) throw err(400, 303, "error.request.requirement_missing", "no " + kind + " tracking " + str(f.getAsJsonObject(), "value"));
                }
                if (!"PAYMENT_ID".equals(claim)) continue;
                Payment p = payments.get(str(f.getAsJsonObject(), "value"));
                if (p == null || !p.status.matches("RESERVED|COMPLETED")) throw err(400, 143, "error.payment.not_completed", "payment is not completed");
                p.status = p.process = "COMPLETED";
            }
        }
        for (JsonElement e : array(q.tpl, "requirements")) {
            JsonObject r = e.getAsJsonObject();
            String type = str(r, "type");
            if (!type.matches("EMPTY|INFO|GEO") && !r.get("optional").getAsBoolean() && !types.contains(type)) {
                throw err(400, 303, "error.request.requirement_missing", "no data shared for requirement " + type);
            }
        }
        int binaries = 0;
        for (Part p : parts) if ("binaries".equals(p.name)) binaries++;
        q.tpl.addProperty("sharedBinaries", binaries);
        q.tpl.add("sharedTypes", json(new ArrayList<>(types)));
        touch(q, "ACTIVE");
    }

    synchronized void failRequest(Device d, String rid, JsonObject b) {
        Inquiry q = ownRequest(d, rid, "C2P");
        need(b, "type");
        q.tpl.add("failure", b);
        touch(q, "REJECTED");
    }

    synchronized void declineRequest(Device d, String rid) { touch(ownRequest(d, rid, null), "DECLINED"); }

    /**
     * Document issuance: accepting a DI request creates the document and its bundle (a zip with document.json, the
     * meta.json the app imports: bundle id, document uid, type, country, issue time, verified by REGISTRY, and the
     * issued fields sealed for the user: sealFields). An action row (SUSPEND, RESUME, REVOKE, UPDATE) names the issued
     * document (documentId) and its accept answers that uid; UPDATE stores a new bundle under it with the row's claims.
     */
    synchronized JsonObject acceptDi(Device d, String rid, JsonObject b) {
        Inquiry q = ownRequest(d, rid, "DI");
        String uid = Objects.requireNonNullElse(q.docUid, id()), type = str(q.tpl, "documentType"), issued = iso(now()), country = str(q.tpl, "documentCountry");
        if (q.docUid == null || "UPDATE".equals(str(q.tpl, "action"))) {
            storeDoc(d.profile, uid, type, country, issued, arr("REGISTRY"), q.claims, "document.json", obj("id", uid,
                    "type", type, "country", country, "issuer", str(q.tpl, "companyId"), "issued", issued, "holder", d.profile.yourId,
                    "claims", q.claims, "request", b));
        }
        q.docUid = uid;
        touch(q, "ACTIVE");
        return obj("activity", feedJson(q), "id", q.requestId, "status", q.status);
    }

    /**
     * A new document of the profile and its bundle: the extra (entry name, content) pairs, the meta.json the app
     * imports (bundle id, document uid, type, country, timestamp, verifications) and the fields sealed for the user.
     */
    private Doc storeDoc(Profile p, String uid, String type, String country, String timestamp, JsonArray verifications,
                         JsonObject fields, Object... extra) {
        Doc doc = new Doc();
        doc.uid = uid;
        doc.bundleId = id();
        doc.type = type;
        Object[] entries = Arrays.copyOf(extra, extra.length + 4);
        entries[extra.length] = "meta.json";
        entries[extra.length + 1] = obj("id", doc.bundleId, "type", "DOCUMENT", "timestamp", timestamp, "documentId", uid,
                "metadata", obj("timestamp", timestamp, "type", type, "country", country), "verifications", verifications);
        entries[extra.length + 2] = "data.json.encrypted";
        entries[extra.length + 3] = sealFields(p, fields);
        doc.bundle = zip(entries);
        p.docs.put(uid, doc);
        bundles.put(doc.bundleId, doc);
        return doc;
    }

    /** A bundle zip of the given (entry name, content) pairs: JSON, or bytes (null bytes: left out). */
    private static byte[] zip(Object... entries) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bos)) {
            for (int i = 0; i < entries.length; i += 2) {
                if (entries[i + 1] == null) continue;
                z.putNextEntry(new ZipEntry((String) entries[i]));
                z.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : entries[i + 1].toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    /**
     * The issued fields ({"fields":[{name, value}]}, one a claim) sealed for the user as the app reads its
     * data.json.encrypted (EncryptedFileStreams/EncryptedPassword): an int length, a 32-character AES password
     * sealed with the user's storage public key (RSA/ECB/PKCS1Padding), the 16-byte IV, then the AES/CBC/PKCS5 body.
     * Null while the user has stored no storage keys (storage/settings/keys).
     */
    private static byte[] sealFields(Profile p, JsonObject claims) {
        String key = p.storageKeys == null ? null : str(p.storageKeys, "publicKey");
        if (key == null) return null;
        JsonArray fields = new JsonArray();
        for (Map.Entry<String, JsonElement> e : claims.entrySet())
            fields.add(obj("name", e.getKey(), "value", e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        try {
            java.security.PublicKey pub = java.security.KeyFactory.getInstance("RSA")
                    .generatePublic(new java.security.spec.X509EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
            byte[] password = UUID.randomUUID().toString().replace("-", "").getBytes(StandardCharsets.US_ASCII), iv = new byte[16];
            new java.security.SecureRandom().nextBytes(iv);
            javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(javax.crypto.Cipher.ENCRYPT_MODE, pub);
            byte[] sealed = rsa.doFinal(password);
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(password, "AES"), new javax.crypto.spec.IvParameterSpec(iv));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.writeInt(sealed.length);
            out.write(sealed);
            out.write(iv);
            out.write(aes.doFinal(obj("fields", fields).toString().getBytes(StandardCharsets.UTF_8)));
            return bos.toByteArray();
        } catch (java.security.GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- QR sharing, SMART Health QR ----
    synchronized JsonObject qrSubmit(Device d, JsonObject b) {
        String text = need(b, "data").trim(), tok = text.replaceAll("[?#].*$", "");
        Track t = track("qr", d.profile, "PENDING");
        t.info.addProperty("token", byToken.containsKey(text) ? text : tok.substring(tok.lastIndexOf('/') + 1));
        return obj("trackingId", t.id);
    }

    /** PENDING -> PROCESSING -> COMPLETED with the activity id (the inquiry joins the feed), or FAILED with CODE_*. */
    synchronized JsonObject qrStatus(Device d, String tid) {
        Track t = ownTrack(d, tid, "qr");
        if (t.status.matches("PENDING|PROCESSING") && ++t.polls >= 2) {
            Inquiry q = byToken.get(t.info.get("token").getAsString());
            if (q == null || q.deleted) fail(t, "FAILED", "CODE_INVALID", "unknown code");
            else if (q.expires < now()) fail(t, "FAILED", "CODE_EXPIRED", "code expired");
            else if (q.used || (q.owner != null && q.owner != d.profile)) fail(t, "FAILED", "CODE_USED", "code already used");
            else {
                q.used = true;
                attach(q, d.profile);
                t.status = "COMPLETED";
                t.info.addProperty("activityId", q.id);
            }
        } else if ("PENDING".equals(t.status)) {
            t.status = "PROCESSING";
        }
        return obj("trackingId", t.id, "status", t.status, "errorCode", t.error, "errorMessage", t.description,
                "activityId", str(t.info, "activityId"));
    }

    synchronized JsonObject qrSave(Device d, JsonObject b) {
        String id = id(), url = baseUrl + "storage/qr/" + id;
        qrSaves.put(id, obj("id", id, "version", b.has("version") ? b.get("version").getAsInt() : 1, "documentId", need(b, "documentId"),
                "payload", need(b, "url"), "secret", need(b, "secret"), "owner", d.profile.id));
        return obj("id", id, "url", url);
    }

    synchronized JsonObject qrGet(String id) {
        JsonObject rec = qrSaves.get(id);
        if (rec == null) throw notFound("qr " + id);
        return obj("id", id, "version", rec.get("version"), "documentId", str(rec, "documentId"), "url", str(rec, "payload"));
    }

    // ---- payments ----
    private static JsonObject processJson(Payment p) {
        return obj("id", p.processId, "status", p.process, "payment", obj("id", p.id, "type", "CARD", "status", p.status,
                "amount", p.amount, "currency", p.currency, "clientSecret", p.secret, "purchaseId", p.purchaseId));
    }

    /** Amount and currency come from the inquiry's PAYMENT requirement conditions PAYMENT_AMOUNT / PAYMENT_CURRENCY. */
    private Payment newPayment(Device d, String entityId, String purchaseId) {
        Payment p = new Payment();
        p.id = id();
        p.processId = id();
        p.entityId = entityId;
        p.purchaseId = purchaseId;
        p.secret = p.id + "_secret_" + token();
        p.owner = d.profile;
        p.fail = failNextPayment;
        failNextPayment = false;
        Inquiry q = byRequest.containsKey(entityId) ? byRequest.get(entityId) : byActivity.get(entityId);
        for (JsonElement e : q == null ? new JsonArray() : array(q.tpl, "requirements")) {
            if (!"PAYMENT".equals(str(e.getAsJsonObject(), "type"))) continue;
            for (JsonElement c : array(e.getAsJsonObject(), "conditions")) {
                List<String> v = strings(array(c.getAsJsonObject(), "values"));
                String field = str(c.getAsJsonObject(), "field");
                if (!v.isEmpty() && "PAYMENT_AMOUNT".equals(field)) p.amount = v.get(0);
                if (!v.isEmpty() && "PAYMENT_CURRENCY".equals(field)) p.currency = v.get(0);
            }
        }
        payments.put(p.id, p);
        processes.put(p.processId, p);
        return p;
    }

    synchronized JsonObject reserve(Device d, JsonObject b) {
        String entityId = need(b, "entityId"), number = str(b, "number");
        if (number != null && !luhn(number)) throw err(400, 140, "error.payment.card_invalid", "card number is invalid");
        Long expiry = parseDate(str(b, "expiry"));
        if (expiry != null && expiry < now()) throw err(400, 141, "error.payment.card_expired", "card has expired");
        return processJson(newPayment(d, entityId, str(b, "purchaseId")));
    }

    /** Reserve for an existing process, or (as the app's confirmPayment passes) for an entity id. */
    synchronized JsonObject reserveFor(Device d, String id) {
        Payment p = processes.get(id);
        for (Payment o : payments.values()) if (p == null && o.owner == d.profile && id.equals(o.entityId) && !"CANCELED".equals(o.status)) p = o;
        if (p == null) p = newPayment(d, id, null);
        if (p.owner != d.profile) throw notFound("payment " + id);
        return processJson(p);
    }

    private static Payment ownPayment(Device d, String id, Map<String, Payment> map) {
        Payment p = map.get(id);
        if (p == null || p.owner != d.profile) throw notFound("payment " + id);
        return p;
    }

    synchronized JsonObject processPayment(Device d, String id) {
        Payment p = ownPayment(d, id, payments);
        if (!"RESERVED".equals(p.status)) throw err(400, 142, "error.payment.wrong_status", "payment is " + p.status);
        p.status = p.process = "INITIATED";
        p.polls = 0;
        return processJson(p);
    }

    synchronized JsonObject cancelPayment(Device d, String id) {
        Payment p = ownPayment(d, id, payments);
        if (p.status.matches("COMPLETED|FAILED|CANCELED")) throw err(400, 142, "error.payment.wrong_status", "payment is " + p.status);
        p.status = "CANCELED";
        p.process = "FAILED";
        return processJson(p);
    }

    synchronized JsonObject paymentInfo(Device d, String id) { return processJson(ownPayment(d, id, payments)).getAsJsonObject("payment"); }

    /**
     * The second poll ends a running process: a reservation leaves the payment RESERVED (the card declined, FAILED, when the
     * admin failure hook was set), a processing (INITIATED) leaves it COMPLETED.
     */
    synchronized JsonObject paymentStatus(Device d, String processId) {
        Payment p = ownPayment(d, processId, processes);
        if ("INITIATED".equals(p.process) && ++p.polls >= 2) {
            if ("CREATED".equals(p.status)) p.status = p.fail ? "FAILED" : "RESERVED";
            else if ("INITIATED".equals(p.status)) p.status = "COMPLETED";
            p.process = "FAILED".equals(p.status) ? "FAILED" : "COMPLETED";
        }
        return processJson(p);
    }

    // ---- backup ----
    private static Backup backup(Device d) {
        if (d.profile.backup == null) throw err(404, 150, "error.backup.not_found", "no backup");
        return d.profile.backup;
    }

    private static void checkSeq(Backup bk, JsonObject b) {
        if (!need(b, "seqDecrypted").equals(bk.seq)) throw err(400, 151, "error.backup.invalid_sequence", "sequence does not match");
    }

    private static JsonObject keys(Profile p) {
        if (p.faceSecret == null) p.faceSecret = token();
        return obj("publicKey", p.backup.publicKey, "privateKey", p.backup.privateKey, "faceSecretKey", p.faceSecret);
    }

    private static void setKeys(Backup bk, JsonObject b) {
        bk.privateKey = need(b, "privateKey");
        bk.publicKey = need(b, "publicKey");
        bk.seq = need(b, "seq");
        bk.seqEncrypted = need(b, "seqEncrypted");
    }

    synchronized JsonObject backupStatus(Device d) { return obj("backupEnabled", d.profile.backup != null); }

    synchronized void initBackup(Device d, JsonObject b) {
        Backup bk = new Backup();
        bk.email = need(b, "email").trim().toLowerCase(Locale.ROOT);
        setKeys(bk, b);
        if (d.profile.backup != null) bk.entities.putAll(d.profile.backup.entities);
        d.profile.backup = bk;
    }

    synchronized void deleteBackup(Device d) { backup(d); d.profile.backup = null; }

    synchronized JsonArray backupEntities(Device d) {
        JsonArray a = new JsonArray();
        for (Entity e : d.profile.backup == null ? List.<Entity>of() : d.profile.backup.entities.values()) {
            a.add(obj("hash", e.hash, "nativeId", e.nativeId, "resourceUrl", baseUrl + "storage/backup/" + e.key,
                    "revision", e.revision, "type", e.type, "size", e.size));
        }
        return a;
    }

    /** Stores the blob under target/server/backup/ and bumps the entity's revision. */
    synchronized void uploadBackup(Device d, List<Part> parts) {
        Backup bk = backup(d);
        Part data = part(parts, "data"), entity = part(parts, "entity");
        if (data == null || entity == null) throw bad("parts 'data' and 'entity' are required");
        JsonObject meta = parseObj(data.text());
        Entity e = bk.entities.computeIfAbsent(need(meta, "nativeId"), k -> new Entity());
        e.nativeId = need(meta, "nativeId");
        e.type = str(meta, "type") == null ? "UNKNOWN" : str(meta, "type");
        e.hash = need(meta, "hash");
        e.revision++;
        e.size = entity.data.length;
        if (e.key == null) e.key = token();
        try {
            Files.createDirectories(dir.resolve("backup"));
            Files.write(dir.resolve("backup").resolve(e.key), entity.data);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    synchronized byte[] backupBlob(String key) {
        Path f = dir.resolve("backup").resolve(key.replaceAll("[^A-Za-z0-9_-]", ""));
        try {
            if (Files.isRegularFile(f)) return Files.readAllBytes(f);
        } catch (IOException ignored) { }
        throw notFound("backup entity");
    }

    synchronized void deleteBackupEntity(Device d, String nativeId) {
        if (backup(d).entities.remove(nativeId) == null) throw notFound("backup entity " + nativeId);
    }

    synchronized JsonObject backupEmail(Device d) { return obj("email", backup(d).email); }

    synchronized void changeBackupEmail(Device d, JsonObject b) {
        String email = need(b, "email").trim().toLowerCase(Locale.ROOT);
        if (!email.contains("@")) throw err(400, 10, "error.email.malformed", "malformed e-mail");
        backup(d).email = email;
    }

    synchronized JsonObject backupSequence(Device d) { return obj("seqEncrypted", backup(d).seqEncrypted); }
    synchronized void changeBackupPassword(Device d, JsonObject b) { checkSeq(backup(d), b); setKeys(backup(d), b); }
    synchronized void verifyBackup(Device d, JsonObject b) { checkSeq(backup(d), b); }

    /** Restore on a new install: a new device joins the profile whose backup has this e-mail (session BACKUP until activate). */
    synchronized JsonObject restore(JsonObject b) {
        String email = need(b, "email").trim().toLowerCase(Locale.ROOT);
        Profile found = null;
        for (Device o : devices.values()) if (o.profile.backup != null && email.equals(o.profile.backup.email)) found = o.profile;
        if (found == null) throw err(404, 152, "error.backup.not_found", "no backup for " + email);
        Device d = newDevice(found, str(b, "nativeId"));
        d.name = str(b, "deviceName");
        d.pushToken = str(b, "notifToken");
        found.restoring = true;
        return obj("deviceId", d.id, "seqEncrypted", found.backup.seqEncrypted, "token", d.token);
    }

    synchronized JsonObject activateBackup(Device d, JsonObject b) {
        checkSeq(backup(d), b);
        completedFace(d, b, "faceTrackingId");
        d.profile.restoring = false;
        d.profile.face = true;
        return keys(d.profile);
    }

    synchronized JsonObject duplicateActivate(Device d, JsonObject b) {
        checkSeq(backup(d), b);
        d.profile.override = null;
        d.profile.restoring = false;
        return keys(d.profile);
    }

    // ---- liveness ----
    synchronized JsonObject livenessInitiate(Device d, JsonObject b) {
        Track t = track("liveness", d.profile, "NEW");
        String engine = str(b, "engine") == null ? "IDRND" : str(b, "engine");
        t.info.addProperty("requestId", str(b, "requestId"));
        t.info.addProperty("engine", engine);
        return obj("trackingId", t.id, "externalToken", token(), "trackingStatus", t.status, "engine", engine);
    }

    synchronized JsonObject livenessSubmit(Device d, String id, List<Part> parts) {
        Track t = ownTrack(d, id, "liveness");
        if (!"NEW".equals(t.status)) throw wrongStatus("liveness is " + t.status);
        int images = 0, files = 0;
        for (Part p : parts) if ("files".equals(p.name)) { files++; if (isImage(p.data)) images++; }
        if (files == 0) throw bad("part 'files' is required");
        t.info.addProperty("check", images == files ? "SUCCESS" : "FAILURE");
        t.status = "PROCESSING";
        return livenessJson(t);
    }

    /** NEW until frames are posted, then PROCESSING, then COMPLETED with checkStatus SUCCESS (all frames images) or FAILURE. */
    synchronized JsonObject livenessStatus(Device d, String id) {
        Track t = ownTrack(d, id, "liveness");
        if ("PROCESSING".equals(t.status) && ++t.polls >= 2) t.status = "COMPLETED";
        return livenessJson(t);
    }

    private static JsonObject livenessJson(Track t) {
        boolean done = "COMPLETED".equals(t.status), ok = "SUCCESS".equals(str(t.info, "check"));
        return obj("trackingId", t.id, "trackingStatus", t.status, "checkStatus", done ? str(t.info, "check") : null,
                "error", done && !ok ? "LIVENESS_FAILED" : null, "description", done && !ok ? "uploaded frames are not images" : null);
    }

    /** Video liveness with a document: a multipart "video" part; PROCESSING on the first poll, then COMPLETED, or ERROR when the part is missing or empty. */
    synchronized JsonObject livenessVideo(Device d, List<Part> parts) {
        Part video = part(parts, "video");
        Track t = track("video", d.profile, "PROCESSING");
        t.data = video == null ? new byte[0] : video.data;
        return obj("trackingId", t.id);
    }

    synchronized JsonObject livenessVideoStatus(Device d, String id) {
        Track t = ownTrack(d, id, "video");
        if ("PROCESSING".equals(t.status) && t.polls++ >= 1) {
            if (t.data.length == 0) fail(t, "ERROR", "VIDEO_NOT_RECORDED", "no video was uploaded");
            else t.status = "COMPLETED";
            t.info.addProperty("updated", now());
        }
        return obj("id", t.id, "status", t.status, "error", t.error, "description", t.description,
                "updateTime", iso(t.info.get("updated").getAsLong()));
    }

    // ---- config, versions, countries, logs ----
    /** Reads the versionCode from the app's User-Agent "{appId}/{versionName} ({versionCode}; ...". */
    synchronized JsonObject version(String userAgent) {
        Matcher m = Pattern.compile("^[^/]+/\\S+ \\((\\d+);").matcher(userAgent == null ? "" : userAgent);
        int code = m.find() ? Integer.parseInt(m.group(1)) : Integer.MAX_VALUE;
        return obj("status", blockedVersionCodes.contains(code) ? "BLOCKED" : code < minVersionCode ? "FORCE_UPDATE" : "OK");
    }

    synchronized JsonObject initConfig() { return obj("loggingEnabled", loggingEnabled, "ratingPopupConfig", rating.deepCopy()); }

    private static final String COUNTRIES = "US:1,CA:1,GB:44,IE:353,DE:49,AT:43,CH:41,FR:33,BE:32,NL:31,LU:352,ES:34,PT:351,"
            + "IT:39,PL:48,CZ:420,SE:46,NO:47,DK:45,FI:358,EE:372,LV:371,LT:370,UA:380,MX:52,BR:55,AU:61,IN:91,JP:81";

    /** Country list (names from the JDK locale data) with passport (ID-3) and ID-1 card templates in mm. */
    static JsonObject countries() {
        JsonArray list = new JsonArray();
        long n = 1;
        for (String c : COUNTRIES.split(",")) {
            String iso = c.split(":")[0];
            JsonArray docs = arr(obj("id", n++, "country", iso, "type", "PASSPORT", "width", 125, "height", 88, "radius", 3, "margin", 2, "barcodes", arr()));
            for (String type : new String[]{"IDENTIFICATION_CARD", "DRIVER_LICENSE"}) {
                docs.add(obj("id", n++, "country", iso, "type", type, "width", 86, "height", 54, "radius", 3, "margin", 2,
                        "barcodes", arr(), "backsideRequirement", type.startsWith("ID") ? "REQUIRED" : "OPTIONAL"));
            }
            list.add(obj("id", iso, "name", new Locale("", iso).getDisplayCountry(Locale.ENGLISH), "code", "+" + c.split(":")[1], "documents", docs));
        }
        return obj("countries", list);
    }

    /**
     * A country's flag icon, size x size PNG: the country's ISO code on a colour of its own (no flag
     * artwork is held here). Unknown countries and sizes outside 1-512 are not found.
     */
    static byte[] flag(int size, String country) throws java.io.IOException {
        String iso = country.toUpperCase(Locale.ROOT);
        if (size < 1 || size > 512 || !("," + COUNTRIES).contains("," + iso + ":")) throw notFound("flag " + size + "/" + country);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(java.awt.Color.HSBtoRGB((iso.hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
        g.fillRect(0, 0, size, size);
        g.setColor(java.awt.Color.WHITE);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, Math.max(1, size * 2 / 5)));
        java.awt.FontMetrics m = g.getFontMetrics();
        g.drawString(iso, (size - m.stringWidth(iso)) / 2, (size - m.getHeight()) / 2 + m.getAscent());
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    synchronized void serverLog(JsonObject b) {
        JsonObject entry = obj("received", iso(now()), "message", need(b, "message"), "messageLevel", str(b, "messageLevel"),
                "timestamp", str(b, "timestamp"), "nativeDeviceId", str(b, "nativeDeviceId"), "deviceId", str(b, "deviceId"));
        appLogs.add(entry);
        if (appLogs.size() > 1000) appLogs.remove(0);
        append("app-logs.txt", entry.toString());
    }

    // ---- admin ----
    /** Fills every InquiryRequirement field the app reads (a bare string is taken as the type), so Gson leaves no Kotlin list null. */
    static JsonObject requirement(JsonElement e) {
        JsonObject r = e.isJsonPrimitive() ? obj("type", e.getAsString()) : e.getAsJsonObject().deepCopy();
        for (String k : new String[]{"requiredFields", "optionalFields", "conditions", "infos", "customFields"}) {
            if (!r.has(k) || !r.get(k).isJsonArray()) r.add(k, new JsonArray());
        }
        Object[] defaults = {"type", "EMPTY", "optional", false, "action", "", "engine", "IDRND"};
        for (int i = 0; i < defaults.length; i += 2) if (!r.has((String) defaults[i])) r.add((String) defaults[i], json(defaults[i + 1]));
        return r;
    }

    /**
     * Creates a C2P (IDENTITY) or DI (DOCUMENT) inquiry. Spec: kind, requirements, subject, requestor, companyId, requestInfo,
     * documentType, documentCountry, action, claims, documentId (DI; the issued document of an action row), expiresInSeconds,
     * deviceId, assign. With assign (default true) it goes into the feed of deviceId (default: the last registered device);
     * otherwise only its token is usable (deep link / QR).
     */
    synchronized JsonObject createInquiry(JsonObject spec) {
        String kind = Objects.requireNonNullElse(str(spec, "kind"), "C2P").toUpperCase(Locale.ROOT).replace("IDENTITY", "C2P").replace("DOCUMENT", "DI");
        if (!kind.matches("C2P|DI")) throw bad("kind must be C2P or DI");
        boolean assign = !spec.has("assign") || spec.get("assign").getAsBoolean();
        Device target = str(spec, "deviceId") != null ? devices.get(str(spec, "deviceId")) : lastDevice;
        if (assign && target == null) throw err(409, 500, "error.admin.no_device", "no registered device to receive the inquiry");
        Inquiry q = new Inquiry();
        q.kind = kind;
        q.id = id();
        q.token = token();
        q.requestId = id();
        q.created = q.modified = stamp();
        if (spec.has("expiresInSeconds")) q.expires = now() + spec.get("expiresInSeconds").getAsLong() * 1000;
        String requestor = Objects.requireNonNullElse(str(spec, "requestor"), "Replacement Server");
        String subject = Objects.requireNonNullElse(str(spec, "subject"), (kind.equals("DI") ? "Document from " : "Request from ") + requestor);
        JsonArray reqs = new JsonArray();
        for (JsonElement e : array(spec, "requirements")) reqs.add(requirement(e));
        String company = Objects.requireNonNullElse(str(spec, "companyId"), "company-" + requestor.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        q.tpl = obj("companyId", company, "subject", subject, "requirements", reqs);
        JsonObject info = object(spec, "requestInfo").deepCopy();
        for (String k : new String[]{"title", "message"}) if (!info.has(k)) info.addProperty(k, subject);
        if (!info.has("requestor")) info.addProperty("requestor", requestor);
        if (kind.equals("DI") && !info.has("label")) info.addProperty("label", str(info, "title")); // C2P: "label" is an alternate of "title"
        q.tpl.add("requestInfo", info);
        if (kind.equals("DI")) {
            q.tpl.addProperty("documentType", Objects.requireNonNullElse(str(spec, "documentType"), "IDENTIFICATION_CARD"));
            q.tpl.addProperty("documentCountry", Objects.requireNonNullElse(str(spec, "documentCountry"), "US"));
            q.tpl.addProperty("action", Objects.requireNonNullElse(str(spec, "action"), "ISSUANCE"));
            q.claims = object(spec, "claims").deepCopy();
            q.docUid = str(spec, "documentId");
        }
        byToken.put(q.token, q);
        byRequest.put(q.requestId, q);
        byActivity.put(q.id, q);
        if (assign) attach(q, target.profile);
        return obj("kind", kind, "token", q.token, "requestId", q.requestId, "activityId", q.id,
                "profileId", q.owner == null ? null : q.owner.id, "link", baseUrl + "qr/" + q.token);
    }

    /** Server-side delete: the row shows as DELETED in the next feed sync. */
    synchronized void revokeInquiry(String token) {
        Inquiry q = byToken.get(token);
        if (q == null) throw notFound("inquiry " + token);
        q.deleted = true;
        touch(q, null);
    }

    synchronized JsonObject codes() {
        JsonObject o = new JsonObject();
        codes.forEach(o::add);
        return obj("codes", o, "last", codes.isEmpty() ? null : new ArrayList<>(codes.values()).get(codes.size() - 1));
    }

    synchronized void expireTokens() { for (Device d : devices.values()) d.expires = 0; }

    synchronized void setOverride(String deviceId, String status) {
        Device d = deviceId != null ? devices.get(deviceId) : lastDevice;
        if (d == null) throw notFound("device");
        d.profile.override = status == null || status.isBlank() || status.equalsIgnoreCase("ACTIVE") ? null : status.toUpperCase(Locale.ROOT);
        d.profile.statusChanged = stamp();
    }

    synchronized void configure(JsonObject c) {
        if (c.has("tokenTtlSeconds")) tokenTtlMs = c.get("tokenTtlSeconds").getAsLong() * 1000;
        if (c.has("loggingEnabled")) loggingEnabled = c.get("loggingEnabled").getAsBoolean();
        if (c.has("ratingPopupConfig")) rating = c.getAsJsonObject("ratingPopupConfig");
        if (c.has("minVersionCode")) minVersionCode = c.get("minVersionCode").getAsInt();
        for (JsonElement e : array(c, "blockedVersionCodes")) blockedVersionCodes.add(e.getAsInt());
        if (c.has("verifyRequirement")) verifyRequirement = requirement(c.get("verifyRequirement"));
        if (c.has("failNextPayment")) failNextPayment = c.get("failNextPayment").getAsBoolean();
        if (c.has("failNextAvatar")) failNextAvatar = c.get("failNextAvatar").getAsBoolean();
    }

    synchronized JsonObject state() {
        JsonArray ds = new JsonArray();
        for (Device d : devices.values()) {
            Profile p = d.profile;
            ds.add(obj("deviceId", d.id, "profileId", p.id, "yourId", p.yourId, "session", str(sessionStatus(d), "status"),
                    "emails", p.emails, "phones", p.phones, "activities", p.feed.size(), "documents", p.docs.keySet(),
                    "backup", p.backup != null, "tokenExpires", iso(d.expires), "pushToken", d.pushToken,
                    "backupEntities", p.backup == null ? List.of() : p.backup.entities.values().stream().map(e -> e.type).sorted().toList(),
                    "faces", tracks.values().stream().filter(t -> t.owner == p && t.kind.equals("face")).map(t -> str(t.info, "operation") + ":" + t.status).toList(),
                    "captures", tracks.values().stream().filter(t -> t.owner == p && t.kind.equals("document")).map(t -> str(t.info, "type") + ":" + t.status).toList(),
                    "liveness", tracks.values().stream().filter(t -> t.owner == p && t.kind.equals("liveness")).map(t -> str(t.info, "engine") + ":" + t.status + (t.info.has("check") ? ":" + str(t.info, "check") : "")).toList(),
                    "videos", tracks.values().stream().filter(t -> t.owner == p && t.kind.equals("video")).map(t -> t.status + ":" + t.data.length).toList()));
        }
        JsonObject qs = new JsonObject();
        for (Inquiry q : byToken.values()) {
            qs.add(q.token, obj("kind", q.kind, "status", q.status, "deleted", q.deleted, "docUid", q.docUid,
                    "sharedTypes", q.tpl.get("sharedTypes"), "failure", q.tpl.get("failure")));
        }
        JsonObject ps = new JsonObject();
        for (Payment p : payments.values()) ps.add(p.id, obj("entityId", p.entityId, "status", p.status, "amount", p.amount, "currency", p.currency, "purchaseId", p.purchaseId));
        return obj("devices", ds, "lastDeviceId", lastDevice == null ? null : lastDevice.id, "inquiries", byToken.size(), "requests", qs,
                "payments", ps, "appLogs", appLogs.size());
    }

    // ---- helpers ----
    static JsonObject parseObj(String text) {
        if (text == null || text.isBlank()) return new JsonObject();
        JsonElement e = com.google.gson.JsonParser.parseString(text);
        if (!e.isJsonObject()) throw bad("JSON object expected");
        return e.getAsJsonObject();
    }

    private void append(String file, String line) {
        try {
            Files.createDirectories(dir);
            Files.write(dir.resolve(file), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("[replacement-server] cannot write " + file + ": " + e);
        }
    }
}
