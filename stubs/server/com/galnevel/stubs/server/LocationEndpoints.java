// Fake of the app's backend for tests and runs: an app's locations and which of them push to a device.
package com.galnevel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server keeps, per app and device, which locations are enabled (a device gets the pushes of
 * its enabled locations). Store key "device_locations": mobapp_id to deviceId to location id to
 * the DeviceLocation record {"id", "is_enable", "created", "modified"}. A location with no record
 * is not enabled ("0").
 *
 * Answers have the shape {"result": {"status": "1"|"0", "message": ..., "data": ...}}.
 */
public final class LocationEndpoints {

    private LocationEndpoints() {
    }

    public static void register(Map<String, FakeBackend.Endpoint> routes) {
        routes.put("/locations/all_locations.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                allLocations(call, store);
            }
        });
        routes.put("/deviceregistrations/add_device_location.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                addDeviceLocation(call, store);
            }
        });
        routes.put("/deviceregistrations/add_all_locations.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                addAllLocations(call, store);
            }
        });
    }

    /**
     * POST mobapp_id, user_id, deviceId. data.Location: the app's locations the user may see, each
     * with this device's DeviceLocation; data.Setting: the app's tracking settings.
     */
    static void allLocations(FakeBackend.Call call, Store store) throws IOException {
        JsonObject app = checkAccess(call, store);
        if (app == null) {
            return;
        }
        String mobappId = call.text("mobapp_id");
        String deviceId = call.text("deviceId");
        JsonArray result = new JsonArray();
        for (JsonObject location : visibleLocations(app, store.user(call.text("user_id")))) {
            JsonObject copy = location.deepCopy();
            String locationId = Store.str(location, "id");
            JsonObject record = record(store, mobappId, deviceId, locationId);
            JsonObject deviceLocation = Store.obj("id", record == null ? null : Store.str(record, "id"),
                    "device_id", deviceId, "location_id", locationId, "is_active", "1",
                    "is_enable", record == null ? "0" : Store.str(record, "is_enable"), "deleted", "0",
                    "deleted_date", null,
                    "created", record == null ? null : Store.str(record, "created"),
                    "modified", record == null ? null : Store.str(record, "modified"));
            copy.add("DeviceLocation", deviceLocation);
            result.add(copy);
        }
        JsonObject setting = Store.obj(
                "is_tracking", Store.flag(app, "is_tracking") ? 1 : 0,
                "tracking_interval", Store.intOr(Store.str(app, "tracking_interval"), 60));
        call.json(Store.obj("result", Store.obj("status", "1", "message", "Locations found",
                "data", Store.obj("Location", result, "Setting", setting))));
    }

    /** POST location_id, user_id, mobapp_id, deviceId, is_enable ("1" or "0"). */
    static void addDeviceLocation(FakeBackend.Call call, Store store) throws IOException {
        JsonObject app = checkAccess(call, store);
        if (app == null) {
            return;
        }
        String deviceId = call.text("deviceId");
        String isEnable = call.text("is_enable");
        String locationId = call.text("location_id");
        if (deviceId.isEmpty()) {
            call.json(failure("deviceId is required"));
            return;
        }
        if (!"1".equals(isEnable) && !"0".equals(isEnable)) {
            call.json(failure("is_enable must be 1 or 0"));
            return;
        }
        boolean found = false;
        for (JsonObject location : visibleLocations(app, store.user(call.text("user_id")))) {
            if (locationId.equals(Store.str(location, "id"))) {
                found = true;
            }
        }
        if (!found) {
            call.json(failure("Unknown location for this user and app"));
            return;
        }
        setEnabled(store, call.text("mobapp_id"), deviceId, locationId, isEnable);
        call.json(Store.obj("result", Store.obj("status", "1",
                "message", "1".equals(isEnable) ? "Location enabled" : "Location disabled")));
    }

    /** POST mobapp_id, deviceId, user_id, is_enable: every location the user may see. */
    static void addAllLocations(FakeBackend.Call call, Store store) throws IOException {
        JsonObject app = checkAccess(call, store);
        if (app == null) {
            return;
        }
        String deviceId = call.text("deviceId");
        String isEnable = call.text("is_enable");
        if (deviceId.isEmpty()) {
            call.json(failure("deviceId is required"));
            return;
        }
        if (!"1".equals(isEnable) && !"0".equals(isEnable)) {
            call.json(failure("is_enable must be 1 or 0"));
            return;
        }
        for (JsonObject location : visibleLocations(app, store.user(call.text("user_id")))) {
            setEnabled(store, call.text("mobapp_id"), deviceId, Store.str(location, "id"), isEnable);
        }
        call.json(Store.obj("result", Store.obj("status", "1",
                "message", "1".equals(isEnable) ? "All locations enabled" : "All locations disabled")));
    }

    /** The app, when mobapp_id names one and user_id a user of it; otherwise answers a failure. */
    private static JsonObject checkAccess(FakeBackend.Call call, Store store) throws IOException {
        JsonObject app = store.app(call.text("mobapp_id"));
        if (app == null) {
            call.json(failure("Unknown app"));
            return null;
        }
        JsonObject user = store.user(call.text("user_id"));
        JsonArray apps = user == null ? null : user.getAsJsonArray("apps");
        if (apps == null || !apps.contains(new JsonPrimitive(call.text("mobapp_id")))) {
            call.json(failure("This app does not belong to the user"));
            return null;
        }
        return app;
    }

    /** The app's locations; a location login (user with "location_id") sees only its own. */
    private static List<JsonObject> visibleLocations(JsonObject app, JsonObject user) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonArray locations = app.getAsJsonArray("location");
        if (locations == null) {
            return list;
        }
        String only = Store.str(user, "location_id");
        for (JsonElement e : locations) {
            JsonObject location = e.getAsJsonObject();
            if (only == null || only.equals(Store.str(location, "id"))) {
                list.add(location);
            }
        }
        return list;
    }

    private static JsonObject record(Store store, String mobappId, String deviceId, String locationId) {
        JsonObject devices = store.object("device_locations").getAsJsonObject(mobappId);
        JsonObject device = devices == null ? null : devices.getAsJsonObject(deviceId);
        JsonElement record = device == null ? null : device.get(locationId);
        return record instanceof JsonObject ? record.getAsJsonObject() : null;
    }

    private static void setEnabled(Store store, String mobappId, String deviceId, String locationId, String isEnable) {
        JsonObject device = Store.child(Store.child(store.object("device_locations"), mobappId), deviceId);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JsonObject record = Store.child(device, locationId);
        if (!record.has("id")) {
            record.addProperty("id", mobappId + "-" + locationId + "-" + deviceId);
            record.addProperty("created", now);
        }
        record.addProperty("is_enable", isEnable);
        record.addProperty("modified", now);
    }

    static JsonObject failure(String message) {
        return Store.obj("result", Store.obj("status", "0", "message", message));
    }
}
