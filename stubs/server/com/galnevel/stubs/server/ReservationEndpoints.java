// Fake of the app's backend for tests and runs: table reservations of an app's locations, listed and confirmed or declined.
package com.galnevel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Store key "reservations": an array of ReservationDetail records, each with its "mobapp_id" and
 * "location_id" and the keys the app reads ("id", "name", "email", "phone", "no_of_persons",
 * "date" and "created" in epoch seconds, "occasion", "special_instructions", "status": "0" new,
 * "1" confirmed, "-1" declined, ...). A status change is kept until /__reset.
 *
 * Answers have the shape {"result": {"status": "1"|"0", "message": ..., "data": ...}}.
 */
public final class ReservationEndpoints {

    private ReservationEndpoints() {
    }

    public static void register(Map<String, FakeBackend.Endpoint> routes) {
        routes.put("/reservations/get_all_reservations.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                allReservations(call, store);
            }
        });
        routes.put("/reservations/get_reservation_info.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                reservationInfo(call, store);
            }
        });
        routes.put("/reservations/set_reservation_status.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                setStatus(call, store);
            }
        });
    }

    /**
     * POST mobapp_id, optional location_id (one id or a comma-separated list; missing, empty or
     * "null" means every location of the app). data: [{"ReservationDetail": {...}}], newest first.
     */
    static void allReservations(FakeBackend.Call call, Store store) throws IOException {
        String mobappId = call.text("mobapp_id");
        if (store.app(mobappId) == null) {
            call.json(failure("Unknown app."));
            return;
        }
        Set<String> locations = null;
        String locationParam = call.text("location_id");
        if (!locationParam.isEmpty() && !locationParam.equalsIgnoreCase("null")) {
            locations = new HashSet<String>();
            for (String id : Arrays.asList(locationParam.split(","))) {
                locations.add(id.trim());
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("reservations")) {
            JsonObject reservation = e.getAsJsonObject();
            if (mobappId.equals(Store.str(reservation, "mobapp_id"))
                    && !Store.flag(reservation, "deleted")
                    && (locations == null || locations.contains(Store.str(reservation, "location_id")))) {
                found.add(reservation);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(Store.str(b, "id")), number(Store.str(a, "id")));
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject reservation : found) {
            data.add(Store.obj("ReservationDetail", reservation.deepCopy()));
        }
        call.json(Store.obj("result", Store.obj("status", "1", "message", data.size() + " reservations found",
                "data", data)));
    }

    /** POST id. data: {"ReservationDetail": {...}, "Location": {"id", "name"}}. */
    static void reservationInfo(FakeBackend.Call call, Store store) throws IOException {
        JsonObject reservation = store.find("reservations", "id", call.text("id"));
        if (reservation == null || Store.flag(reservation, "deleted")) {
            call.json(failure("Reservation not found."));
            return;
        }
        JsonObject location = location(store, reservation);
        call.json(Store.obj("result", Store.obj("status", "1", "message", "Reservation found",
                "data", Store.obj("ReservationDetail", reservation.deepCopy(),
                        "Location", Store.obj("id", Store.str(reservation, "location_id"),
                                "name", location == null ? "" : Store.str(location, "name"))))));
    }

    /** POST status ("1" confirm, "-1" decline), reservation_id. */
    static void setStatus(FakeBackend.Call call, Store store) throws IOException {
        JsonObject reservation = store.find("reservations", "id", call.text("reservation_id"));
        if (reservation == null || Store.flag(reservation, "deleted")) {
            call.json(failure("Reservation not found."));
            return;
        }
        String status = call.text("status");
        if (!status.equals("1") && !status.equals("-1")) {
            call.json(failure("Invalid status."));
            return;
        }
        reservation.addProperty("status", status);
        reservation.addProperty("modified", String.valueOf(System.currentTimeMillis() / 1000L));
        call.json(Store.obj("result", Store.obj("status", "1",
                "message", status.equals("1") ? "Reservation confirmed" : "Reservation declined")));
    }

    /** The app's location the reservation belongs to, or null. */
    private static JsonObject location(Store store, JsonObject reservation) {
        JsonObject app = store.app(Store.str(reservation, "mobapp_id"));
        JsonArray locations = app == null ? null : app.getAsJsonArray("location");
        if (locations != null) {
            for (JsonElement e : locations) {
                if (String.valueOf(Store.str(e.getAsJsonObject(), "id")).equals(Store.str(reservation, "location_id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    static JsonObject failure(String message) {
        return Store.obj("result", Store.obj("status", "0", "message", message));
    }
}
