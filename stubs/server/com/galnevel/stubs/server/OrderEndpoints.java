// Fake of the app's backend for tests and runs: the past orders page shown in the app's WebView.
package com.galnevel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * GET /orders/mobile_orders/{mobapp_id}/{location_id or "all"}/{user_id}: an HTML page listing
 * the orders of that app and location, newest first. Store key "orders": an array of
 * {"id", "mobapp_id", "location_id", "created" (epoch seconds), "customer_name",
 * "customer_phone", "customer_email", "order_type", "status", "currency",
 * "items": [{"name", "quantity", "price"}]}. The user must have the app; a location login
 * (user with "location_id") sees only its own location.
 */
public final class OrderEndpoints {

    private OrderEndpoints() {
    }

    public static void register(Map<String, FakeBackend.Endpoint> routes) {
        routes.put("/orders/mobile_orders/", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                ordersPage(call, store);
            }
        });
    }

    static void ordersPage(FakeBackend.Call call, Store store) throws IOException {
        String[] parts = call.path.substring("/orders/mobile_orders/".length()).split("/", -1);
        if (parts.length != 3) {
            call.html(404, page("Not found", "<p>Expected /orders/mobile_orders/{app}/{location or all}/{user}.</p>"));
            return;
        }
        String mobappId = parts[0];
        String locationId = parts[1];
        JsonObject app = store.app(mobappId);
        if (app == null) {
            call.html(404, page("Not found", "<p>Unknown app.</p>"));
            return;
        }
        JsonObject user = store.user(parts[2]);
        JsonArray apps = user == null ? null : user.getAsJsonArray("apps");
        if (apps == null || !apps.contains(new JsonPrimitive(mobappId))) {
            call.html(403, page("Access denied", "<p>This app does not belong to the user.</p>"));
            return;
        }
        String own = Store.str(user, "location_id");
        if (own != null) {
            if (locationId.equals("all")) {
                locationId = own;
            } else if (!locationId.equals(own)) {
                call.html(403, page("Access denied", "<p>This location does not belong to the user.</p>"));
                return;
            }
        }

        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (JsonElement e : store.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (mobappId.equals(Store.str(order, "mobapp_id"))
                    && (locationId.equals("all") || locationId.equals(Store.str(order, "location_id")))) {
                orders.add(order);
            }
        }
        Collections.sort(orders, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(Store.str(b, "created")), number(Store.str(a, "created")));
            }
        });

        String title = locationId.equals("all") ? "All locations" : locationName(app, locationId);
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(escape(Store.str(app, "name"))).append("</h1>");
        body.append("<h2 id=\"location\">").append(escape(title)).append("</h2>");
        if (orders.isEmpty()) {
            body.append("<p id=\"no-orders\">No orders yet.</p>");
        }
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (JsonObject order : orders) {
            String currency = Store.str(order, "currency") == null ? "" : Store.str(order, "currency");
            body.append("<div class=\"order\" id=\"order-").append(escape(Store.str(order, "id"))).append("\">");
            body.append("<h3>Order #").append(escape(Store.str(order, "id"))).append(" &middot; ")
                    .append(escape(Store.str(order, "status"))).append("</h3>");
            body.append("<p>").append(format.format(new Date(number(Store.str(order, "created")) * 1000L)))
                    .append(" UTC &middot; ").append(escape(Store.str(order, "order_type")));
            if (locationId.equals("all")) {
                body.append(" &middot; ").append(escape(locationName(app, Store.str(order, "location_id"))));
            }
            body.append("</p>");
            body.append("<p>").append(escape(Store.str(order, "customer_name")));
            String phone = Store.str(order, "customer_phone");
            if (phone != null && !phone.isEmpty()) {
                body.append(" &middot; <a href=\"tel:").append(escape(phone.replace(" ", ""))).append("\">")
                        .append(escape(phone)).append("</a>");
            }
            String email = Store.str(order, "customer_email");
            if (email != null && !email.isEmpty()) {
                body.append(" &middot; <a href=\"mailto:").append(escape(email)).append("\">")
                        .append(escape(email)).append("</a>");
            }
            body.append("</p><table>");
            double total = 0;
            JsonArray items = order.getAsJsonArray("items");
            if (items != null) {
                for (JsonElement i : items) {
                    JsonObject item = i.getAsJsonObject();
                    int quantity = (int) number(Store.str(item, "quantity"));
                    double price = Double.parseDouble(Store.str(item, "price"));
                    total += quantity * price;
                    body.append("<tr><td>").append(quantity).append(" &times; ")
                            .append(escape(Store.str(item, "name"))).append("</td><td class=\"amount\">")
                            .append(escape(currency)).append(String.format(Locale.US, "%.2f", quantity * price))
                            .append("</td></tr>");
                }
            }
            body.append("<tr class=\"total\"><td>Total</td><td class=\"amount\">").append(escape(currency))
                    .append(String.format(Locale.US, "%.2f", total)).append("</td></tr></table></div>");
        }
        call.html(200, page("Orders", body.toString()));
    }

    private static String locationName(JsonObject app, String locationId) {
        JsonArray locations = app.getAsJsonArray("location");
        if (locations != null) {
            for (JsonElement e : locations) {
                if (String.valueOf(Store.str(e.getAsJsonObject(), "id")).equals(locationId)) {
                    return Store.str(e.getAsJsonObject(), "name");
                }
            }
        }
        return "Location " + locationId;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title><style>"
                + "body{font-family:sans-serif;margin:12px;color:#212121}"
                + ".order{border-bottom:1px solid #ddd;padding:8px 0}"
                + "table{width:100%;border-collapse:collapse}.amount{text-align:right}"
                + ".total td{font-weight:bold;border-top:1px solid #ddd}"
                + "</style></head><body>" + body + "</body></html>";
    }

    static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
