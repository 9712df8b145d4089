package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of one replacement-server instance: its own copy of {@code /stubserver/data.json} (listings,
 * parts, categories, dealers, reference data) plus what requests store (users, watch lists, leads,
 * subscriptions, privacy acceptances, clicks, id sequences). Callers synchronize on the instance.
 */
final class Store {
    final JsonObject data;
    final JsonObject site;
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, List<Integer>> children = new HashMap<>();
    final List<Integer> roots = new ArrayList<>();
    final List<JsonObject> listings;
    final List<JsonObject> parts;
    final Map<Long, JsonObject> dealers = new HashMap<>();

    /** Users by CentralUserAuthID (each holds TallenixUser keys plus Password). */
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** Watch lists by CentralUserAuthID: ListingID to comment, in the order added. */
    final Map<Long, LinkedHashMap<Long, String>> watchLists = new HashMap<>();
    final List<JsonObject> leads = new ArrayList<>();
    final List<JsonObject> phoneClicks = new ArrayList<>();
    /** Weekly-update subscriptions by lower-case email. */
    final Map<String, Boolean> subscriptions = new HashMap<>();
    /** Privacy-policy acceptances by "user:ID" (or "guest" for CentralUserAuthID 0), to the time accepted. */
    final Map<String, String> acceptances = new HashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();

    Store(JsonObject data) {
        this.data = data;
        this.site = Json.objOf(data, "Site");
        for (JsonObject c : Json.objects(Json.arr(data, "Categories"))) categories.put((int) Json.num(c, "CategoryID"), c);
        for (JsonObject c : categories.values()) {
            int id = (int) Json.num(c, "CategoryID");
            int parent = (int) Json.num(c, "ParentID");
            if (parent == 0) roots.add(id);
            else children.computeIfAbsent(parent, k -> new ArrayList<>()).add(id);
        }
        Comparator<Integer> order = Comparator.comparingLong((Integer id) -> Json.num(categories.get(id), "SortOrder"))
                .thenComparing(id -> Json.str(categories.get(id), "Name"));
        roots.sort(order);
        for (List<Integer> l : children.values()) l.sort(order);
        listings = Json.objects(Json.arr(data, "Listings"));
        parts = Json.objects(Json.arr(data, "Parts"));
        for (JsonObject d : Json.objects(Json.arr(data, "Dealers"))) dealers.put(Json.num(d, "CRMID"), d);
        for (JsonObject u : Json.objects(Json.arr(data, "Users"))) users.put(Json.num(u, "CentralUserAuthID"), u.deepCopy());
        JsonObject seq = Json.objOf(data, "Sequences");
        for (Map.Entry<String, JsonElement> e : seq.entrySet()) sequences.put(e.getKey(), e.getValue().getAsLong());
    }

    /** Loads a fresh copy of the data file from the class path. */
    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IOException("/stubserver/data.json not found on the class path");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** The next value of an id sequence (CentralUserAuthID, CRMID, TrackingUserID, GuestTrackingUserID, LeadID). */
    long next(String sequence) {
        long v = sequences.getOrDefault(sequence, 1L);
        sequences.put(sequence, v + 1);
        return v;
    }

    // ---- categories -------------------------------------------------------------------------

    String categoryName(int id) {
        JsonObject c = categories.get(id);
        return c == null ? "" : Json.str(c, "Name");
    }

    /** The category and its ancestors, nearest first; empty for an unknown id. */
    List<Integer> lineage(int id) {
        List<Integer> out = new ArrayList<>();
        while (categories.containsKey(id) && !out.contains(id)) {
            out.add(id);
            id = (int) Json.num(categories.get(id), "ParentID");
        }
        return out;
    }

    boolean isUnder(int id, int ancestor) {
        return lineage(id).contains(ancestor);
    }

    int rootOf(int id) {
        List<Integer> l = lineage(id);
        return l.isEmpty() ? 0 : l.get(l.size() - 1);
    }

    /** The category followed by all its descendants, depth first. */
    List<Integer> subtree(int id) {
        List<Integer> out = new ArrayList<>();
        out.add(id);
        for (int c : children.getOrDefault(id, Collections.emptyList())) out.addAll(subtree(c));
        return out;
    }

    boolean isAttachmentCategory(int id) {
        for (int c : lineage(id)) if (Json.bool(categories.get(c), "IsAttachment", false)) return true;
        return false;
    }

    // ---- items ------------------------------------------------------------------------------

    JsonObject listing(long id) {
        for (JsonObject l : listings) if (Json.num(l, "ListingID") == id) return l;
        return null;
    }

    JsonObject part(long id) {
        for (JsonObject p : parts) if (Json.num(p, "PartID") == id) return p;
        return null;
    }

    JsonObject dealerOf(JsonObject item) {
        JsonObject d = dealers.get(Json.num(item, "DealerCRMID"));
        return d == null ? new JsonObject() : d;
    }

    /** A location field of a listing or part (City, State, PostalCode, Country, Latitude, ...), falling back to its dealer's. */
    String loc(JsonObject item, String key) {
        return Json.has(item, key) ? Json.str(item, key) : Json.str(dealerOf(item), key);
    }

    double coord(JsonObject item, String key) {
        return Json.has(item, key) ? Json.dbl(item, key, 0) : Json.dbl(dealerOf(item), key, 0);
    }

    static boolean active(JsonObject listing) {
        return Json.bool(listing, "IsActive", true);
    }

    // ---- users ------------------------------------------------------------------------------

    JsonObject userByName(String username) {
        for (JsonObject u : users.values()) {
            if (Json.str(u, "Username").equalsIgnoreCase(username) || Json.str(u, "Email").equalsIgnoreCase(username)) return u;
        }
        return null;
    }

    JsonObject userByCrm(long crmid) {
        for (JsonObject u : users.values()) if (Json.num(u, "CRMID") == crmid) return u;
        return null;
    }

    // ---- reference data ---------------------------------------------------------------------

    JsonObject currency(String code) {
        for (JsonObject c : Json.objects(Json.arr(data, "Currencies"))) if (Json.str(c, "CurrencyCode").equalsIgnoreCase(code)) return c;
        return null;
    }

    JsonObject state(String nameOrCode) {
        for (JsonObject s : Json.objects(Json.arr(data, "States"))) {
            if (Json.str(s, "Name").equalsIgnoreCase(nameOrCode) || Json.str(s, "StateCode").equalsIgnoreCase(nameOrCode)) return s;
        }
        return null;
    }

    JsonObject country(String name) {
        for (JsonObject c : Json.objects(Json.arr(data, "Countries"))) {
            if (Json.str(c, "Name").equalsIgnoreCase(name) || Json.str(c, "ISOAlpha3Code").equalsIgnoreCase(name)) return c;
        }
        return null;
    }
}
