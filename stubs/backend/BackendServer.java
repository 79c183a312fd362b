// Stand-in for the app's backend server (not ours): in-memory, seeded from seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend server (not ours): an in-memory HTTP server on 127.0.0.1 with one
 * path per com.rest.WebServices method, seeded from seed.json. It answers
 * {"error": bool, "message": "...", "data": ...}, serves the pictures it names under /img/ and
 * /upload/, and answers 401 to a request whose user_id is not logged in.
 */
public class BackendServer {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final double NEAR_KM = 30;

    private final HttpServer server;
    private final String base;
    private final JsonObject db;
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Api> routes = new HashMap<>();

    private interface Api {
        JsonObject call(Map<String, Object> p);
    }

    /** A refused request: 401 when not logged in, else 200 with error true. */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** Starts on a free port and points rest.base.url (read by the native library rest) at it. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            System.setProperty("rest.base.url", s.base);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + getPort() + "/";
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        absolute(db);
        routes();
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (path.startsWith("img/") || path.startsWith("upload/")) {
            out = path.startsWith("upload/") ? uploads.get(path.substring(7)) : resource(path);
            type = URLConnection.guessContentTypeFromName(path);
            if (out == null) {
                code = 404;
                out = new byte[0];
            }
        } else {
            JsonObject res;
            try {
                Map<String, Object> p = params(ex);
                String userId = str(p, "user_id");
                if (userId != null && !sessions.contains(userId)) {
                    throw new Refused(401, "Your session has expired. Please log in again.");
                }
                Api api = routes.get(path);
                if (api == null) {
                    throw new Refused(404, "Unknown service " + path);
                }
                res = api.call(p);
            } catch (Refused e) {
                code = e.code;
                res = fail(e.getMessage());
            } catch (RuntimeException e) {
                code = 500;
                res = fail(String.valueOf(e));
            }
            out = res.toString().getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void routes() {
        routes.put("UserLoginUrl", p -> {
            String id = nz(str(p, "identity")).trim();
            JsonObject u = find("users", x -> id.equalsIgnoreCase(str(x, "email")) || id.equals(str(x, "phone")));
            if (u == null || !str(u, "password").equals(str(p, "password"))) {
                return fail("Invalid email/mobile number or password.");
            }
            return login(u, "Login successful.");
        });
        routes.put("UserRegisterUrl", p -> {
            String email = need(p, "email").trim(), phone = need(p, "phone").trim();
            need(p, "full_name");
            if (need(p, "password").length() < 6) {
                return fail("Password must be at least 6 characters.");
            }
            if (find("users", x -> email.equalsIgnoreCase(str(x, "email"))) != null) {
                return fail("This email is already registered.");
            }
            if (find("users", x -> phone.equals(str(x, "phone"))) != null) {
                return fail("This mobile number is already registered.");
            }
            JsonObject u = row(p, "full_name", "password", "gender", "dob", "role", "username");
            u.addProperty("id", String.valueOf(nextId("users")));
            u.addProperty("email", email);
            u.addProperty("phone", phone);
            u.addProperty("current_location", "");
            u.addProperty("profile_image", "");
            u.addProperty("wallet_balance", 0);
            table("users").add(u);
            return login(u, "Registration successful.");
        });
        routes.put("SocialLoginURL", p -> {
            String social = nz(str(p, "social_token")), email = nz(str(p, "email"));
            JsonObject u = find("users", x -> !social.isEmpty() && social.equals(str(x, "social_id"))
                    || !email.isEmpty() && email.equalsIgnoreCase(str(x, "email")));
            if (u == null) {
                return fail("No account is linked to this login. Please register.");
            }
            if (!social.isEmpty()) {
                u.addProperty("social_id", social);
            }
            return login(u, "Login successful.");
        });
        routes.put("GetProfileDetailUrl", p -> ok("Profile details.", user(me(p))));
        routes.put("EditProfileUrl", p -> {
            JsonObject u = me(p);
            u.addProperty("full_name", need(p, "full_name"));
            if (!nz(str(p, "current_location")).isEmpty()) {
                u.addProperty("current_location", str(p, "current_location"));
            }
            return ok("Profile updated successfully.", user(u));
        });
        routes.put("UpdateAvtaarUrl", p -> {
            JsonObject u = me(p);
            if (!(p.get("image") instanceof Upload)) {
                return fail("Please choose an image.");
            }
            u.addProperty("profile_image", save(p.get("image")));
            return ok("Profile picture updated successfully.", user(u));
        });
        routes.put("ChangePasswordUrl", p -> {
            JsonObject u = me(p);
            if (!str(u, "password").equals(str(p, "old_password"))) {
                return fail("Your old password is incorrect.");
            }
            if (need(p, "password").length() < 6) {
                return fail("Password must be at least 6 characters.");
            }
            u.addProperty("password", str(p, "password"));
            return ok("Your password has been changed.", null);
        });
        routes.put("ForgotPasswordURL", p -> {
            String email = need(p, "email").trim();
            return find("users", x -> email.equalsIgnoreCase(str(x, "email"))) == null
                    ? fail("This email is not registered with us.")
                    : ok("A password reset link has been sent to " + email + ".", null);
        });
        routes.put("SeesionoutUrl", p -> {
            sessions.remove(str(me(p), "id"));
            return ok("Logged out successfully.", null);
        });
        routes.put("GetCityURL", p -> list(rows("cities"), "No city found."));
        routes.put("GetBannerURL", p -> list(rows("banners"), "No banner found."));
        routes.put("BannerImagesURL", p -> list(rows("banners"), "No banner found."));
        routes.put("GetMallsUrl", p -> list(rows("malls"), "No Mall Found."));
        routes.put("SearchCategoryUrl", p -> {
            String k = nz(str(p, "keyword")).trim().toLowerCase(Locale.ROOT);
            return list(rows("malls").filter(x -> (str(x, "name") + " " + str(x, "address"))
                    .toLowerCase(Locale.ROOT).contains(k)), "No Mall Found.");
        });
        routes.put("GetMallByCityURL", p -> list(rows("malls")
                .filter(x -> str(x, "city_id").equals(str(p, "city_id"))), "No Mall Found."));
        routes.put("GerMallByUserURL", p -> {
            me(p);
            double lat = num(str(p, "lat")), lng = num(str(p, "lng"));
            List<JsonObject> near = new ArrayList<>();
            rows("malls").forEach(m -> {
                double km = km(lat, lng, m.get("latitude").getAsDouble(), m.get("longitude").getAsDouble());
                if (km <= NEAR_KM) {
                    JsonObject c = m.deepCopy();
                    c.addProperty("distance", money(km));
                    near.add(c);
                }
            });
            near.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
            return list(near.stream(), "No mall found near you.");
        });
        routes.put("GetCategoryUrl", p -> {
            String mallId = nz(str(p, "mall_id"));
            if (mall(mallId) == null) {
                return fail("Mall not found.");
            }
            return list(rows("categories").filter(x -> x.getAsJsonArray("malls").contains(new JsonPrimitive(mallId))),
                    "No service found.");
        });
        routes.put("GetHomeCategoryURL", p -> {
            JsonObject r = list(rows("categories").filter(x -> x.get("home").getAsBoolean()), "No service found.");
            r.add("charges", db.get("delivery_charge"));
            return r;
        });
        routes.put("ApplyPromoCodeURL", p -> {
            JsonObject code = promo(need(p, "promocode"));
            if (code == null) {
                return fail("Invalid promo code.");
            }
            JsonObject d = new JsonObject();
            d.addProperty("new_amount", discount(code, num(str(p, "amount"))));
            return ok("Promo code applied.", d);
        });
        routes.put("BookOrderURL", p -> {
            JsonObject u = me(p), mall = mall(str(p, "mall_id"));
            List<JsonObject> services = new ArrayList<>();
            for (String id : need(p, "category_id").split(",")) {
                JsonObject c = find("categories", x -> str(x, "id").equals(id.trim()));
                if (c == null || (mall == null ? !c.get("home").getAsBoolean()
                        : !c.getAsJsonArray("malls").contains(new JsonPrimitive(str(mall, "id"))))) {
                    return fail("This service is not available here.");
                }
                services.add(c);
            }
            if (mall == null && nz(str(p, "booking_address")).trim().isEmpty()) {
                return fail("Please choose a mall or an address.");
            }
            double total;
            if (str(p, "amount") != null) {
                total = num(str(p, "amount"));
            } else {
                total = services.stream().mapToDouble(c -> num(str(c, "amount"))).sum()
                        + (mall == null ? num(db.get("delivery_charge").getAsString()) : 0);
                if (!nz(str(p, "promocode")).isEmpty()) {
                    JsonObject code = promo(str(p, "promocode"));
                    if (code == null) {
                        return fail("Invalid promo code.");
                    }
                    total = discount(code, total);
                }
            }
            JsonObject o = row(p, "category_id", "model_number", "plate_number", "color", "parking_floor",
                    "parking_number", "promocode", "time_duration", "preferred_date_time", "booking_type",
                    "latitude", "longitude", "landmark");
            int id = nextId("orders");
            o.addProperty("id", id);
            o.addProperty("booking_id", id);
            o.addProperty("user_id", str(u, "id"));
            o.addProperty("category_name", services.stream().map(c -> str(c, "title")).collect(Collectors.joining(", ")));
            o.addProperty("car_image", save(p.get("car_image")));
            o.addProperty("plate_image", save(p.get("plate_image")));
            o.addProperty("user_name", str(u, "full_name"));
            o.addProperty("user_phone", str(u, "phone"));
            String address = mall == null ? str(p, "booking_address") : str(mall, "address");
            o.addProperty("current_location", address);
            o.addProperty("mall", mall == null ? 0 : mall.get("id").getAsInt());
            o.addProperty("mall_id", mall == null ? 0 : mall.get("id").getAsInt());
            o.addProperty("mall_name", mall == null ? "" : str(mall, "name"));
            o.addProperty("mall_image", mall == null ? "" : str(mall, "full_image_path"));
            o.addProperty("mall_address", address);
            o.addProperty("cleaner_id", "");
            o.addProperty("cleaner_name", "");
            o.addProperty("amount", Math.round(total));
            o.addProperty("total_amount", Math.round(total));
            o.addProperty("payment_type", "");
            o.addProperty("payment_status", "pending");
            o.addProperty("status", "PENDING");
            o.addProperty("booking_date", now());
            table("orders").add(o);
            return ok("Your booking has been placed.", o);
        });
        routes.put("JobHistoryURL", p -> {
            String uid = str(me(p), "id"), status = nz(str(p, "status"));
            List<JsonObject> orders = rows("orders").filter(x -> str(x, "user_id").equals(uid)
                    && (status.equals("new") ? isPending(x) : !status.equals("old") || !isPending(x)))
                    .collect(Collectors.toList());
            Collections.reverse(orders);
            return list(orders.stream(), "No booking found.");
        });
        routes.put("OrderPreFieldURL", p -> {
            String uid = str(me(p), "id");
            JsonObject last = rows("orders").filter(x -> str(x, "user_id").equals(uid)).reduce((a, b) -> b).orElse(null);
            return last == null ? fail("No previous booking found.") : ok("Last booking details.", last);
        });
        routes.put("UpdatePaymentTypeURL", p -> {
            JsonObject o = order(p);
            o.addProperty("payment_type", need(p, "payment_type"));
            return ok("Payment type updated.", o);
        });
        routes.put("BookOrderPaymentURL", p -> {
            JsonObject u = me(p), o = order(p);
            if ("paid".equals(str(o, "payment_status"))) {
                return fail("This booking is already paid.");
            }
            double amount = num(str(p, "amount") != null ? str(p, "amount") : str(o, "total_amount"));
            double balance = u.get("wallet_balance").getAsDouble();
            if (amount > balance) {
                return fail("Insufficient wallet balance. Please add money in your wallet.");
            }
            u.addProperty("wallet_balance", balance - amount);
            transaction(u, "Payment for booking #" + str(o, "id"), amount, "debit");
            o.addProperty("payment_type", str(p, "payment_type") != null ? str(p, "payment_type") : "wallet");
            o.addProperty("payment_status", "paid");
            return ok("Payment successful.", o);
        });
        routes.put("WalletHistoryURL", p -> {
            JsonObject u = me(p);
            List<JsonObject> history = rows("wallet").filter(x -> str(x, "user_id").equals(str(u, "id")))
                    .collect(Collectors.toList());
            Collections.reverse(history);
            JsonObject r = list(history.stream(), "No transaction found.");
            r.addProperty("available_balance", money(u.get("wallet_balance").getAsDouble()));
            return r;
        });
        routes.put("GetCardsURL", p -> {
            String uid = str(me(p), "id");
            return list(rows("cards").filter(x -> str(x, "user_id").equals(uid)), "No saved card.");
        });
        routes.put("AddCardURL", p -> {
            JsonObject u = me(p);
            String number = need(p, "card_number").replaceAll("[\\s-]", "");
            if (!number.matches("\\d{12,19}")) {
                return fail("Please enter a valid card number.");
            }
            need(p, "month_year");
            if (!need(p, "cvv").matches("\\d{3,4}")) {
                return fail("Please enter a valid CVV.");
            }
            double amount = num(str(p, "amount"));
            if (amount <= 0) {
                return fail("Please enter a valid amount.");
            }
            String last4 = number.substring(number.length() - 4);
            if ("yes".equals(str(p, "save_card"))) {
                JsonObject card = row(p, "month_year");
                card.addProperty("id", String.valueOf(nextId("cards")));
                card.addProperty("user_id", str(u, "id"));
                card.addProperty("card_number", "**** **** **** " + last4);
                table("cards").add(card);
            }
            u.addProperty("wallet_balance", u.get("wallet_balance").getAsDouble() + amount);
            transaction(u, "Money added by card ending " + last4, amount, "credit");
            return ok("EGP" + money(amount) + " added to your wallet.", null);
        });
        routes.put("NotificationListURL", p -> {
            String uid = str(me(p), "id");
            List<JsonObject> list = rows("notifications").filter(x -> str(x, "user_id").equals(uid))
                    .collect(Collectors.toList());
            Collections.reverse(list);
            return list(list.stream(), "No notification found.");
        });
        routes.put("ReadNotificationURL", p -> {
            String id = nz(str(p, "notification_id"));
            JsonObject n = find("notifications", x -> str(x, "id").equals(id));
            if (n == null) {
                return fail("Notification not found.");
            }
            n.addProperty("is_read", 1);
            return ok("Notification marked as read.", null);
        });
        routes.put("FeedbackListURL", p -> {
            List<JsonObject> list = rows("feedbacks").collect(Collectors.toList());
            Collections.reverse(list);
            return list(list.stream(), "No review yet.");
        });
        routes.put("AppFeedbackURL", p -> {
            JsonObject u = me(p), f = row(p, "user_id", "subject");
            f.addProperty("feedback", need(p, "feedback"));
            f.addProperty("user_name", str(u, "full_name"));
            f.addProperty("image", str(u, "profile_image"));
            f.addProperty("type", "Customer");
            table("feedbacks").add(f);
            return ok("Thank you for your feedback.", null);
        });
        routes.put("FeedbackURL", p -> {
            JsonObject o = order(p);
            need(p, "rating");
            need(p, "description");
            table("ratings").add(row(p, "user_id", "booking_id", "cleaner_id", "rating", "subject", "description"));
            o.addProperty("rating", str(p, "rating"));
            return ok("Thank you for rating our service.", null);
        });
        routes.put("UserSupportURL", p -> {
            me(p);
            need(p, "comment");
            table("support").add(row(p, "user_id", "comment"));
            return ok("Your request has been sent. Our team will contact you soon.", null);
        });
        routes.put("ContactUsURL", p -> {
            me(p);
            need(p, "message");
            table("contacts").add(row(p, "user_id", "subject", "message"));
            return ok("Thank you for contacting us. We will get back to you soon.", null);
        });
        routes.put("CommonLoadPageURL", p -> {
            JsonElement body = db.getAsJsonObject("pages").get(nz(str(p, "slug")));
            if (body == null) {
                return fail("Page not found.");
            }
            JsonObject d = new JsonObject();
            d.addProperty("slug", str(p, "slug"));
            d.add("body", body);
            return ok("Page content.", d);
        });
    }

    // ---- state helpers

    private JsonObject login(JsonObject u, String message) {
        sessions.add(str(u, "id"));
        return ok(message, user(u));
    }

    /** The logged-in user named by user_id (handle() has already refused other ids). */
    private JsonObject me(Map<String, Object> p) {
        String id = str(p, "user_id");
        JsonObject u = id == null ? null : find("users", x -> str(x, "id").equals(id));
        if (u == null) {
            throw new Refused(401, "Your session has expired. Please log in again.");
        }
        return u;
    }

    /** What the app sees of a user. */
    private JsonObject user(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        c.remove("social_id");
        c.remove("wallet_balance");
        c.add("share_link_android", db.get("share_link"));
        return c;
    }

    /** The caller's booking named by booking_id. */
    private JsonObject order(Map<String, Object> p) {
        String uid = str(me(p), "id"), id = nz(str(p, "booking_id"));
        JsonObject o = find("orders", x -> str(x, "id").equals(id) && str(x, "user_id").equals(uid));
        if (o == null) {
            throw new Refused(200, "Booking not found.");
        }
        return o;
    }

    private JsonObject mall(String id) {
        return find("malls", x -> str(x, "id").equals(id));
    }

    private JsonObject promo(String code) {
        return find("promocodes", x -> str(x, "code").equalsIgnoreCase(code.trim()));
    }

    /** The discounted amount in whole EGP, never below 0. */
    private static long discount(JsonObject code, double amount) {
        double off = code.has("percent") ? amount * code.get("percent").getAsDouble() / 100 : code.get("flat").getAsDouble();
        return Math.max(0, Math.round(amount - off));
    }

    private static boolean isPending(JsonObject order) {
        return "PENDING".equalsIgnoreCase(str(order, "status"));
    }

    private void transaction(JsonObject u, String title, double amount, String type) {
        JsonObject t = new JsonObject();
        t.addProperty("user_id", str(u, "id"));
        t.addProperty("title", title);
        t.addProperty("amount", money(amount));
        t.addProperty("transaction_type", type);
        t.addProperty("transaction_date", now());
        table("wallet").add(t);
    }

    /** Saves an uploaded file and returns its URL, or "" when there is none. */
    private String save(Object upload) {
        if (!(upload instanceof Upload)) {
            return "";
        }
        Upload f = (Upload) upload;
        String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')) : ".png";
        String name = (uploads.size() + 1) + ext.toLowerCase(Locale.ROOT);
        uploads.put(name, f.bytes);
        return base + "upload/" + name;
    }

    private JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private Stream<JsonObject> rows(String name) {
        List<JsonObject> list = new ArrayList<>();
        table(name).forEach(e -> list.add(e.getAsJsonObject()));
        return list.stream();
    }

    private JsonObject find(String name, Predicate<JsonObject> test) {
        return rows(name).filter(test).findFirst().orElse(null);
    }

    private int nextId(String name) {
        return rows(name).mapToInt(x -> x.get("id").getAsInt()).max().orElse(0) + 1;
    }

    /** A new row holding the named request fields ("" when absent). */
    private static JsonObject row(Map<String, Object> p, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, nz(str(p, k)));
        }
        return o;
    }

    /** Makes the seed's picture paths ("img/...") into URLs of this server. */
    private void absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (isImg(entry.getValue())) {
                    entry.setValue(new JsonPrimitive(base + entry.getValue().getAsString()));
                } else {
                    absolute(entry.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::absolute);
        }
    }

    private static boolean isImg(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img/");
    }

    private byte[] resource(String path) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    // ---- JSON and values

    private static JsonObject ok(String message, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("error", false);
        r.addProperty("message", message);
        r.add("data", new Gson().toJsonTree(data));
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error", true);
        r.addProperty("message", message);
        r.add("data", null);
        return r;
    }

    private static JsonObject list(Stream<JsonObject> rows, String emptyMessage) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return ok(a.size() == 0 ? emptyMessage : a.size() + " found.", a);
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v instanceof String ? (String) v : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A required field: a missing or blank one refuses the request. */
    private static String need(Map<String, Object> p, String key) {
        String v = str(p, key);
        if (v == null || v.trim().isEmpty()) {
            throw new Refused(200, "Please enter " + key.replace('_', ' ') + ".");
        }
        return v;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(nz(s).trim());
        } catch (NumberFormatException e) {
            throw new Refused(200, "Invalid number: " + s);
        }
    }

    private static String money(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Query, form and multipart fields; a file part becomes an Upload. */
    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = nz(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            form(new String(body, UTF_8), p);
            return p;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
            Matcher file = FILENAME.matcher(part.substring(0, split));
            p.put(name.group(1), file.find() ? new Upload(file.group(1), value) : new String(value, UTF_8));
        }
        return p;
    }

    private static void form(String s, Map<String, Object> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            if (!key.isEmpty()) {
                p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }
}
