// Fake of the app's backend for tests and runs: the data it keeps, loaded from the seed file and changed by calls.
package com.galnevel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The seed's JSON tree in memory: "users", "apps", "store_versions" and each area's own keys (see
 * the XxxEndpoints classes), with whatever the calls record.
 * The dispatcher holds this object's lock while a handler runs; the methods are synchronized too.
 */
public final class Store {

    private final String seedPath;
    private JsonObject root;

    public Store(String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
    }

    /** Reloads the seed file, dropping every change. */
    public synchronized void reset() throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8);
        try {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    public synchronized JsonObject root() {
        return root;
    }

    /** A top-level array, created when missing. */
    public synchronized JsonArray array(String key) {
        if (!(root.get(key) instanceof JsonArray)) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    /** A top-level object, created when missing. */
    public synchronized JsonObject object(String key) {
        return child(root, key);
    }

    /** The first object of a top-level array whose field equals value, or null. */
    public synchronized JsonObject find(String arrayKey, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array(arrayKey)) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized JsonObject app(String mobappId) {
        return find("apps", "mobapp_id", mobappId);
    }

    public synchronized JsonObject user(String userId) {
        return find("users", "user_id", userId);
    }

    public synchronized boolean isSessionExpired(String mobappId) {
        JsonObject app = app(mobappId);
        return app != null && flag(app, "session_expired");
    }

    /** A child object of parent, created when missing. */
    public static JsonObject child(JsonObject parent, String key) {
        if (!(parent.get(key) instanceof JsonObject)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    /** The value as a string (numbers too), or null when missing or JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The number a text holds, or the fallback for none or not a number. */
    public static int intOr(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** True for true, 1 and "1". */
    public static boolean flag(JsonObject o, String key) {
        String value = str(o, key);
        return "true".equals(value) || "1".equals(value);
    }

    /** A JSON object from key/value pairs (String, Number, Boolean, JsonElement or null values). */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v));
            o.add(String.valueOf(pairs[i]), e);
        }
        return o;
    }
}
