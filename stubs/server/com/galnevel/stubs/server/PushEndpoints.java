// Fake of the app's backend for tests and runs: an app's fan groups and sections, and the push messages sent to its fans.
package com.galnevel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Store keys: "push_groups" (mobapp_id to [{"id", "name", "fan_count"}]), "push_sections"
 * (mobapp_id to [{"Apptab": {"id", "tabCustomName", "tab_id", "mobapp_id", "icon"},
 * "Tab": {"id", "tabName", "modelName", "pageTabName", "icon"}}]), "push_records" (apptab id to
 * {record id: record name}); each accepted push is appended to "sent_pushes".
 *
 * A push is signed: secret_key = hex HMAC-SHA256 of "mobapp_id-appId-userId-time_stamp" keyed
 * with appId + the app's "created" date (appId is the app's "id"), for a user who has the app.
 *
 * Answers have the shape {"result": {"status": "1"|"0", "message": ..., "data": ...}}. An accepted
 * push is answered with what it went to: "Your message about <record or section> has been sent to
 * <fan_count> fans (<group name>)."
 */
public final class PushEndpoints {

    private PushEndpoints() {
    }

    public static void register(Map<String, FakeBackend.Endpoint> routes) {
        routes.put("/fans/getapptabs.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                appTabs(call, store);
            }
        });
        routes.put("/fans/apptabdata.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                appTabData(call, store);
            }
        });
        routes.put("/notifications/send_push_message.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                sendPush(call, store);
            }
        });
        routes.put("/__push/app_created", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                setAppCreated(call, store);
            }
        });
    }

    /** POST mobapp_id. data: the app's sections; group: its fan groups ({"id", "name"}). */
    static void appTabs(FakeBackend.Call call, Store store) throws IOException {
        String mobappId = call.text("mobapp_id");
        if (store.app(mobappId) == null) {
            call.json(failure("Unknown app."));
            return;
        }
        JsonArray sections = new JsonArray();
        for (JsonElement e : list(store, "push_sections", mobappId)) {
            JsonObject section = e.getAsJsonObject();
            sections.add(Store.obj("Apptab", section.get("Apptab").deepCopy(), "Tab", section.get("Tab").deepCopy()));
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : list(store, "push_groups", mobappId)) {
            groups.add(Store.obj("id", Store.str(e.getAsJsonObject(), "id"), "name", Store.str(e.getAsJsonObject(), "name")));
        }
        call.json(Store.obj("result", Store.obj("status", "1", "message", "App tabs found",
                "data", sections, "group", groups)));
    }

    /** POST apptab_id, modelName. data: {record id: record name}. */
    static void appTabData(FakeBackend.Call call, Store store) throws IOException {
        JsonObject section = section(store, null, call.text("apptab_id"));
        if (section == null || !call.text("modelName").equals(Store.str(section.getAsJsonObject("Tab"), "modelName"))) {
            call.json(failure("Unknown section."));
            return;
        }
        JsonObject records = store.object("push_records").getAsJsonObject(call.text("apptab_id"));
        if (records == null || records.size() == 0) {
            call.json(failure("This section has no records."));
            return;
        }
        call.json(Store.obj("result", Store.obj("status", "1", "message", "Records found",
                "data", records.deepCopy())));
    }

    /**
     * POST time_stamp, mobapp_id, secret_key, message, group_id, and for a section apptab_id,
     * record_id (may be empty) and model_class.
     */
    static void sendPush(FakeBackend.Call call, Store store) throws IOException {
        String mobappId = call.text("mobapp_id");
        JsonObject app = store.app(mobappId);
        if (app == null) {
            call.json(failure("Unknown app."));
            return;
        }
        String sender = signer(store, app, call.text("time_stamp"), call.text("secret_key"));
        if (sender == null) {
            call.json(failure("Invalid secret key."));
            return;
        }
        String message = call.text("message");
        if (message.isEmpty()) {
            call.json(failure("Please enter a message."));
            return;
        }
        JsonObject group = null;
        for (JsonElement e : list(store, "push_groups", mobappId)) {
            if (call.text("group_id").equals(Store.str(e.getAsJsonObject(), "id"))) {
                group = e.getAsJsonObject();
            }
        }
        if (group == null) {
            call.json(failure("Unknown group."));
            return;
        }
        String apptabId = call.text("apptab_id");
        String recordId = call.text("record_id");
        // What the push opens in the fans' app: the record's name, else the section's name.
        String opens = null;
        if (!apptabId.isEmpty()) {
            JsonObject section = section(store, mobappId, apptabId);
            if (section == null || !call.text("model_class").equals(Store.str(section.getAsJsonObject("Tab"), "modelName"))) {
                call.json(failure("Unknown section."));
                return;
            }
            JsonObject records = store.object("push_records").getAsJsonObject(apptabId);
            if (!recordId.isEmpty() && (records == null || !records.has(recordId))) {
                call.json(failure("Unknown record."));
                return;
            }
            String customName = Store.str(section.getAsJsonObject("Apptab"), "tabCustomName");
            opens = !recordId.isEmpty() ? Store.str(records, recordId)
                    : customName != null ? customName : Store.str(section.getAsJsonObject("Tab"), "tabName");
        }
        String fans = Store.str(group, "fan_count") == null ? "0" : Store.str(group, "fan_count");
        store.array("sent_pushes").add(Store.obj("mobapp_id", mobappId, "user_id", sender,
                "group_id", Store.str(group, "id"), "group_name", Store.str(group, "name"),
                "fan_count", Integer.parseInt(fans), "message", message,
                "apptab_id", apptabId.isEmpty() ? null : apptabId,
                "record_id", recordId.isEmpty() ? null : recordId,
                "model_class", apptabId.isEmpty() ? null : call.text("model_class"),
                "time_stamp", call.text("time_stamp")));
        call.json(Store.obj("result", Store.obj("status", "1",
                "message", "Your message" + (opens == null ? "" : " about " + opens) + " has been sent to "
                        + fans + " fans (" + Store.str(group, "name") + ").")));
    }

    /** Test-only: POST mobapp_id, created. The app is re-created on the server with a new created date. */
    static void setAppCreated(FakeBackend.Call call, Store store) throws IOException {
        JsonObject app = store.app(call.text("mobapp_id"));
        if (app == null || call.text("created").isEmpty()) {
            call.json(404, failure("Unknown app."));
            return;
        }
        app.addProperty("created", call.text("created"));
        call.json(Store.obj("result", Store.obj("status", "1", "message", "App updated")));
    }

    /** The id of the app's user whose signature matches, or null. */
    static String signer(Store store, JsonObject app, String timeStamp, String secretKey) {
        if (timeStamp.isEmpty() || secretKey.isEmpty()) {
            return null;
        }
        String mobappId = Store.str(app, "mobapp_id");
        String appId = Store.str(app, "id");
        String key = appId + Store.str(app, "created");
        for (JsonElement e : store.array("users")) {
            JsonObject user = e.getAsJsonObject();
            JsonArray apps = user.getAsJsonArray("apps");
            if (apps == null || !apps.contains(new JsonPrimitive(mobappId))) {
                continue;
            }
            String userId = Store.str(user, "user_id");
            String data = mobappId + "-" + appId + "-" + userId + "-" + timeStamp;
            if (hmacSha256Hex(data, key).equalsIgnoreCase(secretKey)) {
                return userId;
            }
        }
        return null;
    }

    /** Hex HMAC-SHA256 of data under key (an empty key is the same as one zero byte in HMAC). */
    static String hmacSha256Hex(String data, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            if (keyBytes.length == 0) {
                keyBytes = new byte[]{0};
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The section with this Apptab id, of the given app or (mobappId null) of any app; or null. */
    private static JsonObject section(Store store, String mobappId, String apptabId) {
        for (Map.Entry<String, JsonElement> app : store.object("push_sections").entrySet()) {
            if (mobappId != null && !mobappId.equals(app.getKey()) || !app.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement e : app.getValue().getAsJsonArray()) {
                if (apptabId.equals(Store.str(e.getAsJsonObject().getAsJsonObject("Apptab"), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonArray list(Store store, String key, String mobappId) {
        JsonElement value = store.object(key).get(mobappId);
        return value instanceof JsonArray ? value.getAsJsonArray() : new JsonArray();
    }

    static JsonObject failure(String message) {
        return Store.obj("result", Store.obj("status", "0", "message", message));
    }
}
