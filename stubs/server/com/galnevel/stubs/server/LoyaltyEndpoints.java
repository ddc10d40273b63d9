// Fake of the app's backend for tests and runs: the loyalty punch card (customers, points, rewards, one-time codes, visits).
package com.galnevel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The server keeps, per app, its loyalty customers (with their points), its rewards (with their
 * point costs), the customers' visits and the redemptions waiting for or settled by a one-time
 * code. Seed and store key "loyalty": mobapp_id to {"currency_code", "currency_symbol",
 * "customers": [LoyaltyUser fields + "blocked"], "rewards": [PunchRewardItem fields],
 * "visits": [VisitHistoryItem fields + "fan_id", "location_id"], "redemptions": [...]}.
 *
 * Codes are made here and "sent" by writing them to the store key "loyalty_outbox" (one entry per
 * text message or call: mobapp_id, countrycode, mobile_no, channel, transaction_id, code,
 * message); tests read it from {@code GET /__loyalty/outbox}.
 *
 * Answers have the shape {"result": {"status": 200|4xx, "message": ..., "error": ..., "data": ...}}
 * with HTTP 200; status 200 means done, and refusals carry no "data".
 */
public final class LoyaltyEndpoints {

    private static final String BASE = "/v1/loyalty/";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoyaltyEndpoints() {
    }

