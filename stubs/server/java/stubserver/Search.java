package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Search computations of the replacement API server: criterion filtering, facet lists with counts,
 * applied facets, sorting, drill-down and quick-search autocomplete, all over the data file's
 * listings and parts. Facet definitions (data.json ListingFacets / PartFacets) give each criterion
 * name its kind: Category, Equal, Model, Range, Text, Spec or PartNumber.
 */
final class Search {
    /** One request criterion ({Name, Values}); only criteria with a name and at least one non-blank value are kept. */
    static final class Crit {
        final String name;
        final List<String> values;

        Crit(String name, List<String> values) {
            this.name = name;
            this.values = values;
        }
    }

    private final Store s;

    Search(Store s) {
        this.s = s;
    }

    static List<Crit> criteria(JsonArray a) {
        List<Crit> out = new ArrayList<>();
        for (JsonObject o : Json.objects(a)) {
            String name = Json.str(o, "Name").trim();
            List<String> values = new ArrayList<>();
            for (String v : Json.strings(Json.arr(o, "Values"))) if (!v.trim().isEmpty()) values.add(v.trim());
            if (!name.isEmpty() && !values.isEmpty()) out.add(new Crit(name, values));
        }
        return out;
    }

    static Crit find(List<Crit> crits, String name) {
        for (Crit c : crits) if (c.name.equalsIgnoreCase(name)) return c;
        return null;
    }

    static JsonObject def(List<JsonObject> defs, String name) {
        for (JsonObject d : defs) if (Json.str(d, "Name").equalsIgnoreCase(name)) return d;
        return null;
    }

    List<JsonObject> listingDefs() {
        return Json.objects(Json.arr(s.data, "ListingFacets"));
    }

    List<JsonObject> partDefs() {
        return Json.objects(Json.arr(s.data, "PartFacets"));
    }

    // ---- filtering --------------------------------------------------------------------------

