package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The endpoints of the replacement API server. Each method takes the parsed request (JSON body and
 * query parameters, keys matched ignoring case) and computes its answer from the instance's Store.
 */
final class Handlers {
    /** A request: JSON body (empty object for GET), query parameters, the last path segment and the address it reached (http://host:port). */
    static final class Req {
        final JsonObject body;
        final Map<String, String> query;
        final String last;
        final String base;

        Req(JsonObject body, Map<String, String> query, String last, String base) {
            this.body = body;
            this.query = query;
            this.last = last;
            this.base = base;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }
    }

    /** Ends a request with an HTTP error status and a ModelBase-shaped body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The drill-down fields from the top down, in lower case; criteria of other names stay in every drill-down count. */
    private static final List<String> DRILL_DOWN = Arrays.asList("category", "ftcategory", "manufacturer", "model", "modelgroup");
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SS");
    private final Store s;
    private final Search search;
    private final Views views;

    Handlers(Store s) {
        this.s = s;
        this.search = new Search(s);
        this.views = new Views(s);
    }

    static JsonObject result(boolean success, String message) {
        return Json.obj("Success", success, "Message", message);
    }

    private static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        for (String v : Json.strings(a)) out.add(Search.parseInt(v));
        return out;
    }

    private static <T> List<T> page(List<T> all, JsonObject b) {
        int page = (int) Math.max(1, Json.num(b, "PageNumber"));
        long size = Json.num(b, "PageSize");
        int n = (int) (size <= 0 ? 12 : Math.min(size, 100));
        int from = Math.min(all.size(), (page - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }

    private static long auth(JsonObject b) {
        return Json.num(b, "CentralUserAuthID");
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
    }

    // ---- home -------------------------------------------------------------------------------

    /** Home page: site categories by section, popular brands (most active listings), latest listings, accordion tree. */
    JsonElement home(Req r) {
        List<JsonObject> cats = new ArrayList<>();
        for (int root : s.roots) for (int id : s.subtree(root)) if (Json.has(s.categories.get(id), "Home")) cats.add(s.categories.get(id));
        cats.addAll(Json.objects(Json.arr(s.data, "HomeLinks")));
        cats.sort(Comparator.comparingLong((JsonObject c) -> Json.num(c, "Home")));
        JsonArray categories = new JsonArray();
        for (JsonObject c : cats) {
            int id = (int) Json.num(c, "CategoryID");
            long section = Json.num(c, "Home");
            int base = s.categories.containsKey(id) ? s.rootOf(id) : id;
            categories.add(Json.obj("CategoryID", id, "CategoryName", Json.str(c, "Name"), "DisplayText", Json.str(c, "Name"),
                    "BaseCategoryID", base, "ParentID", Json.num(c, "ParentID"), "SectionGroupID", section,
                    "GroupName", section == 5 ? s.categoryName(base) : section == 2 ? "Additional Categories" : "Categories",
                    "DestinationURL", Json.str(c, "DestinationURL"), "SortOrder", Json.num(c, "SortOrder"),
                    "LanguageID", 2, "DisplaySiteID", Json.num(s.site, "SiteID"), "DestinationSiteID", Json.num(s.site, "SiteID")));
        }
        Map<String, Integer> brands = new LinkedHashMap<>();
        for (JsonObject l : search.listingBase(new ArrayList<>(), false, false)) brands.merge(Json.str(l, "Manufacturer"), 1, Integer::sum);
        List<String> names = new ArrayList<>(brands.keySet());
        names.sort(Comparator.comparing((String n) -> -brands.get(n)).thenComparing(n -> n));
        JsonArray popular = new JsonArray();
        for (String n : names.subList(0, (int) Math.min(names.size(), Json.num(s.site, "PopularBrandCount")))) {
            String modified = n.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
            popular.add(Json.obj("Name", n, "ModifiedName", modified,
                    "ImageURL", r.base + StubServer.PICTURES + "Icons/Mobile/PopularBrands/" + Json.str(s.site, "Name") + "/" + modified + ".PNG"));
        }
        JsonArray accordion = new JsonArray();
        for (int root : s.roots) accordion.add(accordion(root));
        return Json.obj("Categories", categories, "PopularBrands", popular, "LatestListings", latestListings(r),
                "AdditionalAccordionCategories", accordion);
    }

    private JsonObject accordion(int id) {
        JsonArray children = new JsonArray();
        for (int c : s.children.getOrDefault(id, Collections.emptyList())) children.add(accordion(c));
        return Json.obj("CategoryID", id, "DisplayName", s.categoryName(id), "Children", children);
    }

    private JsonArray latestListings(Req r) {
        List<JsonObject> all = search.listingBase(new ArrayList<>(), false, false);
        all.sort(Comparator.comparing((JsonObject l) -> Json.str(l, "AddedOn")).reversed().thenComparingLong(l -> Json.num(l, "ListingID")));
        JsonArray out = new JsonArray();
        for (JsonObject l : all.subList(0, (int) Math.min(all.size(), Json.num(s.site, "LatestCount")))) out.add(views.listing(l, 0, 0, auth(r.body), r.base));
        return out;
    }

    JsonElement latest(Req r) {
        return Json.obj("LatestAddedListings", latestListings(r));
    }

    // ---- listings ---------------------------------------------------------------------------

    JsonElement listSearch(Req r) {
        JsonObject b = r.body;
        List<Search.Crit> crits = Search.criteria(Json.arr(b, "FacetedItems"));
        List<JsonObject> base = search.listingBase(ints(Json.arr(b, "CurrentScopeCategoryIDs")), Json.bool(b, "IsSearchingAttachment", false), false);
        List<JsonObject> hits = search.filter(base, crits, search.listingDefs(), "", null);
        double lat = Json.dbl(b, "Latitude", 0);
        double lon = Json.dbl(b, "Longitude", 0);
        search.sortListings(hits, (int) Json.num(b, "SortID"), lat, lon, crits);
        JsonArray listings = new JsonArray();
        for (JsonObject l : page(hits, b)) listings.add(views.listing(l, lat, lon, auth(b), r.base));
        return Json.obj("Total", hits.size(), "Listings", listings);
    }

    /** Details by ListingID, else by quick-find code / stock number; unknown or inactive listings answer IsActive false. */
    JsonElement details(Req r) {
        long id = Json.num(r.body, "ListingID");
        String qfc = Json.str(r.body, "QuickFindCode").trim();
        JsonObject l = id > 0 ? s.listing(id) : null;
        if (l == null && !qfc.isEmpty()) {
            for (JsonObject x : s.listings) {
                if (qfc.equalsIgnoreCase(Json.str(x, "QuickFindCode")) || qfc.equalsIgnoreCase(Json.str(x, "StockNumber"))) l = x;
            }
        }
        if (l == null) return Json.obj("ListingID", id, "IsActive", false);
        return views.details(l, auth(r.body), r.base);
    }

    JsonElement facetsListings(Req r) {
        JsonObject b = r.body;
        List<Search.Crit> crits = Search.criteria(Json.arr(b, "CurrentFilter"));
        List<JsonObject> base = search.listingBase(ints(Json.arr(b, "CurrentScopeCategoryIDs")), Json.bool(b, "IsSearchingAttachment", false), false);
        return facetPage(search.listingDefs(), base, crits, "");
    }

    JsonElement facetListingsOne(Req r) {
        JsonObject b = r.body;
        List<Search.Crit> crits = Search.criteria(Json.arr(b, "CurrentFilter"));
        List<JsonObject> base = search.listingBase(ints(Json.arr(b, "CurrentScopeCategoryIDs")), Json.bool(b, "IsSearchingAttachment", false), false);
        return Json.obj("FacetedOption", search.facetOne(search.listingDefs(), base, crits, "", Json.str(b, "FacetToFind"),
                Json.bool(b, "IsSpecGroup", false)));
    }

    JsonElement facetsParts(Req r) {
        return facetPage(search.partDefs(), s.parts, Search.criteria(Json.arr(r.body, "CurrentFilter")), Json.str(r.body, "SearchType"));
    }

    JsonElement facetPartsOne(Req r) {
        JsonObject b = r.body;
        return Json.obj("FacetedOption", search.facetOne(search.partDefs(), s.parts, Search.criteria(Json.arr(b, "CurrentFilter")),
                Json.str(b, "SearchType"), Json.str(b, "FacetToFind"), false));
    }

    private JsonObject facetPage(List<JsonObject> defs, List<JsonObject> base, List<Search.Crit> crits, String searchType) {
        Search.Crit kw = Search.find(crits, "Keywords");
        return Json.obj("Keywords", kw == null ? "" : String.join(" ", kw.values),
                "FacetedOptions", search.facetList(defs, base, crits, searchType), "AppliedFacets", search.applied(defs, crits));
    }

    /**
     * Drill-down picker: SearchField 1 Category, 2 fits-to category, 4 Manufacturer, 5 Model, counted under the current
     * filter less the criteria of that field and of the fields below it (those a new choice of it clears), so that a
     * chosen value can be changed.
     */
    JsonElement drillDown(Req r) {
        JsonObject b = r.body;
        String field = Json.str(b, "SearchField");
        String name;
        switch (field.toLowerCase(Locale.ROOT)) {
            case "1": case "category": name = "Category"; break;
            case "2": case "fitstocategory": name = "FTCategory"; break;
            case "4": case "manufacturer": name = "Manufacturer"; break;
            case "5": case "model": name = "Model"; break;
            default: throw new Fail(400, "Unknown SearchField " + field);
        }
        List<Search.Crit> crits = Search.criteria(Json.arr(b, "CurrentFilter"));
        List<Search.Crit> above = new ArrayList<>();
        for (Search.Crit c : crits) if (DRILL_DOWN.indexOf(c.name.toLowerCase(Locale.ROOT)) < DRILL_DOWN.indexOf(name.toLowerCase(Locale.ROOT))) above.add(c);
        List<JsonObject> base = search.listingBase(ints(Json.arr(b, "CurrentScopeCategoryIDs")), Json.bool(b, "IsSearchingAttachment", false),
                Json.bool(b, "IsSearchingAuctionResults", false));
        List<JsonObject> defs = search.listingDefs();
        JsonObject d = Search.def(defs, name);
        return Json.obj("FacetedOption", search.facet(d, search.filter(base, above, defs, "", null), crits, defs.indexOf(d) + 1, true));
    }

    JsonElement autocomplete(Req r) {
        return Json.obj("AutocompleteTerms", search.autocomplete(Json.str(r.body, "searchText")));
    }

    // ---- parts ------------------------------------------------------------------------------

    JsonElement partsList(Req r) {
        JsonObject b = r.body;
        String type = Json.str(b, "SearchType").equalsIgnoreCase("Exact") ? "Exact" : "Start";
        List<JsonObject> hits = search.filter(s.parts, Search.criteria(Json.arr(b, "CurrentFilter")), search.partDefs(), type, null);
        hits.sort(Comparator.comparing((JsonObject p) -> Search.normPart(Json.str(p, "PartNumber"))).thenComparingLong(p -> Json.num(p, "PartID")));
        JsonArray parts = new JsonArray();
        for (JsonObject p : page(hits, b)) parts.add(views.part(p, Json.str(b, "CurrencyCode"), r.base));
        return Json.obj("Total", hits.size(), "SearchType", type, "Parts", parts);
    }

    JsonElement partDetails(Req r) {
        JsonObject p = s.part(Json.num(r.body, "PartID"));
        if (p == null) throw new Fail(404, "Part " + Json.str(r.body, "PartID") + " not found");
        return views.partDetails(p, Json.str(r.body, "CurrencyCode"), r.base);
    }

    // ---- watch list -------------------------------------------------------------------------

    JsonElement watchSearch(Req r) {
        long user = auth(r.body);
        List<Long> ids = new ArrayList<>(s.watchLists.getOrDefault(user, new LinkedHashMap<>()).keySet());
        Collections.reverse(ids);
        List<JsonObject> items = new ArrayList<>();
        for (long id : ids) if (s.listing(id) != null) items.add(s.listing(id));
        JsonArray listings = new JsonArray();
        for (JsonObject l : page(items, r.body)) listings.add(views.listing(l, 0, 0, user, r.base));
        return Json.obj("Total", items.size(), "Listings", listings);
    }

    JsonElement watchAdd(Req r) {
        long user = auth(r.body);
        long id = Json.num(r.body, "ListingID");
        if (user <= 0) return result(false, "Please log in to use the watch list.");
        JsonObject l = s.listing(id);
        if (l == null || !Store.active(l)) return result(false, "Listing " + id + " is not available.");
        LinkedHashMap<Long, String> list = s.watchLists.computeIfAbsent(user, k -> new LinkedHashMap<>());
        if (list.containsKey(id)) return result(true, "Listing is already on the watch list.");
        list.put(id, "");
        return result(true, "Added to watch list.");
    }

    JsonElement watchRemove(Req r) {
        long user = auth(r.body);
        long id = Json.num(r.body, "ListingID");
        LinkedHashMap<Long, String> list = s.watchLists.get(user);
        if (user <= 0 || list == null || list.remove(id) == null) return result(false, "Listing " + id + " is not on the watch list.");
        return result(true, "Removed from watch list.");
    }

    JsonElement watchComment(Req r) {
        long id = Json.num(r.body, "ListingId");
        LinkedHashMap<Long, String> list = s.watchLists.get(auth(r.body));
        if (list == null || !list.containsKey(id)) return result(false, "Listing " + id + " is not on the watch list.");
        list.put(id, Json.str(r.body, "Comment"));
        return result(true, "Comment saved.");
    }

    // ---- users ------------------------------------------------------------------------------

    static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonElement login(Req r) {
        JsonObject u = s.userByName(Json.str(r.body, "Username").trim());
        if (u == null || !Json.str(u, "Password").equals(Json.str(r.body, "Password"))) {
            return result(false, "The username or password is incorrect.");
        }
        JsonObject out = withIds(u).deepCopy();
        out.remove("Password");
        out.remove("CreationDate");
        out.remove("SiteID");
        out.remove("RegistrationSiteID");
        out.addProperty("UserAuthIDHash", sha256("user:" + Json.num(u, "CentralUserAuthID")));
        out.addProperty("Success", true);
        out.addProperty("Message", "Login successful.");
        return out;
    }

    /** New account from a Registration; the same Username/Password then log in through api/User/Login. */
    JsonElement newUser(Req r) {
        JsonObject b = r.body;
        String email = Json.str(b, "Email").trim();
        String username = Json.str(b, "Username").trim().isEmpty() ? email : Json.str(b, "Username").trim();
        JsonObject out = b.deepCopy();
        out.remove("Password");
        String problem = !validEmail(email) ? "Please enter a valid email address."
                : Json.str(b, "Password").length() < 6 ? "The password must have at least 6 characters."
                : s.userByName(username) != null || s.userByName(email) != null ? "An account already exists for " + email + "."
                : null;
        if (problem != null) {
            out.addProperty("Success", false);
            out.addProperty("Message", problem);
            return out;
        }
        JsonObject u = Json.obj("Username", username, "Password", Json.str(b, "Password"), "Email", email,
                "FirstName", Json.str(b, "FirstName"), "LastName", Json.str(b, "LastName"), "CompanyName", Json.str(b, "CompanyName"),
                "Address1", Json.str(b, "Address1"), "Address2", Json.str(b, "Address2"), "City", Json.str(b, "City"),
                "State", Json.str(b, "State"), "PostalCode", Json.str(b, "PostalCode"), "Country", Json.str(b, "Country"),
                "BillingPhone", Json.str(b, "Phone"), "LanguageID", Json.has(b, "LanguageID") ? Json.num(b, "LanguageID") : 2,
                "CentralUserAuthID", s.next("CentralUserAuthID"), "CRMID", s.next("CRMID"),
                "SiteID", Json.str(b, "SiteID").isEmpty() ? Json.str(s.site, "Name") : Json.str(b, "SiteID"),
                "RegistrationSiteID", Json.has(b, "RegistrationSiteID") ? Json.num(b, "RegistrationSiteID") : Json.num(s.site, "SiteID"),
                "CreationDate", LocalDateTime.now().format(APP_DATE));
        s.users.put(Json.num(u, "CentralUserAuthID"), u);
        JsonObject reg = registration(u);
        for (Map.Entry<String, JsonElement> e : reg.entrySet()) out.add(e.getKey(), e.getValue());
        out.addProperty("Success", true);
        out.addProperty("Message", "Successful");
        return out;
    }

    /** Gives a user the tracking / per-site ids the first time they are needed. */
    private JsonObject withIds(JsonObject u) {
        for (String k : new String[]{"CentralTrackingUserID", "MATTrackingUserID", "CNTTrackingUserID", "THOTrackingUserID", "TRKTrackingUserID"}) {
            if (!Json.has(u, k)) u.addProperty(k, s.next("TrackingUserID"));
        }
        for (String k : new String[]{"MATUserAuthID", "CNTUserAuthID", "THOUserAuthID", "TRKUserAuthID"}) {
            if (!Json.has(u, k)) u.addProperty(k, Json.num(u, "CentralUserAuthID"));
        }
        return u;
    }

    private JsonObject registration(JsonObject u) {
        withIds(u);
        String created = Json.str(u, "CreationDate").isEmpty() ? "2024-01-01T00:00:00.00" : Json.str(u, "CreationDate");
        return Json.obj("CRMID", Json.num(u, "CRMID"), "CentralUserAuthid", Json.num(u, "CentralUserAuthID"),
                "CentralTrackingUserID", Json.num(u, "CentralTrackingUserID"), "MachineryTrackingUserId", Json.num(u, "MATTrackingUserID"),
                "ControllerTrackingUserId", Json.num(u, "CNTTrackingUserID"), "TractorHouseTrackingUserId", Json.num(u, "THOTrackingUserID"),
                "TruckTrackingUserId", Json.num(u, "TRKTrackingUserID"), "Username", Json.str(u, "Username"), "Email", Json.str(u, "Email"),
                "FirstName", Json.str(u, "FirstName"), "LastName", Json.str(u, "LastName"), "CompanyName", Json.str(u, "CompanyName"),
                "Address1", Json.str(u, "Address1"), "Address2", Json.str(u, "Address2"), "City", Json.str(u, "City"),
                "State", Json.str(u, "State"), "PostalCode", Json.str(u, "PostalCode"), "Country", Json.str(u, "Country"),
                "Phone", Json.str(u, "BillingPhone"), "LanguageID", Json.num(u, "LanguageID"),
                "SiteID", Json.str(u, "SiteID").isEmpty() ? Json.str(s.site, "Name") : Json.str(u, "SiteID"),
                "RegistrationSiteID", Json.has(u, "RegistrationSiteID") ? Json.num(u, "RegistrationSiteID") : Json.num(s.site, "SiteID"),
                "CreationDate", created, "LastAccess", created);
    }

    /** Registration search: FilterList of {Field, Operator EQUALS, Argument} joined by AndOr ("and" unless "or"). */
    JsonElement registrationSearch(Req r) {
        boolean or = "or".equalsIgnoreCase(Json.str(r.body, "AndOr"));
        List<JsonObject> filters = Json.objects(Json.arr(r.body, "FilterList"));
        JsonArray out = new JsonArray();
        for (JsonObject u : s.users.values()) {
            JsonObject reg = registration(u);
            boolean ok = !or || filters.isEmpty();
            for (JsonObject f : filters) {
                String field = Json.str(f, "Field");
                String want = Json.str(f, "Argument");
                String have = field.equalsIgnoreCase("Password") ? Json.str(u, "Password") : Json.str(reg, field);
                boolean m = field.equalsIgnoreCase("Password") ? have.equals(want) : have.equalsIgnoreCase(want);
                ok = or ? ok || m : ok && m;
            }
            if (ok) out.add(reg);
        }
        return out;
    }

    /** Guest tracking ids: each call answers the next number (a bare JSON number). */
    JsonElement trackingUserId(Req r) {
        return new JsonPrimitive(s.next("GuestTrackingUserID"));
    }

    // ---- messages, consent, tracking --------------------------------------------------------

    /** Stores a lead for a known dealer/contact or listing/part; a repeat of the same message is refused. */
    JsonElement sendMessage(Req r) {
        JsonObject b = r.body;
        String email = Json.str(b, "SenderEmail").trim();
        long to = Json.num(b, "DirectToCRMID");
        long ref = Json.num(b, "ReferenceID");
        String refType = Json.str(b, "ReferenceType");
        boolean known = false;
        for (JsonObject d : s.dealers.values()) known |= Json.num(d, "CRMID") == to || Json.num(d, "RetailContactCRMID") == to;
        if (refType.equalsIgnoreCase("Parts")) known |= s.part(ref) != null;
        else if (s.listing(ref) != null) known |= Store.active(s.listing(ref));
        JsonObject out = b.deepCopy();
        String problem = !validEmail(email) ? "Please enter a valid email address." : !known ? "The recipient of this message is unknown." : null;
        if (problem == null) {
            out.addProperty("ID", s.next("LeadID"));
            s.leads.add(out.deepCopy());
        }
        out.addProperty("Success", problem == null);
        out.addProperty("Message", problem == null ? "Your message has been sent." : problem);
        return out;
    }

    private String acceptanceKey(long user) {
        return user > 0 ? "user:" + user : "guest";
    }

    JsonElement emailSubAndAcknowledgement(Req r) {
        long user = auth(r.body);
        String email = Json.str(r.body, "Email").trim();
        if (email.isEmpty() && s.users.containsKey(user)) email = Json.str(s.users.get(user), "Email");
        boolean subscribed = s.subscriptions.getOrDefault(email.toLowerCase(Locale.ROOT), false);
        boolean accepted = s.acceptances.containsKey(acceptanceKey(user));
        return Json.obj("EmailSubText", Json.str(s.site, "EmailSubText"), "PrivacyPolicyText", Json.str(s.site, "PrivacyPolicyText"),
                "PrivacyPolicyAccepted", accepted, "PrivacyPolicyStatementVisible", !accepted,
                "SubscribeToWeeklyUpdate", subscribed, "WeeklyUpdateVisible", !subscribed);
    }

    JsonElement saveWeekly(Req r) {
        String email = Json.str(r.body, "Email").trim();
        if (!validEmail(email)) return result(false, "Please enter a valid email address.");
        boolean on = Json.bool(r.body, "ShouldBeSubscribed", false);
        s.subscriptions.put(email.toLowerCase(Locale.ROOT), on);
        return result(true, on ? "Subscribed to weekly updates." : "Unsubscribed from weekly updates.");
    }

    JsonElement savePrivacy(Req r) {
        long user = auth(r.body);
        JsonObject m = Json.objOf(r.body, "EmailSubAndAcknowledgement");
        if (m == null || !Json.bool(m, "PrivacyPolicyAccepted", false)) {
            s.acceptances.remove(acceptanceKey(user));
            return result(true, "Privacy policy not accepted.");
        }
        s.acceptances.put(acceptanceKey(user), LocalDateTime.now().toString());
        if (Json.bool(m, "SubscribeToWeeklyUpdate", false) && s.users.containsKey(user)) {
            s.subscriptions.put(Json.str(s.users.get(user), "Email").toLowerCase(Locale.ROOT), true);
        }
        return result(true, "Privacy policy accepted.");
    }

    JsonElement phoneClick(Req r) {
        long id = Json.num(r.body, "ListingID");
        if (s.listing(id) == null) return result(false, "Listing " + id + " not found.");
        s.phoneClicks.add(r.body.deepCopy());
        return result(true, "Click " + s.phoneClicks.size() + " logged.");
    }

    JsonElement buyersPremium(Req r) {
        JsonObject l = s.listing(Search.parseInt(r.q("listingId")));
        JsonObject bp = l == null ? null : views.buyersPremium(l, r.q("currencyCode"));
        if (bp == null) throw new Fail(404, "No buyer's premium for listing " + r.q("listingId"));
        return bp;
    }

    // ---- global reference data --------------------------------------------------------------

    JsonElement countries(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Json.objects(Json.arr(s.data, "Countries"))) {
            if (r.q("Status").isEmpty() || Json.str(c, "Status").equalsIgnoreCase(r.q("Status"))) out.add(c);
        }
        return out;
    }

    JsonElement currencies(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Json.objects(Json.arr(s.data, "Currencies"))) {
            JsonObject copy = c.deepCopy();
            copy.remove("Symbol");
            out.add(copy);
        }
        return out;
    }

    JsonElement list(String key) {
        return Json.arr(s.data, key);
    }

    JsonElement postalCode(Req r) {
        String id = r.q("id").replace(" ", "");
        for (JsonObject p : Json.objects(Json.arr(s.data, "PostalCodes"))) {
            if (!Json.str(p, "Postal_Code").replace(" ", "").equalsIgnoreCase(id)) continue;
            JsonObject out = p.deepCopy();
            JsonObject st = s.state(Json.str(p, "StateCode"));
            JsonObject c = s.country(Json.str(p, "Country"));
            if (st != null) out.addProperty("StateID", Json.num(st, "StateID"));
            if (c != null) out.addProperty("CountryID", Json.num(c, "CountryID"));
            return out;
        }
        throw new Fail(404, "Postal code " + id + " not found");
    }

    /** Email check: syntax, plus a suggestion when the domain is one or two letters away from a known one. */
    JsonElement validateEmail(Req r) {
        String email = Json.str(r.body, "Email").trim();
        String suggestion = "";
        int at = email.lastIndexOf('@');
        if (at > 0) {
            String domain = email.substring(at + 1).toLowerCase(Locale.ROOT);
            for (String known : Json.strings(Json.arr(s.site, "KnownEmailDomains"))) {
                int d = editDistance(domain, known);
                if (d > 0 && d <= 2 && suggestion.isEmpty()) suggestion = email.substring(0, at + 1) + known;
            }
        }
        return Json.obj("Email", email, "DidYouMean", suggestion, "IsValidEmail", validEmail(email), "Success", true, "Message", "");
    }

    private static int editDistance(String a, String b) {
        int[] prev = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            int[] cur = new int[b.length() + 1];
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            }
            prev = cur;
        }
        return prev[b.length()];
    }

    // ---- ads and CRM ------------------------------------------------------------------------

    JsonElement adUnit(Req r) {
        JsonObject ads = Json.objOf(s.data, "AdUnits");
        for (JsonObject u : Json.objects(Json.arr(ads, "Units"))) {
            if (!Json.str(u, "AdGroup").equalsIgnoreCase(r.q("AdGroup"))) continue;
            JsonArray sizes = new JsonArray();
            for (JsonElement e : Json.arr(u, "Sizes")) {
                JsonArray wh = e.getAsJsonArray();
                sizes.add(Json.obj("AdFormatID", sizes.size() + 1, "Width", wh.get(0).getAsInt(), "Height", wh.get(1).getAsInt(),
                        "AdFormat", wh.get(0).getAsInt() + "x" + wh.get(1).getAsInt(), "RenditionType", "Display"));
            }
            JsonArray parents = Json.arr(ads, "ParentPath");
            return Json.obj("AdGroupID", Json.num(u, "AdGroupID"), "AdSiteID", Search.parseInt(r.q("AdSiteID")),
                    "CategoryID", Math.max(0, Search.parseInt(r.q("CategoryID"))), "BaseCatID", Math.max(0, Search.parseInt(r.q("eBaseCategory"))),
                    "PublicationTypeID", 1, "ID", Json.str(u, "AdUnitCode"), "AdUnitCode", Json.str(u, "AdUnitCode"), "AdUnitSizes", sizes,
                    "Description", Json.str(u, "AdGroup") + " on " + r.q("DomainName"), "EffectiveTeamIds", new JsonArray(),
                    "ExplicitlyTargeted", false, "ExternalSetTopBoxChannelId", "", "HasChildren", false, "LastModifiedDateTime", "",
                    "Name", Json.str(u, "AdGroup"), "ParentId", Json.str(parents.get(parents.size() - 1).getAsJsonObject(), "ID"),
                    "ParentPath", parents, "Status", "ACTIVE", "AdGroup", Json.str(u, "AdGroup"));
        }
        throw new Fail(404, "No ad unit for ad group " + r.q("AdGroup"));
    }

    /** CRM contact by CRMID: a dealer (or its retail contact) or a registered user. */
    JsonElement contact(Req r) {
        long id = Search.parseInt(r.q("id").isEmpty() ? r.last : r.q("id"));
        for (JsonObject d : s.dealers.values()) {
            if (Json.num(d, "CRMID") != id && Json.num(d, "RetailContactCRMID") != id) continue;
            String host = Json.str(d, "Website").replaceFirst("^https?://", "");
            JsonObject o = Json.obj("CRMID", id, "LanguageID", 2, "ParentAccountCRMID", Json.num(d, "CRMID"), "FullName", Json.str(d, "Name"),
                    "ParentAccountName", Json.str(d, "Name"), "BusinessPhone", Views.formattedPhone(Json.str(d, "Phone")),
                    "Email", "sales@" + host, "Currency", Json.str(d, "Country").equals("Canada") ? "CAD" : "USD",
                    "WebPrimaryPhone", Json.str(d, "Phone"), "CallStatsPhoneNumber", Json.str(d, "Phone"));
            for (String p : new String[]{"Shipping", "Mailing"}) {
                for (String k : new String[]{"Address1", "City", "State", "Country", "PostalCode"}) o.addProperty(p + k, Json.str(d, k));
            }
            return o;
        }
        JsonObject u = s.userByCrm(id);
        if (u == null) throw new Fail(404, "Contact " + id + " not found");
        JsonObject o = Json.obj("CRMID", id, "LanguageID", Json.num(u, "LanguageID"), "FirstName", Json.str(u, "FirstName"),
                "LastName", Json.str(u, "LastName"), "FullName", (Json.str(u, "FirstName") + " " + Json.str(u, "LastName")).trim(),
                "ParentAccountName", Json.str(u, "CompanyName"), "BusinessPhone", Views.formattedPhone(Json.str(u, "BillingPhone")),
                "Email", Json.str(u, "Email"), "WebPrimaryPhone", Json.str(u, "BillingPhone"));
        for (String k : new String[]{"Address1", "Address2", "City", "State", "Country", "PostalCode"}) o.addProperty("Mailing" + k, Json.str(u, k));
        return o;
    }
}