    public static void register(Map<String, FakeBackend.Endpoint> routes) {
        routes.put(BASE + "customer/lookup", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                lookup(call, store);
            }
        });
        routes.put(BASE + "customer/register", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                register(call, store);
            }
        });
        routes.put(BASE + "visit/earn", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                earn(call, store);
            }
        });
        routes.put(BASE + "rewards", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                rewards(call, store);
            }
        });
        routes.put(BASE + "redeem/request", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                redeemRequest(call, store);
            }
        });
        routes.put(BASE + "redeem/resend", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                redeemResend(call, store);
            }
        });
        routes.put(BASE + "redeem/validate", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                redeemValidate(call, store);
            }
        });
        routes.put(BASE + "history", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                history(call, store);
            }
        });
        // Test-only: the codes the server has "sent".
        routes.put("/__loyalty/outbox", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                call.json(Store.obj("messages", store.array("loyalty_outbox")));
            }
        });
    }

    /** POST mobapp_id, location_id, countrycode, mobile_no. An unknown number is a new customer. */
    static void lookup(FakeBackend.Call call, Store store) throws IOException {
        JsonObject program = program(call, store);
        if (program == null) {
            return;
        }
        String countryCode = call.text("countrycode");
        String mobile = call.text("mobile_no");
        if (countryCode.isEmpty() || mobile.isEmpty()) {
            reply(call, 400, "Country code and mobile number are required.", null);
            return;
        }
        JsonObject customer = customerByPhone(program, countryCode, mobile);
        if (customer == null) {
            reply(call, 200, "New customer", Store.obj("countrycode", countryCode, "mobile_no", mobile,
                    "points", 0, "is_new_user", "1"));
            return;
        }
        reply(call, 200, "Welcome back, " + Store.str(customer, "first_name") + "!", customerJson(customer));
    }

    /**
     * POST (form or multipart) mobapp_id, location_id, first_name, last_name, countrycode,
     * mobile_no, email, dob, gender, optional file part "mypic".
     */
    static void register(FakeBackend.Call call, Store store) throws IOException {
        JsonObject program = program(call, store);
        if (program == null) {
            return;
        }
        String firstName = call.text("first_name");
        String countryCode = call.text("countrycode");
        String mobile = call.text("mobile_no");
        String email = call.text("email");
        if (firstName.isEmpty() || countryCode.isEmpty() || mobile.isEmpty()) {
            reply(call, 400, "First name, country code and mobile number are required.", null);
            return;
        }
        if (!EMAIL.matcher(email).matches()) {
            reply(call, 400, "Please enter a valid email address.", null);
            return;
        }
        if (customerByPhone(program, countryCode, mobile) != null) {
            reply(call, 409, "This mobile number is already signed up.", null);
            return;
        }
        String fanId = String.valueOf(nextNumber(program.getAsJsonArray("customers"), "fan_id", 9001));
        JsonObject customer = Store.obj("fan_id", fanId, "first_name", firstName,
                "last_name", call.text("last_name"), "countrycode", countryCode, "mobile_no", mobile,
                "mobile_verified", "0", "email", email, "email_verified", "0", "user_photo", "",
                "points", 0, "dob", call.text("dob"), "gender", call.text("gender"), "nationality", "",
                "blocked", false);
        FakeBackend.Part photo = call.file("mypic");
        if (photo != null) {
            String path = "/images/loyalty/fan_" + fanId + ".jpg";
            customer.addProperty("user_photo", "https://api.appbuilder.example" + path);
            if (!store.root().has("uploaded_images")) {
                store.root().add("uploaded_images", new JsonObject());
            }
            store.root().getAsJsonObject("uploaded_images").add(path, Store.obj("type", photo.contentType,
                    "data", Base64.getEncoder().encodeToString(photo.data)));
        }
        program.getAsJsonArray("customers").add(customer);
        reply(call, 200, "Welcome to the punch card, " + firstName + "!", customerJson(customer));
    }

    /**
     * POST mobapp_id, location_id, fan_id, amount, order_id, optional bulk_visit_count (1 to 10).
     * A visit earns one point, a bulk add its count. A bill earns once per location.
     */
    static void earn(FakeBackend.Call call, Store store) throws IOException {
        JsonObject program = program(call, store);
        JsonObject location = program == null ? null : location(call, store);
        JsonObject customer = location == null ? null : customer(call, program);
        if (customer == null) {
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(call.text("amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        String orderId = call.text("order_id");
        if (amount <= 0 || orderId.isEmpty()) {
            reply(call, 400, "Bill amount and bill number are required.", null);
            return;
        }
        int points = 1;
        String bulk = call.param("bulk_visit_count");
        if (bulk != null) {
            points = Store.intOr(bulk.trim(), 0);
            if (points < 1 || points > 10) {
                reply(call, 400, "Bulk visits must be between 1 and 10.", null);
                return;
            }
        }
        String locationId = Store.str(location, "id");
        for (JsonElement e : program.getAsJsonArray("visits")) {
            JsonObject visit = e.getAsJsonObject();
            if (orderId.equals(Store.str(visit, "order_id")) && locationId.equals(Store.str(visit, "location_id"))) {
                reply(call, 409, "This bill has already earned chillies.", null);
                return;
            }
        }
        int balance = customer.get("points").getAsInt() + points;
        customer.addProperty("points", balance);
        program.getAsJsonArray("visits").add(Store.obj("fan_id", Store.str(customer, "fan_id"),
                "order_id", orderId, "currency_code", Store.str(program, "currency_code"),
                "currency_symbol", Store.str(program, "currency_symbol"), "amount", call.text("amount"),
                "location_id", locationId, "location_name", Store.str(location, "name"),
                "created", now(), "is_bulk_add", bulk != null ? "1" : "0", "points", String.valueOf(points),
                "order_items", new JsonArray(), "total_count", balance));
        reply(call, 200, "Thanks for visiting " + Store.str(location, "name") + "!",
                Store.obj("fan_id", Store.str(customer, "fan_id"), "order_id", orderId,
                        "points_earned", String.valueOf(points), "points_balance", String.valueOf(balance)));
    }

    /** POST mobapp_id, location_id, fan_id. The app's rewards, none picked. */
    static void rewards(FakeBackend.Call call, Store store) throws IOException {
        JsonObject program = program(call, store);
        if (program == null || customer(call, program) == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : program.getAsJsonArray("rewards")) {
            JsonObject reward = e.getAsJsonObject().deepCopy();
            reward.addProperty("is_selected", false);
            reward.addProperty("count", 0);
            data.add(reward);
        }
        reply(call, 200, data.size() > 0 ? "Rewards found" : "No rewards yet", data);
    }

    /**
     * POST mobapp_id, location_id, fan_id, reward_ids (JSON array, one id per unit). Checks the
     * balance, opens a redemption and texts the customer its code. Refusals come with empty data.
     */
    static void redeemRequest(FakeBackend.Call call, Store store) throws IOException {
        JsonObject program = program(call, store);
        JsonObject location = program == null ? null : location(call, store);
        JsonObject customer = location == null ? null : customer(call, program);
        if (customer == null) {
            return;
        }
        List<JsonObject> picked = new ArrayList<JsonObject>();
        try {
            for (JsonElement id : JsonParser.parseString(call.text("reward_ids")).getAsJsonArray()) {
                JsonObject reward = find(program.getAsJsonArray("rewards"), "id", id.getAsString());
                if (reward == null) {
                    reply(call, 400, "Unknown reward: " + id.getAsString(), null);
                    return;
                }
                picked.add(reward);
            }
        } catch (RuntimeException e) {
            picked.clear();
        }
        if (picked.isEmpty()) {
            reply(call, 400, "Please pick at least one reward.", null);
            return;
        }
        int cost = 0;
        StringBuilder rewardIds = new StringBuilder();
        for (JsonObject reward : picked) {
            cost += Store.intOr(Store.str(reward, "redemption_points"), 0);
            rewardIds.append(rewardIds.length() > 0 ? "," : "").append(Store.str(reward, "id"));
        }
        int balance = customer.get("points").getAsInt();
        String transactionId = String.valueOf(nextNumber(program.getAsJsonArray("redemptions"), "transaction_id", 70001));
        JsonObject data = redeemData(call, customer, location, transactionId, rewardIds.toString(), "", balance, cost, 0);
        if (Store.flag(customer, "blocked")) {
            data.addProperty("blocked", true);
            reply(call, 200, "This punch card is blocked. Please contact the store.", data);
            return;
        }
        if (cost > balance) {
            reply(call, 402, "Not enough chillies for these rewards: " + cost + " needed, " + balance + " available.", null);
            return;
        }
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        program.getAsJsonArray("redemptions").add(Store.obj("transaction_id", transactionId,
                "fan_id", Store.str(customer, "fan_id"), "location_id", Store.str(location, "id"),
                "reward_ids", JsonParser.parseString(call.text("reward_ids")), "reward_id", rewardIds.toString(),
                "points", cost, "code", code, "state", "pending", "created", now()));
        send(store, call.text("mobapp_id"), customer, "text", transactionId, code);
        reply(call, 200, "A code was sent to +" + Store.str(customer, "countrycode") + " " + Store.str(customer, "mobile_no"), data);
    }

    /** POST mobapp_id, countrycode, mobile_no, channel ("text" or "voice"). Sends the open code again. */
    static void redeemResend(FakeBackend.Call call, Store store) throws IOException {
        JsonObject program = program(call, store);
        if (program == null) {
            return;
        }
        JsonObject customer = customerByPhone(program, call.text("countrycode"), call.text("mobile_no"));
        if (customer == null) {
            reply(call, 404, "Unknown customer.", null);
            return;
        }
        String channel = "voice".equals(call.text("channel")) ? "voice" : "text";
        JsonObject open = null;
        for (JsonElement e : program.getAsJsonArray("redemptions")) {
            JsonObject redemption = e.getAsJsonObject();
            if ("pending".equals(Store.str(redemption, "state"))
                    && Store.str(customer, "fan_id").equals(Store.str(redemption, "fan_id"))) {
                open = redemption;
            }
        }
        if (open == null) {
            reply(call, 404, "No redemption is waiting for a code.", null);
            return;
        }
        send(store, call.text("mobapp_id"), customer, channel, Store.str(open, "transaction_id"), Store.str(open, "code"));
        reply(call, 200, "voice".equals(channel) ? "The customer will get a call with the code." : "The code was sent again.", null);
    }

    /**
     * POST mobapp_id, location_id, fan_id, otp, reward_id, transaction_id, order_id. A wrong code
     * is refused (status 401) and the redemption stays open; the right one settles it: the points
     * are taken (transaction_status 1) or, when the balance no longer covers them, it fails
     * (transaction_status 2).
     */
    static void redeemValidate(FakeBackend.Call call, Store store) throws IOException {
        JsonObject program = program(call, store);
        JsonObject location = program == null ? null : location(call, store);
        JsonObject customer = location == null ? null : customer(call, program);
        if (customer == null) {
            return;
        }
        JsonObject redemption = find(program.getAsJsonArray("redemptions"), "transaction_id", call.text("transaction_id"));
        if (redemption == null || !Store.str(customer, "fan_id").equals(Store.str(redemption, "fan_id"))
                || !"pending".equals(Store.str(redemption, "state"))) {
            reply(call, 404, "This redemption is no longer open.", null);
            return;
        }
        if (call.text("order_id").isEmpty()) {
            reply(call, 400, "A bill number is required.", null);
            return;
        }
        if (!call.text("otp").equals(Store.str(redemption, "code"))) {
            reply(call, 401, "The code is not correct. Please try again.", null);
            return;
        }
        int cost = redemption.get("points").getAsInt();
        int balance = customer.get("points").getAsInt();
        String rewardIds = Store.str(redemption, "reward_id");
        String transactionId = Store.str(redemption, "transaction_id");
        redemption.addProperty("order_id", call.text("order_id"));
        if (cost > balance) {
            redemption.addProperty("state", "failed");
            reply(call, 200, "Not enough chillies left for these rewards.",
                    redeemData(call, customer, location, transactionId, rewardIds, "", balance, cost, 2));
            return;
        }
        balance -= cost;
        customer.addProperty("points", balance);
        String redeemId = "R" + transactionId;
        redemption.addProperty("state", "redeemed");
        redemption.addProperty("redeem_id", redeemId);

        JsonArray items = new JsonArray();
        for (JsonElement id : redemption.getAsJsonArray("reward_ids")) {
            JsonObject item = find(items, "id", id.getAsString());
            if (item == null) {
                item = find(program.getAsJsonArray("rewards"), "id", id.getAsString()).deepCopy();
                item.addProperty("is_selected", true);
                item.addProperty("count", 0);
                items.add(item);
            }
            item.addProperty("count", item.get("count").getAsInt() + 1);
        }
        program.getAsJsonArray("visits").add(Store.obj("fan_id", Store.str(customer, "fan_id"),
                "order_id", call.text("order_id"), "currency_code", Store.str(program, "currency_code"),
                "currency_symbol", Store.str(program, "currency_symbol"), "amount", "",
                "location_id", Store.str(location, "id"), "location_name", Store.str(location, "name"),
                "created", now(), "is_bulk_add", "0", "points", "", "order_items", items, "total_count", balance));
        reply(call, 200, "Enjoy your rewards!",
                redeemData(call, customer, location, transactionId, rewardIds, redeemId, balance, cost, 1));
    }

    /** POST mobapp_id, location_id, fan_id. The customer's visits, newest first. */
    static void history(FakeBackend.Call call, Store store) throws IOException {
        JsonObject program = program(call, store);
        JsonObject customer = program == null ? null : customer(call, program);
        if (customer == null) {
            return;
        }
        JsonArray data = new JsonArray();
        JsonArray visits = program.getAsJsonArray("visits");
        for (int i = visits.size() - 1; i >= 0; i--) {
            JsonObject visit = visits.get(i).getAsJsonObject();
            if (Store.str(customer, "fan_id").equals(Store.str(visit, "fan_id"))) {
                JsonObject copy = visit.deepCopy();
                copy.remove("fan_id");
                copy.remove("location_id");
                data.add(copy);
            }
        }
        reply(call, 200, data.size() > 0 ? "Visits found" : "No visits yet", data);
    }

    // PunchRedeemResponse fields.
    private static JsonObject redeemData(FakeBackend.Call call, JsonObject customer, JsonObject location,
                                         String transactionId, String rewardIds, String redeemId,
                                         int balance, int cost, int transactionStatus) {
        return Store.obj("redeem_id", redeemId, "points_balance", String.valueOf(balance),
                "points_used", String.valueOf(cost), "transaction_id", transactionId,
                "transaction_status", transactionStatus, "fan_id", Store.intOr(Store.str(customer, "fan_id"), 0),
                "reward_id", rewardIds, "location_id", Store.intOr(Store.str(location, "id"), 0),
                "mobapp_id", Store.intOr(call.text("mobapp_id"), 0), "blocked", false);
    }

    /** Records a text message or a call carrying the code. */
    private static void send(Store store, String mobappId, JsonObject customer, String channel, String transactionId, String code) {
        store.array("loyalty_outbox").add(Store.obj("mobapp_id", mobappId,
                "countrycode", Store.str(customer, "countrycode"), "mobile_no", Store.str(customer, "mobile_no"),
                "channel", channel, "transaction_id", transactionId, "code", code,
                "message", "Your code to redeem your rewards is " + code, "created", now()));
    }

    /** The app's loyalty data with its arrays, or null after answering 404 for an unknown app. */
    private static JsonObject program(FakeBackend.Call call, Store store) throws IOException {
        String mobappId = call.text("mobapp_id");
        if (store.app(mobappId) == null) {
            reply(call, 404, "Unknown app.", null);
            return null;
        }
        JsonObject program = Store.child(store.object("loyalty"), mobappId);
        for (String key : new String[]{"customers", "rewards", "visits", "redemptions"}) {
            if (!(program.get(key) instanceof JsonArray)) {
                program.add(key, new JsonArray());
            }
        }
        return program;
    }

    /** The app's location named by location_id, or null after answering 400. */
    private static JsonObject location(FakeBackend.Call call, Store store) throws IOException {
        JsonArray locations = store.app(call.text("mobapp_id")).getAsJsonArray("location");
        JsonObject location = locations == null ? null : find(locations, "id", call.text("location_id"));
        if (location == null) {
            reply(call, 400, "Unknown location.", null);
        }
        return location;
    }

    /** The customer named by fan_id, or null after answering 404. */
    private static JsonObject customer(FakeBackend.Call call, JsonObject program) throws IOException {
        JsonObject customer = find(program.getAsJsonArray("customers"), "fan_id", call.text("fan_id"));
        if (customer == null) {
            reply(call, 404, "Unknown customer.", null);
        }
        return customer;
    }

    private static JsonObject customerByPhone(JsonObject program, String countryCode, String mobile) {
        for (JsonElement e : program.getAsJsonArray("customers")) {
            JsonObject customer = e.getAsJsonObject();
            if (countryCode.equals(Store.str(customer, "countrycode")) && mobile.equals(Store.str(customer, "mobile_no"))) {
                return customer;
            }
        }
        return null;
    }

    // LoyaltyUser fields only.
    private static JsonObject customerJson(JsonObject customer) {
        JsonObject copy = customer.deepCopy();
        copy.remove("blocked");
        copy.addProperty("is_new_user", "0");
        return copy;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (e.isJsonObject() && value.equals(Store.str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest number in the field, or first for an empty array. */
    private static int nextNumber(JsonArray array, String field, int first) {
        int next = first;
        for (JsonElement e : array) {
            next = Math.max(next, Store.intOr(Store.str(e.getAsJsonObject(), field), 0) + 1);
        }
        return next;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** Refusals come without "data" (the app's models take a missing key, not JSON null). */
    private static void reply(FakeBackend.Call call, int status, String message, JsonElement data) throws IOException {
        JsonObject result = Store.obj("status", status, "message", message, "error", status == 200 ? "" : message);
        if (data != null) {
            result.add("data", data);
        }
        call.json(Store.obj("result", result));
    }
}