    /** Active listings inside the category scope (empty = all), only attachments when asked, only auction results when asked. */
    List<JsonObject> listingBase(List<Integer> scope, boolean attachments, boolean auctionResults) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.listings) {
            int cat = (int) Json.num(l, "CategoryID");
            if (!Store.active(l)) continue;
            if (!scope.isEmpty() && scope.stream().noneMatch(id -> s.isUnder(cat, id))) continue;
            if (attachments && !s.isAttachmentCategory(cat)) continue;
            if (auctionResults && !"Auction Results".equalsIgnoreCase(Json.str(l, "ListingType"))) continue;
            out.add(l);
        }
        return out;
    }

    /** Items meeting every criterion (AND across criteria, OR within one), leaving out the criteria of facet {@code skip}. */
    List<JsonObject> filter(List<JsonObject> items, List<Crit> crits, List<JsonObject> defs, String searchType, String skip) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            boolean ok = true;
            for (Crit c : crits) {
                if (skip != null && belongsTo(c, skip)) continue;
                if (!matches(item, c, crits, defs, searchType)) {
                    ok = false;
                    break;
                }
            }
            if (ok) out.add(item);
        }
        return out;
    }

    private static boolean belongsTo(Crit c, String facet) {
        return c.name.equalsIgnoreCase(facet) || (facet.equalsIgnoreCase("Model") && c.name.equalsIgnoreCase("ModelGroup"));
    }

    private boolean matches(JsonObject item, Crit c, List<Crit> all, List<JsonObject> defs, String searchType) {
        String n = c.name.toLowerCase(Locale.ROOT);
        if (n.equals("model") || n.equals("modelgroup")) {
            // Model and ModelGroup together select "any of these models or any model of these groups".
            Crit models = find(all, "Model");
            Crit groups = find(all, "ModelGroup");
            return (models != null && containsIgnoreCase(models.values, Json.str(item, "Model")))
                    || (groups != null && containsIgnoreCase(groups.values, Json.str(item, "ModelGroup")));
        }
        if (n.equals("qfc")) {
            for (String v : c.values) {
                if (v.equalsIgnoreCase(Json.str(item, "QuickFindCode")) || v.equalsIgnoreCase(Json.str(item, "StockNumber"))
                        || v.equals(Json.str(item, "ListingID"))) return true;
            }
            return false;
        }
        JsonObject d = def(defs, c.name);
        if (d == null) {
            // Criteria with no facet definition compare against the item field of that name, if any.
            return !Json.has(item, c.name) || containsIgnoreCase(c.values, fieldValue(item, c.name));
        }
        String field = Json.str(d, "Field");
        switch (Json.str(d, "Type")) {
            case "Category":
                for (int cat : categoryIds(item, field)) {
                    for (String v : c.values) if (s.isUnder(cat, parseInt(v))) return true;
                }
                return false;
            case "Range":
                Double value = number(item, field);
                if (value == null) return false;
                for (String v : c.values) if (inRange(value, v)) return true;
                return false;
            case "Text":
                for (String v : c.values) if (textMatches(item, v)) return true;
                return false;
            case "Spec":
                return containsIgnoreCase(Json.strings(Json.arr(item, "Features")), Json.str(d, "Name"));
            case "PartNumber":
                String pn = normPart(Json.str(item, field));
                for (String v : c.values) {
                    String want = normPart(v);
                    if ("exact".equalsIgnoreCase(searchType) ? pn.equals(want) : pn.startsWith(want)) return true;
                }
                return false;
            default:
                return containsIgnoreCase(c.values, fieldValue(item, field));
        }
    }

    private String fieldValue(JsonObject item, String field) {
        return field.equalsIgnoreCase("City") || field.equalsIgnoreCase("State") || field.equalsIgnoreCase("Country")
                || field.equalsIgnoreCase("PostalCode") ? s.loc(item, field) : Json.str(item, field);
    }

    private List<Integer> categoryIds(JsonObject item, String field) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = Json.get(item, field);
        if (e != null && e.isJsonArray()) for (String v : Json.strings(e.getAsJsonArray())) out.add(parseInt(v));
        else if (e != null) out.add(parseInt(e.getAsString()));
        return out;
    }

    /** A numeric field; prices (Price, RetailPrice) are converted to US dollars so that items in other currencies compare fairly. */
    Double number(JsonObject item, String field) {
        Double v = Json.numOrNull(item, field);
        JsonObject cur = s.currency(Json.str(item, "CurrencyCode"));
        if (v == null || cur == null || !(field.equals("Price") || field.equals("RetailPrice"))) return v;
        return v / Json.dbl(cur, "ExchangeRate", 1);
    }

    static boolean inRange(double value, String range) {
        String[] mm = range.contains("*") ? range.split("\\*", -1) : new String[]{range, range};
        Double min = parseNum(mm[0]);
        Double max = parseNum(mm[1]);
        return (min == null || value >= min) && (max == null || value <= max);
    }

    static Double parseNum(String v) {
        try {
            String t = v.replace(",", "").replace("$", "").trim();
            return t.isEmpty() ? null : Double.valueOf(t);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int parseInt(String v) {
        Double d = parseNum(v);
        return d == null ? Integer.MIN_VALUE : d.intValue();
    }

    static String normPart(String pn) {
        return pn.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
    }

    private static boolean containsIgnoreCase(List<String> values, String v) {
        for (String x : values) if (x.equalsIgnoreCase(v)) return true;
        return false;
    }

    /** Searchable text of a listing or part: title words, description, numbers and category name. */
    String text(JsonObject item) {
        return String.join(" ", Json.str(item, "Year"), Json.str(item, "Manufacturer"), Json.str(item, "Model"),
                Json.str(item, "ModelGroup"), Json.str(item, "Description"), Json.str(item, "SerialNumber"),
                Json.str(item, "StockNumber"), Json.str(item, "PartNumber"),
                s.categoryName((int) Json.num(item, "CategoryID"))).toLowerCase(Locale.ROOT);
    }

    /** Every whitespace-separated word of the keywords occurs in the item's text. */
    boolean textMatches(JsonObject item, String keywords) {
        String t = text(item);
        for (String w : keywords.toLowerCase(Locale.ROOT).split("\\s+")) if (!w.isEmpty() && !t.contains(w)) return false;
        return true;
    }

    // ---- facets -----------------------------------------------------------------------------

    /** All facets of {@code defs} over {@code base}, each counted under the other criteria; facets with nothing to offer are left out. */
    JsonArray facetList(List<JsonObject> defs, List<JsonObject> base, List<Crit> crits, String searchType) {
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonObject d : defs) {
            order++;
            String requires = Json.str(d, "Requires");
            if (!requires.isEmpty() && find(crits, requires) == null) continue;
            List<JsonObject> items = filter(base, crits, defs, searchType, Json.str(d, "Name"));
            JsonObject f = facet(d, items, crits, order, false);
            if (f != null) out.add(f);
        }
        return out;
    }

    /** One facet by name (or, with {@code specGroup}, the facet of all spec facets in that group). */
    JsonObject facetOne(List<JsonObject> defs, List<JsonObject> base, List<Crit> crits, String searchType, String name, boolean specGroup) {
        if (specGroup) {
            JsonArray rows = new JsonArray();
            int total = 0;
            for (JsonObject d : defs) {
                if (!"Spec".equals(Json.str(d, "Type")) || !Json.str(d, "SpecGroup").equalsIgnoreCase(name)) continue;
                List<JsonObject> items = filter(base, crits, defs, searchType, Json.str(d, "Name"));
                for (JsonElement r : specRows(d, items, crits)) {
                    r.getAsJsonObject().addProperty("DisplayOrder", (double) rows.size());
                    rows.add(r);
                    total += Json.num(r.getAsJsonObject(), "Count");
                }
            }
            return facetJson(Json.obj("Name", name, "DisplayName", name, "Type", "Spec", "SpecGroup", name), rows, total, 0);
        }
        JsonObject d = def(defs, name);
        if (d == null) return facetJson(Json.obj("Name", name, "DisplayName", name, "Type", "Equal"), new JsonArray(), 0, 0);
        return facet(d, filter(base, crits, defs, searchType, name), crits, defs.indexOf(d) + 1, true);
    }

    JsonObject facet(JsonObject d, List<JsonObject> items, List<Crit> crits, int order, boolean always) {
        String type = Json.str(d, "Type");
        String field = Json.str(d, "Field");
        Crit own = find(crits, Json.str(d, "Name"));
        List<String> checked = own == null ? new ArrayList<>() : own.values;
        JsonArray rows;
        switch (type) {
            case "Category":
                rows = categoryRows(items, field, checked);
                break;
            case "Model":
                rows = modelRows(items, crits);
                break;
            case "Spec":
                rows = specRows(d, items, crits);
                break;
            case "Equal":
                rows = equalRows(items, field, checked);
                break;
            case "PartNumber":
                // the part-number field shows the number searched for, from the facet's one row
                List<String> pn = checked.isEmpty() ? Collections.singletonList("") : checked;
                rows = new JsonArray();
                rows.add(row(pn.get(0), pn.get(0), pn, items.size(), 0, "", !checked.isEmpty(), false, 0));
                break;
            default:
                rows = new JsonArray();
        }
        int count = 0;
        for (JsonObject item : items) {
            if (type.equals("Text") || type.equals("PartNumber")) count++;
            else if (type.equals("Spec")) count += containsIgnoreCase(Json.strings(Json.arr(item, "Features")), Json.str(d, "Name")) ? 1 : 0;
            else if (type.equals("Category")) count += categoryIds(item, field).isEmpty() ? 0 : 1;
            else count += fieldValue(item, field).isEmpty() ? 0 : 1;
        }
        boolean empty = type.equals("Text") || type.equals("PartNumber") ? false : type.equals("Range") ? count == 0 : rows.size() == 0;
        if (empty && !always) return null;
        return facetJson(d, rows, count, order);
    }

    private JsonObject facetJson(JsonObject d, JsonArray rows, int count, int order) {
        String type = Json.str(d, "Type");
        String name = Json.str(d, "Name");
        boolean spec = type.equals("Spec");
        return Json.obj("AlwaysIncludeInSearch", false, "Count", count, "DisplayName", Json.str(d, "DisplayName"),
                "DisplayOrder", (double) order, "ExcludeFromAggregation", false, "FormatDecimals", Json.num(d, "Decimals"),
                "IsGroupedOrParameter", false, "IsSpec", spec, "IsVisible", true, "Name", name,
                "PropertyName", Json.has(d, "Field") ? Json.str(d, "Field").replace("CategoryID", "Category") : name,
                "PropertyValue", rows, "ValuesAreTranslatable", false,
                "ParentPropertyName", Json.str(d, "ParentPropertyName"), "ParentPropertyDisplayName", "",
                "CompareOperation", type.equals("Range") ? "InRange" : "EqualTo", "SpecGroupName", Json.str(d, "SpecGroup"),
                "FormatPrefix", Json.str(d, "Prefix"), "FormatSeparator", ",", "FormatSuffix", Json.str(d, "Suffix"),
                "PropertyValueDisplayUnit", "", "UseAndOrForMultipleValues", "OR",
                "TextFieldPlaceHolderText", type.equals("Text") || type.equals("PartNumber") ? Json.str(d, "Placeholder") : "");
    }

    private static JsonObject row(String text, String id, List<String> values, int count, int indent, String parent, boolean checked, boolean group, int order) {
        return Json.obj("Count", count, "DisplayOrder", (double) order, "DisplayText", text, "ID", id, "Indent", indent,
                "IsChecked", checked, "IsGroup", group, "OrderByText", text, "ParentValue", parent, "UnitConverted", false,
                "Values", values);
    }

    /** The category tree (depth first, parents before children) of categories holding at least one item. */
    JsonArray categoryRows(List<JsonObject> items, String field, List<String> checked) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (JsonObject item : items) {
            Set<Integer> under = new LinkedHashSet<>();
            for (int cat : categoryIds(item, field)) under.addAll(s.lineage(cat));
            for (int c : under) counts.merge(c, 1, Integer::sum);
        }
        JsonArray rows = new JsonArray();
        for (int root : s.roots) addCategoryRows(rows, root, 0, counts, checked);
        return rows;
    }

    private void addCategoryRows(JsonArray rows, int id, int depth, Map<Integer, Integer> counts, List<String> checked) {
        if (counts.getOrDefault(id, 0) == 0) return;
        List<String> values = new ArrayList<>();
        for (int c : s.subtree(id)) values.add(String.valueOf(c));
        int parent = (int) Json.num(s.categories.get(id), "ParentID");
        rows.add(row(s.categoryName(id), String.valueOf(id), values, counts.get(id), depth, parent == 0 ? "" : String.valueOf(parent),
                checked.contains(String.valueOf(id)), false, rows.size()));
        for (int c : s.children.getOrDefault(id, new ArrayList<>())) addCategoryRows(rows, c, depth + 1, counts, checked);
    }

    private JsonArray equalRows(List<JsonObject> items, String field, List<String> checked) {
        TreeMap<String, Integer> counts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject item : items) {
            String v = fieldValue(item, field);
            if (!v.isEmpty()) counts.merge(v, 1, Integer::sum);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            List<String> values = new ArrayList<>();
            values.add(e.getKey());
            rows.add(row(e.getKey(), e.getKey(), values, e.getValue(), 0, "", containsIgnoreCase(checked, e.getKey()), false, rows.size()));
        }
        return rows;
    }

    /** Models by name; models of a ModelGroup follow a group row (IsGroup, ID = group, Values = its models). */
    private JsonArray modelRows(List<JsonObject> items, List<Crit> crits) {
        Crit models = find(crits, "Model");
        Crit groups = find(crits, "ModelGroup");
        TreeMap<String, TreeMap<String, Integer>> byGroup = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject item : items) {
            String model = Json.str(item, "Model");
            if (model.isEmpty()) continue;
            String group = Json.str(item, "ModelGroup");
            byGroup.computeIfAbsent(group.isEmpty() ? model : group, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER)).merge(model, 1, Integer::sum);
            if (!group.isEmpty()) byGroup.get(group).put("\u0000group", 1);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, TreeMap<String, Integer>> e : byGroup.entrySet()) {
            boolean isGroup = e.getValue().remove("\u0000group") != null;
            if (isGroup) {
                List<String> values = new ArrayList<>(e.getValue().keySet());
                int sum = e.getValue().values().stream().mapToInt(Integer::intValue).sum();
                rows.add(row(e.getKey(), e.getKey(), values, sum, 0, "", groups != null && containsIgnoreCase(groups.values, e.getKey()), true, rows.size()));
            }
            for (Map.Entry<String, Integer> m : e.getValue().entrySet()) {
                List<String> values = new ArrayList<>();
                values.add(m.getKey());
                rows.add(row(m.getKey(), m.getKey(), values, m.getValue(), isGroup ? 1 : 0, isGroup ? e.getKey() : "",
                        models != null && containsIgnoreCase(models.values, m.getKey()), false, rows.size()));
            }
        }
        return rows;
    }

    private JsonArray specRows(JsonObject d, List<JsonObject> items, List<Crit> crits) {
        int count = 0;
        for (JsonObject item : items) if (containsIgnoreCase(Json.strings(Json.arr(item, "Features")), Json.str(d, "Name"))) count++;
        JsonArray rows = new JsonArray();
        List<String> values = new ArrayList<>();
        values.add("1");
        if (count > 0) rows.add(row(Json.str(d, "DisplayName"), Json.str(d, "Name"), values, count, 0, "", find(crits, Json.str(d, "Name")) != null, false, 0));
        return rows;
    }

    /** One row per criterion value, with a display text worked out from the facet definitions. */
    JsonArray applied(List<JsonObject> defs, List<Crit> crits) {
        JsonArray out = new JsonArray();
        for (Crit c : crits) {
            JsonObject d = def(defs, c.name);
            String type = d == null ? "" : Json.str(d, "Type");
            for (String v : c.values) {
                String text = v;
                if (type.equals("Category")) text = s.categoryName(parseInt(v)).isEmpty() ? v : s.categoryName(parseInt(v));
                else if (type.equals("Spec")) text = Json.str(d, "DisplayName");
                else if (type.equals("Range")) text = Json.str(d, "DisplayName") + ": " + rangeText(d, v);
                out.add(Json.obj("DisplayText", text, "FieldName", c.name, "Value", v));
            }
        }
        return out;
    }

    private static String rangeText(JsonObject d, String v) {
        String[] mm = v.contains("*") ? v.split("\\*", -1) : new String[]{v, v};
        String p = Json.str(d, "Prefix");
        String sfx = Json.str(d, "Suffix");
        String min = mm[0].trim().isEmpty() ? "" : p + mm[0].trim() + sfx;
        String max = mm[1].trim().isEmpty() ? "" : p + mm[1].trim() + sfx;
        if (min.isEmpty()) return "up to " + max;
        if (max.isEmpty()) return min + " and up";
        return min + " - " + max;
    }

    // ---- sorting ----------------------------------------------------------------------------

    static double distanceMiles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Sorts by the app's SortID: 1 best match, 2/3 price low-high/high-low, 4/5 year, 6 distance from
     * (lat, lon), 7/8 hours, 9 recently added, 10 model, 11 manufacturer, 12 serial, 13 stock number,
     * 14 recently updated. Items lacking the sort value go last; ties fall back to best match.
     */
    void sortListings(List<JsonObject> items, int sortId, double lat, double lon, List<Crit> crits) {
        Crit kw = find(crits, "Keywords");
        Map<JsonObject, Integer> score = new HashMap<>();
        for (JsonObject l : items) {
            int sc = 0;
            if (kw != null) {
                String title = (Json.str(l, "Manufacturer") + " " + Json.str(l, "Model")).toLowerCase(Locale.ROOT);
                String all = text(l);
                for (String v : kw.values) {
                    for (String w : v.toLowerCase(Locale.ROOT).split("\\s+")) sc += title.contains(w) ? 2 : all.contains(w) ? 1 : 0;
                }
            }
            score.put(l, sc);
        }
        Comparator<JsonObject> best = Comparator.comparing((JsonObject l) -> -score.get(l))
                .thenComparing(l -> -Json.num(l, "Pictures"))
                .thenComparing(l -> Json.str(l, "AddedOn"), Comparator.reverseOrder())
                .thenComparing(l -> Json.num(l, "ListingID"));
        boolean located = lat != 0 || lon != 0;
        Comparator<JsonObject> c;
        switch (sortId) {
            case 2: c = numeric("Price", false); break;
            case 3: c = numeric("Price", true); break;
            case 4: c = numeric("Year", false); break;
            case 5: c = numeric("Year", true); break;
            case 6:
                c = located ? Comparator.comparingDouble(l -> distanceMiles(lat, lon, s.coord(l, "Latitude"), s.coord(l, "Longitude")))
                        : (a, b) -> 0;
                break;
            case 7: c = numeric("Hours", false); break;
            case 8: c = numeric("Hours", true); break;
            case 9: c = Comparator.comparing((JsonObject l) -> Json.str(l, "AddedOn"), Comparator.reverseOrder()); break;
            case 10: c = textual("Model").thenComparing(textual("Manufacturer")); break;
            case 11: c = textual("Manufacturer").thenComparing(textual("Model")); break;
            case 12: c = textual("SerialNumber"); break;
            case 13: c = textual("StockNumber"); break;
            case 14: c = Comparator.comparing((JsonObject l) -> Json.str(l, "UpdatedOn"), Comparator.reverseOrder()); break;
            default: c = (a, b) -> 0;
        }
        items.sort(c.thenComparing(best));
    }

    private Comparator<JsonObject> numeric(String field, boolean descending) {
        return (a, b) -> {
            Double x = number(a, field);
            Double y = number(b, field);
            if (x == null || y == null) return x == null ? (y == null ? 0 : 1) : -1;
            return descending ? Double.compare(y, x) : Double.compare(x, y);
        };
    }

    private static Comparator<JsonObject> textual(String field) {
        return (a, b) -> {
            String x = Json.str(a, field);
            String y = Json.str(b, field);
            if (x.isEmpty() || y.isEmpty()) return x.isEmpty() ? (y.isEmpty() ? 0 : 1) : -1;
            return x.compareToIgnoreCase(y);
        };
    }

    // ---- quick search -----------------------------------------------------------------------

    /**
     * Autocomplete terms for typed text: a QuickFind term when the text is a listing ID or quick-find
     * code, manufacturers (each followed by its matching models), categories, and an "other
     * equipment" keyword term; ranked by how many active listings each covers, at most 12.
     */
    JsonArray autocomplete(String typed) {
        String q = typed.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (q.isEmpty()) return out;
        List<JsonObject> active = listingBase(new ArrayList<>(), false, false);
        // a quick-find code names its listing even once it is no longer active (details then answers IsActive false)
        for (JsonObject l : s.listings) {
            if (q.equals(Json.str(l, "ListingID")) || q.equalsIgnoreCase(Json.str(l, "QuickFindCode"))) {
                out.add(term("QuickFind", Json.str(l, "Year") + " " + Json.str(l, "Manufacturer") + " " + Json.str(l, "Model")
                        + " (#" + Json.str(l, "ListingID") + ")", 0, false, false, "ListingID", Json.str(l, "ListingID")));
            }
        }
        Map<String, Integer> makes = new LinkedHashMap<>();
        Map<String, Integer> makeModels = new LinkedHashMap<>();
        Map<Integer, Integer> cats = new LinkedHashMap<>();
        for (JsonObject l : active) {
            String make = Json.str(l, "Manufacturer");
            String mm = make + "\u0000" + Json.str(l, "Model");
            if (wordPrefix(make, q)) makes.merge(make, 1, Integer::sum);
            if (wordPrefix(make + " " + Json.str(l, "Model"), q) || wordPrefix(Json.str(l, "Model"), q)) makeModels.merge(mm, 1, Integer::sum);
            for (int c : s.lineage((int) Json.num(l, "CategoryID"))) if (wordPrefix(s.categoryName(c), q)) cats.merge(c, 1, Integer::sum);
        }
        List<String> makeOrder = new ArrayList<>(makes.keySet());
        for (String mm : makeModels.keySet()) if (!makeOrder.contains(mm.split("\u0000")[0])) makeOrder.add(mm.split("\u0000")[0]);
        makeOrder.sort(Comparator.comparing((String m) -> -makes.getOrDefault(m, 0)).thenComparing(m -> m));
        for (String make : makeOrder) {
            if (makes.containsKey(make)) out.add(term("Manufacturer", make, 0, false, false, "Manufacturer", make));
            List<Map.Entry<String, Integer>> models = new ArrayList<>(makeModels.entrySet());
            models.sort(Comparator.comparing((Map.Entry<String, Integer> e) -> -e.getValue()).thenComparing(Map.Entry::getKey));
            for (Map.Entry<String, Integer> e : models) {
                String[] p = e.getKey().split("\u0000");
                if (!p[0].equals(make)) continue;
                out.add(term("Model", make + " " + p[1], makes.containsKey(make) ? 1 : 0, false, false, "Manufacturer", make, "Model", p[1]));
            }
        }
        List<Integer> catOrder = new ArrayList<>(cats.keySet());
        catOrder.sort(Comparator.comparing((Integer c) -> -cats.get(c)).thenComparing(s::categoryName));
        for (int c : catOrder) {
            out.add(term("Category", s.categoryName(c), 0, s.isAttachmentCategory(c), false, "Category", String.valueOf(c)));
        }
        long other = active.stream().filter(l -> s.isUnder((int) Json.num(l, "CategoryID"), 40000) && textMatches(l, q)).count();
        if (other > 0) out.add(term("Keyword", typed.trim() + " in " + s.categoryName(40000), 0, false, true, "Keywords", typed.trim()));
        while (out.size() > 12) out.remove(out.size() - 1);
        return out;
    }

    private static boolean wordPrefix(String text, String q) {
        String t = text.toLowerCase(Locale.ROOT);
        if (t.startsWith(q)) return true;
        for (String w : t.split("[\\s/-]+")) if (w.startsWith(q)) return true;
        return false;
    }

    private static JsonObject term(String type, String label, int indent, boolean attachment, boolean other, String... kv) {
        JsonArray values = new JsonArray();
        for (int i = 0; i + 1 < kv.length; i += 2) values.add(Json.obj("Key", kv[i], "Value", kv[i + 1]));
        return Json.obj("Indent", indent, "IsAttachment", attachment, "IsOtherItem", other, "TermType", type, "Label", label, "Values", values);
    }
}
