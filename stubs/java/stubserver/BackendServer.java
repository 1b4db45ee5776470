// Stand-in for the app's backend server, which can't be had: written from the app's calls alone (Api.kt, its models and callers).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class BackendServer {
    /** The whole server state: named arrays (chemists, stockists, links, products, orders, drafts, ...), seeded from seed.json. */
    public final JsonObject state;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Route> routes = new HashMap<>();
    private int lastUser;

    interface Route { JsonElement run(Req r); }

    static class Req { JsonObject b; JsonElement body; List<String> p; String auth; }

    static class Http extends RuntimeException {
        final int code; final JsonElement body;
        Http(int code, JsonElement body) { super("HTTP " + code); this.code = code; this.body = body; }
    }

    public static BackendServer start(int port) throws IOException { return new BackendServer(port); }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + s.url());
        Thread.currentThread().join();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    private BackendServer(int port) throws IOException {
        state = new JsonObject();
        reset();
        registerRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Puts the state back to the seed. */
    public void reset() throws IOException {
        synchronized (state) {
            try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
                new ArrayList<>(state.keySet()).forEach(state::remove);
                JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
            }
            JsonObject defs = state.remove("defaults").getAsJsonObject();
            for (String name : defs.keySet())
                all(name).forEach(o -> defs.getAsJsonObject(name).entrySet().forEach(e -> { if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy()); }));
            lastUser = 0;
        }
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req r = new Req();
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            r.body = ct.contains("form-urlencoded") ? form(raw) : raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw);
            r.b = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
            List<String> seg = new ArrayList<>();
            for (String s : ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceFirst("^[a-zA-Z]+://[^/]+", "").split("/")) if (!s.isEmpty()) seg.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            int n = seg.size();
            Route route = null;
            while (n > 0 && (route = routes.get(ex.getRequestMethod() + " " + String.join("/", seg.subList(0, n)))) == null) n--;
            r.p = seg.subList(n, seg.size());
            if (route == null) throw new Http(404, res("failure", "No such route"));
            synchronized (state) { out = route.run(r); }
        } catch (Http h) {
            code = h.code; out = h.body;
        } catch (RuntimeException e) {
            code = 400; out = res("failure", "Bad request: " + e);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static JsonObject form(String raw) {
        JsonObject o = new JsonObject();
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            o.addProperty(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return o;
    }

    /** Routes are keyed "METHOD path" without leading slashes, so "api/..." and "/api/..." both match; trailing segments become path params. */
    private void on(String key, Route r) { routes.put(key, r); }

    // JSON helpers: values are read leniently (numbers as strings and back), the way Gson reads them in the app.
    static String s(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o == null ? null : o.get(k);
            if (e != null && e.isJsonPrimitive()) {
                String v = e.getAsString();
                if (e.getAsJsonPrimitive().isNumber() && v.endsWith(".0")) v = v.substring(0, v.length() - 2);
                return v;
            }
        }
        return "";
    }

    static double d(JsonObject o, String... keys) {
        try { return Double.parseDouble(s(o, keys).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static int i(JsonObject o, String... keys) { return (int) Math.round(d(o, keys)); }

    /** Money the server computes, to 2 places. */
    static Number num(double v) { return whole(Math.round(v * 100) / 100.0); }

    /** A number as sent; a whole one as a long. */
    static Number whole(double v) { return v == Math.rint(v) ? (Number) (long) v : (Number) v; }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) put(o, (String) kv[k], kv[k + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Double) o.addProperty(k, whole((Double) v));
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else if (v != null) o.addProperty(k, v.toString());
    }

    static JsonObject res(String status, String message, Object... more) {
        JsonObject o = obj("status", status, "message", message);
        for (int k = 0; k < more.length; k += 2) put(o, (String) more[k], more[k + 1]);
        return o;
    }

    static JsonArray arr(Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    static Stream<JsonObject> objs(JsonArray a) {
        return a == null ? Stream.empty() : StreamSupport.stream(a.spliterator(), false).filter(JsonElement::isJsonObject).map(JsonElement::getAsJsonObject);
    }

    Stream<JsonObject> all(String name) { return objs(state.getAsJsonArray(name)); }

    JsonObject find(String name, Predicate<JsonObject> p) { return all(name).filter(p).findFirst().orElse(null); }

    JsonObject find(String name, String key, Object val) { return find(name, o -> s(o, key).equals(String.valueOf(val))); }

    int next(String name, String key) { return all(name).mapToInt(o -> i(o, key)).max().orElse(0) + 1; }

    void removeIf(String name, Predicate<JsonObject> p) {
        JsonArray a = state.getAsJsonArray(name);
        for (int k = a.size() - 1; k >= 0; k--) if (p.test(a.get(k).getAsJsonObject())) a.remove(k);
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static String today() { return LocalDate.now().toString(); }

    /** True when the yyyy-MM-dd... date lies in sDate..eDate (app sends yyyy-M-d); an unreadable bound does not filter. */
    static boolean inRange(String date, String from, String to) {
        try {
            LocalDate x = LocalDate.parse(date.substring(0, 10)), f = day(from), t = day(to);
            return (f == null || !x.isBefore(f)) && (t == null || !x.isAfter(t));
        } catch (RuntimeException e) { return true; }
    }

    static LocalDate day(String s) {
        try { return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("yyyy-M-d")); } catch (RuntimeException e) { return null; }
    }

    static JsonObject data(JsonArray a) { return res("success", a.size() > 0 ? "Record found" : "No Record found", "data", a); }

    static JsonObject list(JsonArray result, String empty) {
        return res("success", result.size() > 0 ? "Record found" : empty, "result", result);
    }

    // ---------------------------------------------------------------- domain lookups

    JsonObject chemist(Object clientId) { return find("chemists", "ClientID", clientId); }

    JsonObject stockist(Object id) { return find("stockists", "ClientID", id); }

    JsonObject product(Object productId) { return find("products", "product_id", productId); }

    JsonObject link(int chem, int stk) { return find("links", o -> i(o, "ChemistID") == chem && i(o, "StockistID") == stk); }

    String linkStatus(int chem, int stk) { JsonObject l = link(chem, stk); return l == null ? "Request Pending" : s(l, "Active_Status"); }

    boolean linked(int chem, int stk) { return linkStatus(chem, stk).equals("Accepted"); }

    /** The user of a route that carries no id: from the Bearer token, else 401 so the app's authenticator adds it. */
    JsonObject byToken(Req r) {
        String t = r.auth == null ? "" : r.auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
        JsonObject c = t.isEmpty() ? null : find("chemists", "token", t);
        if (c == null) throw new Http(401, res("failure", "Unauthorized"));
        return c;
    }

    JsonObject tokenOrLast(Req r) {
        try { return byToken(r); } catch (Http h) { return chemist(lastUser); }
    }

    String stockistName(Object id) { JsonObject s = stockist(id); return s == null ? "" : s(s, "Client_LegalName"); }

    double balance(int chem, int stk) {
        return all("invoices").filter(v -> i(v, "ChemistID") == chem && i(v, "Stockist_ID") == stk).mapToDouble(v -> d(v, "BalanceAmount")).sum();
    }

    /** Credit terms of a chemist at a stockist; Allow_Order 0 when not linked, blocked or over the credit limit. */
    JsonObject credit(int chem, int stk) {
        JsonObject l = link(chem, stk);
        double bal = balance(chem, stk);
        String msg = l == null || !s(l, "Active_Status").equals("Accepted") ? "You are not linked to this stockist" : i(l, "Allow_Order") == 0 ? s(l, "Msg")
            : i(l, "allowCredit") == 1 && bal > d(l, "creditLimit") ? "Credit limit of " + i(l, "creditLimit") + " exceeded. Outstanding: " + num(bal) : null;
        return obj("allowCredit", i(l, "allowCredit"), "BalanceAmount", (int) Math.round(bal), "creditLimit", i(l, "creditLimit"), "creditDays", i(l, "creditDays"),
            "Allow_Order", msg == null ? 1 : 0, "Msg", msg == null ? "" : msg);
    }

    JsonObject legend(int legendType, int stock) {
        JsonObject l = find("legends", o -> i(o, "legendType") == legendType && stock >= i(o, "RangeFrom") && stock <= i(o, "RangeTo"));
        return l != null ? l : obj("LegendMode", 0, "ColorCode", "", "LegendName", "");
    }

    /** A product row as App_GetProductList answers it: stored keys plus stockist name and the stock legend. */
    JsonObject productRow(JsonObject p, int legendType) {
        JsonObject r = p.deepCopy(), l = legend(legendType, i(p, "in_stock"));
        put(r, "stockist_name", stockistName(i(p, "stockist_id")));
        put(r, "LegendMode", s(l, "LegendMode"));
        put(r, "ColorCode", s(l, "ColorCode"));
        put(r, "LegendName", s(l, "LegendName"));
        return r;
    }

    static String stockLabel(int q) { return q <= 0 ? "No Stock" : q <= 20 ? "Low" : "In-Plenty"; }

    static String stockColor(int q) { return q <= 0 ? "#E53935" : q <= 20 ? "#FB8C00" : "#43A047"; }

    /** An upselling offer joined with its product; one row answers both offer list shapes. */
    JsonObject offerRow(JsonObject u, int chem) {
        JsonObject p = product(i(u, "productID")), r = u.deepCopy();
        int q = i(p, "in_stock");
        Object[] kv = {"Product", s(p, "product_name"), "Company", s(p, "Manufacturer"), "Manufacturer", s(p, "Manufacturer"), "Packsize", s(p, "product_pack"),
            "MRP", d(p, "MRP"), "PTR", d(p, "ptr_rate"), "Rate", d(p, "ptr_rate"), "Scheme", s(p, "Scheme"), "HalfScheme", s(p, "HalfScheme"),
            "Retailer_Scheme", s(p, "Retailer_Scheme"), "ERP_ID", i(p, "ERP_ID"), "ERP_Code", i(p, "ERP_Code"), "Itemcode", s(p, "Product_Code"),
            "MfgCode", s(p, "Manufacturer"), "Category", s(p, "Category"), "narco_limit", s(p, "narco_limit"), "alloworders", i(p, "alloworders"),
            "BoxSize", i(p, "BoxSize"), "Stock_Qty", q, "Stock", stockLabel(q), "stock_color", stockColor(q), "LegendMode", q > 20 ? 3 : q > 0 ? 2 : 1,
            "LegendMode_T", q > 20 ? 3 : q > 0 ? 2 : 1, "PercentScheme", "", "show_PTR_Sales", "1", "Salesman_Scheme", "", "Stockist_name", stockistName(i(u, "Stk_id")),
            "StockistID", i(u, "Stk_id"), "Client_ID", chem, "Active", 1, "abc", "", "cplActive", i(p, "cpl_active"), "cplValue", i(p, "cpl_value"),
            "Offer_Discount", s(u, "Discount"), "Offer_product", s(u, "Offer_product1")};
        for (int k = 0; k < kv.length; k += 2) put(r, (String) kv[k], kv[k + 1]);
        return r;
    }

    /** Checks order/draft lines against the products; returns per-line errors in the shape OrderResponseNew.result reads. */
    JsonArray lineErrors(JsonArray lines, int draftId) {
        JsonArray errs = new JsonArray();
        for (JsonObject l : objs(lines).collect(Collectors.toList())) {
            JsonObject p = product(i(l, "product_id"));
            int q = i(l, "qty"), max = i(p, "MaxQty");
            String narco = s(p, "narco_limit"), err = p == null ? "Product not found"
                : q <= 0 ? "Quantity must be more than 0"
                : !narco.isEmpty() && q > Integer.parseInt(narco) ? "Narco Limit is " + narco
                : max > 0 && q > max ? "Max quantity allowed is " + max
                : max < 0 && q % -max != 0 ? "Quantity should be multiple of " + -max
                : i(p, "alloworders") == 0 && i(p, "in_stock") <= 0 ? "Product not in stock" : null;
            if (err != null) errs.add(obj("Error_msg", err, "MaxQty", max, "draftorder_id", draftId, "draftorderqty", q, "draftproduct_id", i(l, "product_id"),
                "excel_error", 0, "narco_limit", narco, "newqty", q, "product_id", i(l, "product_id"), "product_name", p == null ? s(l, "product_name") : s(p, "product_name"), "qty", q));
        }
        return errs;
    }

    /** Lines grouped by stockist (a line's stockist_id, else its product's). */
    Map<Integer, JsonArray> byStockist(JsonArray lines) {
        Map<Integer, JsonArray> m = new LinkedHashMap<>();
        for (JsonObject l : objs(lines).collect(Collectors.toList())) {
            int st = i(l, "stockist_id") > 0 ? i(l, "stockist_id") : i(product(i(l, "product_id")), "stockist_id");
            m.computeIfAbsent(st, k -> new JsonArray()).add(obj("product_id", i(l, "product_id"), "stockist_id", st, "qty", i(l, "qty"), "Rate", d(l, "Rate")));
        }
        return m;
    }

    void notify(int user, String title, String body) {
        state.getAsJsonArray("notifications").add(obj("notificationID", next("notifications", "notificationID"), "userid", user, "campaignId", 0,
            "title", title, "body", body, "createdon", now()));
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        // --- account
        on("POST auth/local", r -> {
            String who = s(r.b, "email").trim(), pw = s(r.b, "password");
            JsonObject c = find("chemists", o -> (who.equalsIgnoreCase(s(o, "UserName")) || who.equalsIgnoreCase(s(o, "email"))
                || who.equalsIgnoreCase(s(o, "Client_Email")) || who.equals(s(o, "Client_Mobile"))) && !who.isEmpty());
            if (c == null || !s(c, "password").equals(pw)) return res("failure", "Invalid username or password", "_id", 0, "email", who, "password", "", "token", "");
            if (s(c, "token").isEmpty()) put(c, "token", UUID.randomUUID().toString().replace("-", ""));
            lastUser = i(c, "ClientID");
            return res("success", "Login successful", "_id", i(c, "_id"), "email", s(c, "email"), "password", pw, "token", s(c, "token"));
        });
        on("GET api/chemists/chemistinfo", r -> {
            JsonObject c = byToken(r).deepCopy();
            for (String k : new String[]{"password", "token", "RBL"}) c.remove(k);
            put(c, "mobileNo", d(c, "Client_Mobile"));
            return res("success", "Record found", "result", c);
        });
        on("POST api/chemists/signup", r -> {
            String user = s(r.b, "UserName").trim(), mail = s(r.b, "Client_Email").trim(), mob = s(r.b, "MobileNo").trim();
            if (user.isEmpty() || mob.isEmpty() || s(r.b, "password").isEmpty()) return res("failure", "User name, mobile number and password are required");
            if (find("chemists", o -> user.equalsIgnoreCase(s(o, "UserName")) || mob.equals(s(o, "Client_Mobile"))
                || (!mail.isEmpty() && mail.equalsIgnoreCase(s(o, "email"))) ) != null) return res("failure", "User already exists");
            JsonObject pin = find("pincodes", "PinCode", s(r.b, "PinCode"));
            if (pin == null) return res("failure", "Invalid PinCode");
            int id = Math.max(next("chemists", "ClientID"), next("stockists", "ClientID"));
            JsonObject c = obj("_id", id, "ClientID", id, "UserName", user, "email", mail, "Client_Email", mail, "Client_Mobile", Long.parseLong(mob.replaceAll("\\D", "0")),
                "password", s(r.b, "password"), "isDummyPwd", "0", "Full_Name", s(r.b, "Client_Name"), "Client_Name", s(r.b, "Client_Name"),
                "Client_LegalName", s(r.b, "Client_LegalName"), "Client_Address", s(r.b, "Client_Address"), "Druglicence", s(r.b, "Druglicence"), "tin_vat_cst", "",
                "PinCode", i(pin, "PinCode"), "CityID", i(pin, "CityID"), "StateID", i(pin, "StateID"), "location", s(pin, "CityName"), "Latitude", 0, "Longitude", 0,
                "legendType", 1, "role", "chemist", "Role_ID", 2, "ClientTypeID", 3, "Active", 1, "Firebase_Key", "", "token", "", "Createdon", s(r.b, "Createdon"));
            state.getAsJsonArray("chemists").add(c);
            return res("success", "Registered successfully");
        });
        on("GET api/chemists/App_GetPinCodeList", r -> {
            String pre = r.p.isEmpty() ? "" : r.p.get(0).trim();
            return list(arr(all("pincodes").filter(o -> !pre.isEmpty() && s(o, "PinCode").startsWith(pre)).limit(20)), "No Record found");
        });
        on("GET api/usermasters/forgotPassword", r -> {
            String who = r.p.isEmpty() ? "" : r.p.get(0).trim();
            JsonObject c = find("chemists", o -> !who.isEmpty() && (who.equals(s(o, "Client_Mobile")) || who.equalsIgnoreCase(s(o, "UserName"))));
            if (c == null) return res("failure", "Mobile number not registered");
            put(c, "password", String.valueOf(100000 + new Random().nextInt(900000)));
            put(c, "isDummyPwd", "1");
            return res("success", "A temporary password has been sent to your mobile");
        });
        on("POST api/chemists/APP_ChangePassword", r -> {
            JsonObject c = byToken(r);
            String nw = s(r.b, "newPassword");
            if (!s(r.b, "oldPassword").equals(s(c, "password"))) return res("failure", "Provided Password is incorrect");
            if (nw.isEmpty()) return res("failure", "New password is required");
            put(c, "password", nw);
            put(c, "isDummyPwd", "0");
            return res("success", "Password changed successfully");
        });
        on("POST api/chemists/App_UpdateChemistProfile", r -> {
            JsonObject c = chemist(i(r.b, "ClientID"));
            if (c == null) return res("failure", "Chemist not found");
            String[][] map = {{"Latitude", "Latitude"}, {"Longitude", "Longitude"}, {"Client_Address", "Client_Address"}, {"Client_LegalName", "Client_LegalName"},
                {"Client_Email", "Client_Email"}, {"MobileNo", "Client_Mobile"}, {"Druglicence", "Druglicence"}, {"tin_vat_cst", "tin_vat_cst"}};
            for (String[] m : map) if (!s(r.b, m[0]).isEmpty()) put(c, m[1], m[0].matches("Latitude|Longitude|MobileNo") ? (Object) d(r.b, m[0]) : s(r.b, m[0]));
            if (!s(r.b, "Client_Email").isEmpty()) put(c, "email", s(r.b, "Client_Email"));
            JsonObject pin = find("pincodes", "PinCode", s(r.b, "PinCode"));
            if (pin != null) for (String[] m : new String[][]{{"PinCode", "PinCode"}, {"CityID", "CityID"}, {"StateID", "StateID"}, {"location", "CityName"}}) c.add(m[0], pin.get(m[1]));
            return res("success", "Profile updated");
        });
        on("POST api/chemists/Update_chemistfirebasekey", r -> {
            JsonObject c = chemist(i(r.b, "ChemistID"));
            if (c == null) return res("failure", "Chemist not found");
            put(c, "Firebase_Key", s(r.b, "Firebase_Key"));
            return res("success", "Token saved");
        });
        on("POST api/chemists/submitfeedback", r -> {
            if (chemist(i(r.b, "userId")) == null) return obj("status", "failure", "message", "Unknown user");
            JsonObject f = r.b.deepCopy();
            put(f, "createdon", now());
            state.getAsJsonArray("feedback").add(f);
            return res("success", "Record Added Sucessfully");
        });

        // --- stockists, credit, RBL
        on("POST api/chemists/App_GetStockistsList", r -> {
            int chem = i(r.b, "ClientID"), city = i(r.b, "cityID");
            return list(arr(all("stockists").filter(s -> link(chem, i(s, "ClientID")) != null || i(s, "CityID") == city).map(s -> {
                JsonObject o = s.deepCopy();
                int id = i(s, "ClientID");
                String st = linkStatus(chem, id);
                double last = all("orders").filter(x -> i(x, "ChemistID") == chem && i(x, "stockist_id") == id).reduce((a, b) -> b).map(x -> d(x, "Amount")).orElse(0.0);
                for (String k : new String[]{"vpa", "mid", "storeId", "CityID"}) o.remove(k);
                put(o, "Active_Status", st);
                put(o, "active", st.equals("Accepted") ? 1 : 0);
                put(o, "BalanceAmount", num(balance(chem, id)));
                put(o, "LastOrderAmount", last);
                put(o, "Notifications_Id", 0);
                return o;
            })), "No Record found");
        });
        on("POST api/chemists/APP_SendStockistRequest", r -> {
            int chem = i(r.b, "ChemistID"), stk = i(r.b, "StockistID");
            if (chemist(chem) == null || stockist(stk) == null) return res("failure", "Unknown chemist or stockist");
            JsonObject l = link(chem, stk);
            if (l != null && s(l, "Active_Status").equals("Accepted")) return res("failure", "Already linked to this stockist");
            if (l == null) state.getAsJsonArray("links").add(l = obj("ChemistID", chem, "StockistID", stk, "allowCredit", 0, "creditLimit", 0, "creditDays", 0, "Allow_Order", 1, "Msg", ""));
            put(l, "Active_Status", "Pending");
            put(l, "ERP_Code", s(r.b, "ERP_Code"));
            put(l, "RequestedOn", now());
            return res("success", "Request sent to " + stockistName(stk));
        });
        on("POST api/customers/GetClientCreditData", r -> {
            JsonArray a = new JsonArray();
            a.add(credit(i(r.b, "ChemistId"), i(r.b, "StockistID")));
            return a;
        });
        on("GET api/clientmasters/GetRBLClientDetails", r -> {
            JsonObject c = chemist(r.p.isEmpty() ? "" : r.p.get(0));
            if (c == null) return res("failure", "Chemist not found");
            JsonObject rbl = c.has("RBL") ? c.getAsJsonObject("RBL").deepCopy()
                : obj("ClientID", i(c, "ClientID"), "Client_Name", s(c, "Client_Name"), "Client_Address", s(c, "Client_Address"), "Owner_Email", s(c, "Client_Email"),
                    "Owner_MobileNo", d(c, "Client_Mobile"), "PinCode", i(c, "PinCode"), "Firm_Name", s(c, "Client_LegalName"));
            return res("success", "Record found", "result", rbl);
        });
        on("POST api/clientmasters/UpdateRBLClient", r -> {
            JsonObject c = chemist(i(r.b, "ClientID"));
            if (c == null) return obj("status", false, "message", "Chemist not found");
            if (s(r.b, "Client_Name").isEmpty() || !s(r.b, "Owner_MobileNo").matches("\\d{10}")) return obj("status", false, "message", "Name and a 10-digit mobile number are required");
            JsonObject rbl = r.b.deepCopy();
            for (String k : new String[]{"ClientID", "PinCode", "Terms", "Owner_MobileNo"}) put(rbl, k, d(r.b, k));
            c.add("RBL", rbl);
            return obj("status", true, "message", "RBL details submitted successfully");
        });

        // --- products, colours, notify-me, offers
        on("POST api/chemists/App_GetProductList", r -> {
            int chem = i(r.b, "ChemistID"), stk = i(r.b, "StockistID");
            String flag = s(r.b, "flag"), name = s(r.b, "ProductName").toLowerCase().trim(), type = s(r.b, "Type");
            JsonObject c = chemist(chem);
            int legendType = r.b.has("legendType") && i(r.b, "legendType") > 0 ? i(r.b, "legendType") : c == null ? 1 : i(c, "legendType");
            Stream<JsonObject> ps = all("products").filter(p -> (stk == 0 || i(p, "stockist_id") == stk) && (chem == 0 || linked(chem, i(p, "stockist_id"))));
            if (flag.equalsIgnoreCase("SEARCH") || r.b.has("ProductName")) {
                ps = ps.filter(p -> (!type.equals("M") && s(p, "product_name").toLowerCase().contains(name)) || (!type.equals("P") && s(p, "Manufacturer").toLowerCase().contains(name)));
                if (i(r.b, "InStock") == 1) ps = ps.filter(p -> i(p, "in_stock") > 0);
            } else if (flag.equalsIgnoreCase("SCHEME")) ps = ps.filter(p -> !s(p, "Scheme").isEmpty());
            if (r.b.has("Count") && i(r.b, "Count") > 0) ps = ps.skip((long) Math.max(0, i(r.b, "StartIndex") - 1) * i(r.b, "Count")).limit(i(r.b, "Count"));
            return list(arr(ps.map(p -> productRow(p, legendType))), "No Record found");
        });
        on("POST api/products/App_GetLegendMode_Colors", r -> {
            JsonArray a = arr(all("legends").filter(l -> i(l, "legendType") == i(r.b, "legendType")));
            return obj("message", a.size() > 0 ? "Record found" : "No Record found", "status", "success", "result", a);
        });
        on("POST api/chemists/InStockNotification", r -> {
            JsonObject p = product(i(r.b, "product_id"));
            if (p == null || chemist(i(r.b, "chemist_id")) == null) return res("Failure", "Unknown product or chemist");
            if (i(r.b, "quantity") <= 0) return res("Failure", "Enter a quantity");
            JsonObject n = r.b.deepCopy();
            put(n, "createdon", now());
            removeIf("notifyRequests", o -> i(o, "chemist_id") == i(r.b, "chemist_id") && i(o, "product_id") == i(r.b, "product_id") && i(o, "stockist_id") == i(r.b, "stockist_id"));
            state.getAsJsonArray("notifyRequests").add(n);
            return res("Success", "We will notify you when " + s(p, "product_name") + " is back in stock");
        });
        on("POST api/upsellings/App_GetUpsellingChemistProduct", r -> {
            int chem = i(r.b, "ChemistID"), stk = i(r.b, "StockistID"), type = i(r.b, "selling_type"), lim = i(r.b, "Limit");
            String name = s(r.b, "ProductName").toLowerCase();
            return list(arr(all("upsellings").filter(u -> linked(chem, i(u, "Stk_id")) && (stk == 0 || i(u, "Stk_id") == stk) && (type == 0 || i(u, "selling_type") == type))
                .map(u -> offerRow(u, chem)).filter(o -> s(o, "Product").toLowerCase().contains(name)).limit(lim > 0 ? lim : Long.MAX_VALUE)), "No Record found");
        });
        on("POST api/upsellings/App_UpsellingProductForChemist", r -> {
            int chem = i(r.b, "ChemistID");
            return list(arr(all("upsellings").filter(u -> linked(chem, i(u, "Stk_id"))).map(u -> offerRow(u, chem))), "No Record found");
        });

        // --- orders
        on("POST api/chemists/place_order_chemist", this::placeOrder);
        on("POST api/chemists/App_GetChemistOrders", r -> {
            int chem = i(r.b, "ChemistID"), stk = i(r.b, "StockistID");
            return list(arr(all("orders").filter(o -> i(o, "ChemistID") == chem && (stk == 0 || i(o, "stockist_id") == stk)
                && inRange(s(o, "createdon"), s(r.b, "sDate"), s(r.b, "eDate"))).sorted((a, b) -> i(b, "OrderNo") - i(a, "OrderNo")).map(JsonObject::deepCopy)), "No Record found");
        });
        on("POST api/orders/Get_AppBounceOrdersStatus", r -> {
            int chem = i(r.b, "ChemistID");
            return list(arr(all("orders").filter(o -> i(o, "ChemistID") == chem && inRange(s(o, "createdon"), s(r.b, "sDate"), s(r.b, "eDate")))
                .filter(o -> objs(o.getAsJsonArray("OrderDetails")).anyMatch(l -> i(l, "Bounce_Qty") > 0))
                .map(o -> obj("OrderNo", i(o, "OrderNo"), "Items", i(o, "items"), "Chemist_Legal_Name", s(chemist(chem), "Client_LegalName"), "Client_LegalName", s(o, "Client_LegalName"),
                    "Createdon", s(o, "createdon"), "OrderDetails", arr(objs(o.getAsJsonArray("OrderDetails")).filter(l -> i(l, "Bounce_Qty") > 0)
                        .map(l -> obj("Qty", i(l, "Qty"), "Bounce_Qty", i(l, "Bounce_Qty"), "Product_ID", i(l, "Product_ID"), "Product_Desc", s(l, "Product_Desc"),
                            "Manufacturer_Name", s(l, "Manufacturer_Name")))).toString()))), "No Record found");
        });
        on("POST api/orders/App_GetCampaignOrdersReport", r -> {
            int chem = i(r.b, "ChemistID");
            return list(arr(all("orders").filter(o -> i(o, "ChemistID") == chem && s(o, "ordered_from").equals("campaigns") && inRange(s(o, "createdon"), s(r.b, "sDate"), s(r.b, "eDate")))
                .map(o -> {
                    JsonObject l = o.getAsJsonArray("OrderDetails").get(0).getAsJsonObject();
                    return obj("OrderNo", i(o, "OrderNo"), "Createdon", s(o, "createdon"), "DOC_NO", i(o, "DOC_NO"), "Doc_Date", s(o, "Doc_Date"),
                        "Qty", objs(o.getAsJsonArray("OrderDetails")).mapToInt(x -> i(x, "Qty")).sum(), "Items", i(o, "items"), "Amount", d(o, "Amount"),
                        "Status", i(o, "status"), "status_title", s(o, "status_title"), "color_code", s(o, "color_code"), "Comments", s(o, "comments"),
                        "Order_Mode", s(o, "order_mode"), "Client_LegalName", s(o, "Client_LegalName"), "campaign_order_status", i(o, "status"),
                        "Product_Desc", s(l, "Product_Desc"), "Product_ID", i(l, "Product_ID"), "ordered_from", "campaigns");
                })), "No Record found");
        });

        // --- drafts
        on("POST api/chemists/Place_draftorder_chemist", r -> {
            int chem = i(r.b, "chemist_id");
            JsonArray made = new JsonArray(), errs = new JsonArray();
            JsonArray orders = r.b.getAsJsonArray("orders");
            for (JsonObject o : objs(orders).collect(Collectors.toList())) {
                int c = i(o, "chemist_id") > 0 ? i(o, "chemist_id") : chem, id = i(o, "draftorder_id");
                JsonArray lines = o.has("order_products") ? o.getAsJsonArray("order_products") : new JsonArray();
                errs.addAll(lineErrors(lines, id));
                if (chemist(c) == null) return res("failure", "Unknown chemist", "code", 400, "msg", "Unknown chemist");
                if (lines.size() == 0) return res("failure", "No products in the draft", "code", 400, "msg", "No products in the draft");
                if (errs.size() > 0) continue;
                JsonObject d = id > 0 ? find("drafts", x -> i(x, "draftorder_id") == id && i(x, "ChemistID") == c) : null;
                for (Map.Entry<Integer, JsonArray> g : byStockist(lines).entrySet()) {
                    if (d == null) {
                        int nid = next("drafts", "draftorder_id");
                        state.getAsJsonArray("drafts").add(d = obj("draftorder_id", nid, "ChemistID", c, "DOC_NO", "DR" + (1000 + nid), "Doc_Date", today(), "createdon", now(),
                            "deliveryOption", s(o, "deliveryOption").isEmpty() ? "Pickup" : s(o, "deliveryOption"), "Comments", ""));
                    }
                    put(d, "Stockist_ID", g.getKey());
                    d.add("lines", g.getValue());
                    made.add(i(d, "draftorder_id"));
                    d = null;
                }
            }
            if (errs.size() > 0) return res("failure", "Some products could not be saved", "code", 208, "msg", "Some products could not be saved", "result", errs);
            return res("success", "Draft saved successfully", "code", 200, "msg", "Draft saved successfully", "result", new JsonArray(), "draftorder_ids", made);
        });
        on("POST api/chemists/App_GetDraftOrders", r -> {
            int chem = i(r.b, "ChemistID");
            JsonArray a = arr(all("drafts").filter(d -> i(d, "ChemistID") == chem).map(this::draftRow));
            return a.size() > 0 ? list(a, "") : res("failure", "Record Not Found", "result", a);
        });
        on("POST api/chemists/Delete_DraftOrder", r -> {
            Set<Integer> ids = objs(r.b.getAsJsonArray("draft")).map(o -> i(o, "draft_order_id")).collect(Collectors.toSet());
            if (ids.isEmpty()) return res("failure", "No draft selected");
            int before = state.getAsJsonArray("drafts").size();
            removeIf("drafts", d -> ids.contains(i(d, "draftorder_id")));
            return res("success", (before - state.getAsJsonArray("drafts").size()) + " draft(s) deleted");
        });
        on("POST api/chemists/Delete_DraftProductwise", r -> {
            JsonObject d = find("drafts", "draftorder_id", s(r.b, "DRAFTORDER_ID"));
            if (d == null) return res("failure", "Draft not found");
            JsonArray ls = d.getAsJsonArray("lines");
            for (int k = ls.size() - 1; k >= 0; k--)
                if (s(ls.get(k).getAsJsonObject(), "product_id").equals(s(r.b, "PRODUCT_ID")) && (s(r.b, "STOCKIST_ID").isEmpty() || s(ls.get(k).getAsJsonObject(), "stockist_id").equals(s(r.b, "STOCKIST_ID")))) ls.remove(k);
            return res("success", "Product removed from draft");
        });

        // --- campaigns, notifications, news
        on("POST api/chemists/APP_GetCampaignsList", r -> {
            String st = s(r.b, "StateID"), city = s(r.b, "CityID"), camp = s(r.b, "CampaignID"), t = today();
            return list(arr(all("campaigns").filter(c -> i(c, "Active") == 1 && s(c, "Start_date").compareTo(t) <= 0 && s(c, "End_date").compareTo(t) >= 0
                && (s(c, "StateID").equals("0") || s(c, "StateID").equals(st)) && (s(c, "CityID").equals("0") || s(c, "CityID").equals(city))
                && (camp.isEmpty() || camp.equals("0") || s(c, "Campaigns_ID").equals(camp))).map(c -> {
                    JsonObject o = c.deepCopy(), p = product(i(c, "Product_ID"));
                    Object[] kv = {"Stock", String.valueOf(i(p, "in_stock")), "Product_Desc", s(p, "product_name"), "Packsize", s(p, "product_pack"), "Manufacturer", s(p, "Manufacturer"),
                        "MRP", d(p, "MRP"), "PTR", d(p, "ptr_rate"), "Narco_Product_limit", s(p, "narco_limit"), "ErpCode", s(p, "ERP_Code"), "ErpId", i(p, "ERP_ID"),
                        "Stockist_name", stockistName(i(c, "Stockist_ID"))};
                    for (int k = 0; k < kv.length; k += 2) put(o, (String) kv[k], kv[k + 1]);
                    return o;
                })), "No Record found");
        });
        on("POST api/customers/Insert_CampaignsHitViewCount", r -> {
            JsonObject c = find("campaigns", "Campaigns_ID", s(r.b, "Campaigns_ID"));
            if (c == null) return res("failure", "Campaign not found");
            put(c, "Campaigns_HitCount", i(c, "Campaigns_HitCount") + Math.max(1, i(r.b, "Campaigns_HitCount")));
            put(c, "Campaigns_ViewCount", i(c, "Campaigns_ViewCount") + Math.max(1, i(r.b, "Campaigns_ViewCount")));
            return res("success", "Count updated");
        });
        on("POST api/chemists/App_GetNotification_log", r -> {
            int u = i(r.b, "userid");
            return list(arr(all("notifications").filter(n -> i(n, "userid") == u || i(n, "userid") == 0)
                .sorted((a, b) -> s(b, "createdon").compareTo(s(a, "createdon"))).map(JsonObject::deepCopy)), "No Record found");
        });
        on("POST api/chemists/getNews", r -> {
            return res("success", "Record found", "newsList", state.getAsJsonArray("news").deepCopy());
        });

        // --- outstanding & UPI
        on("POST api/chemists/App_GetChemistOutstanding", r -> {
            int chem = i(r.b, "ChemistId");
            Map<Integer, List<JsonObject>> g = all("invoices").filter(v -> i(v, "ChemistID") == chem && d(v, "BalanceAmount") > 0)
                .collect(Collectors.groupingBy(v -> i(v, "Stockist_ID"), LinkedHashMap::new, Collectors.toList()));
            return list(arr(g.entrySet().stream().map(e -> {
                JsonObject s = stockist(e.getKey());
                return obj("storeId", s(s, "storeId"), "mid", s(s, "mid"), "Stockist_ID", e.getKey(), "_StockistName", s(s, "Client_LegalName"),
                    "BalanceAmount_1", num(balance(chem, e.getKey())), "OutstandingDetails", arr(e.getValue().stream().map(v -> {
                        JsonObject o = v.deepCopy();
                        put(o, "mid", s(s, "mid"));
                        put(o, "storeId", s(s, "storeId"));
                        return o;
                    })));
            })), "No Record found");
        });
        on("POST api/chemists/startTxn_BharatPe", r -> {
            JsonObject p = r.b.getAsJsonObject("Payment");
            int chem = i(p, "ChemistID"), stk = i(p, "StockistID");
            JsonObject s = stockist(stk);
            if (chemist(chem) == null || s == null || s(s, "mid").isEmpty()) return obj("status", "FAILED", "message", "UPI is not enabled for this stockist", "bharatpeTxnId", "", "upiString", "");
            JsonArray det = p.has("PaymentDetail") ? p.getAsJsonArray("PaymentDetail") : new JsonArray();
            double sum = 0;
            for (JsonObject x : objs(det).collect(Collectors.toList())) {
                JsonObject v = find("invoices", "Invoice_Id", s(x, "Invoice_ID"));
                double amt = d(x, "PaidInvoiceAmt");
                if (v == null || i(v, "ChemistID") != chem || i(v, "Stockist_ID") != stk || amt <= 0 || amt > d(v, "BalanceAmount") + 0.005)
                    return obj("status", "FAILED", "message", "Invalid invoice or amount: " + s(x, "InvoiceNo"), "bharatpeTxnId", "", "upiString", "");
                sum += amt;
            }
            if (det.size() == 0 || Math.abs(sum - d(p, "Amount")) > 0.01) return obj("status", "FAILED", "message", "Amount does not match the invoices", "bharatpeTxnId", "", "upiString", "");
            String txn = "BP" + (1000 + state.getAsJsonArray("payments").size());
            state.getAsJsonArray("payments").add(obj("bharatpeTxnId", txn, "ChemistID", chem, "StockistID", stk, "Amount", num(sum), "status", "PENDING", "createdon", now(),
                "Doc_no", s(p, "Doc_no"), "PaymentDetail", det.deepCopy()));
            String upi = "upi://pay?pa=" + s(s, "vpa") + "&pn=" + URLEncoder.encode(s(s, "Client_LegalName"), StandardCharsets.UTF_8) + "&tr=" + txn + "&am=" + num(sum) + "&cu=INR";
            return obj("status", "OK", "message", "Transaction started", "bharatpeTxnId", txn, "upiString", upi);
        });
        on("POST api/chemists/chemist_paymentStatus_API", r -> {
            JsonObject t = find("payments", "bharatpeTxnId", s(r.b, "bharatpeTxnId"));
            if (t == null) return res("Failure", "Unknown transaction");
            if (s(t, "status").equals("PENDING")) {
                boolean ok = s(r.b, "PaymentStatus").equals("SUCCESS");
                put(t, "status", ok ? "SUCCESS" : "FAILED");
                if (ok) for (JsonObject x : objs(t.getAsJsonArray("PaymentDetail")).collect(Collectors.toList())) {
                    JsonObject v = find("invoices", "Invoice_Id", s(x, "Invoice_ID"));
                    put(v, "Paid_Amount", num(d(v, "Paid_Amount") + d(x, "PaidInvoiceAmt")));
                    put(v, "BalanceAmount", num(Math.max(0, d(v, "BalanceAmount") - d(x, "PaidInvoiceAmt"))));
                }
            }
            return res("Success", "Payment " + s(t, "status").toLowerCase());
        });
        on("POST api/chemists/Chemist_PaidInvoiceList", r -> {
            int chem = i(r.b, "ChemistId");
            Map<Integer, List<JsonObject>> g = all("payments").filter(t -> i(t, "ChemistID") == chem && s(t, "status").equals("SUCCESS"))
                .collect(Collectors.groupingBy(t -> i(t, "StockistID"), LinkedHashMap::new, Collectors.toList()));
            return list(arr(g.entrySet().stream().map(e -> obj("StockistName", stockistName(e.getKey()), "Stockist_ID", e.getKey(),
                "PaidAmount", num(e.getValue().stream().mapToDouble(t -> d(t, "Amount")).sum()),
                "InvoiceDetails", arr(e.getValue().stream().flatMap(t -> objs(t.getAsJsonArray("PaymentDetail")).map(x -> {
                    JsonObject v = find("invoices", "Invoice_Id", s(x, "Invoice_ID")), o = v.deepCopy();
                    put(o, "Paid_Amount", d(x, "PaidInvoiceAmt"));
                    put(o, "PaymentStatus", d(v, "BalanceAmount") > 0 ? "Partially Paid" : "Paid");
                    put(o, "PaidOn", s(t, "createdon"));
                    return o;
                })))))), "No Record found");
        });

        // --- loyalty & rewards
        on("GET api/campaigns/GetPointsByUserID", r -> {
            int u = Integer.parseInt(r.p.get(0));
            JsonArray a = arr(all("points").filter(p -> i(p, "UserID") == u).map(p -> i(p, "IssuerID")).distinct().map(iss -> {
                JsonObject first = find("points", p -> i(p, "UserID") == u && i(p, "IssuerID") == iss);
                int earned = earned(u, iss, 0);
                return obj("ID", i(first, "ID"), "UserID", u, "CampaignID", i(first, "CampaignID"), "IssuerID", iss, "Points", String.valueOf(earned), "CreatedOn", s(first, "CreatedOn"),
                    "IssuerName", stockistName(iss), "TotalPoints", earned, "TotalBurned", String.valueOf(burned(u, iss)));
            }));
            return data(a);
        });
        on("GET api/campaigns/getPointsdetails", r -> {
            int iss = Integer.parseInt(r.p.get(0)), u = Integer.parseInt(r.p.get(1));
            JsonArray a = arr(all("points").filter(p -> i(p, "UserID") == u && i(p, "IssuerID") == iss).map(p -> pointRow(p, earned(u, iss, 0))));
            return data(a);
        });
        on("GET api/campaigns/App_getPointsDetails", r -> {
            int iss = Integer.parseInt(r.p.get(0));
            JsonObject c = chemist(r.p.get(1));
            int u = c == null ? -1 : i(c, "_id");
            JsonArray a = arr(all("points").filter(p -> i(p, "UserID") == u && i(p, "IssuerID") == iss).map(p -> pointRow(p, earned(u, iss, 0))));
            return data(a);
        });
        on("GET api/campaigns/GetProductsDetails", r -> {
            JsonArray a = arr(all("rewardProducts").filter(p -> s(p, "IssuerID").equals(r.p.get(0))).map(JsonObject::deepCopy));
            return data(a);
        });
        on("GET api/campaigns/getSingleProduct", r -> {
            JsonArray a = arr(all("rewardProducts").filter(p -> s(p, "Product_ID").equals(r.p.get(0))).map(JsonObject::deepCopy));
            return data(a);
        });
        on("GET api/campaigns/getAllProducts", r -> {
            int u = Integer.parseInt(r.p.get(0));
            Set<Integer> issuers = all("points").filter(p -> i(p, "UserID") == u).map(p -> i(p, "IssuerID")).collect(Collectors.toSet());
            JsonArray a = arr(all("rewardProducts").filter(p -> i(p, "Active") == 1 && issuers.contains(i(p, "IssuerID"))).map(p -> {
                JsonObject o = p.deepCopy();
                put(o, "CreatedBy", stockistName(i(p, "IssuerID")));
                return o;
            }));
            return data(a);
        });
        on("POST api/campaigns/Place_Loyalty_Order", r -> {
            int u = i(r.b, "UserID");
            List<JsonObject> det = objs(r.b.getAsJsonArray("OrderDetails")).collect(Collectors.toList());
            if (find("chemists", "_id", u) == null || det.isEmpty()) throw new Http(400, obj("message", "Unknown user or empty cart"));
            Map<Integer, Integer> need = new HashMap<>();
            for (JsonObject x : det) {
                JsonObject p = find("rewardProducts", "Product_ID", i(x, "ProductID"));
                if (p == null || i(p, "Active") != 1 || i(x, "Quantity") <= 0) throw new Http(400, obj("message", "Invalid reward product or quantity"));
                need.merge(i(p, "IssuerID"), i(p, "Points") * i(x, "Quantity"), Integer::sum);
            }
            for (Map.Entry<Integer, Integer> e : need.entrySet())
                if (e.getValue() > earned(u, e.getKey(), 0) - burned(u, e.getKey())) throw new Http(400, obj("message", "Insufficient points with " + stockistName(e.getKey())));
            int oid = next("rewardOrders", "OrderID");
            for (JsonObject x : det) {
                JsonObject p = find("rewardProducts", "Product_ID", i(x, "ProductID"));
                state.getAsJsonArray("rewardOrders").add(obj("OrderID", oid, "OrderDetailID", next("rewardOrders", "OrderDetailID"), "UserID", u, "IssuerID", i(p, "IssuerID"),
                    "ProductID", i(p, "Product_ID"), "Quantity", i(x, "Quantity"), "Price", i(p, "Points"), "Status", "Processing", "CreatedOn", now()));
            }
            return obj("message", "Order placed successfully; " + need.values().stream().mapToInt(Integer::intValue).sum() + " points redeemed", "status", "success");
        });
        on("GET api/campaigns/getBurnedPointsByUserID", r -> {
            String iss = r.p.get(0);
            int u = Integer.parseInt(r.p.get(1));
            JsonArray a = arr(all("rewardOrders").filter(o -> i(o, "UserID") == u && (iss.equals("0") || s(o, "IssuerID").equals(iss)))
                .sorted((x, y) -> i(y, "OrderDetailID") - i(x, "OrderDetailID")).map(o -> {
                    JsonObject p = find("rewardProducts", "Product_ID", i(o, "ProductID"));
                    return obj("IssuerName", stockistName(i(o, "IssuerID")), "ProductName", s(p, "Product_Name"), "ProductImage", s(p, "Product_Image"), "Status", s(o, "Status"),
                        "Price", s(o, "Price"), "Quantity", i(o, "Quantity"), "OrderID", i(o, "OrderID"), "CreatedOn", s(o, "CreatedOn"), "OrderDetailID", i(o, "OrderDetailID"));
                }));
            return res("success", a.size() > 0 ? "Record found" : "No Record found", "result", a);
        });
        on("PUT api/campaigns/updateSingleOrder", r -> {
            JsonObject o = find("rewardOrders", "OrderDetailID", i(r.b, "OrderDetailID"));
            if (o == null || !s(o, "UserID").equals(s(r.b, "UserID"))) return obj("flag", "0", "message", "Order not found");
            if (!s(o, "Status").equals("Processing")) return obj("flag", "0", "message", "Only orders in processing can be cancelled");
            put(o, "Status", "Cancelled");
            return obj("flag", "1", "message", "Order cancelled; " + i(o, "Price") * i(o, "Quantity") + " points returned");
        });
        on("POST api/campaigns/getRunningLoyaltyCampaigns", r -> {
            JsonObject c = chemist(s(r.b, "ChemistId"));
            JsonArray ids = r.b.has("StockistID") ? r.b.getAsJsonArray("StockistID") : new JsonArray();
            int iss = ids.size() == 0 ? 0 : i(ids.get(0).getAsJsonObject(), "id");
            JsonObject lc = c == null ? null : find("loyaltyCampaigns", l -> i(l, "IssuerID") == iss && i(l, "Active") == 1);
            if (lc == null) return res("success", "No Record found", "data", obj("stats", obj("message", "No Record found", "data", new JsonArray())));
            JsonArray stats = new JsonArray();
            stats.add(slabStats(c, lc));
            return res("success", "Record found", "data", obj("campaign", obj("CampaignID", i(lc, "CampaignID"), "Campaigns_name", s(lc, "CampaignName")),
                "stats", obj("message", "Record found", "data", stats)));
        });

        // --- surveys, sales returns
        on("POST api/customers/App_GetSurveyList", r -> {
            int cl = i(r.b, "client_id");
            String t = today();
            return list(arr(all("surveys").filter(v -> s(v, "status").equals("1") && s(v, "usertype").equals(s(r.b, "usertype"))
                && s(v, "survey_start_date").compareTo(t) <= 0 && s(v, "survey_end_date").compareTo(t) >= 0
                && (s(v, "repeated").equals("1") || find("surveyAnswers", a -> s(a, "SurveyId").equals(s(v, "survey_id")) && i(a, "UserID") == cl) == null)).map(v -> {
                    JsonObject o = v.deepCopy();
                    o.remove("questions");
                    o.remove("usertype");
                    return o;
                })), "No Record found");
        });
        on("GET api/customers/AppGetSurveyQuestions", r -> {
            JsonObject v = find("surveys", "survey_id", r.p.isEmpty() ? "" : r.p.get(0));
            JsonArray a = v == null ? new JsonArray() : arr(objs(v.getAsJsonArray("questions")).map(q -> question(q, v)));
            return list(a, "No Record found");
        });
        on("POST api/customers/Insert_SurveyAnswer", r -> {
            JsonObject v = find("surveys", "survey_id", s(r.b, "SurveyId"));
            int u = i(r.b, "UserID");
            if (v == null || chemist(u) == null) return res("failure", "Unknown survey or user");
            Set<String> answered = objs(r.b.getAsJsonArray("Result")).map(x -> s(x, "Q_ID")).collect(Collectors.toSet());
            if (objs(v.getAsJsonArray("questions")).anyMatch(q -> i(q, "is_required") == 1 && !answered.contains(s(q, "question_id"))))
                return res("failure", "Please answer all required questions");
            if (!s(v, "repeated").equals("1") && find("surveyAnswers", a -> s(a, "SurveyId").equals(s(v, "survey_id")) && i(a, "UserID") == u) != null)
                return res("failure", "Survey already submitted");
            JsonObject a = r.b.deepCopy();
            put(a, "createdon", now());
            state.getAsJsonArray("surveyAnswers").add(a);
            return res("success", "Survey submitted successfully");
        });
        on("POST api/salesmans/App_InsertSalesreturn", r -> {
            JsonArray rows = r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
            JsonObject c = tokenOrLast(r);
            if (rows.size() == 0) return res("failure", "No products to return");
            if (c == null) return res("failure", "Please log in again");
            for (JsonObject x : objs(rows).collect(Collectors.toList()))
                if (stockist(i(x, "Stockist_ID")) == null || product(i(x, "Product_ID")) == null || i(x, "Qty") <= 0) return res("failure", "Invalid stockist, product or quantity");
            for (JsonObject x : objs(rows).collect(Collectors.toList())) {
                JsonObject o = x.deepCopy();
                put(o, "ChemistID", i(c, "ClientID"));
                put(o, "Product_Desc", s(product(i(x, "Product_ID")), "product_name"));
                put(o, "RequestDate", now());
                put(o, "statusText", "Pending");
                state.getAsJsonArray("salesReturns").add(o);
            }
            return res("success", "Sales return submitted (" + rows.size() + " item(s))");
        });
        on("POST api/chemists/App_getReturnheaderbyChemist", r -> {
            int chem = i(r.b, "ChemistID");
            String stk = s(r.b, "StockistID");
            Map<String, List<JsonObject>> g = all("salesReturns").filter(x -> i(x, "ChemistID") == chem && (stk.isEmpty() || stk.equals("0") || s(x, "Stockist_ID").equals(stk))
                && inRange(s(x, "RequestDate"), s(r.b, "sDate"), s(r.b, "eDate"))).collect(Collectors.groupingBy(x -> s(x, "DOC_NO"), LinkedHashMap::new, Collectors.toList()));
            return list(arr(g.entrySet().stream().map(e -> obj("DOC_NO", e.getKey(), "Chemist_ID", String.valueOf(chem), "RequestDate", s(e.getValue().get(0), "RequestDate"),
                "Client_LegalName", stockistName(i(e.getValue().get(0), "Stockist_ID")), "ref_number", e.getKey(), "count", String.valueOf(e.getValue().size()),
                "StockistID", i(e.getValue().get(0), "Stockist_ID")))), "No Record found");
        });
        on("POST api/chemists/App_getReturnDetailsbyChemist", r -> {
            String stk = s(r.b, "StockistID");
            return list(arr(all("salesReturns").filter(x -> i(x, "ChemistID") == i(r.b, "ChemistID") && s(x, "DOC_NO").equals(s(r.b, "DOC_NO"))
                && (stk.isEmpty() || s(x, "Stockist_ID").equals(stk))).map(x -> obj("Product_ID", i(x, "Product_ID"), "Product_Desc", s(x, "Product_Desc"),
                "Qty", i(x, "Qty"), "Stockist_ID", i(x, "Stockist_ID"), "Chemist_ID", i(x, "ChemistID"), "ref_number", s(x, "DOC_NO"),
                "ReturnType", s(x, "ReturnType"), "Createdon", s(x, "RequestDate"), "statusText", s(x, "statusText")))), "No Record found");
        });
    }

    // ---------------------------------------------------------------- larger handlers

    private JsonElement placeOrder(Req r) {
        JsonArray placed = new JsonArray();
        List<JsonObject> orders = objs(r.b.getAsJsonArray("orders")).collect(Collectors.toList());
        if (orders.isEmpty()) return orderFail("No order in the request", 400);
        for (JsonObject o : orders) {
            int chem = i(o, "chemist_id") > 0 ? i(o, "chemist_id") : i(r.b, "chemist_id"), draftId = i(o, "draftorder_id");
            String doc = s(o, "Order_Doc_No");
            JsonObject c = chemist(chem);
            if (c == null) return orderFail("Unknown chemist", 400);
            if (!doc.isEmpty() && find("orders", x -> i(x, "ChemistID") == chem && s(x, "Order_Doc_No").equals(doc) && !placed.contains(x)) != null)
                return res("failure", "Order Already Exists", "code", 208, "msg", "Order Already Exists", "draft_msg", "Order Already Exists");
            JsonArray lines = o.has("order_products") ? o.getAsJsonArray("order_products") : new JsonArray();
            JsonObject draft = find("drafts", x -> i(x, "draftorder_id") == draftId && i(x, "ChemistID") == chem);
            if (lines.size() == 0 && draft != null) lines = draft.getAsJsonArray("lines");
            if (lines.size() == 0) return orderFail("No products in the order", 400);
            JsonArray errs = lineErrors(lines, draftId);
            if (errs.size() > 0) return orderFail(s(errs.get(0).getAsJsonObject(), "product_name") + ": " + s(errs.get(0).getAsJsonObject(), "Error_msg"), 400);
            Map<Integer, JsonArray> groups = byStockist(lines);
            for (Map.Entry<Integer, JsonArray> g : groups.entrySet()) {
                JsonObject cr = credit(chem, g.getKey());
                if (i(cr, "Allow_Order") == 0) return orderFail(stockistName(g.getKey()) + ": " + s(cr, "Msg"), 400);
                JsonObject first = product(i(g.getValue().get(0).getAsJsonObject(), "product_id"));
                double total = objs(g.getValue()).mapToDouble(l -> i(l, "qty") * (d(l, "Rate") > 0 ? d(l, "Rate") : d(product(i(l, "product_id")), "ptr_rate"))).sum();
                if (i(first, "cpl_active") == 1 && total < d(first, "cpl_value")) return orderFail("Minimum order value is " + i(first, "cpl_value"), 400);
            }
            for (Map.Entry<Integer, JsonArray> g : groups.entrySet()) placed.add(makeOrder(c, g.getKey(), g.getValue(), o, doc));
        }
        for (JsonElement e : placed) notify(i(e.getAsJsonObject(), "ChemistID"), "Order placed", "Your order " + s(e.getAsJsonObject(), "OrderNo") + " to "
            + s(e.getAsJsonObject(), "Client_LegalName") + " was submitted.");
        String m = placed.size() == 1 ? "Order placed successfully" : placed.size() + " orders placed successfully";
        return res("success", m, "code", 200, "msg", m, "draft_msg", m, "result", arr(objs(placed).map(x -> obj("OrderNo", i(x, "OrderNo"), "DOC_NO", i(x, "DOC_NO")))));
    }

    static JsonObject orderFail(String m, int code) { return res("failure", m, "code", code, "msg", m, "draft_msg", m); }

    private JsonObject makeOrder(JsonObject c, int stk, JsonArray lines, JsonObject o, String doc) {
        int no = next("orders", "OrderNo"), item = 0;
        double amt = 0;
        JsonArray det = new JsonArray();
        for (JsonObject l : objs(lines).collect(Collectors.toList())) {
            JsonObject p = product(i(l, "product_id"));
            int q = i(l, "qty"), stock = i(p, "in_stock"), bounce = Math.max(0, q - Math.max(stock, 0));
            double rate = d(l, "Rate") > 0 ? d(l, "Rate") : d(p, "ptr_rate"), price = q * rate;
            put(p, "in_stock", stock - (q - bounce));
            amt += price;
            det.add(obj("OrderNo", no, "ItemNO", ++item, "Product_ID", i(p, "product_id"), "Product_Desc", s(p, "product_name"), "Packsize", s(p, "product_pack"),
                "Manufacturer_Name", s(p, "Manufacturer"), "MRP", d(p, "MRP"), "Rate", rate, "Price", num(price), "Qty", q, "Bounce_Qty", bounce, "Scheme", s(p, "Scheme"),
                "InvQty", 0, "InvoiceNo", "NA", "InvoiceStatus", "Pending", "invoice_amount", "0", "gst_amount", String.valueOf(num(price * 0.12)),
                "net_amount", String.valueOf(num(price * 1.12))));
        }
        JsonObject l = link(i(c, "ClientID"), stk);
        JsonObject ord = obj("OrderNo", no, "DOC_NO", 100000 + no, "Order_Doc_No", doc, "ChemistID", i(c, "ClientID"), "stockist_id", stk, "Client_LegalName", stockistName(stk),
            "Doc_Date", today(), "createdon", now(), "items", det.size(), "Amount", num(amt), "status", 1, "status_title", "Submitted", "color_code", "#1E88E5",
            "order_mode", s(o, "Order_Mode").isEmpty() ? "Android" : s(o, "Order_Mode"), "ordered_from", s(o, "ordered_from"), "deliveryOption", s(o, "deliveryOption"),
            "comments", "", "reforderid", "", "erp_code", s(l, "ERP_Code"), "ERP_ID", 0, "InvoiceNo", "NA", "InvoiceDate", "", "invoice_amount", "0", "InvoiceStatus", "",
            "isdownloaded", 0, "gst_amount", String.valueOf(num(amt * 0.12)), "net_amount", String.valueOf(num(amt * 1.12)), "draftorder_id", i(o, "draftorder_id"), "OrderDetails", det);
        state.getAsJsonArray("orders").add(ord);
        return ord;
    }

    private JsonObject draftRow(JsonObject d) {
        int stk = i(d, "Stockist_ID"), item = 0;
        JsonObject c = chemist(i(d, "ChemistID")), l = link(i(d, "ChemistID"), stk);
        JsonArray det = new JsonArray();
        double amt = 0;
        for (JsonObject x : objs(d.getAsJsonArray("lines")).collect(Collectors.toList())) {
            JsonObject p = product(i(x, "product_id")), lg = legend(i(c, "legendType"), i(p, "in_stock"));
            double rate = d(x, "Rate") > 0 ? d(x, "Rate") : d(p, "ptr_rate");
            amt += rate * i(x, "qty");
            det.add(obj("draftorder_id", i(d, "draftorder_id"), "ERP_ID", i(p, "ERP_ID"), "ERP_Code", s(p, "ERP_Code"), "stockist_id", stk, "ItemNO", ++item,
                "qty", i(x, "qty"), "Rate", rate, "amount", num(rate * i(x, "qty")), "product_id", i(p, "product_id"), "Product_name", s(p, "product_name"),
                "product_name", s(p, "product_name"), "product_pack", s(p, "product_pack"), "Manufacturer", s(p, "Manufacturer"), "Scheme", s(p, "Scheme"),
                "in_stock", i(p, "in_stock"), "stockist_name", stockistName(stk), "narco_limit", s(p, "narco_limit"), "MaxQty", i(p, "MaxQty"), "MRP", d(p, "MRP"),
                "ptr_rate", d(p, "ptr_rate"), "PTR", d(p, "ptr_rate"), "Retailer_Scheme", i(p, "Retailer_Scheme"), "ColorCode", s(lg, "ColorCode"),
                "LegendName", s(lg, "LegendName"), "LegendMode", s(lg, "LegendMode"), "alloworders", i(p, "alloworders"), "cpl_active", i(p, "cpl_active"),
                "cpl_value", i(p, "cpl_value"), "show_nostock", i(p, "show_nostock"), "show_ptr", i(p, "show_ptr")));
        }
        return obj("draftorder_id", i(d, "draftorder_id"), "ERP_ID", 0, "Stockist_ID", stk, "Doc_Date", s(d, "Doc_Date"), "DOC_NO", s(d, "DOC_NO"), "Comments", "",
            "items", det.size(), "Amount", num(amt), "status", 0, "erp_code", s(l, "ERP_Code"), "Order_Mode", "Android", "status_title", "Draft", "color_code", "#757575",
            "Client_LegalName", stockistName(stk), "deliveryOption", s(d, "deliveryOption"), "DraftDetails", det);
    }

    int earned(int user, int issuer, int campaign) {
        return all("points").filter(p -> i(p, "UserID") == user && i(p, "IssuerID") == issuer && (campaign == 0 || i(p, "CampaignID") == campaign)).mapToInt(p -> i(p, "Points")).sum();
    }

    int burned(int user, int issuer) {
        return all("rewardOrders").filter(o -> i(o, "UserID") == user && i(o, "IssuerID") == issuer && !s(o, "Status").equals("Cancelled"))
            .mapToInt(o -> i(o, "Price") * i(o, "Quantity")).sum();
    }

    JsonObject pointRow(JsonObject p, int total) {
        JsonObject o = p.deepCopy();
        JsonObject lc = find("loyaltyCampaigns", "CampaignID", i(p, "CampaignID"));
        put(o, "Points", s(p, "Points"));
        put(o, "IssuerName", stockistName(i(p, "IssuerID")));
        put(o, "CampaignName", s(lc, "CampaignName"));
        put(o, "TotalPoints", total);
        return o;
    }

    /** The slab card of a running loyalty campaign, from the chemist's order value at the issuer and the points earned. */
    JsonObject slabStats(JsonObject c, JsonObject lc) {
        int chem = i(c, "ClientID"), iss = i(lc, "IssuerID"), camp = i(lc, "CampaignID");
        int value = (int) all("orders").filter(o -> i(o, "ChemistID") == chem && i(o, "stockist_id") == iss).mapToDouble(o -> d(o, "Amount")).sum();
        JsonArray slabs = lc.getAsJsonArray("slabs");
        int my = 0;
        while (my < slabs.size() - 1 && value > i(slabs.get(my).getAsJsonObject(), "cpl2")) my++;
        int need = my + 1 < slabs.size() ? Math.max(0, i(slabs.get(my).getAsJsonObject(), "cpl2") + 1 - value) : 0;
        int pts = earned(i(c, "_id"), iss, camp), mv = i(lc, "MilestoneValue");
        Object[] kv = {"IsSlab", i(lc, "IsSlab"), "MySlab", slabs.size() == 0 ? 0 : my + 1, "TotalSlab", slabs.size(), "slabData", slabs.size() == 0 ? "{}" : slabs.toString(),
            "show_stats", "1", "show_stats_msg", "Your purchases in " + s(lc, "CampaignName") + ": Rs " + value, "valid_bill", value, "valid_bill_msg", "Valid bill value: Rs " + value,
            "valid_bill_flag", 1, "RequiredValueToNextSlab", need, "Next_Slab", Math.min(my + 2, slabs.size()),
            "Next_Slab_Message", my + 1 < slabs.size() ? "Order Rs " + need + " more to reach " + s(slabs.get(my + 1).getAsJsonObject(), "col3") : "You are in the top slab",
            "TotalPoints", pts, "TotalPointsMessage", "Total points earned: " + pts, "MilestoneValue", mv,
            "MilestoneValueMessage", mv > 0 ? "Milestone: order worth Rs " + mv : "", "MilestonePoints", i(lc, "MilestonePoints"),
            "MilestonePointsMessage", mv > 0 ? "Earn " + i(lc, "MilestonePoints") + " bonus points at the milestone" : "", "PreviousCarryFrwdPoints", 0,
            "PreviousCarryFrwdPointsMessage", "", "UPIPaymentValue", 0, "UPIPaymentValueMessage", "", "UPIPaymentPoints", 0, "UPIPaymentPointsMessage", "",
            "FirstUpiPaymentPoints", 0, "FirstUpiPaymentPointsMessage", "", "FirstOrderPaymentPoints", 0, "FirstOrderPaymentPointsMessage", "",
            "FirstUPI_CID", camp, "FirstOrder_CID", camp, "UPI_CID", camp};
        return obj(kv);
    }

    /** A survey question with survey id/name and its options under both "Options" and "options", sub-questions filled in. */
    JsonObject question(JsonObject q, JsonObject survey) {
        JsonObject o = q.deepCopy();
        put(o, "survey_id", i(survey, "survey_id"));
        put(o, "survey_name", s(survey, "survey_name"));
        JsonArray opts = arr(objs(q.getAsJsonArray("Options")).map(op -> {
            JsonObject x = op.deepCopy();
            put(x, "question_id", i(q, "question_id"));
            x.add("subQuestion", arr(objs(op.getAsJsonArray("subQuestion")).map(sq -> question(sq, survey))));
            return x;
        }));
        o.add("Options", opts);
        o.add("options", opts);
        return o;
    }
}
