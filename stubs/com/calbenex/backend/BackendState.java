// Stand-in for the app's REST back end and the other servers it calls, for runs and tests here:
// the data the stand-in keeps (seeded from seed.json) and the rules it answers by.
package com.calbenex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BackendState {

    /** An answer other than 200: its status and JSON body. */
    static final class HttpError extends RuntimeException {
        final int status;
        final JsonObject body;

        HttpError(int status, Object... body) {
            super(status + " " + o(body));
            this.status = status;
            this.body = o(body);
        }
    }

    private static final HttpError REJECTED = new HttpError(400, "success", false);
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    final Jwt jwt = new Jwt();
    private final long tokenLifetime;
    private final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> machines = new LinkedHashMap<>(), templates = new LinkedHashMap<>();
    private final JsonObject terms, weather;
    private final JsonArray places;
    final Map<Integer, String> acceptedTerms = new LinkedHashMap<>();
    final List<JsonObject> checkins = new ArrayList<>();
    final Map<String, JsonObject> prechecks = new LinkedHashMap<>(), damageReports = new LinkedHashMap<>(), pushTokens = new LinkedHashMap<>();
    final List<String> resetRequests = new ArrayList<>();
    final Map<String, byte[]> images = new LinkedHashMap<>();
    private final Set<String> seededImages = new HashSet<>();

    BackendState(JsonObject seed) {
        tokenLifetime = seed.get("tokenLifetimeSeconds").getAsLong();
        for (JsonElement e : seed.getAsJsonArray("customers")) customers.put(num(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(num(e, "id"), e.getAsJsonObject());
            if (str(e, "acceptedTermsId") != null) acceptedTerms.put(num(e, "id"), str(e, "acceptedTermsId"));
        }
        for (JsonElement e : seed.getAsJsonArray("machines")) machines.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("precheckTemplates")) templates.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("checkins")) checkins.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("damageReports")) damageReports.put(str(e, "id"), e.getAsJsonObject());
        terms = seed.getAsJsonObject("termsAndConditions");
        weather = seed.getAsJsonObject("weather");
        places = seed.getAsJsonArray("places");
        Matcher m = Pattern.compile("\"/images/([^\"]+)\"").matcher(seed.toString());
        while (m.find()) seededImages.add(m.group(1));
    }

    synchronized String tokenFor(JsonObject user) {
        long now = System.currentTimeMillis() / 1000;
        return jwt.sign(o("sub", str(user, "username"), "userId", num(user, "id"), "customerId", num(user, "customerId"),
                "iat", now, "exp", now + tokenLifetime));
    }

    private JsonObject userOfToken(String token) {
        JsonObject claims = jwt.verify(token);
        JsonObject user = claims != null ? users.get(claims.get("userId").getAsInt()) : null;
        if (user == null) throw new HttpError(401, "message", "Invalid or expired token");
        return user;
    }

    /** The user of an "Authorization: Bearer <token>" header; 401 for none, a foreign or an expired token. */
    synchronized JsonObject session(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) throw new HttpError(401, "message", "Missing token");
        return userOfToken(authorization.substring(7).trim());
    }

    /** {username, password} or {jwt}; 401 if wrong, 402 if the customer's subscription is not valid. */
    synchronized JsonObject authenticate(JsonObject body) {
        JsonObject user = str(body, "jwt") != null ? userOfToken(str(body, "jwt")) : userNamed(str(body, "username"));
        if (user == null || str(body, "jwt") == null && !str(user, "password").equals(str(body, "password")))
            throw new HttpError(401, "message", "Wrong username or password");
        JsonObject customer = customers.get(num(user, "customerId"));
        if (!customer.get("subscriptionValid").getAsBoolean())
            throw new HttpError(402, "message", "The subscription of " + str(customer, "name") + " is not valid");
        String token = tokenFor(user);
        JsonObject r = o("id", "" + num(user, "id"), "token", token, "customer_id", "" + num(customer, "id"),
                "uom", str(customer, "uom"), "name", str(user, "name"), "customer", str(customer, "name"),
                "avatar_url", str(user, "image_url"), "phone", str(user, "phone"),
                "has_email", !isEmpty(str(user, "email")), "has_mobile_phone", !isEmpty(str(user, "phone")),
                "has_accepted_terms", str(terms, "id").equals(acceptedTerms.get(num(user, "id"))),
                "user_type", num(user, "user_type"), "expire_time", jwt.verify(token).get("exp").getAsLong() * 1000);
        for (String flag : new String[]{"show_service_module", "can_approve_service", "show_alarm_module"})
            r.addProperty(flag, user.has(flag) && user.get(flag).getAsBoolean());
        return r;
    }

    synchronized JsonObject resetPassword(JsonObject body) {
        JsonObject user = userNamed(str(body, "username"));
        if (user == null) throw new HttpError(404, "message", "Unknown user");
        resetRequests.add(str(user, "username"));
        return o("message", "A link to reset the password has been sent to " + str(user, "email"));
    }

    JsonObject userNamed(String username) {
        for (JsonObject u : users.values()) if (str(u, "username").equalsIgnoreCase("" + username)) return u;
        return null;
    }

    synchronized JsonObject machines(JsonObject user) {
        JsonArray list = new JsonArray();
        machines.values().stream().filter(m -> mine(m, user)).forEach(list::add);
        return o("list", list);
    }

    private JsonObject machineOf(JsonObject user, String id, int status) {
        JsonObject m = machines.get("" + id);
        if (m == null || !mine(m, user)) throw new HttpError(status, "message", "Unknown machine " + id);
        return m;
    }

    /** Usages {id, machineId, userId, deviceId, start, end (0 while open)} made from the check-ins in
     *  time order: a check-in (type 0, as the app's check-in sends it) opens one and ends any still
     *  open on that machine; a check-out (type 1) ends the user's open usage there. */
    private List<JsonObject> usages() {
        List<JsonObject> sorted = new ArrayList<>(checkins), usages = new ArrayList<>();
        sorted.sort(Comparator.comparing(c -> str(c, "created")));
        for (JsonObject c : sorted) {
            long at = millis(str(c, "created"));
            for (int i = usages.size() - 1; i >= 0; i--) {
                JsonObject u = usages.get(i);
                if (u.get("end").getAsLong() == 0 && str(u, "machineId").equals(str(c, "machine_id"))
                        && (num(c, "type") == 0 || str(u, "userId").equals(str(c, "user_id")))) {
                    u.addProperty("end", at);
                    break;
                }
            }
            if (num(c, "type") == 0)
                usages.add(o("id", str(c, "id"), "machineId", str(c, "machine_id"), "userId", str(c, "user_id"),
                        "deviceId", str(c, "device_id"), "start", at, "end", 0));
        }
        return usages;
    }

    synchronized JsonObject machineLog(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject u : usages()) {
            JsonObject m = machines.get(str(u, "machineId"));
            if (m == null || !mine(m, user)) continue;
            long end = u.get("end").getAsLong();
            list.add(o("id", str(u, "id"), "startTime", iso(u.get("start").getAsLong()), "endTime", end != 0 ? iso(end) : null,
                    "machineId", str(u, "machineId"), "user", userJson(users.get(parseId(str(u, "userId")))),
                    "deviceId", str(u, "deviceId")));
        }
        return o("list", list);
    }

    /** Today's (UTC) use of a machine from its first check-in until now: green while checked in, yellow while not. */
    synchronized JsonObject unit(JsonObject user, String id) {
        JsonObject m = machineOf(user, id, 404);
        long now = System.currentTimeMillis(), dayStart = now - now % 86_400_000L;
        List<long[]> spans = new ArrayList<>();
        boolean open = false;
        for (JsonObject u : usages()) {
            if (!str(u, "machineId").equals(id)) continue;
            long start = u.get("start").getAsLong(), end = u.get("end").getAsLong();
            open |= end == 0;
            end = end == 0 ? now : end;
            if (end > dayStart && start < now) spans.add(new long[]{Math.max(start, dayStart), Math.min(end, now)});
        }
        JsonObject unit = o("id", id, "display_name", str(m, "name"), "status_color", open ? "green" : spans.isEmpty() ? "none" : "yellow");
        if (spans.isEmpty()) return unit;
        spans.sort(Comparator.comparingLong(s -> s[0]));
        long start = spans.get(0)[0], cursor = start, used = 0, total = Math.max(1000, now - start);
        JsonArray fragments = new JsonArray(), ticks = new JsonArray();
        for (long[] s : spans) {
            if (s[1] <= cursor) continue;
            long from = Math.max(s[0], cursor);
            addFragment(fragments, "yellow", from - cursor, total);
            addFragment(fragments, "green", s[1] - from, total);
            used += s[1] - from;
            cursor = s[1];
        }
        addFragment(fragments, "yellow", now - cursor, total);
        for (int i = 0; i <= 4; i++) ticks.add(o("label", iso(start + total * i / 4)));
        unit.add("timeline", o("start_time", iso(start), "ticks", ticks, "fragments", fragments));
        double running = used * 100.0 / total;
        return merge(unit, o("total", total / 1000.0, "working_time", used / 1000.0, "running_time", used / 1000.0,
                "running_percentage", running, "idle_percentage", 100.0 - running, "stopped_percentage", 0.0));
    }

    private static void addFragment(JsonArray fragments, String color, long ms, long total) {
        if (ms <= 0) return;
        float percentage = (float) (ms * 100.0 / total);
        JsonObject last = fragments.size() > 0 ? fragments.get(fragments.size() - 1).getAsJsonObject() : null;
        if (last != null && str(last, "color").equals(color)) last.addProperty("percentage", percentage + last.get("percentage").getAsFloat());
        else fragments.add(o("color", color, "percentage", percentage));
    }

    /** {list: [{id, user_id, customer_id, machine_id, created, type (1 in, 0 out), device_id}]}; a repeated id is kept once. */
    synchronized JsonObject postCheckins(JsonObject user, JsonObject body) {
        List<JsonObject> fresh = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("list")) {
            JsonObject c = e.getAsJsonObject();
            machineOf(user, str(c, "machine_id"), 400);
            millis(str(c, "created"));
            if (str(c, "id") == null || !c.has("type") || num(c, "type") < 0 || num(c, "type") > 1) throw REJECTED;
            if (!users.containsKey(parseId(str(c, "user_id")))) c.addProperty("user_id", "" + num(user, "id"));
            fresh.add(c);
        }
        for (JsonObject c : fresh) if (checkins.stream().noneMatch(x -> str(x, "id").equals(str(c, "id")))) checkins.add(c);
        return o("success", true);
    }

    synchronized JsonObject postMachineImage(JsonObject user, String id, JsonObject body) {
        if (num(user, "user_type") != 1) throw new HttpError(403, "message", "Only administrators can change machine images");
        JsonObject m = machineOf(user, id, 404);
        m.addProperty("image_url", storeImage(body));
        return o("path", str(m, "image_url"));
    }

    synchronized JsonObject templates() {
        JsonArray list = new JsonArray();
        templates.values().forEach(list::add);
        return o("list", list);
    }

    /** {list: [{id, user_id, customer_id, machine_id, precheck_template_id, created, start_time, end_time,
     *  items: [{precheckItemId, returnValueId, inputItems: [{precheckInputId, itemValue}]}]}]}, checked against the template. */
    synchronized JsonObject postPrechecks(JsonObject user, JsonObject body) {
        List<JsonObject> fresh = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("list")) {
            JsonObject p = e.getAsJsonObject(), template = templates.get("" + str(p, "precheck_template_id"));
            machineOf(user, str(p, "machine_id"), 400);
            millis(str(p, "start_time"));
            millis(str(p, "end_time"));
            if (str(p, "id") == null || template == null) throw REJECTED;
            for (JsonElement r : p.getAsJsonArray("items")) {
                JsonObject item = find(template.get("precheckItems"), str(r, "precheckItemId"));
                if (item == null || find(item.get("returntypes"), str(r, "returnValueId")) == null) throw REJECTED;
            }
            p.addProperty("customer_id", "" + num(user, "customerId"));
            JsonObject author = users.get(parseId(str(p, "user_id")));
            if (author == null || !mine(author, user)) p.addProperty("user_id", "" + num(user, "id"));
            fresh.add(p);
        }
        fresh.forEach(p -> prechecks.put(str(p, "id"), p));
        return o("success", true);
    }

    synchronized JsonObject precheckHistory(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject p : prechecks.values()) {
            if (parseId(str(p, "customer_id")) != num(user, "customerId")) continue;
            JsonObject template = templates.get(str(p, "precheck_template_id")), m = machines.get(str(p, "machine_id"));
            JsonArray results = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("items")) {
                JsonObject item = find(template.get("precheckItems"), str(e, "precheckItemId"));
                JsonObject ret = find(item.get("returntypes"), str(e, "returnValueId")).deepCopy();
                ret.remove("sortIndex");
                JsonArray inputs = new JsonArray();
                if (e.getAsJsonObject().has("inputItems")) for (JsonElement in : e.getAsJsonObject().getAsJsonArray("inputItems")) {
                    JsonObject def = find(item.get("inputItems"), str(in, "precheckInputId"));
                    inputs.add(merge(in.getAsJsonObject().deepCopy(), o("type", def != null ? num(def, "type") : 1, "texthint", str(def, "texthint"))));
                }
                results.add(o("precheckItemId", str(item, "id"), "header", item.get("header"), "text", item.get("text"),
                        "sortIndex", item.get("sortIndex"), "returnItem", ret, "inputItems", inputs));
            }
            list.add(o("id", str(p, "id"), "version", str(template, "version"), "name", str(template, "name"),
                    "duration", (millis(str(p, "end_time")) - millis(str(p, "start_time"))) / 1000,
                    "start_time", str(p, "start_time"), "end_time", str(p, "end_time"), "created", str(p, "created"),
                    "createdBy", userJson(users.get(parseId(str(p, "user_id")))),
                    "machine", o("id", str(m, "id"), "type", str(m, "type"), "model", str(m, "model"), "image_url", str(m, "image_url")),
                    "precheckResults", results));
        }
        return o("list", list);
    }

    /** {id, created, title, description, machine_id, user_id, customer_id, severity}; the report keeps the app's id. */
    synchronized JsonObject postDamageReport(JsonObject user, JsonObject body) {
        machineOf(user, str(body, "machine_id"), 400);
        String id = isEmpty(str(body, "id")) ? UUID.randomUUID().toString() : str(body, "id");
        JsonObject author = users.get(parseId(str(body, "user_id")));
        if (author == null || !mine(author, user)) author = user;
        if (!damageReports.containsKey(id))
            damageReports.put(id, o("id", id, "customerId", num(user, "customerId"), "machineId", str(body, "machine_id"),
                    "userId", num(author, "id"), "created", str(body, "created") != null ? str(body, "created") : iso(System.currentTimeMillis()),
                    "title", str(body, "title"), "description", str(body, "description"), "severity", num(body, "severity"),
                    "state", 0, "images", new JsonArray()));
        return o("id", id);
    }

    private JsonObject reportOf(JsonObject user, String id) {
        JsonObject r = damageReports.get(id);
        if (r == null || !mine(r, user)) throw new HttpError(404, "message", "Unknown damage report " + id);
        return r;
    }

    synchronized JsonObject postDamageReportImage(JsonObject user, String id, JsonObject body) {
        JsonObject image = o("path", storeImage(body));
        reportOf(user, id).getAsJsonArray("images").add(image);
        return image;
    }

    /** {id, created, title, description, severity, state}: changes the report and is kept in its "updates". */
    synchronized JsonObject putDamageReport(JsonObject user, String id, JsonObject body) {
        JsonObject r = reportOf(user, id);
        for (String key : new String[]{"title", "description", "severity", "state"}) if (body.has(key)) r.add(key, body.get(key));
        if (!r.has("updates")) r.add("updates", new JsonArray());
        r.getAsJsonArray("updates").add(body);
        return o("id", id);
    }

    synchronized JsonObject damageReports(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject r : damageReports.values()) {
            if (!mine(r, user)) continue;
            JsonArray images = new JsonArray();
            for (JsonElement i : r.getAsJsonArray("images")) images.add(o("path", str(i, "path")));
            list.add(o("id", r.get("id"), "created", r.get("created"), "title", r.get("title"), "description", r.get("description"),
                    "machineId", r.get("machineId"), "state", r.get("state"), "severity", r.get("severity"), "images", images,
                    "user", userJson(users.get(num(r, "userId")))));
        }
        return o("list", list);
    }

    synchronized JsonObject terms() {
        return terms.deepCopy();
    }

    synchronized JsonObject acceptTerms(JsonObject user, String id) {
        if (!str(terms, "id").equals(id)) throw new HttpError(404, "success", false);
        acceptedTerms.put(num(user, "id"), id);
        return o("success", true);
    }

    /** {friendlyName} -> {token, identity}: a signed token for the chat service, valid one hour. */
    synchronized JsonObject chatToken(JsonObject user, JsonObject body) {
        String identity = isEmpty(str(body, "friendlyName")) ? "" + num(user, "id") : str(body, "friendlyName");
        long now = System.currentTimeMillis() / 1000;
        return o("token", jwt.sign(o("sub", identity, "userId", num(user, "id"), "grants", o("identity", identity, "chat", o()), "iat", now, "exp", now + 3600)),
                "identity", identity);
    }

    /** {deviceId, deviceToken} -> {deviceToken, deviceId, dateCreated, userId, customerId}. */
    synchronized JsonObject registerPush(JsonObject user, JsonObject body) {
        if (isEmpty(str(body, "deviceId")) || isEmpty(str(body, "deviceToken"))) throw new HttpError(400, "message", "deviceId and deviceToken are required");
        JsonObject r = o("deviceToken", str(body, "deviceToken"), "deviceId", str(body, "deviceId"),
                "dateCreated", iso(System.currentTimeMillis()), "userId", num(user, "id"), "customerId", num(user, "customerId"));
        pushTokens.put(str(body, "deviceId"), r);
        return r;
    }

    synchronized JsonObject unregisterPush(JsonObject user, String deviceId) {
        JsonObject r = pushTokens.get(deviceId);
        if (r == null || num(r, "userId") != num(user, "id")) throw new HttpError(404, "success", false);
        pushTokens.remove(deviceId);
        return o("success", true);
    }

    synchronized JsonObject weather(double latitude, double longitude) {
        // The seeded forecast is returned for every coordinate, with only latitude, longitude and
        // currently.time changed. A live forecast differs by place and time.
        JsonObject out = merge(weather.deepCopy(), o("latitude", latitude, "longitude", longitude));
        out.getAsJsonObject("currently").addProperty("time", System.currentTimeMillis() / 1000);
        return out;
    }

    /** The seeded place nearest to the coordinate, as a geocoding answer. */
    synchronized JsonObject geocode(double latitude, double longitude) {
        JsonObject p = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject q = e.getAsJsonObject();
            double d = Math.pow(q.get("latitude").getAsDouble() - latitude, 2) + Math.pow(q.get("longitude").getAsDouble() - longitude, 2);
            if (d < best) { best = d; p = q; }
        }
        // The answer always holds one result, with just a locality and a country component and
        // status OK, even for a point far from every seeded place. The public geocoding service
        // can answer ZERO_RESULTS and usually gives several results and more components.
        JsonArray components = new JsonArray(), results = new JsonArray();
        components.add(o("long_name", str(p, "locality"), "short_name", str(p, "locality"), "types", array("locality", "political")));
        components.add(o("long_name", str(p, "country"), "short_name", str(p, "countryCode"), "types", array("country", "political")));
        results.add(o("address_components", components, "formatted_address", str(p, "locality") + ", " + str(p, "country")));
        return o("results", results, "status", "OK");
    }

    /** Keeps {id, imagetype, data (Base64)} and returns its path under /images/. */
    private String storeImage(JsonObject body) {
        String type = ("" + str(body, "imagetype")).toLowerCase().replace("image/", "").replace("jpeg", "jpg").replace("null", "jpg");
        String name = (isEmpty(str(body, "id")) ? UUID.randomUUID().toString() : str(body, "id")) + "." + type;
        try {
            images.put(name, Base64.getMimeDecoder().decode(str(body, "data")));
        } catch (RuntimeException e) {
            throw new HttpError(400, "message", "Image data missing or not Base64");
        }
        return "/images/" + name;
    }

    /** The stored bytes, or a one-colour PNG made for an image the seed names. */
    synchronized byte[] image(String name) throws java.io.IOException {
        if (images.containsKey(name)) return images.get(name);
        if (!seededImages.contains(name)) throw new HttpError(404, "message", "No image " + name);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0x808080 | (name.hashCode() & 0x7f7f7f));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }

    private JsonObject userJson(JsonObject user) {
        return o("id", "" + num(user, "id"), "name", str(user, "name"), "email", str(user, "email"), "image_url", str(user, "image_url"));
    }

    private static JsonObject find(JsonElement array, String id) {
        if (array != null && id != null) for (JsonElement e : array.getAsJsonArray()) if (id.equals(str(e, "id"))) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonElement e, String key) {
        JsonObject o = e != null ? e.getAsJsonObject() : null;
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static int num(JsonElement e, String key) {
        String s = str(e, key);
        return s != null ? Integer.parseInt(s) : 0;
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt("" + id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean mine(JsonObject x, JsonObject user) {
        return num(x, "customerId") == num(user, "customerId");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    private static long millis(String iso) {
        try {
            return Instant.parse(iso).toEpochMilli();
        } catch (RuntimeException e) {
            throw new HttpError(400, "message", "Not an ISO 8601 UTC time: " + iso);
        }
    }
}
