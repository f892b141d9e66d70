// Stand-in for the app's REST backend, which cannot be had: an in-memory server on the JDK's
// com.sun.net.httpserver with Gson. It serves the endpoints of RetrofitUtils.retrofitNetworkTasks that
// the app calls, under /api/, with the reply codes the app's callers branch on, starting from seed.json.
// It also serves the store listing that the version check reads, and the clinic photos.
// There is no SMS gateway: verification codes and new passwords are printed on the console and kept
// readable through lastCode(phone) and lastNewPassword(phone).
package com.elmerio.diva.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class BackendStandIn {

    public static final String APP_ID = "com.elmerio.diva";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Random random = new SecureRandom();
    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Integer, JsonObject> hospitals = new LinkedHashMap<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> savedHospitals = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> newPasswords = new HashMap<>();
    private final Map<Integer, JsonObject> predictions = new HashMap<>();
    private final List<JsonObject> periodDays = new ArrayList<>();
    private final List<JsonObject> periodRecords = new ArrayList<>();
    private String latestAppVersion;
    private int nextId = 100;
    private HttpServer server;

    public BackendStandIn() {
        this(Paths.get(System.getProperty("basedir", System.getProperty("user.dir")))
                .resolve(System.getProperty("diva.backend.seed", "stubs/backend/com/elmerio/diva/backend/seed.json")));
    }

    public BackendStandIn(Path seedFile) {
        try (Reader reader = Files.newBufferedReader(seedFile.toAbsolutePath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the backend seed " + seedFile.toAbsolutePath()
                    + " (run from the project directory or set -Ddiva.backend.seed)", e);
        }
        latestAppVersion = seed.get("latestAppVersion").getAsString();
        for (JsonElement h : seed.getAsJsonArray("hospitals")) {
            hospitals.put(num(h.getAsJsonObject(), "id"), h.getAsJsonObject().deepCopy());
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            user.addProperty("id", num(user, "userId"));
            users.add(user);
        }
        for (JsonElement e : seed.getAsJsonArray("reviews")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject user = userById(num(s, "userId"));
            JsonArray answers = new JsonArray();
            JsonArray ratings = s.getAsJsonArray("answers");
            for (int i = 0; i < ratings.size(); i++) {
                JsonObject a = new JsonObject();
                a.addProperty("questionNumber", i);
                a.addProperty("ratingNumber", ratings.get(i).getAsInt());
                answers.add(a);
            }
            storeReview(num(s, "userId"), num(s, "hospitalId"), str(s, "review"), str(user, "fullname"),
                    str(user, "profile_picture_url"), answers);
        }
        for (JsonElement e : seed.getAsJsonArray("savedHospitals")) {
            JsonObject saved = e.getAsJsonObject().deepCopy();
            saved.addProperty("id", nextId++);
            savedHospitals.add(saved);
        }
    }

    public static void main(String[] args) {
        BackendStandIn backend = new BackendStandIn();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in: " + backend.baseUrl() + "  (app: -Ddiva.base.url=" + backend.baseUrl()
                + ")\nStore listing:    " + backend.storeUrl() + "  (app: -Ddiva.store.url=" + backend.storeUrl() + ")");
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind port " + port, e);
        }
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public String storeUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/details?id=" + APP_ID;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(digits(phone));
    }

    public synchronized String lastNewPassword(String phone) {
        return newPasswords.get(digits(phone));
    }

    public synchronized JsonObject device(String deviceId) {
        return copy(devices.get(deviceId));
    }

    public synchronized List<JsonObject> users() {
        return copies(users);
    }

    public synchronized JsonObject user(String phone) {
        return copy(userByPhone(phone));
    }

    public synchronized List<JsonObject> savedHospitals(int userId) {
        return copies(ofUser(savedHospitals, userId));
    }

    public synchronized List<JsonObject> reviews() {
        return copies(reviews);
    }

    public synchronized double hospitalRating(int hospitalId) {
        return hospitalRatingOf(hospitalId);
    }

    public synchronized JsonArray surveyRatings(int hospitalId) {
        return surveyRatingsOf(hospitalId);
    }

    public synchronized JsonObject prediction(int userId) {
        return copy(predictions.get(userId));
    }

    public synchronized List<JsonObject> periodDays(int userId) {
        return copies(daysOf(userId));
    }

    public synchronized List<JsonObject> periodRecords(int userId) {
        return copies(ofUser(periodRecords, userId));
    }

    public synchronized void setLatestAppVersion(String version) {
        latestAppVersion = version;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/photos/")) {
                type = "image/png";
                out = photo(path);
            } else if (path.equals("/store/details")) {
                type = "text/html; charset=utf-8";
                String id = query(ex.getRequestURI().getRawQuery()).get("id");
                synchronized (this) {
                    out = ("<html><head><title>Diva</title></head><body><h1>Diva</h1><div itemprop=\"softwareVersion\"> "
                            + latestAppVersion + " </div></body></html>").getBytes(StandardCharsets.UTF_8);
                }
                if (!APP_ID.equals(id)) {
                    status = 404;
                    out = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                JsonObject body = new JsonObject();
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                try (InputStream in = ex.getRequestBody()) {
                    String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                        q.putAll(query(text));
                    } else if (!text.trim().isEmpty()) {
                        body = JsonParser.parseString(text).getAsJsonObject();
                    }
                }
                JsonElement reply;
                synchronized (this) {
                    reply = route(ex.getRequestMethod(), path, q, body, base);
                }
                if (reply == null) {
                    reply = error(404, "Unknown endpoint " + ex.getRequestMethod() + " " + path);
                }
                if (reply.getAsJsonObject().has("error")) {
                    status = reply.getAsJsonObject().getAsJsonObject("error").get("statusCode").getAsInt();
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            out = GSON.toJson(error(400, String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> q, JsonObject b, String base) {
        if (method.equals("DELETE") && path.startsWith("/api/Reviews/")) {
            JsonObject review = reviewById(Integer.parseInt(path.substring("/api/Reviews/".length())));
            reviews.remove(review);
            JsonObject count = new JsonObject();
            count.addProperty("count", review == null ? 0 : 1);
            return count;
        }
        switch (method + " " + path) {
            case "POST /api/Users/addUser": return addUser(b, base);
            case "POST /api/Users/login": return login(q, base);
            case "POST /api/Users/editProfile": return editProfile(b, base);
            case "POST /api/Users/sendAuthenticationCode": return sendCode(b);
            case "POST /api/Users/verifyCode": return verifyCode(b);
            case "POST /api/Users/forgotPassword": return forgotPassword(b);
            case "POST /api/Devices/updateLastUsageTime":
                if (str(b, "deviceID") == null) return wrap(response(11, "deviceID is required"));
                recordDevice(str(b, "deviceID"), str(b, "firebaseAppToken"), str(b, "appName"), b.get("lastUsageTime"), null);
                return wrap(response(10, "Last usage time updated"));
            case "GET /api/States/getAllStates": return listOf("states");
            case "GET /api/Services/getAllServices": return listOf("services");
            case "GET /api/Hospitals/searchByLocation": return search(q.get("location"), false, base);
            case "GET /api/Hospitals/searchByService": return search(q.get("service"), true, base);
            case "POST /api/Hospitals/getHospitalOtherDataById": return hospitalOtherData(num(b, "hospital_id"), base);
            case "POST /api/SavedHospitals/saveHospital": return saveHospital(b, base);
            case "POST /api/Reviews/addReview": return addReview(b, base);
            case "PUT /api/Reviews": return editReview(b, base);
            case "POST /api/InitialPeriodPredictionInformationDiva/addPredictionData": return addPrediction(b);
            case "POST /api/InitialPeriodPredictionInformationDiva/getPredictionData": return getPrediction(b);
            case "POST /api/DivaPeriodMonths/getPeriodDataDiva": return periodData(b);
            case "POST /api/DivaPeriodMonths/addUpdateDaysDiva": return addUpdateDays(b);
            case "POST /api/PeriodRecords/addUpdatePeriodRecord": return addUpdatePeriodRecord(b);
            default: return null;
        }
    }

    private JsonObject addUser(JsonObject b, String base) {
        if (digits(str(b, "number")).isEmpty()) {
            return wrap(response(11, "A phone number is required"));
        }
        if (userByPhone(str(b, "number")) != null) {
            return wrap(response(11, "This phone number is already registered"));
        }
        if (emailTaken(str(b, "email"), null)) {
            return emailExists();
        }
        JsonObject user = b.deepCopy();
        int id = nextId++;
        user.addProperty("userId", id);
        user.addProperty("id", id);
        user.addProperty("numberVerified", false);
        user.addProperty("emailVerified", false);
        users.add(user);
        return wrap(withUser(response(10, "Account created"), userJson(user, base)));
    }

    private JsonObject login(Map<String, String> q, String base) {
        JsonObject user = userByPhone(q.get("contact_no"));
        if (user == null) {
            return wrap(response(11, "No account found for this number"));
        }
        if (!String.valueOf(str(user, "password")).trim().equals(String.valueOf(q.get("password")).trim())) {
            return wrap(response(12, "Incorrect password"));
        }
        if (q.get("deviceID") != null) {
            String time = q.get("lastUsageTime");
            recordDevice(q.get("deviceID"), q.get("firebaseAppToken"), null,
                    time == null ? null : GSON.toJsonTree(Long.parseLong(time)), num(user, "userId"));
        }
        return wrap(withUser(response(10, "Signed in"), userJson(user, base)));
    }

    private JsonObject editProfile(JsonObject b, String base) {
        JsonObject user = userById(num(b, "userId"));
        if (user == null) {
            return wrap(withUser(response(11, "User not found"), new JsonObject()));
        }
        JsonObject other = userByPhone(str(b, "number"));
        if (other != null && other != user) {
            return wrap(withUser(response(11, "This phone number is already registered"), new JsonObject()));
        }
        if (emailTaken(str(b, "email"), user)) {
            return emailExists();
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getValue().isJsonNull() && !e.getKey().matches("userId|id|numberVerified|emailVerified|savedHospitals|reviews")) {
                user.add(e.getKey(), e.getValue());
            }
        }
        return wrap(withUser(response(10, "Profile updated"), userJson(user, base)));
    }

    private JsonObject sendCode(JsonObject b) {
        JsonObject user = userById(num(b, "userId"));
        if (user == null) {
            return wrap(response(11, "User not found"));
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(digits(str(user, "number")), code);
        System.out.println("[backend stand-in] verification code for " + str(user, "number") + ": " + code);
        return wrap(response(10, "Verification code sent"));
    }

    private JsonObject verifyCode(JsonObject b) {
        JsonObject user = userById(num(b, "userId"));
        String code = user == null ? null : codes.get(digits(str(user, "number")));
        if (code == null || !code.equals(String.valueOf(str(b, "twoFactor")).trim())) {
            return wrap(response(11, "Invalid verification code"));
        }
        user.addProperty("numberVerified", true);
        return wrap(response(10, "Number verified"));
    }

    private JsonObject forgotPassword(JsonObject b) {
        String value = String.valueOf(str(b, "email")).trim();
        JsonObject user = null;
        if (value.matches("\\+?[0-9 ]+")) {
            user = userByPhone(value);
        } else {
            for (JsonObject u : users) {
                if (!value.isEmpty() && value.equalsIgnoreCase(str(u, "email"))) user = u;
            }
        }
        if (user == null) {
            return wrap(response(11, "No account found for " + value));
        }
        String alphabet = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        user.addProperty("password", password.toString());
        newPasswords.put(digits(str(user, "number")), password.toString());
        System.out.println("[backend stand-in] new password for " + str(user, "number") + ": " + password);
        return wrap(response(10, "A new password has been sent to " + str(user, "number")));
    }

    private void recordDevice(String deviceId, String token, String appName, JsonElement lastUsageTime, Integer userId) {
        JsonObject device = devices.get(deviceId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceID", deviceId);
            devices.put(deviceId, device);
        }
        if (token != null) device.addProperty("firebaseAppToken", token);
        if (appName != null) device.addProperty("appName", appName);
        if (lastUsageTime != null) device.add("lastUsageTime", lastUsageTime);
        if (userId != null) device.addProperty("userId", userId);
    }

    private JsonObject listOf(String key) {
        JsonObject r = response(10, "OK");
        r.add(key, seed.getAsJsonArray(key).deepCopy());
        return wrap(r);
    }

    private JsonObject search(String value, boolean byService, String base) {
        JsonArray found = new JsonArray();
        String v = String.valueOf(value).trim().toLowerCase();
        for (JsonObject h : hospitals.values()) {
            boolean match = false;
            if (byService) {
                for (JsonElement s : h.getAsJsonArray("services")) match |= s.getAsString().toLowerCase().equals(v);
            } else {
                match = str(h, "state").toLowerCase().equals(v) || str(h, "location").toLowerCase().contains(v);
            }
            if (match && !v.isEmpty()) found.add(hospitalJson(h, base));
        }
        if (found.size() == 0) {
            return wrap(response(11, "No hospitals found for " + value));
        }
        JsonObject r = response(10, found.size() + " hospitals found");
        r.add("hospitals", found);
        return wrap(r);
    }

    private JsonObject hospitalOtherData(int hospitalId, String base) {
        JsonObject h = hospitals.get(hospitalId);
        if (h == null) {
            return wrap(response(11, "Hospital not found"));
        }
        JsonObject r = response(10, "OK");
        r.add("surveyRatings", surveyRatingsOf(hospitalId));
        JsonArray list = new JsonArray();
        for (JsonObject review : reviews) {
            if (num(review, "hospitalId") == hospitalId) list.add(reviewJson(review, base, false));
        }
        r.add("reviews", list);
        list = new JsonArray();
        for (JsonElement p : h.getAsJsonArray("photos")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("picture_url", base + "/" + p.getAsString());
            list.add(photo);
        }
        r.add("photos", list);
        list = new JsonArray();
        for (JsonElement s : h.getAsJsonArray("services")) {
            JsonObject service = new JsonObject();
            service.addProperty("service_name", s.getAsString());
            list.add(service);
        }
        r.add("hospitalServices", list);
        r.add("surveyQueries", new JsonArray());
        return wrap(r);
    }

    private JsonObject saveHospital(JsonObject b, String base) {
        int userId = num(b, "userId");
        int hospitalId = num(b, "hospitalId");
        if (userById(userId) == null || !hospitals.containsKey(hospitalId)) {
            return wrap(response(11, "This hospital cannot be saved, please sign in again"));
        }
        for (JsonObject saved : ofUser(savedHospitals, userId)) {
            if (num(saved, "hospitalId") == hospitalId) {
                return wrap(response(9, "You have already saved this hospital"));
            }
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("id", nextId++);
        saved.addProperty("userId", userId);
        saved.addProperty("hospitalId", hospitalId);
        savedHospitals.add(saved);
        JsonObject r = response(10, "Hospital saved");
        r.add("savedHospital", savedJson(saved, base));
        return wrap(r);
    }

    private JsonObject addReview(JsonObject b, String base) {
        int userId = num(b, "userId");
        int hospitalId = num(b, "hospitalId");
        JsonObject user = userById(userId);
        if (user == null || !hospitals.containsKey(hospitalId)) {
            return wrap(response(11, "Review not added"));
        }
        JsonArray answers = b.has("userSurveyAnswers") ? b.getAsJsonArray("userSurveyAnswers") : new JsonArray();
        String comments = str(b, "userComments");
        String username = str(b, "username");
        JsonObject review = storeReview(userId, hospitalId, comments == null ? "" : comments,
                username == null ? str(user, "fullname") : username, str(b, "profile_picture_url"), answers);
        JsonObject r = response(10, "Thank you for your review");
        r.add("review", reviewJson(review, base, true));
        return wrap(r);
    }

    private JsonObject storeReview(int userId, int hospitalId, String text, String username, String picture, JsonArray answers) {
        for (JsonObject old : ofUser(reviews, userId)) {
            if (num(old, "hospitalId") == hospitalId) reviews.remove(old);
        }
        double sum = 0;
        int count = 0;
        for (JsonElement a : answers) {
            int rating = num(a.getAsJsonObject(), "ratingNumber");
            if (rating > 0) {
                sum += rating;
                count++;
            }
        }
        JsonObject review = new JsonObject();
        review.addProperty("id", nextId++);
        review.addProperty("userId", userId);
        review.addProperty("hospitalId", hospitalId);
        review.addProperty("review", text);
        review.addProperty("rating", String.valueOf(round(count == 0 ? 0 : sum / count)));
        review.addProperty("username", username);
        review.addProperty("profile_picture_url", picture);
        review.add("userSurveyAnswers", answers.deepCopy());
        reviews.add(review);
        return review;
    }

    private JsonElement editReview(JsonObject b, String base) {
        JsonObject review = reviewById(num(b, "id"));
        if (review == null) {
            return error(404, "Review " + num(b, "id") + " not found");
        }
        if (str(b, "review") != null) review.addProperty("review", str(b, "review"));
        return reviewJson(review, base, true);
    }

    private JsonObject addPrediction(JsonObject b) {
        if (userById(num(b, "userId")) == null) {
            return wrap(response(11, "User not found"));
        }
        JsonObject p = new JsonObject();
        for (String key : new String[]{"cycleType", "cycleLength", "periodLength", "firstDayOfLastPeriod"}) {
            if (str(b, key) == null) return wrap(response(11, "Please fill in " + key));
            p.addProperty(key, str(b, key));
        }
        predictions.put(num(b, "userId"), p);
        JsonObject r = response(10, "Prediction data saved");
        r.add("data", p.deepCopy());
        return wrap(r);
    }

    private JsonObject getPrediction(JsonObject b) {
        if (userById(num(b, "userId")) == null) {
            return wrap(response(11, "User not found"));
        }
        JsonObject r = response(10, "OK");
        r.add("data", copy(predictions.get(num(b, "userId"))));
        return wrap(r);
    }

    private JsonObject periodData(JsonObject b) {
        int userId = num(b, "userId");
        if (userById(userId) == null) {
            return wrap(response(11, "User not found"));
        }
        if (b.has("days") && b.get("days").isJsonArray()) {
            for (JsonElement d : b.getAsJsonArray("days")) {
                if (str(d.getAsJsonObject(), "date") != null) upsertDay(d.getAsJsonObject(), userId);
            }
        }
        if (!predictions.containsKey(userId) && b.has("initialPredictionData") && b.get("initialPredictionData").isJsonObject()) {
            predictions.put(userId, b.getAsJsonObject("initialPredictionData").deepCopy());
        }
        JsonArray today = new JsonArray();
        for (JsonObject d : daysOf(userId)) {
            if (LocalDate.now().toString().equals(str(d, "date"))) today.add(d.deepCopy());
        }
        return wrap(periodReply(userId, today, "Period data synchronised"));
    }

    private JsonObject addUpdateDays(JsonObject b) {
        JsonArray saved = new JsonArray();
        int userId = 0;
        if (b.has("days") && b.get("days").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("days")) {
                JsonObject d = e.getAsJsonObject();
                userId = num(d, "userId");
                if (userById(userId) == null) return wrap(response(11, "User not found"));
                if (str(d, "date") != null) saved.add(upsertDay(d, userId).deepCopy());
            }
        }
        if (saved.size() == 0) {
            return wrap(response(11, "No day to save"));
        }
        return wrap(periodReply(userId, saved, "Day saved"));
    }

    private JsonObject upsertDay(JsonObject d, int userId) {
        JsonObject day = null;
        for (JsonObject existing : ofUser(periodDays, userId)) {
            if (str(existing, "date").equals(str(d, "date"))) day = existing;
        }
        if (day == null) {
            day = new JsonObject();
            day.addProperty("id", nextId++);
            day.addProperty("userId", userId);
            periodDays.add(day);
        }
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("userId")) day.add(e.getKey(), e.getValue().deepCopy());
        }
        return day;
    }

    private JsonObject periodReply(int userId, JsonArray data, String message) {
        JsonObject r = response(10, message);
        r.add("data", data);
        r.add("allDays", GSON.toJsonTree(daysOf(userId)));
        r.add("previousPeriods", GSON.toJsonTree(ofUser(periodRecords, userId)));
        r.add("initialPredictionData", copy(predictions.get(userId)));
        return r;
    }

    private JsonObject addUpdatePeriodRecord(JsonObject b) {
        int userId = num(b, "userId");
        if (userById(userId) == null) {
            return wrap(response(11, "User not found"));
        }
        JsonObject record = null;
        for (JsonObject r : ofUser(periodRecords, userId)) {
            boolean sameStart = num(r, "startDay") == num(b, "startDay") && num(r, "startMonth") == num(b, "startMonth")
                    && num(r, "startYear") == num(b, "startYear");
            if (num(r, "id") == num(b, "id") || (record == null && sameStart)) record = r;
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", nextId++);
            record.addProperty("userId", userId);
            periodRecords.add(record);
        }
        for (String key : new String[]{"startDay", "startMonth", "startYear"}) record.addProperty(key, num(b, key));
        JsonObject r = response(10, "Period record saved");
        r.add("data", record.deepCopy());
        return wrap(r);
    }

    private JsonObject userJson(JsonObject user, String base) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        JsonArray saved = new JsonArray();
        for (JsonObject s : ofUser(savedHospitals, num(user, "userId"))) saved.add(savedJson(s, base));
        u.add("savedHospitals", saved);
        JsonArray list = new JsonArray();
        for (JsonObject r : ofUser(reviews, num(user, "userId"))) list.add(reviewJson(r, base, true));
        u.add("reviews", list);
        return u;
    }

    private JsonObject hospitalJson(JsonObject h, String base) {
        JsonObject o = h.deepCopy();
        o.remove("services");
        o.remove("photos");
        o.addProperty("profilePictureUrl", base + "/" + str(h, "profilePictureUrl"));
        o.addProperty("rating", hospitalRatingOf(num(h, "id")));
        return o;
    }

    private JsonObject savedJson(JsonObject saved, String base) {
        JsonObject o = hospitalJson(hospitals.get(num(saved, "hospitalId")), base);
        for (Map.Entry<String, JsonElement> e : saved.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonObject reviewJson(JsonObject review, String base, boolean withHospital) {
        JsonObject o = review.deepCopy();
        o.remove("userSurveyAnswers");
        o.remove("profile_picture_url");
        JsonObject profile = new JsonObject();
        profile.addProperty("profile_picture_url", str(review, "profile_picture_url"));
        JsonObject user = new JsonObject();
        user.add("profile", profile);
        o.add("user", user);
        if (withHospital) o.add("hospital", hospitalJson(hospitals.get(num(review, "hospitalId")), base));
        return o;
    }

    private double hospitalRatingOf(int hospitalId) {
        double sum = 0;
        int count = 0;
        for (JsonObject r : reviews) {
            double rating = Double.parseDouble(str(r, "rating"));
            if (num(r, "hospitalId") == hospitalId && rating > 0) {
                sum += rating;
                count++;
            }
        }
        return count == 0 ? 0.0 : round(sum / count);
    }

    private JsonArray surveyRatingsOf(int hospitalId) {
        double[] sums = new double[9];
        int[] counts = new int[9];
        boolean any = false;
        for (JsonObject r : reviews) {
            if (num(r, "hospitalId") != hospitalId) continue;
            any = true;
            for (JsonElement e : r.getAsJsonArray("userSurveyAnswers")) {
                int q = num(e.getAsJsonObject(), "questionNumber");
                int rating = num(e.getAsJsonObject(), "ratingNumber");
                if (q >= 0 && q < 9 && rating > 0) {
                    sums[q] += rating;
                    counts[q]++;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int q = 0; any && q < 9; q++) {
            JsonObject s = new JsonObject();
            s.addProperty("survey_query_number", q);
            s.addProperty("rating", counts[q] == 0 ? 0.0 : round(sums[q] / counts[q]));
            list.add(s);
        }
        return list;
    }

    private byte[] photo(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private JsonObject userByPhone(String phone) {
        String digits = digits(phone);
        for (JsonObject u : users) {
            if (!digits.isEmpty() && digits.equals(digits(str(u, "number")))) return u;
        }
        return null;
    }

    private JsonObject userById(int userId) {
        for (JsonObject u : users) {
            if (num(u, "userId") == userId) return u;
        }
        return null;
    }

    private JsonObject reviewById(int id) {
        for (JsonObject r : reviews) {
            if (num(r, "id") == id) return r;
        }
        return null;
    }

    private boolean emailTaken(String email, JsonObject self) {
        for (JsonObject u : users) {
            if (u != self && email != null && !email.trim().isEmpty() && email.trim().equalsIgnoreCase(str(u, "email"))) return true;
        }
        return false;
    }

    private List<JsonObject> daysOf(int userId) {
        List<JsonObject> days = ofUser(periodDays, userId);
        days.sort(Comparator.comparing(d -> str(d, "date")));
        return days;
    }

    private static List<JsonObject> ofUser(List<JsonObject> list, int userId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : list) {
            if (num(o, "userId") == userId) result.add(o);
        }
        return result;
    }

    private static JsonObject response(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("responseCode", code);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject withUser(JsonObject response, JsonObject user) {
        response.add("user", user);
        return response;
    }

    private static JsonObject wrap(JsonObject response) {
        JsonObject o = new JsonObject();
        o.add("response", response);
        return o;
    }

    private static JsonObject emailExists() {
        JsonObject o = new JsonObject();
        o.addProperty("response", "Email already exists");
        return o;
    }

    private static JsonObject error(int status, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("statusCode", status);
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : list) result.add(o.deepCopy());
        return result;
    }
}
