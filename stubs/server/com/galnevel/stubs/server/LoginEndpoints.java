// Fake of the app's backend for tests and runs: login, logout, push-device registration and store version.
package com.galnevel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class LoginEndpoints {

    /** App keys the server keeps to itself; never sent in get_apps.json. */
    public static final Set<String> PRIVATE_APP_KEYS = new HashSet<String>(Arrays.asList("session_expired"));

    private LoginEndpoints() {
    }

    public static void register(Map<String, FakeBackend.Endpoint> routes) {
        routes.put("/users/get_apps.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                getApps(call, store);
            }
        });
        routes.put("/users/all_app_logout.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                logout(call, store);
            }
        });
        routes.put("/deviceregistrations/registerdevice.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                registerDevice(call, store);
            }
        });
        routes.put("/v1/mobapps/getMerchantAppStoreVersion.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                storeVersion(call, store);
            }
        });
        routes.put("/__login/store_version", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                setStoreVersion(call, store);
            }
        });
        // Test-only: what the server keeps about devices ("logged_in_devices", "device_tokens").
        routes.put("/__login/devices", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                call.json(Store.obj("logged_in_devices", store.object("logged_in_devices"),
                        "device_tokens", store.object("device_tokens")));
            }
        });
    }

    /** POST username, password (Base64, may end with a line break), deviceId. */
    static void getApps(FakeBackend.Call call, Store store) throws IOException {
        String username = call.text("username");
        String password = decodeBase64(call.text("password"));
        if (username.isEmpty() || password == null || password.isEmpty()) {
            call.json(failure("Please enter user name and password."));
            return;
        }
        JsonObject user = store.find("users", "username", username);
        if (user == null || !password.equals(Store.str(user, "password"))) {
            call.json(failure("Invalid user name or password."));
            return;
        }
        JsonArray data = new JsonArray();
        JsonArray appIds = user.getAsJsonArray("apps");
        if (appIds != null) {
            for (JsonElement id : appIds) {
                JsonObject app = store.app(id.getAsString());
                if (app != null) {
                    data.add(appForUser(app, user));
                }
            }
        }
        String userId = Store.str(user, "user_id");
        JsonArray devices = deviceList(store, userId);
        JsonPrimitive device = new JsonPrimitive(call.text("deviceId"));
        if (!devices.contains(device)) {
            devices.add(device);
        }
        call.json(Store.obj("success", true, "message", "Login successful", "user_id", userId,
                "user_role_id", Store.str(user, "user_role_id"), "data", data));
    }

    /** The app as the user sees it: private keys dropped, a location login sees only its location. */
    static JsonObject appForUser(JsonObject app, JsonObject user) {
        JsonObject copy = app.deepCopy();
        for (String key : PRIVATE_APP_KEYS) {
            copy.remove(key);
        }
        copy.addProperty("user_id", Store.str(user, "user_id"));
        String locationId = Store.str(user, "location_id");
        if (locationId != null) {
            keepLocation(copy.getAsJsonArray("location"), "id", locationId);
            keepLocation(copy.getAsJsonArray("catalog_data"), "location_id", locationId);
        }
        return copy;
    }

    private static void keepLocation(JsonArray array, String field, String locationId) {
        if (array == null) {
            return;
        }
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (!locationId.equals(Store.str(it.next().getAsJsonObject(), field))) {
                it.remove();
            }
        }
    }

    /** POST deviceId, user_id, optional mobapp_id. */
    static void logout(FakeBackend.Call call, Store store) throws IOException {
        JsonObject user = store.user(call.text("user_id"));
        if (user == null) {
            call.json(failure("Unknown user."));
            return;
        }
        String mobappId = call.text("mobapp_id");
        JsonArray apps = user.getAsJsonArray("apps");
        if (!mobappId.isEmpty() && (apps == null || !apps.contains(new JsonPrimitive(mobappId)))) {
            call.json(failure("This app does not belong to the user."));
            return;
        }
        deviceList(store, Store.str(user, "user_id")).remove(new JsonPrimitive(call.text("deviceId")));
        call.json(Store.obj("success", true, "message", "Logged out from all apps"));
    }

    /** POST mobapp_id, deviceId, deviceType, tokenId, is_preview. */
    static void registerDevice(FakeBackend.Call call, Store store) throws IOException {
        String mobappId = call.text("mobapp_id");
        if (store.app(mobappId) == null) {
            call.json(failure("Unknown app."));
            return;
        }
        String deviceId = call.text("deviceId");
        String token = call.text("tokenId");
        if (deviceId.isEmpty() || token.isEmpty()) {
            call.json(failure("deviceId and tokenId are required."));
            return;
        }
        Store.child(store.object("device_tokens"), mobappId).add(deviceId, Store.obj("tokenId", token,
                "deviceType", call.text("deviceType"), "is_preview", call.text("is_preview")));
        call.json(Store.obj("success", true, "message", "Device registered"));
    }

    /** POST merchant_id; the version comes from the seed's "store_versions", "0" when not listed. */
    static void storeVersion(FakeBackend.Call call, Store store) throws IOException {
        String merchantId = call.text("merchant_id");
        if (merchantId.isEmpty()) {
            call.json(Store.obj("result", Store.obj("status", "0", "message", "merchant_id is required")));
            return;
        }
        String version = Store.str(store.object("store_versions"), merchantId);
        call.json(Store.obj("result", Store.obj("status", "1",
                "data", Store.obj("merchant_android_store_version", version == null ? "0" : version))));
    }

    /** Test-only: POST merchant_id, version. The store now offers that version of the merchant's app. */
    static void setStoreVersion(FakeBackend.Call call, Store store) throws IOException {
        String merchantId = call.text("merchant_id");
        if (merchantId.isEmpty() || call.text("version").isEmpty()) {
            call.json(404, failure("merchant_id and version are required."));
            return;
        }
        store.object("store_versions").addProperty(merchantId, call.text("version"));
        call.json(Store.obj("success", true, "message", "Store version set"));
    }

    /** The devices logged in for a user (seed key "logged_in_devices": user id to device ids). */
    static JsonArray deviceList(Store store, String userId) {
        JsonObject all = store.object("logged_in_devices");
        if (!(all.get(userId) instanceof JsonArray)) {
            all.add(userId, new JsonArray());
        }
        return all.getAsJsonArray(userId);
    }

    static JsonObject failure(String message) {
        return Store.obj("success", false, "message", message);
    }

    private static String decodeBase64(String value) {
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
