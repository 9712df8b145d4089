package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Response builders of the replacement API server: turn data-file records into the app's response shapes (ListingModel, DetailsModel, PartsModel,
 * PartsDetailsModel, LocationModel, SharedBuyersPremiumDisplayDetails), with prices converted and
 * formatted per currency, distances, watch-list flags and auction information worked out per request.
 */
final class Views {
    private final Store s;

    Views(Store s) {
        this.s = s;
    }

    // ---- money ------------------------------------------------------------------------------

    /** Converts between currencies through their ExchangeRate (units per US dollar). */
    double convert(double amount, String from, String to) {
        JsonObject f = s.currency(from);
        JsonObject t = s.currency(to);
        if (f == null || t == null) return amount;
        return amount / Json.dbl(f, "ExchangeRate", 1) * Json.dbl(t, "ExchangeRate", 1);
    }

    /** E.g. "$148,500 USD"; two decimals when {@code cents}. */
    String money(double amount, String code, boolean cents) {
        return amount(amount, code, cents) + " " + code.toUpperCase(Locale.ROOT);
    }

    /** E.g. "$148,500" (currency symbol and amount only). */
    String amount(double amount, String code, boolean cents) {
        JsonObject c = s.currency(code);
        String symbol = c == null ? "" : Json.str(c, "Symbol");
        return symbol + new DecimalFormat(cents ? "#,##0.00" : "#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    private String currencyOr(String requested, String own) {
        return requested != null && s.currency(requested) != null ? s.currency(requested).get("CurrencyCode").getAsString() : own;
    }

    // ---- shared pieces ----------------------------------------------------------------------

    static String formattedPhone(String digits) {
        return digits.length() == 10 ? "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6) : digits;
    }

    static String internationalPhone(String digits) {
        return digits.length() == 10 ? "+1 " + digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6) : digits;
    }

    private void contact(JsonObject out, JsonObject dealer) {
        String phone = Json.str(dealer, "Phone");
        boolean text = Json.bool(dealer, "TextEnabled", false);
        Json.put(out, "RetailPhoneNumber", phone);
        Json.put(out, "CallStatPhoneNumber", phone);
        Json.put(out, "RetailFormattedPhoneNumber", formattedPhone(phone));
        Json.put(out, "RetailPhoneNumberInternationalFormat", internationalPhone(phone));
        Json.put(out, "IsRetailPhoneNumberTextEnabled", text);
        Json.put(out, "WhatsAppURL", text ? "http://whatsapp.example.com/send?phone=1" + phone : "");
        Json.put(out, "FBMessengerURL", "http://messenger.example.com/t/" + Json.str(dealer, "CRMID"));
        Json.put(out, "DealerCRMID", Json.num(dealer, "CRMID"));
        Json.put(out, "RetailContactCRMID", Json.num(dealer, "RetailContactCRMID"));
        Json.put(out, "DealerGroupID", Json.num(dealer, "GroupID"));
    }

    private int countryId(String name) {
        JsonObject c = s.country(name);
        return c == null ? 0 : (int) Json.num(c, "CountryID");
    }

    /** LocationModel of a listing's or part's location (falling back to its dealer's). */
    JsonObject location(JsonObject item, String title) {
        String city = s.loc(item, "City");
        String state = s.loc(item, "State");
        String zip = s.loc(item, "PostalCode");
        return Json.obj("ShouldDisplayLocation", true, "Address1", Json.has(item, "City") && !Json.has(item, "Address1") ? "" : s.loc(item, "Address1"),
                "City", city, "FullState", state, "PostalCode", zip, "Country", s.loc(item, "Country"),
                "FormattedLocation", city + ", " + state + " " + zip, "DisplayTitle", title);
    }

