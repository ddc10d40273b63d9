// Fake of the app's backend for tests and runs: catalogs (menus, groups, items) and each item's availability per location.
package com.galnevel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Seed keys read here:
 * <ul>
 * <li>"catalogs": array of {catalog_id, menus: [{id, name, description, items: [item id...],
 * children: [{id, name, description, items: [...]}]}]}. Which locations and apptab a catalog
 * belongs to is taken from the apps' "catalog_data" in the login part of the seed, so the two
 * cannot disagree.</li>
 * <li>"catalog_items": array of {id, mobapp_id, name, description, price, is_veg, is_available}
 * where is_available is the item's state at every location without an entry below.</li>
 * <li>"item_availability": location id to {item id: 1 or 0}; written by the update call.</li>
 * </ul>
 */
public final class CatalogEndpoints {

    private CatalogEndpoints() {
    }

    public static void register(Map<String, FakeBackend.Endpoint> routes) {
        routes.put("/catalogs/api.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                catalog(call, store);
            }
        });
        routes.put("/v1/items/update_item_availablity.json", new FakeBackend.Endpoint() {
            public void handle(FakeBackend.Call call, Store store) throws IOException {
                updateAvailability(call, store);
            }
        });
    }

    /** GET (or POST) catalog_id, location_id, apptab_id: the catalog's menu tree as this location sees it. */
    static void catalog(FakeBackend.Call call, Store store) throws IOException {
        String catalogId = call.text("catalog_id");
        String locationId = call.text("location_id");
        String apptabId = call.text("apptab_id");
        JsonObject catalog = store.find("catalogs", "catalog_id", catalogId);
        JsonObject link = catalogLink(store, catalogId, locationId);
        if (catalog == null || link == null) {
            call.json(failure("No catalog " + catalogId + " at location " + locationId + "."));
            return;
        }
        if (!apptabId.equals(Store.str(link, "apptab_id"))) {
            call.json(failure("Catalog " + catalogId + " does not belong to tab " + apptabId + "."));
            return;
        }
        String mobappId = Store.str(link, "mobapp_id");
        JsonArray l1Menus = new JsonArray();
        JsonArray menus = catalog.getAsJsonArray("menus");
        if (menus != null) {
            for (JsonElement e : menus) {
                JsonObject menu = e.getAsJsonObject();
                JsonObject l1 = menuNode(store, menu, catalogId, mobappId, locationId, "");
                JsonArray children = new JsonArray();
                JsonArray seedChildren = menu.getAsJsonArray("children");
                if (seedChildren != null) {
                    for (JsonElement c : seedChildren) {
                        children.add(menuNode(store, c.getAsJsonObject(), catalogId, mobappId, locationId,
                                Store.str(menu, "id")));
                    }
                }
                l1.add("children", children);
                l1Menus.add(l1);
            }
        }
        JsonArray rootMenus = new JsonArray();
        rootMenus.add(Store.obj("id", catalogId, "hide_veg_nonveg_filter", "0", "menu", l1Menus));
        call.json(Store.obj("result", Store.obj("status", 1, "message", "Catalog found",
                "data", Store.obj("menus", rootMenus))));
    }

    /** POST available_items ([{id, is_available}] as JSON text), mobapp_id, location_id. */
    static void updateAvailability(FakeBackend.Call call, Store store) throws IOException {
        String mobappId = call.text("mobapp_id");
        String locationId = call.text("location_id");
        JsonObject app = store.app(mobappId);
        if (app == null) {
            call.json(failure("Unknown app."));
            return;
        }
        JsonObject location = null;
        JsonArray locations = app.getAsJsonArray("location");
        if (locations != null) {
            for (JsonElement e : locations) {
                if (locationId.equals(Store.str(e.getAsJsonObject(), "id"))) {
                    location = e.getAsJsonObject();
                }
            }
        }
        if (location == null) {
            call.json(failure("Location " + locationId + " does not belong to this app."));
            return;
        }
        if (!Store.flag(location, "item_modification_allowed")) {
            call.json(failure("Item modification is not allowed at this location."));
            return;
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(call.text("available_items")).getAsJsonArray();
        } catch (RuntimeException e) {
            call.json(failure("available_items must be a JSON array."));
            return;
        }
        if (items.size() == 0) {
            call.json(failure("No items to update."));
            return;
        }
        // Checked first and written after, so a bad entry changes nothing.
        Map<String, Integer> changes = new LinkedHashMap<String, Integer>();
        for (JsonElement e : items) {
            JsonObject entry = e.isJsonObject() ? e.getAsJsonObject() : null;
            String itemId = Store.str(entry, "id");
            String state = Store.str(entry, "is_available");
            if (itemId == null || !("0".equals(state) || "1".equals(state))) {
                call.json(failure("Each item needs an id and is_available 0 or 1."));
                return;
            }
            if (!isItemAtLocation(store, mobappId, locationId, itemId)) {
                call.json(failure("Item " + itemId + " is not on a menu of this location."));
                return;
            }
            changes.put(itemId, Integer.valueOf(state));
        }
        JsonObject states = Store.child(store.object("item_availability"), locationId);
        for (Map.Entry<String, Integer> change : changes.entrySet()) {
            states.addProperty(change.getKey(), change.getValue());
        }
        call.json(Store.obj("result", Store.obj("status", 1, "message", "Items updated successfully")));
    }

    /** The apps' catalog_data entry tying the catalog to the location (with the app's mobapp_id added), or null. */
    static JsonObject catalogLink(Store store, String catalogId, String locationId) {
        for (JsonElement a : store.array("apps")) {
            JsonObject app = a.getAsJsonObject();
            JsonArray links = app.getAsJsonArray("catalog_data");
            if (links == null) {
                continue;
            }
            for (JsonElement l : links) {
                JsonObject link = l.getAsJsonObject();
                if (catalogId.equals(Store.str(link, "catalog_id")) && locationId.equals(Store.str(link, "location_id"))) {
                    JsonObject copy = link.deepCopy();
                    copy.addProperty("mobapp_id", Store.str(app, "mobapp_id"));
                    return copy;
                }
            }
        }
        return null;
    }

    /** True when one of the app's catalogs at this location lists the item. */
    static boolean isItemAtLocation(Store store, String mobappId, String locationId, String itemId) {
        JsonObject app = store.app(mobappId);
        JsonArray links = app == null ? null : app.getAsJsonArray("catalog_data");
        if (links == null) {
            return false;
        }
        for (JsonElement l : links) {
            JsonObject link = l.getAsJsonObject();
            if (!locationId.equals(Store.str(link, "location_id"))) {
                continue;
            }
            JsonObject catalog = store.find("catalogs", "catalog_id", Store.str(link, "catalog_id"));
            JsonArray menus = catalog == null ? null : catalog.getAsJsonArray("menus");
            if (menus == null) {
                continue;
            }
            for (JsonElement m : menus) {
                JsonObject menu = m.getAsJsonObject();
                if (listsItem(menu, itemId)) {
                    return true;
                }
                JsonArray children = menu.getAsJsonArray("children");
                if (children != null) {
                    for (JsonElement c : children) {
                        if (listsItem(c.getAsJsonObject(), itemId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static boolean listsItem(JsonObject menu, String itemId) {
        JsonArray ids = menu.getAsJsonArray("items");
        if (ids != null) {
            for (JsonElement id : ids) {
                if (itemId.equals(id.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One menu level as the app reads it: {Catalog, Photo, Item}. */
    private static JsonObject menuNode(Store store, JsonObject menu, String catalogId, String mobappId,
                                       String locationId, String parentId) {
        JsonObject node = new JsonObject();
        node.add("Catalog", Store.obj("id", Store.str(menu, "id"), "name", text(menu, "name"),
                "description", text(menu, "description"), "mobapp_id", mobappId, "tax_id", "",
                "is_dine_in", "1", "is_pickup", "1", "is_delivery", "0", "parent_id", parentId));
        node.add("Photo", new JsonArray());
        JsonArray items = new JsonArray();
        JsonArray ids = menu.getAsJsonArray("items");
        if (ids != null) {
            int sortOrder = 0;
            for (JsonElement id : ids) {
                JsonObject item = store.find("catalog_items", "id", id.getAsString());
                if (item != null) {
                    items.add(itemNode(store, item, Store.str(menu, "id"), locationId, sortOrder++));
                }
            }
        }
        node.add("Item", items);
        return node;
    }

    /** An item with its availability at this location. */
    private static JsonObject itemNode(Store store, JsonObject item, String menuId, String locationId, int sortOrder) {
        String itemId = Store.str(item, "id");
        JsonObject states = store.object("item_availability").getAsJsonObject(locationId);
        String state = states != null && states.has(itemId) ? Store.str(states, itemId) : Store.str(item, "is_available");
        JsonObject node = Store.obj("id", itemId, "name", text(item, "name"), "description", text(item, "description"),
                "price", item.get("price"), "extra_info", "", "is_veg", text(item, "is_veg"),
                "is_available", "1".equals(state) ? 1 : 0,
                "is_dine_in", "1", "is_pickup", "1", "is_delivery", "0", "discount", 0);
        node.add("Extra", new JsonArray());
        node.add("Photo", new JsonArray());
        node.add("Addon", new JsonArray());
        node.add("Option", new JsonArray());
        node.add("Tag", new JsonArray());
        node.add("CatalogsItem", Store.obj("id", menuId + "-" + itemId, "catalog_id", menuId, "item_id", itemId,
                "sortOrder", String.valueOf(sortOrder), "tax_id", ""));
        return node;
    }

    private static String text(JsonObject o, String key) {
        String value = Store.str(o, key);
        return value == null ? "" : value;
    }

    static JsonObject failure(String message) {
        return Store.obj("result", Store.obj("status", 0, "message", message));
    }
}
