/*
 * Loads a JSON seed file once at construction, rewrites every "@today", "@today+N" or "@today-N"
 * inside string values to a yyyy-MM-dd date relative to the current day, and then appends objects
 * made from each "fill" template to the list named by its "into" field, with {n} and {nn} replaced
 * by a running count from 1. Request handling then reads and changes the same tree through list,
 * find and where, which create a missing list as an empty array rather than failing. The static
 * helpers read any field as text and give "" when it is absent or null. Per-user event records sit
 * under each user's "events" object, keyed by event id, and connect status is worked out from the
 * shared "connections" list in either direction. Only newId is synchronized; it hands out
 * "100001", "100002" and so on.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend's state: the seed data file as a JSON tree (lists of objects under "users",
 * "events", "sessions" ...), changed in place by what the app posts. Ids are compared as text.
 */
final class Store {

    final JsonObject root;
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 100000;

    Store(String path) throws Exception {
        JsonObject data;
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        root = resolveDates(data).getAsJsonObject();
        JsonArray fill = root.has("fill") ? root.getAsJsonArray("fill") : new JsonArray();
        for (JsonElement f : fill) {
            JsonObject spec = f.getAsJsonObject();
            String template = spec.get("template").toString();
            for (int n = 1; n <= spec.get("count").getAsInt(); n++) {
                String text = template.replace("{nn}", String.format(Locale.US, "%02d", n)).replace("{n}", String.valueOf(n));
                list(spec.get("into").getAsString()).add(JsonParser.parseString(text));
            }
        }
    }

    // ---- dates: the seed writes "@today", "@today+N", "@today-N" ----

    private static final Pattern TODAY = Pattern.compile("@today([+-]\\d+)?");

    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), resolveDates(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolveDates(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TODAY.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, days);
                m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return f.format(new Date());
    }

    /** Chat and connection times are read by the app as Asia/Kolkata times. */
    static String nowIst() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return f.format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    String otp() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    // ---- lists and lookups ----

    JsonArray list(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    JsonObject find(String listName, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : list(listName)) {
            if (id.equals(s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items of a list whose field `key` equals value. */
    List<JsonObject> where(String listName, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(listName)) {
            if (value != null && value.equals(s(e.getAsJsonObject(), key))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject app() {
        return root.getAsJsonObject("app");
    }

    JsonObject userByEmail(String email) {
        for (JsonElement e : list("users")) {
            if (s(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A nested object of o, created empty when missing. */
    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** The text of a field, "" when missing or null. */
    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key) instanceof JsonNull) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A user's picture; one without gets the default avatar, as the backend gives it. */
    static String picture(JsonObject user) {
        String picture = s(user, "picture");
        return picture.isEmpty() ? "https://static.events.example/img/avatar.png" : picture;
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(value)) {
                a.remove(i);
            }
        }
    }

    // ---- user state ----

    /** The user's record for an event ({action, checkIn, atLocation, checkInTime}), or null. */
    JsonObject attendance(JsonObject user, String eventId) {
        JsonObject events = obj(user, "events");
        return events.has(eventId) ? events.getAsJsonObject(eventId) : null;
    }

    /** "attend", "bookmark" or "". */
    String action(JsonObject user, String eventId) {
        return user == null ? "" : s(attendance(user, eventId), "action");
    }

    /** Users who attend or follow the event, in data order. */
    List<JsonObject> visitors(String eventId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("users")) {
            if (!action(e.getAsJsonObject(), eventId).isEmpty()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String registrationId(String eventId, String userId) {
        return eventId + userId;
    }

    static String badgeId(String eventId, String userId) {
        return "EB" + eventId + "-" + userId;
    }

    /** The connection between two users (either direction), or null. */
    JsonObject connectionBetween(String a, String b) {
        for (JsonElement e : list("connections")) {
            JsonObject c = e.getAsJsonObject();
            if ((s(c, "sender").equals(a) && s(c, "receiver").equals(b)) || (s(c, "sender").equals(b) && s(c, "receiver").equals(a))) {
                return c;
            }
        }
        return null;
    }

    static String peer(JsonObject connection, String me) {
        return s(connection, "sender").equals(me) ? s(connection, "receiver") : s(connection, "sender");
    }

    /**
     * The connection state as the visitor lists show it to `me`: "Self", "friend", "pending" (sent
     * by me), "approval" (waiting for my answer) or "".
     */
    String connectStatus(String me, String other) {
        if (me == null || me.isEmpty()) {
            return "";
        }
        if (me.equals(other)) {
            return "Self";
        }
        JsonObject c = connectionBetween(me, other);
        if (c == null) {
            return "";
        }
        String st = s(c, "status");
        if (st.equals("friend")) {
            return "friend";
        }
        if (st.equals("pending")) {
            return s(c, "sender").equals(me) ? "pending" : "approval";
        }
        return "";
    }
}