    /** The item's picture URLs on this server's own address {@code base} (http://host:port). */
    private List<String> pictures(JsonObject item, String kind, String id, String base) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i <= Json.num(item, "Pictures"); i++) out.add(base + StubServer.PICTURES + kind + "/" + id + "/" + i + ".png");
        return out;
    }

    private static JsonObject spec(String field, String value) {
        return Json.obj("SpecField", field, "Value", value, "InputUnit", "", "InputValue", value, "Key", field);
    }

    private static void addIf(JsonArray specs, String field, String value) {
        if (!value.isEmpty()) specs.add(spec(field, value));
    }

    // ---- listings ---------------------------------------------------------------------------

    private static String type(JsonObject l) {
        return Json.str(l, "ListingType");
    }

    private static boolean auction(JsonObject l) {
        return type(l).equalsIgnoreCase("Auction") || type(l).equalsIgnoreCase("Auction Results");
    }

    private JsonObject premium(JsonObject l) {
        JsonObject a = Json.objOf(l, "Auction");
        return a == null ? null : Json.objOf(Json.objOf(s.data, "BuyersPremiums"), Json.str(a, "BuyersPremium"));
    }

    private static String hours(JsonObject l) {
        return Json.has(l, "Hours") ? new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(Json.num(l, "Hours")) : "";
    }

    /** The short spec list shown on a result row. */
    private JsonArray rowSpecs(JsonObject l) {
        JsonArray specs = new JsonArray();
        addIf(specs, "Hours", hours(l));
        addIf(specs, "Serial Number", Json.str(l, "SerialNumber"));
        addIf(specs, "Condition", Json.str(l, "Condition"));
        addIf(specs, "Stock Number", Json.str(l, "StockNumber"));
        return specs;
    }

    /** Grouped specs of the details screen: General, then the data file's groups, Features and Fits To. */
    private JsonArray groupedSpecs(JsonObject item, boolean listing) {
        JsonArray groups = new JsonArray();
        JsonArray general = new JsonArray();
        if (listing) {
            addIf(general, "Year", Json.str(item, "Year"));
            addIf(general, "Manufacturer", Json.str(item, "Manufacturer"));
            addIf(general, "Model", Json.str(item, "Model"));
            addIf(general, "Category", s.categoryName((int) Json.num(item, "CategoryID")));
            general.addAll(rowSpecs(item));
        } else {
            addIf(general, "Part Number", Json.str(item, "PartNumber"));
            addIf(general, "Manufacturer", Json.str(item, "Manufacturer"));
            addIf(general, "Condition", Json.str(item, "Condition"));
            addIf(general, "Quantity", Json.str(item, "Quantity"));
        }
        groups.add(Json.obj("GroupName", "General", "Specs", general));
        JsonObject data = Json.objOf(item, "Specs");
        if (data != null) {
            for (Map.Entry<String, JsonElement> g : data.entrySet()) {
                JsonArray specs = new JsonArray();
                for (Map.Entry<String, JsonElement> e : g.getValue().getAsJsonObject().entrySet()) specs.add(spec(e.getKey(), e.getValue().getAsString()));
                groups.add(Json.obj("GroupName", g.getKey(), "Specs", specs));
            }
        }
        JsonArray features = new JsonArray();
        for (String f : Json.strings(Json.arr(item, "Features"))) {
            JsonObject d = Search.def(Json.objects(Json.arr(s.data, "ListingFacets")), f);
            features.add(spec(d == null ? f : Json.str(d, "DisplayName"), "Yes"));
        }
        if (features.size() > 0) groups.add(Json.obj("GroupName", "Features", "Specs", features));
        JsonArray fits = new JsonArray();
        for (String c : Json.strings(Json.arr(item, "FitsTo"))) fits.add(spec("Fits", s.categoryName(Integer.parseInt(c))));
        if (fits.size() > 0) groups.add(Json.obj("GroupName", "Fits To", "Specs", fits));
        return groups;
    }

    private static String dateText(String iso) {
        try {
            return LocalDateTime.parse(iso).format(DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a", Locale.US));
        } catch (RuntimeException e) {
            return iso;
        }
    }

    /** Time left until an auction ends, e.g. "12d 3h", or "Ended". */
    static String timeLeft(String endIso, LocalDateTime now) {
        try {
            Duration d = Duration.between(now, LocalDateTime.parse(endIso));
            if (d.isNegative() || d.isZero()) return "Ended";
            return d.toDays() > 0 ? d.toDays() + "d " + d.toHours() % 24 + "h" : d.toHours() + "h " + d.toMinutes() % 60 + "m";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The ListingModel of a listing for a request from (lat, lon) by user {@code userId} (0 = guest) that reached {@code base}. */
    JsonObject listing(JsonObject l, double lat, double lon, long userId, String base) {
        JsonObject dealer = s.dealerOf(l);
        String id = Json.str(l, "ListingID");
        int cat = (int) Json.num(l, "CategoryID");
        String code = Json.str(l, "CurrencyCode");
        String t = type(l);
        boolean isAuction = auction(l);
        String city = s.loc(l, "City");
        String state = s.loc(l, "State");
        JsonObject o = Json.obj("ListingID", Json.num(l, "ListingID"), "CategoryID", cat, "CategoryName", s.categoryName(cat),
                "BaseCategoryID", s.rootOf(cat), "IsAttachment", s.isAttachmentCategory(cat),
                "ListingTitle", (Json.str(l, "Year") + " " + Json.str(l, "Manufacturer") + " " + Json.str(l, "Model")).trim(),
                "Manufacturer", Json.str(l, "Manufacturer"), "Model", Json.str(l, "Model"), "Year", Json.str(l, "Year"),
                "RetailPriceString", Json.has(l, "Price") ? money(Json.dbl(l, "Price", 0), code, false) + (t.equalsIgnoreCase("For Rent") ? " / month" : "") : "",
                "MSRPPriceString", "", "WholeSalePriceString", "", "CurrencyCode", code,
                "DisplayGroup", isAuction ? "AT" : "", "SerialNumber", Json.str(l, "SerialNumber"), "StockNumber", Json.str(l, "StockNumber"),
                "Dealer", Json.str(dealer, "Name"), "AccountCRMID", Json.num(dealer, "CRMID"),
                "SendAMessageRetailGroupID", Json.num(dealer, "GroupID"),
                "ListingAddress1", Json.has(l, "City") ? "" : Json.str(dealer, "Address1"), "ListingCity", city,
                "ListingFullState", state, "ListingLocation", city + ", " + state, "ListingPostalCode", s.loc(l, "PostalCode"),
                "ListingCountry", s.loc(l, "Country"), "ListingCountryID", countryId(s.loc(l, "Country")),
                "MachineLocation", location(l, "Machine Location"), "Description", Json.str(l, "Description"),
                "Specs", rowSpecs(l), "PictureUrlList", pictures(l, "listings", id, base), "PictureCount", Json.num(l, "Pictures"),
                "Quantity", 1, "IsForSale", t.equalsIgnoreCase("For Sale"), "IsForAuction", t.equalsIgnoreCase("Auction"),
                "IsAuctionResult", t.equalsIgnoreCase("Auction Results"), "IsForRent", t.equalsIgnoreCase("For Rent"),
                "IsForLease", t.equalsIgnoreCase("For Lease"), "IsCertifiedPreOwn", false,
                "ShowCheckAvailability", !isAuction, "ShowDealerLocation", true, "ShowSAM", true, "ShowVideoChat", !isAuction,
                "ShowWholeSale", false,
                "WebsiteURL", isAuction ? Json.str(s.site, "AuctionHost") + "/lot/" + id : Json.str(dealer, "Website"),
                "BuyNowURL", "", "RentalUrlLink", t.equalsIgnoreCase("For Rent") ? Json.str(dealer, "Website") + "/rentals/" + id : "",
                "LeaseUrlLink", t.equalsIgnoreCase("For Lease") ? Json.str(dealer, "Website") + "/lease/" + id : "",
                "AddedOnTime", Json.str(l, "AddedOn"), "UpdatedOnTime", Json.str(l, "UpdatedOn"), "Distance", "", "DistanceFrom", "");
        contact(o, dealer);
        List<Long> videos = new ArrayList<>();
        for (int i = 1; i <= Json.num(l, "Videos"); i++) videos.add(Json.num(l, "ListingID") * 10 + i);
        Json.put(o, "VideoList", videos);
        Json.put(o, "VideoCount", videos.size());
        if (lat != 0 || lon != 0) {
            double miles = Search.distanceMiles(lat, lon, s.coord(l, "Latitude"), s.coord(l, "Longitude"));
            Json.put(o, "DistanceValue", Math.round(miles * 10) / 10.0);
            Json.put(o, "Distance", Math.round(miles) + " mi");
            Json.put(o, "DistanceFrom", city + ", " + state);
            Json.put(o, "FromLatitude", lat);
            Json.put(o, "FromLongitude", lon);
        }
        JsonObject a = Json.objOf(l, "Auction");
        if (a != null) {
            boolean result = t.equalsIgnoreCase("Auction Results");
            String end = Json.str(a, "End");
            long bids = Json.num(a, "Bids");
            Json.put(o, "AuctionEndDate", end);
            Json.put(o, "IsAuctionOnToday", end.startsWith(LocalDate.now().toString()));
            if (result) Json.put(o, "SoldDate", Json.str(a, "Sold"));
            Json.put(o, "AuctionInformation", Json.obj("NumberOfBids", bids,
                    "BidPriceString", bids > 0 ? money(Json.dbl(a, "Bid", 0), code, false) : "",
                    "DateLabel", result ? "Sold On" : "Auction Ends", "DateValue", dateText(end),
                    "TimeLeft", result ? "" : timeLeft(end, LocalDateTime.now())));
            Json.put(o, "ListingHeader", Json.obj("DisplayText", result ? "Auction Result" : "Online Auction",
                    "BackgroundColor", result ? "#5F6368" : "#B3261E", "TextColor", "#FFFFFF", "ImageURL", ""));
            JsonObject bp = premium(l);
            Json.put(o, "IsBuyersPremium", bp != null);
            if (bp != null) {
                Json.put(o, "BuyersPremiumPercent", Json.dbl(Json.objects(Json.arr(bp, "Ranges")).get(0), "Percent", 0));
                Json.put(o, "BuyersPremiumCap", Json.numOrNull(bp, "Cap"));
                Json.put(o, "BuyersPremiumFixedPrice", Json.numOrNull(bp, "AdditionalFee"));
            }
        }
        Map<Long, String> watch = s.watchLists.getOrDefault(userId, new LinkedHashMap<>());
        Json.put(o, "IsOnWatchList", watch.containsKey(Json.num(l, "ListingID")));
        Json.put(o, "WatchlistComment", watch.getOrDefault(Json.num(l, "ListingID"), ""));
        return o;
    }

    /** The DetailsModel of a listing: the listing fields plus dealer location, grouped specs and videos. */
    JsonObject details(JsonObject l, long userId, String base) {
        JsonObject o = listing(l, 0, 0, userId, base);
        for (String k : new String[]{"ListingHeader", "LocationID", "VideoList", "AddedOnTime", "UpdatedOnTime"}) o.remove(k);
        o.addProperty("IsActive", Store.active(l));
        o.addProperty("ShowMakeAnOffer", type(l).equalsIgnoreCase("For Sale") && Json.has(l, "Price"));
        o.add("DealerLocation", location(s.dealerOf(l), Json.str(s.dealerOf(l), "Name")));
        o.add("Specs", groupedSpecs(l, true));
        JsonArray videos = new JsonArray();
        for (int i = 1; i <= Json.num(l, "Videos"); i++) {
            long vid = Json.num(l, "ListingID") * 10 + i;
            videos.add(Json.obj("VideoUrl", Json.str(s.site, "VideoHost") + "/" + vid + ".mp4",
                    "ImageUrl", base + StubServer.PICTURES + "videos/" + vid + ".png"));
        }
        o.add("VideoModelList", videos);
        return o;
    }

    // ---- parts ------------------------------------------------------------------------------

    /** PartsModel with prices in {@code currency} (the part's own currency when blank or unknown). */
    JsonObject part(JsonObject p, String currency, String base) {
        JsonObject dealer = s.dealerOf(p);
        String own = Json.str(p, "CurrencyCode");
        String cur = currencyOr(currency, own);
        double retail = convert(Json.dbl(p, "RetailPrice", 0), own, cur);
        double msrp = convert(Json.dbl(p, "MSRPPrice", 0), own, cur);
        JsonObject o = Json.obj("PartID", Json.num(p, "PartID"), "PartNumber", Json.str(p, "PartNumber"),
                "Manufacturer", Json.str(p, "Manufacturer"), "Description", Json.str(p, "Description"),
                "Condition", Json.str(p, "Condition"), "Quantity", Json.num(p, "Quantity"),
                "RetailPrice", Math.round(retail * 100) / 100.0, "MSRPPrice", Math.round(msrp * 100) / 100.0,
                "RetailPriceString", retail > 0 ? money(retail, cur, true) : "", "MSRPPriceString", msrp > 0 ? money(msrp, cur, true) : "",
                "PictureUrlList", pictures(p, "parts", Json.str(p, "PartID"), base), "PartLocation", location(p, "Part Location"),
                "City", s.loc(p, "City"), "State", s.loc(p, "State"), "Country", s.loc(p, "Country"), "PostalCode", s.loc(p, "PostalCode"),
                "ShowSAM", true, "WebsiteURL", Json.str(dealer, "Website"), "RetailSendAMessageGroupID", Json.num(dealer, "GroupID"),
                "DealerName", Json.str(dealer, "Name"), "DealerCity", Json.str(dealer, "City"), "DealerCountry", Json.str(dealer, "Country"),
                "ListingCountryID", countryId(s.loc(p, "Country")), "SourceSiteID", Json.num(s.site, "SiteID"),
                "Updated", Json.str(p, "Updated"), "BuyNowURL", "");
        contact(o, dealer);
        return o;
    }

    JsonObject partDetails(JsonObject p, String currency, String base) {
        JsonObject o = part(p, currency, base);
        for (String k : new String[]{"Condition", "Quantity", "RetailPrice", "MSRPPrice", "PartLocation", "Updated"}) o.remove(k);
        o.addProperty("Address1", s.loc(p, "Address1"));
        o.addProperty("PriceEnteredAs", Json.str(p, "CurrencyCode"));
        o.add("Specs", groupedSpecs(p, false));
        o.add("DealerLocation", location(s.dealerOf(p), Json.str(s.dealerOf(p), "Name")));
        o.add("MachineLocation", location(p, "Part Location"));
        return o;
    }

    // ---- buyer's premium --------------------------------------------------------------------

    /** The buyer's-premium table of an auction listing in {@code currency}; null when the listing has none. */
    JsonObject buyersPremium(JsonObject l, String currency) {
        JsonObject bp = premium(l);
        if (bp == null) return null;
        String own = Json.str(l, "CurrencyCode");
        String cur = currencyOr(currency, own);
        JsonArray ranges = new JsonArray();
        double from = 0;
        for (JsonObject r : Json.objects(Json.arr(bp, "Ranges"))) {
            Double upTo = Json.numOrNull(r, "UpTo");
            String range = amount(convert(from, own, cur), cur, false) + (upTo == null ? " and up" : " - " + amount(convert(upTo, own, cur), cur, false));
            ranges.add(Json.obj("WinningBidRange", range, "BuyersPremiumFee", pct(Json.dbl(r, "Percent", 0)),
                    "InternetOnlyFee", Json.has(r, "Internet") ? pct(Json.dbl(r, "Internet", 0)) : "",
                    "AdditionalFee", Json.has(bp, "AdditionalFee") ? amount(convert(Json.dbl(bp, "AdditionalFee", 0), own, cur), cur, false) : ""));
            if (upTo != null) from = upTo;
        }
        return Json.obj("IsStacked", Json.bool(bp, "Stacked", false), "ListingID", Json.num(l, "ListingID"), "CurrencyCode", cur,
                "OverallCap", capText(bp, "Cap", own, cur), "InternetBidderCap", capText(bp, "InternetCap", own, cur),
                "InternetFeeCap", capText(bp, "InternetCap", own, cur), "AdditionalFeeCap", "", "PremiumRanges", ranges);
    }

    private String capText(JsonObject bp, String key, String own, String cur) {
        return Json.has(bp, key) ? amount(convert(Json.dbl(bp, key, 0), own, cur), cur, false) : "";
    }

    private static String pct(double p) {
        return (p == Math.rint(p) ? String.valueOf((long) p) : String.valueOf(p)) + "%";
    }
}
