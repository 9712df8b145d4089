package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * REPLACEMENT API SERVER FOR TESTS AND LOCAL RUNS - NOT THE COMPANY'S API.
 *
 * <p>A small JSON-over-HTTP server, bound to 127.0.0.1, that answers the endpoints the app calls
 * (Mobile, Global, Registrations, WebEquipmentMessage, DoubleClick, InternalCRM and the listings
 * service) on the URL paths the app sends, e.g. {@code /Mobile/<key>/API/TradeSites/List/Search}
 * (the key segment may be anything). Every answer is computed from the request and the instance's
 * own copy of {@code /stubserver/data.json} (invented listings of one MACHINERY site, parts,
 * categories, facets, reference data) plus what earlier requests stored (users, watch lists,
 * leads, subscriptions, privacy acceptances). It stands in for the picture host too: the picture
 * URLs it sends point at its own address, under {@link #PICTURES}, and every picture there is a
 * small plain PNG computed from its path. Several servers can run in one JVM; each keeps its
 * own state. Standalone: {@code java -cp <classes>:gson-2.8.9.jar stubserver.StubServer [port]}.
 */
public final class StubServer {
    /** The pictures' path: the picture URLs the server sends and the app's own popular-brand logo paths (Icons/Mobile/PopularBrands/...). */
    static final String PICTURES = "/CDN/Images/";
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Function<Handlers.Req, JsonElement>> routes = new HashMap<>();
    private final List<Map.Entry<String, JsonObject>> received = new ArrayList<>();

    private StubServer(int port) throws IOException {
        store = Store.load();
        Handlers h = new Handlers(store);
        String m = "mobile ";
        route("POST", m + "API/TradeSites/Home", h::home);
        route("POST", m + "API/TradeSites/Home/LatestAddedListings", h::latest);
        route("POST", m + "API/TradeSites/List/Search", h::listSearch);
        route("POST", m + "API/TradeSites/Details", h::details);
        route("POST", m + "api/TradeSites/FacetedOption/Listings/GetList", h::facetsListings);
        route("POST", m + "api/TradeSites/FacetedOption/Listings/GetOne", h::facetListingsOne);
        route("POST", m + "api/TradeSites/FacetedOption/Parts/GetList", h::facetsParts);
        route("POST", m + "api/TradeSites/FacetedOption/Parts/GetOne", h::facetPartsOne);
        route("POST", m + "API/TradeSites/Parts/List", h::partsList);
        route("POST", m + "API/TradeSites/Parts/Details", h::partDetails);
        route("POST", m + "API/TradeSites/WatchList/Search", h::watchSearch);
        route("POST", m + "API/TradeSites/WatchList/Add", h::watchAdd);
        route("POST", m + "API/TradeSites/WatchList/Remove", h::watchRemove);
        route("POST", m + "API/TradeSites/WatchList/UpdateComment", h::watchComment);
        route("POST", m + "API/TradeSites/DrillDown/Search", h::drillDown);
        route("POST", m + "api/TradeSites/QuickSearch/Autocomplete", h::autocomplete);
        route("POST", m + "api/User/Login", h::login);
        route("GET", m + "API/Shared/GetBuyersPremiumDisplay", h::buyersPremium);
        route("POST", m + "api/Shared/SaveWeeklyEmailUserSubscription", h::saveWeekly);
        route("POST", m + "api/Shared/GetEmailSubAndAcknowledgement", h::emailSubAndAcknowledgement);
        route("POST", m + "api/Shared/SaveUserPrivacyPolicyAgreementAcceptance", h::savePrivacy);
        route("POST", m + "API/Tracking/LogPhoneNumberClick", h::phoneClick);
        route("GET", "global api/Countries", h::countries);
        route("GET", "global api/Currencies", h::currencies);
        route("GET", "global api/ForeignSiteDetails", r -> h.list("ForeignSiteDetails"));
        route("GET", "global api/Language", r -> h.list("Languages"));
        route("GET", "global api/States", r -> h.list("States"));
        route("GET", "global api/PostalCodes", h::postalCode);
        route("POST", "global api/Validate", h::validateEmail);
        route("GET", "listings listingsAPI_1_0.svc/rest/GenerateTrackingUserID", h::trackingUserId);
        route("POST", "registrations api/Registration/NewUser", h::newUser);
        route("POST", "registrations api/Registration/Search", h::registrationSearch);
        route("POST", "webequipmentmessage api/WebEquipmentMessage/SendAMessage", h::sendMessage);
        route("GET", "doubleclick api/AdUnit/GetAdUnit", h::adUnit);
        route("GET", "internalcrm api/Contact/*", h::contact);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.createContext(PICTURES, StubServer::picture);
        http.start();
    }

    /** Starts a server on 127.0.0.1:{@code port} (0 = any free port) with a fresh copy of the data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** What the requests whose path ends with {@code pathEnd} (ignoring case) carried, oldest first: the JSON body, or for a GET its query parameters. */
    public List<JsonObject> received(String pathEnd) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (received) {
            for (Map.Entry<String, JsonObject> r : received) {
                if (r.getKey().toLowerCase(Locale.ROOT).endsWith(pathEnd.toLowerCase(Locale.ROOT))) out.add(r.getValue());
            }
        }
        return out;
    }

    /** Port from system property {@code stub.port} (default 8089) or the first argument; prints the base URL and runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        StubServer server = start(port);
        System.out.println(server.baseUrl());
    }

    private void route(String method, String familyAndPath, Function<Handlers.Req, JsonElement> handler) {
        routes.put(method + " " + familyAndPath.toLowerCase(Locale.ROOT), handler);
    }

    /** "METHOD family path" for a request path: /Family/key/rest..., or /listingsservicesecure/rest... (no key). */
    private static String routeKey(String method, List<String> seg) {
        if (seg.size() < 2) return null;
        String family = seg.get(0).toLowerCase(Locale.ROOT);
        int skip = 2;
        if (family.equals("listingsservicesecure")) {
            family = "listings";
            skip = 1;
        }
        if (seg.size() <= skip) return null;
        return method + " " + family + " " + String.join("/", seg.subList(skip, seg.size())).toLowerCase(Locale.ROOT);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            List<String> seg = new ArrayList<>();
            for (String p : ex.getRequestURI().getRawPath().split("/")) if (!p.isEmpty()) seg.add(decode(p));
            String key = routeKey(ex.getRequestMethod().toUpperCase(Locale.ROOT), seg);
            Function<Handlers.Req, JsonElement> handler = key == null ? null : routes.get(key);
            if (handler == null && key != null) handler = routes.get(key.substring(0, key.lastIndexOf('/') + 1) + "*");
            if (handler == null) throw new Handlers.Fail(404, "No endpoint for " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            Handlers.Req req = new Handlers.Req(body(ex), query(ex.getRequestURI().getRawQuery()), seg.get(seg.size() - 1),
                    "http://" + ex.getRequestHeaders().getFirst("Host"));
            JsonObject carried = req.body.deepCopy();
            req.query.forEach(carried::addProperty);
            synchronized (received) {
                received.add(Map.entry(ex.getRequestURI().getPath(), carried));
            }
            synchronized (store) {
                answer = handler.apply(req);
            }
        } catch (Handlers.Fail f) {
            status = f.status;
            answer = Handlers.result(false, f.getMessage());
        } catch (JsonParseException | IllegalStateException | IOException e) {
            status = 400;
            answer = Handlers.result(false, "Malformed request body: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = Handlers.result(false, e.toString());
        }
        send(ex, status, "application/json; charset=utf-8", Json.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A picture: a small PNG of one solid colour whose hue comes from a hash of the path, so that each picture differs from the next. */
    private static void picture(HttpExchange ex) throws IOException {
        float hue = Integer.parseInt(Handlers.sha256(ex.getRequestURI().getPath()).substring(0, 4), 16) / 65536f;
        int[] pixels = new int[64 * 48];
        Arrays.fill(pixels, Color.HSBtoRGB(hue, 0.5f, 0.85f));
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 48, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new Handlers.Fail(400, "The request body must be a JSON object");
            return e.getAsJsonObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String v = kv.length > 1 ? decode(kv[1]) : "";
            q.put(decode(kv[0]), v.contains("%") ? decode(v) : v);
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }
}
