// Stand-in for the app's API servers (alpha.example, beta.example and the /auth/... paths), which
// cannot be had here: a small HTTP server on a free loopback port, serving only the endpoints the
// app calls, from the JSON files in stubs/server/data (or the folder named by the property
// server.data). The OkGo stand-in sends every request here when api.server is set to url().
// It is the image host (img.example) too: the data's image addresses are handed out on url(),
// and /img/<kind>/... answers data/img/<kind>.png, a placeholder of one colour a kind.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {
    private final HttpServer http;
    private final File dataDir;
    /** The push registration each user sent last (push_type, token, device_name), by user id. */
    public final Map<String, Map<String, String>> pushTokens = new ConcurrentHashMap<>();
    /** "METHOD path" of each request an endpoint took, in order. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The SMS code last sent to each phone by /auth/sms, until a quick login uses it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The text of each captcha /auth/uuid handed out, by its uuid. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Passwords set by a reset and avatars uploaded, by user id, kept in memory over users.json. */
    private final Map<String, JsonObject> changes = new ConcurrentHashMap<>();
    /** Third-party accounts bound to a user ("platform:openid" to user id), kept in memory. */
    private final Map<String, String> thirdBindings = new ConcurrentHashMap<>();
    /** Users a quick login made for a phone that users.json does not know, kept in memory. */
    private final JsonArray registered = new JsonArray();
    /** The access tokens issued by /auth/token, kept in memory, with their user ids. */
    private final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    /**
     * The orders made, kept in memory in the order made, by order id: order_id, product_id,
     * channel, extend_info, device, user_id, status ("unpaid", or "paid" once markPaid is called).
     */
    /** The classes listened to, as the app records them. */
    public final List<JsonObject> records = java.util.Collections.synchronizedList(new ArrayList<>());

    public final Map<String, JsonObject> orders = java.util.Collections.synchronizedMap(new LinkedHashMap<>());

    interface Endpoint {
        void handle(HttpExchange exchange) throws IOException;
    }

    public ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", exchange -> send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}"));
        endpoint("/auth/push/collect", this::pushCollect);
        endpoint("/auth/order", this::userOrders);
        endpoint("/auth/token", this::refreshToken);
        endpoint("/auth/sms", this::sendSms);
        endpoint("/auth/user/quick", this::quickLogin);
        endpoint("/auth/user/info", this::userInfo);
        endpoint("/auth/user/password", this::passwordLogin);
        endpoint("/auth/user/third", this::thirdLogin);
        endpoint("/auth/user/account/state", this::accountState);
        endpoint("/auth/user/password/forget", this::resetPassword);
        endpoint("/auth/uuid", this::captchaUuid);
        endpoint("/auth/verify/code", this::captchaImage);
        endpoint("/operating/v2/list", this::operatingList);
        endpoint("/api/tzxl", this::home);
        endpoint("/api/tzxl/category", this::category);
        endpoint("/api/test/sina", this::freeTests);
        endpoint("/api/tzxl/detail", this::productDetail);
        endpoint("/api/tzxl/recommend", this::recommend);
        endpoint("/api/orders", this::createOrder);
        endpoint("/api/orders/pay_info", this::payInfo);
        endpoint("/api/white_noise", this::whiteNoise);
        endpoint("/api/course/record", this::courseRecord);
        endpoint("/api/course/list", this::courseList);
        endpoint("/api/course/recommend", this::courseRecommend);
        endpoint("/api/course/detail", this::courseDetail);
        endpoint("/api/course/classes", this::courseClasses);
        endpoint("/api/course/mine", this::myCourses);
        endpoint("/api/course/order", this::courseOrder);
        endpoint("/api/orders/list", this::deviceOrders);
        endpoint("/api/orders/sync", this::syncOrders);
        endpoint("/pay/channel", this::payChannels);
        endpoint("/pay/order", this::payOrder);
        endpoint("/pay/order/launch", this::launchPay);
        endpoint("/pay/coupons", this::payCoupons);
        endpoint("/order_app/apppages", this::payPage);
        endpoint("/order_app/products/", this::payProducts);
        endpoint("/api/v1/orders/adjustprice", this::adjustPrice);
        endpoint("/api/question/get/", this::orderQuestions);
        endpoint("/api/question", this::submitAnswers);
        endpoint("/api/test/sina/question", this::quizStep);
        http.createContext("/img/", this::image);
        http.start();
    }

    /** Starts on the data folder named by server.data, else stubs/server/data. */
    public static ApiServer start() throws IOException {
        return new ApiServer(new File(System.getProperty("server.data", "stubs/server/data")));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** An endpoint at exactly that path, or, for a path ending in "/", at every path under it. */
    private void endpoint(String path, Endpoint endpoint) {
        http.createContext(path, exchange -> {
            String asked = exchange.getRequestURI().getPath();
            if (path.endsWith("/") ? asked.length() == path.length() : !asked.equals(path)) {
                send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
                return;
            }
            requests.add(exchange.getRequestMethod() + " " + path);
            try {
                endpoint.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "{\"code\":500,\"msg\":\"" + e + "\"}");
            }
        });
    }

    /** POST /auth/push/collect (signed, access_token): keeps the user's push registration. */
    private void pushCollect(HttpExchange exchange) throws IOException {
        JsonObject user = signedUser(exchange);
        if (user != null) {
            Map<String, String> params = params(exchange);
            if (!params.containsKey("push_type") || !params.containsKey("token")) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"push_type and token are required\"}");
                return;
            }
            pushTokens.put(user.get("user_id").getAsString(), params);
            send(exchange, 200, "{\"code\":200,\"msg\":\"ok\"}");
        }
    }

    /** POST /auth/order (signed, access_token): the user's orders. */
    private void userOrders(HttpExchange exchange) throws IOException {
        JsonObject user = signedUser(exchange);
        if (user != null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.add("data", ordersWhere("user_id", user.get("user_id").getAsString()));
            send(exchange, 200, answer.toString());
        }
    }

    /**
     * GET /api/question/get/<order id>: the questionnaire of that order's test, the data file its
     * "questionnaire" names (questions.json by default).
     */
    private void orderQuestions(HttpExchange exchange) throws IOException {
        String orderId = exchange.getRequestURI().getPath().substring("/api/question/get/".length());
        if (!orders.containsKey(orderId)) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such order\"}");
            return;
        }
        JsonObject product = product(orders.get(orderId).get("product_id").getAsString());
        JsonElement questionnaire = product == null ? null : product.get("questionnaire");
        send(exchange, 200, data(questionnaire == null ? "questions" : questionnaire.getAsString()).toString());
    }

    /** Page p (from 1) of the items, n a page. */
    private static JsonArray page(JsonArray items, int page, int perPage) {
        JsonArray chosen = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(items.size(), page * perPage); i++) {
            chosen.add(items.get(i));
        }
        return chosen;
    }

    /** GET /api/white_noise?page=p&per_page=n: page p (from 1) of the white noises, n a page, with the pager; with limit=n, only the first n. */
    private void whiteNoise(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonArray audios = data("white_noise").getAsJsonObject().getAsJsonArray("audios");
        send(exchange, 200, (params.containsKey("limit") ? page(audios, 1, Integer.parseInt(params.get("limit"))) : pageOf(audios, params)).toString());
    }

    /** GET /api/course/recommend?limit=n&user_id: the first n courses, with whether each is bought. */
    private void courseRecommend(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonArray chosen = new JsonArray();
        for (JsonElement item : page(data("courses").getAsJsonObject().getAsJsonArray("courses"), 1, Integer.parseInt(params.getOrDefault("limit", "3")))) {
            chosen.add(withBought(item.getAsJsonObject(), params.get("user_id"), params.get("mmc_devicesn")));
        }
        send(exchange, 200, chosen.toString());
    }

    /** The course with that id in courses.json, with isBought for that user or device, or null. */
    private JsonObject course(String courseId, String userId, String device) throws IOException {
        for (JsonElement item : data("courses").getAsJsonObject().getAsJsonArray("courses")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(courseId)) {
                return withBought(item.getAsJsonObject(), userId, device);
            }
        }
        return null;
    }

    /** The course with isBought: "1" once one of its orders of that user (or, signed out, that device) is paid. */
    private JsonObject withBought(JsonObject course, String userId, String device) {
        String courseId = course.get("id").getAsString();
        boolean bought = false;
        synchronized (orders) {
            for (JsonObject order : orders.values()) {
                bought |= courseId.equals(string(order, "course_id")) && "paid".equals(string(order, "status"))
                        && (userId != null ? userId.equals(string(order, "user_id")) : device != null && device.equals(string(order, "device")));
            }
        }
        course.addProperty("isBought", bought ? "1" : "0");
        return course;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject pageOf(JsonArray items, Map<String, String> params) {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "10"));
        JsonObject pager = new JsonObject();
        pager.addProperty("current_page", page);
        pager.addProperty("page_size", String.valueOf(perPage));
        pager.addProperty("total_count", items.size());
        pager.addProperty("total_page", (items.size() + perPage - 1) / perPage);
        JsonObject answer = new JsonObject();
        answer.add("list", page(items, page, perPage));
        answer.add("pager", pager);
        return answer;
    }

    /** GET /api/course/list?cate=c&user_id&page&per_page: a page of that category's courses. */
    private void courseList(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonArray chosen = new JsonArray();
        for (JsonElement item : data("courses").getAsJsonObject().getAsJsonArray("courses")) {
            if (item.getAsJsonObject().get("category").getAsString().equals(params.get("cate"))) {
                chosen.add(withBought(item.getAsJsonObject(), params.get("user_id"), params.get("mmc_devicesn")));
            }
        }
        send(exchange, 200, pageOf(chosen, params).toString());
    }

    /** GET /api/course/detail?course_id&user_id: the course as detail; 404 for an unknown one. */
    private void courseDetail(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject course = course(params.getOrDefault("course_id", ""), params.get("user_id"), params.get("mmc_devicesn"));
        if (course == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such course\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("detail", course);
        answer.add("fixed_recommend", new JsonArray());
        send(exchange, 200, answer.toString());
    }

    /** GET /api/course/classes?course_id: the course's classes in order. */
    private void courseClasses(HttpExchange exchange) throws IOException {
        String courseId = params(exchange).getOrDefault("course_id", "");
        JsonArray chosen = new JsonArray();
        for (JsonElement item : data("courses").getAsJsonObject().getAsJsonArray("classes")) {
            if (item.getAsJsonObject().get("course_id").getAsString().equals(courseId)) {
                chosen.add(item);
            }
        }
        send(exchange, 200, chosen.toString());
    }

    /** GET /api/course/mine?user_id&page&per_page: a page of the courses the user (or this device) bought. */
    private void myCourses(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonArray mine = new JsonArray();
        for (JsonElement item : data("courses").getAsJsonObject().getAsJsonArray("courses")) {
            JsonObject course = withBought(item.getAsJsonObject(), params.get("user_id"), params.get("mmc_devicesn"));
            if ("1".equals(course.get("isBought").getAsString())) {
                mine.add(course);
            }
        }
        send(exchange, 200, pageOf(mine, params).toString());
    }

    /** POST /api/course/order (extra_goods_id: the course, user_id if signed in): a new unpaid order of the course. */
    private void courseOrder(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject course = course(params.getOrDefault("extra_goods_id", ""), null, null);
        if (course == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such course\"}");
            return;
        }
        JsonObject order = new JsonObject();
        String orderId = String.valueOf(System.currentTimeMillis() * 1000 + orders.size());
        order.addProperty("order_id", orderId);
        order.addProperty("course_id", course.get("id").getAsString());
        order.addProperty("device", params.get("mmc_devicesn"));
        order.addProperty("user_id", params.get("user_id"));
        order.addProperty("status", "unpaid");
        orders.put(orderId, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", orderId);
        answer.addProperty("type", "1");
        answer.add("extra_goods_id", course.get("id"));
        answer.addProperty("user_id", params.get("user_id"));
        send(exchange, 200, answer.toString());
    }

    /** POST /api/course/record (course_id, class_id, user_id if signed in): keeps what was listened to; true. */
    private void courseRecord(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject record = new JsonObject();
        for (String key : new String[]{"course_id", "class_id", "user_id"}) {
            record.addProperty(key, params.get(key));
        }
        records.add(record);
        send(exchange, 200, "true");
    }

    /**
     * GET /api/orders/pay_info?order_id=o: what unlocking the order's report costs, with its test
     * (the pay page's pictures); code 200, or 404 for an unknown order.
     */
    private void payInfo(HttpExchange exchange) throws IOException {
        JsonObject order = orders.get(params(exchange).getOrDefault("order_id", ""));
        JsonObject product = order == null ? null : product(order.get("product_id").getAsString());
        if (product == null) {
            send(exchange, 404, "{\"code\":\"404\",\"msg\":\"no such order\"}");
            return;
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"product_id", "name", "amount", "origin_amount", "desc"}) {
            info.add(key, product.get(key));
        }
        JsonObject relate = new JsonObject();
        relate.add("product_id", product.get("product_id"));
        info.add("product_relate_bigdata", relate);
        info.add("site_position", product);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "200");
        answer.add("data", info);
        send(exchange, 200, answer.toString());
    }

    /**
     * POST /api/question (order_id, answers: a JSON array of option keys, gender, birthday,
     * is_solar, clear_hour, token, device): keeps the answers with the order; status "success",
     * or "fail" for an unknown order or answers that are not a list.
     */
    private void submitAnswers(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject order = orders.get(params.getOrDefault("order_id", ""));
        JsonElement answers;
        try {
            answers = JsonParser.parseString(params.getOrDefault("answers", ""));
        } catch (RuntimeException e) {
            answers = null;
        }
        if (order == null || answers == null || !answers.isJsonArray()) {
            send(exchange, 200, "{\"status\":\"fail\"}");
            return;
        }
        JsonObject submitted = new JsonObject();
        submitted.add("answers", answers);
        for (String key : new String[]{"gender", "birthday", "is_solar", "clear_hour", "device"}) {
            submitted.addProperty(key, params.get(key));
        }
        submitted.addProperty("user_id", userOf(params.get("token")));
        order.add("submitted", submitted);
        send(exchange, 200, "{\"status\":\"success\"}");
    }

    /**
     * GET /api/test/sina/question (test_id, question_no, score, answer_no, answer_value): for
     * question_no 0 the first question of the free test's quiz (quiz.json); else the answer's
     * score (by answer_no) is added to score and the next question comes, with the total so far,
     * or after the last one the result whose min_score the total reaches.
     */
    private void quizStep(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        boolean known = false;
        for (JsonElement test : data("tests").getAsJsonObject().getAsJsonArray("free")) {
            known |= test.getAsJsonObject().get("id").getAsString().equals(params.get("test_id"));
        }
        JsonObject quiz = data("quiz").getAsJsonObject();
        JsonArray questions = quiz.getAsJsonArray("questions");
        int asked = Integer.parseInt(params.getOrDefault("question_no", "0"));
        if (!known || asked < 0 || asked > questions.size()) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such test or question\"}");
            return;
        }
        int score = Integer.parseInt(params.getOrDefault("score", "0"));
        if (asked > 0) {
            for (JsonElement answer : questions.get(asked - 1).getAsJsonObject().getAsJsonArray("answers")) {
                if (answer.getAsJsonObject().get("answer_no").getAsString().equals(params.get("answer_no"))) {
                    score += answer.getAsJsonObject().get("score").getAsInt();
                }
            }
        }
        JsonObject answer = new JsonObject();
        if (asked < questions.size()) {
            JsonObject question = questions.get(asked).getAsJsonObject();
            answer.addProperty("type", "question");
            answer.add("question_title", question.get("title"));
            answer.addProperty("current_num", asked + 1);
            answer.addProperty("current_score", score);
            answer.addProperty("question_num", questions.size());
            answer.add("answers", question.get("answers"));
        } else {
            JsonObject result = null;
            for (JsonElement candidate : quiz.getAsJsonArray("results")) {
                if (score >= candidate.getAsJsonObject().get("min_score").getAsInt()) {
                    result = candidate.getAsJsonObject();
                }
            }
            answer.addProperty("type", "result");
            answer.addProperty("score", score);
            answer.add("result", result);
        }
        send(exchange, 200, answer.toString());
    }

    /** Marks an order paid, as the pay service would once it is paid; only a test calls this. */
    /** The address and length in milliseconds of every audio in the data, as a device playing them would know. */
    public Map<String, Integer> audio() throws IOException {
        Map<String, Integer> audio = new LinkedHashMap<>();
        for (JsonElement noise : data("white_noise").getAsJsonObject().getAsJsonArray("audios")) {
            audio.put(noise.getAsJsonObject().get("video").getAsString(), noise.getAsJsonObject().get("duration").getAsInt() * 1000);
        }
        for (JsonElement lesson : data("courses").getAsJsonObject().getAsJsonArray("classes")) {
            String[] minutes = lesson.getAsJsonObject().get("duration").getAsString().split(":");
            audio.put(lesson.getAsJsonObject().get("video").getAsString(), (Integer.parseInt(minutes[0]) * 60 + Integer.parseInt(minutes[1])) * 1000);
        }
        return audio;
    }

    public void markPaid(String orderId) {
        orders.get(orderId).addProperty("status", "paid");
    }

    /** The paid test with that id in tests.json, or null. */
    private JsonObject product(String productId) throws IOException {
        for (JsonElement product : data("tests").getAsJsonObject().getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET /api/tzxl/detail?product_id=id: the paid test's detail. */
    private void productDetail(HttpExchange exchange) throws IOException {
        JsonObject product = product(params(exchange).get("product_id"));
        if (product == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such product\"}");
            return;
        }
        send(exchange, 200, product.toString());
    }

    /** GET /api/tzxl/recommend?size=n: the first n paid tests marked recommend. */
    private void recommend(HttpExchange exchange) throws IOException {
        int size = Integer.parseInt(params(exchange).getOrDefault("size", "2"));
        JsonArray chosen = new JsonArray();
        for (JsonElement product : data("tests").getAsJsonObject().getAsJsonArray("products")) {
            if (chosen.size() < size && product.getAsJsonObject().get("recommend").getAsBoolean()) {
                chosen.add(product);
            }
        }
        send(exchange, 200, chosen.toString());
    }

    /**
     * POST /api/orders (product_id, channel, extend_info, token if signed in, mmc_devicesn): a new
     * unpaid order of that test, code 20000 and its order_id; an unknown test gives code 40400.
     */
    private void createOrder(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        if (product(params.get("product_id")) == null) {
            send(exchange, 200, "{\"code\":40400,\"msg\":\"no such product\"}");
            return;
        }
        JsonObject order = new JsonObject();
        String orderId = String.valueOf(System.currentTimeMillis() * 1000 + orders.size());
        order.addProperty("order_id", orderId);
        order.addProperty("product_id", params.get("product_id"));
        order.addProperty("channel", params.getOrDefault("channel", ""));
        order.addProperty("extend_info", params.getOrDefault("extend_info", "{}"));
        order.addProperty("device", params.get("mmc_devicesn"));
        order.addProperty("user_id", userOf(params.get("token")));
        order.addProperty("status", "unpaid");
        orders.put(orderId, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 20000);
        answer.addProperty("msg", "ok");
        answer.addProperty("order_id", orderId);
        send(exchange, 200, answer.toString());
    }

    /** GET /api/orders/list?mmc_devicesn=d: the orders made on that device. */
    private void deviceOrders(HttpExchange exchange) throws IOException {
        send(exchange, 200, ordersWhere("device", params(exchange).get("mmc_devicesn")).toString());
    }

    /**
     * GET /api/orders/sync (mmc_devicesn, and user_id or the token of a signed-in user, if any):
     * the device's orders become the user's; code 200, or 400 without the device or for a user
     * it does not know.
     */
    private void syncOrders(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String userId = params.containsKey("token") ? userOf(params.get("token")) : params.get("user_id");
        if ((userId != null && userById(userId) == null) || params.get("mmc_devicesn") == null) {
            send(exchange, 400, "{\"code\":400,\"msg\":\"no such user or device\"}");
            return;
        }
        synchronized (orders) {
            for (JsonObject order : orders.values()) {
                if (userId != null && params.get("mmc_devicesn").equals(order.has("device") && !order.get("device").isJsonNull() ? order.get("device").getAsString() : null)) {
                    order.addProperty("user_id", userId);
                }
            }
        }
        send(exchange, 200, "{\"code\":200,\"msg\":\"ok\"}");
    }

    /**
     * The orders whose field has that value, each as the app lists it, with its test's name, desc
     * and banner, and as order_attributes the answers submitted for it.
     */
    private JsonArray ordersWhere(String field, String value) throws IOException {
        JsonArray list = new JsonArray();
        synchronized (orders) {
            for (JsonObject order : orders.values()) {
                if (value != null && order.has(field) && !order.get(field).isJsonNull() && value.equals(order.get(field).getAsString())) {
                    JsonObject product = product(order.get("product_id").getAsString());
                    JsonObject site = new JsonObject();
                    site.add("name", product.get("name"));
                    site.add("desc", product.get("desc"));
                    site.add("banner_img", product.get("banner_img"));
                    JsonObject item = new JsonObject();
                    item.add("id", order.get("order_id"));
                    item.add("product_id", order.get("product_id"));
                    item.add("order_attributes", order.has("submitted") ? order.getAsJsonObject("submitted").get("answers") : new JsonArray());
                    item.add("site_positions", site);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** The user id whose access token that is (the data file's or one /auth/token issued), or null. */
    private String userOf(String token) throws IOException {
        if (token == null) {
            return null;
        }
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (token.equals(user.get("access_token").getAsString())) {
                return user.get("user_id").getAsString();
            }
        }
        return issuedTokens.get(token);
    }

    /** The user with that id, or null. */
    private JsonObject userById(String userId) throws IOException {
        for (JsonElement element : users()) {
            if (element.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET /pay/channel?app_id=a (signed): the pay service's channels, from pay.json. */
    private void payChannels(HttpExchange exchange) throws IOException {
        if (!signed(exchange)) {
            send(exchange, 401, "{\"code\":401,\"msg\":\"bad signature\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("list", data("pay").getAsJsonObject().get("channels"));
        send(exchange, 200, answer.toString());
    }

    /** GET /pay/order?order_id=o (signed): the order as the pay service holds it, with its status. */
    /** What an order is of, as the pay service names and prices it: its test, or its course. */
    private JsonObject orderProduct(JsonObject order) throws IOException {
        if (order.has("amount")) {
            return order;
        }
        if (!order.has("course_id")) {
            return product(order.get("product_id").getAsString());
        }
        JsonObject course = course(order.get("course_id").getAsString(), null, null);
        JsonObject product = new JsonObject();
        product.add("name", course.get("title"));
        product.add("amount", course.get("price"));
        product.add("origin_amount", course.get("origin_price"));
        return product;
    }

    private void payOrder(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            newPayOrder(exchange);
            return;
        }
        JsonObject order = signed(exchange) ? orders.get(params(exchange).get("order_id")) : null;
        if (order == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such order\"}");
            return;
        }
        send(exchange, 200, orderAnswer(order).toString());
    }

    /** An order as the pay service gives it: what it is of, its price, module and status. */
    private JsonObject orderAnswer(JsonObject order) throws IOException {
        JsonObject product = orderProduct(order);
        JsonObject answer = new JsonObject();
        answer.add("order_id", order.get("order_id"));
        answer.add("subject", product.get("name"));
        answer.add("amount", product.get("amount"));
        answer.add("original_amount", product.get("origin_amount"));
        JsonObject pay = data("pay").getAsJsonObject();
        answer.add("currency", pay.get("currency"));
        answer.add("status", order.get("status"));
        JsonObject module = new JsonObject();
        module.add("title", pay.get("module"));
        answer.add("pay_module", module);
        return answer;
    }

    /** The tests of product ids joined by "-" priced together: name, amount, origin_amount; null if one is unknown. */
    private JsonObject priced(String ids) throws IOException {
        StringBuilder names = new StringBuilder();
        java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
        java.math.BigDecimal origin = java.math.BigDecimal.ZERO;
        for (String id : ids.split("-")) {
            JsonObject product = product(id);
            if (product == null) {
                return null;
            }
            names.append(names.length() > 0 ? "、" : "").append(product.get("name").getAsString());
            amount = amount.add(product.get("amount").getAsBigDecimal());
            origin = origin.add(product.get("origin_amount").getAsBigDecimal());
        }
        JsonObject priced = new JsonObject();
        priced.addProperty("name", names.toString());
        priced.addProperty("amount", amount.toPlainString());
        priced.addProperty("origin_amount", origin.toPlainString());
        return priced;
    }

    /** The coupon of pay.json with that id or code, if the user holds it. */
    private JsonObject coupon(String idOrCode, String userId) throws IOException {
        for (JsonElement element : data("pay").getAsJsonObject().getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if ((coupon.get("id").getAsString().equals(idOrCode) || coupon.get("code").getAsString().equals(idOrCode))
                    && holds(coupon, userId)) {
                return coupon;
            }
        }
        return null;
    }

    private static boolean holds(JsonObject coupon, String userId) {
        return coupon.getAsJsonArray("users").contains(new com.google.gson.JsonPrimitive(userId == null ? "" : userId));
    }

    /** A price after a coupon: a discount's rate, or its amount off a price of at least its threshold. */
    private static String afterCoupon(String price, JsonObject coupon) {
        java.math.BigDecimal value = new java.math.BigDecimal(price);
        if ("discount".equals(coupon.get("type").getAsString())) {
            value = value.multiply(coupon.get("rate").getAsBigDecimal());
        } else if (value.compareTo(coupon.get("threshold").getAsBigDecimal()) >= 0) {
            value = value.subtract(coupon.get("amount").getAsBigDecimal()).max(java.math.BigDecimal.ZERO);
        }
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * POST /pay/order (signed; app_id, user_id, products as [{"id":...}], coupon_id): a new unpaid
     * order of those tests, at their price after the user's coupon, answered as GET gives it.
     */
    private void newPayOrder(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        StringBuilder ids = new StringBuilder();
        if (params.get("products") != null) {
            for (JsonElement product : JsonParser.parseString(params.get("products")).getAsJsonArray()) {
                ids.append(ids.length() > 0 ? "-" : "").append(product.getAsJsonObject().get("id").getAsString());
            }
        }
        JsonObject order = signed(exchange) && ids.length() > 0 ? priced(ids.toString()) : null;
        if (order == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such product\"}");
            return;
        }
        JsonObject coupon = coupon(params.get("coupon_id"), params.get("user_id"));
        if (coupon != null) {
            order.addProperty("amount", afterCoupon(order.get("amount").getAsString(), coupon));
        }
        String orderId = String.valueOf(System.currentTimeMillis() * 1000 + orders.size());
        order.addProperty("order_id", orderId);
        order.addProperty("product_id", ids.toString());
        order.addProperty("user_id", params.get("user_id"));
        order.addProperty("status", "unpaid");
        orders.put(orderId, order);
        send(exchange, 200, orderAnswer(order).toString());
    }

    /** GET /order_app/products/<ids joined by "-"> (signed): those tests priced together, on sale until adjustment_hours from now. */
    private void payProducts(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject priced = signed(exchange) ? priced(path.substring(path.lastIndexOf('/') + 1)) : null;
        if (priced == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such product\"}");
            return;
        }
        JsonObject pay = data("pay").getAsJsonObject();
        priced.add("currency", pay.get("currency"));
        boolean sale = priced.get("amount").getAsBigDecimal().compareTo(priced.get("origin_amount").getAsBigDecimal()) < 0;
        priced.addProperty("price_adjustment", sale);
        if (sale) {
            long end = System.currentTimeMillis() + pay.get("adjustment_hours").getAsLong() * 3600_000L;
            priced.addProperty("price_adjustment_end", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(end)));
        }
        send(exchange, 200, priced.toString());
    }

    /** GET /order_app/apppages?type=t (signed): the pay page's picture and link of that type in pay.json. */
    private void payPage(HttpExchange exchange) throws IOException {
        JsonElement page = signed(exchange) ? data("pay").getAsJsonObject().getAsJsonObject("pages").get(params(exchange).get("type")) : null;
        if (page == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such page\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", page);
        send(exchange, 200, answer.toString());
    }

    /** GET /pay/coupons?user_id=u&app_id=a (signed): the coupons of pay.json the user holds. */
    private void payCoupons(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        if (!signed(exchange)) {
            send(exchange, 401, "{\"code\":401,\"msg\":\"bad signature\"}");
            return;
        }
        JsonArray held = new JsonArray();
        for (JsonElement coupon : data("pay").getAsJsonObject().getAsJsonArray("coupons")) {
            if (holds(coupon.getAsJsonObject(), params.get("user_id"))) {
                held.add(coupon);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", held);
        send(exchange, 200, answer.toString());
    }

    /**
     * GET /api/v1/orders/adjustprice?order_id=o&coupon_code=c (signed): the unpaid order's price
     * after its user's coupon; code 200, or 404 for an order or coupon that does not fit.
     */
    private void adjustPrice(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject order = signed(exchange) ? orders.get(params.get("order_id")) : null;
        JsonObject coupon = order == null ? null : coupon(params.get("coupon_code"), order.has("user_id") && !order.get("user_id").isJsonNull() ? order.get("user_id").getAsString() : null);
        if (coupon == null || !"unpaid".equals(order.get("status").getAsString())) {
            send(exchange, 200, "{\"code\":404,\"msg\":\"no such order or coupon\"}");
            return;
        }
        JsonObject product = orderProduct(order);
        order.addProperty("name", product.get("name").getAsString());
        order.addProperty("origin_amount", product.get("origin_amount").getAsString());
        order.addProperty("amount", afterCoupon(product.get("amount").getAsString(), coupon));
        send(exchange, 200, "{\"code\":200,\"amount\":\"" + order.get("amount").getAsString() + "\"}");
    }

    /**
     * POST /pay/order/launch (signed; order_id, channel_id): what the channel's payment is handed:
     * for an H5 channel the address of its pay page, for an app channel the order string.
     */
    private void launchPay(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject order = signed(exchange) ? orders.get(params.get("order_id")) : null;
        String mark = null;
        for (JsonElement channel : data("pay").getAsJsonObject().getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("id").getAsString().equals(params.get("channel_id"))) {
                mark = channel.getAsJsonObject().get("mark").getAsString();
            }
        }
        if (order == null || mark == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such order or channel\"}");
            return;
        }
        String amount = orderProduct(order).get("amount").getAsString();
        String orderString = "order_id=" + order.get("order_id").getAsString() + "&amount=" + amount + "&channel=" + mark;
        send(exchange, 200, mark.endsWith("_app") ? orderString : "https://pay.example/" + mark + "?" + orderString);
    }

    /**
     * POST /auth/token (signed, access_token, refresh_token): a new access token for the user whose
     * refresh token it is, valid two hours; the token JSON goes Base64-encoded under "data", as the
     * app reads it. Earlier access tokens stay valid.
     */
    private void refreshToken(HttpExchange exchange) throws IOException {
        JsonObject user = signedUser(exchange);
        if (user == null) {
            return;
        }
        if (!user.get("refresh_token").getAsString().equals(params(exchange).get("refresh_token"))) {
            send(exchange, 401, "{\"code\":401,\"msg\":\"bad refresh token\"}");
            return;
        }
        sendToken(exchange, user);
    }

    /**
     * A new access token for the user, valid two hours; the token JSON goes Base64-encoded under
     * "data", as the app reads it. Earlier access tokens stay valid.
     */
    private void sendToken(HttpExchange exchange, JsonObject user) throws IOException {
        String userId = user.get("user_id").getAsString();
        String accessToken = "access-" + userId + "-" + java.util.UUID.randomUUID();
        issuedTokens.put(accessToken, userId);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("refresh_token", user.get("refresh_token").getAsString());
        token.addProperty("expires_in", 7200);
        token.addProperty("login_time", System.currentTimeMillis());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("data", java.util.Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
        send(exchange, 200, answer.toString());
    }

    /** The users of users.json, then those quick logins made. */
    private JsonArray users() throws IOException {
        JsonArray users = data("users").getAsJsonArray();
        synchronized (registered) {
            users.addAll(registered);
        }
        for (JsonElement user : users) {
            JsonObject changed = changes.get(user.getAsJsonObject().get("user_id").getAsString());
            if (changed != null) {
                changed.entrySet().forEach(e -> user.getAsJsonObject().add(e.getKey(), e.getValue()));
            }
        }
        return users;
    }

    /** The user whose phone or email the account is, or null. */
    private JsonObject userByAccount(String account) throws IOException {
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (account != null && (account.equals(user.get("phone").getAsString())
                    || (user.has("email") && account.equals(user.get("email").getAsString())))) {
                return user;
            }
        }
        return null;
    }

    /** The phone's user, made now (in memory) if users.json does not know the phone. */
    private JsonObject userForPhone(String phone) throws IOException {
        JsonObject user = userByAccount(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", String.valueOf(20001 + registered.size()));
            user.addProperty("phone", phone);
            user.addProperty("nickname", phone);
            user.addProperty("access_token", "access-" + java.util.UUID.randomUUID());
            user.addProperty("refresh_token", "refresh-" + java.util.UUID.randomUUID());
            synchronized (registered) {
                registered.add(user);
            }
        }
        return user;
    }

    /** Whether the code is the one last sent to the phone; a code is used once. */
    private boolean smsCodeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private void change(JsonObject user, String field, String value) {
        changes.computeIfAbsent(user.get("user_id").getAsString(), id -> new JsonObject()).addProperty(field, value);
    }

    /**
     * POST /auth/user/password (signed; account, password): signs in the user whose phone or email
     * the account is, when the password is theirs; an account nobody has gives 304025 (sign in with
     * the phone instead), a wrong password 400.
     */
    private void passwordLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject user = signed(exchange) ? userByAccount(params.get("account")) : null;
        if (user == null) {
            send(exchange, 400, "{\"code\":304025,\"msg\":\"账号不存在，请用手机号登录\"}");
        } else if (!user.has("password") || !user.get("password").getAsString().equals(params.get("password"))) {
            send(exchange, 400, "{\"code\":400,\"msg\":\"密码错误\"}");
        } else {
            sendToken(exchange, user);
        }
    }

    /**
     * POST /auth/user/third (signed; register_type, open_id, union_id, nickname, avatar, gender, and
     * phone and code to bind): signs in the user the third-party account is bound to; one not yet
     * bound gives 304026 (bind a phone), unless a phone with its SMS code comes, which binds it.
     */
    private void thirdLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String account = params.get("register_type") + ":" + params.get("open_id");
        String userId = thirdBindings.get(account);
        if (!signed(exchange) || params.get("register_type") == null || params.get("open_id") == null) {
            send(exchange, 400, "{\"code\":400,\"msg\":\"第三方账号无效\"}");
            return;
        }
        if (userId == null) {
            String phone = params.get("phone");
            if (phone == null || phone.isEmpty()) {
                send(exchange, 400, "{\"code\":304026,\"msg\":\"请绑定手机号\"}");
                return;
            }
            if (!smsCodeMatches(phone, params.get("code"))) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"验证码错误\"}");
                return;
            }
            userId = userForPhone(phone).get("user_id").getAsString();
            thirdBindings.put(account, userId);
        }
        sendToken(exchange, userById(userId));
    }

    /** GET /auth/user/account/state (signed; account): 200 for an account a user has, else 404. */
    private void accountState(HttpExchange exchange) throws IOException {
        if (signed(exchange) && userByAccount(params(exchange).get("account")) != null) {
            send(exchange, 200, "{\"code\":200,\"msg\":\"ok\"}");
        } else {
            send(exchange, 404, "{\"code\":404,\"msg\":\"账号不存在\"}");
        }
    }

    /** POST /auth/user/password/forget (signed; account, password, code): with the account's SMS code, sets its password. */
    private void resetPassword(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject user = signed(exchange) ? userByAccount(params.get("account")) : null;
        if (user == null || !smsCodeMatches(params.get("account"), params.get("code"))) {
            send(exchange, 400, "{\"code\":400,\"msg\":\"验证码错误\"}");
            return;
        }
        change(user, "password", params.get("password"));
        send(exchange, 200, "{\"code\":200,\"msg\":\"ok\"}");
    }

    /** GET /auth/uuid (signed): a new captcha, as its uuid (the JSON under "data" is a string). */
    private void captchaUuid(HttpExchange exchange) throws IOException {
        String uuid = java.util.UUID.randomUUID().toString();
        captchas.put(uuid, String.format("%04d", new java.security.SecureRandom().nextInt(10000)));
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("data", data.toString());
        send(exchange, 200, answer.toString());
    }

    /** GET /auth/verify/code (signed; uuid): the captcha's text drawn as a PNG data URI. */
    private void captchaImage(HttpExchange exchange) throws IOException {
        String text = captchas.get(params(exchange).get("uuid"));
        if (text == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"no such captcha\"}");
            return;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 96, 36);
        graphics.setColor(java.awt.Color.DARK_GRAY);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        graphics.drawString(text, 14, 27);
        graphics.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        JsonObject data = new JsonObject();
        data.addProperty("image", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("data", data.toString());
        send(exchange, 200, answer.toString());
    }

    /**
     * POST /auth/sms (signed; phone, and uuid and verify_code for a captcha): sends the phone a new
     * six-digit code, which the server's log shows (there is no SMS here) and smsCodes keeps. A
     * user marked sms_captcha in users.json must first pass a captcha (/auth/uuid): without it the
     * answer is 304072.
     */
    private void sendSms(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String phone = params.get("phone");
        if (!signed(exchange) || phone == null || !phone.matches("1\\d{10}")) {
            send(exchange, 400, "{\"code\":400,\"msg\":\"手机号格式不正确\"}");
            return;
        }
        JsonObject user = userByAccount(phone);
        if (user != null && user.has("sms_captcha") && user.get("sms_captcha").getAsBoolean()
                && !(params.get("verify_code") != null && params.get("verify_code").equals(captchas.remove(params.getOrDefault("uuid", ""))))) {
            send(exchange, 400, "{\"code\":304072,\"msg\":\"请输入图形验证码\"}");
            return;
        }
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[api server] SMS code for " + phone + ": " + code);
        send(exchange, 200, "{\"code\":200,\"msg\":\"ok\"}");
    }

    /**
     * POST /auth/user/quick (signed; phone, code): with the code last sent to the phone, signs in
     * the phone's user (made now if users.json does not know it) with a new access token, as
     * /auth/token hands one out; a wrong code gives 400.
     */
    private void quickLogin(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String phone = params.get("phone");
        if (!signed(exchange) || !smsCodeMatches(phone, params.get("code"))) {
            send(exchange, 400, "{\"code\":400,\"msg\":\"验证码错误\"}");
            return;
        }
        sendToken(exchange, userForPhone(phone));
    }

    /**
     * GET /auth/user/info (signed, access_token): the user's info, without the tokens and password;
     * POST with an avatar (Base64 image) keeps it as the user's.
     */
    private void userInfo(HttpExchange exchange) throws IOException {
        JsonObject user = signedUser(exchange);
        if (user != null && "POST".equals(exchange.getRequestMethod())) {
            String avatar = params(exchange).get("avatar");
            if (avatar == null || avatar.isEmpty()) {
                send(exchange, 400, "{\"code\":400,\"msg\":\"no avatar\"}");
                return;
            }
            change(user, "avatar", "data:image/png;base64," + avatar);
            send(exchange, 200, "{\"code\":200,\"msg\":\"ok\"}");
        } else if (user != null) {
            JsonObject info = user.deepCopy();
            info.remove("access_token");
            info.remove("refresh_token");
            info.remove("password");
            info.remove("sms_captcha");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.add("data", info);
            send(exchange, 200, answer.toString());
        }
    }

    /** GET /operating/v2/list (signed): the banner or card materials of the location asked for. */
    private void operatingList(HttpExchange exchange) throws IOException {
        if (!signed(exchange)) {
            send(exchange, 401, "{\"code\":401,\"msg\":\"bad signature\"}");
            return;
        }
        String location = params(exchange).get("location");
        JsonArray list = new JsonArray();
        JsonElement material = data("operating").getAsJsonObject().get(location);
        if (material != null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("location", location);
            entry.add("material", material);
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        send(exchange, 200, answer.toString());
    }

    /** GET /api/tzxl?free_limit=n: the hot tests, and as recommended the first n free tests and every paid one. */
    private void home(HttpExchange exchange) throws IOException {
        JsonObject tests = data("tests").getAsJsonObject();
        JsonArray hot = new JsonArray();
        for (JsonElement product : tests.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("hot").getAsBoolean()) {
                hot.add(product);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("hot", hot);
        answer.add("recommend", split(tests, "all", params(exchange)));
        answer.add("sina_test_home", tests.getAsJsonArray("free").get(0));
        send(exchange, 200, answer.toString());
    }

    /** GET /api/tzxl/category?category=c&free_limit=n: as the recommendation, of one category ("all": every one). */
    private void category(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        send(exchange, 200, split(data("tests").getAsJsonObject(), params.getOrDefault("category", "all"), params).toString());
    }

    private static JsonObject split(JsonObject tests, String category, Map<String, String> params) {
        int freeLimit = Integer.parseInt(params.getOrDefault("free_limit", "3"));
        JsonObject answer = new JsonObject();
        answer.add("free", ofCategory(tests.getAsJsonArray("free"), category, freeLimit));
        answer.add("pay", ofCategory(tests.getAsJsonArray("products"), category, Integer.MAX_VALUE));
        return answer;
    }

    private static JsonArray ofCategory(JsonArray items, String category, int limit) {
        JsonArray chosen = new JsonArray();
        for (JsonElement item : items) {
            if (chosen.size() < limit && ("all".equals(category) || category.equals(item.getAsJsonObject().get("category").getAsString()))) {
                chosen.add(item);
            }
        }
        return chosen;
    }

    /** GET /api/test/sina?page=p&per_page=n: page p (from 1) of the free tests, n a page. */
    private void freeTests(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(params.getOrDefault("per_page", "40"));
        JsonArray free = data("tests").getAsJsonObject().getAsJsonArray("free");
        JsonArray data = page(free, page, perPage);
        JsonObject answer = new JsonObject();
        answer.addProperty("current_page", page);
        answer.addProperty("last_page", (free.size() + perPage - 1) / perPage);
        answer.add("data", data);
        send(exchange, 200, answer.toString());
    }

    /** GET /img/<kind>/<name>: the placeholder image of that kind (banner, card, test). */
    private void image(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File file = new File(dataDir, "img/" + (parts.length > 3 ? parts[2] : "") + ".png");
        if (!file.isFile()) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
            return;
        }
        requests.add("GET " + exchange.getRequestURI().getPath());
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Whether the request is signed as the app signs (x-signature: SHA-256 of "appId\nMETHOD\npath\ntimestamp"). */
    private static boolean signed(HttpExchange exchange) {
        com.sun.net.httpserver.Headers headers = exchange.getRequestHeaders();
        String host = headers.getFirst("x-host");
        String text = headers.getFirst("x-app-id") + "\n" + (host == null ? "" : host + "\n") + exchange.getRequestMethod() + "\n"
                + exchange.getRequestURI().getPath() + "\n" + headers.getFirst("x-timestamp");
        return sha256(text).equals(headers.getFirst("x-signature"));
    }

    /**
     * The user (from users.json) whose access_token the request carries, the data file's or one
     * /auth/token issued, when the request is signed; otherwise answers 401 and gives null.
     */
    private JsonObject signedUser(HttpExchange exchange) throws IOException {
        JsonObject user = signed(exchange) ? userById(userOf(exchange.getRequestHeaders().getFirst("access_token"))) : null;
        if (user != null) {
            return user;
        }
        send(exchange, 401, "{\"code\":401,\"msg\":\"not signed in\"}");
        return null;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parsed contents of data/<name>.json, its image addresses on this server. */
    protected JsonElement data(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("https://img.example/", url() + "/img/"));
    }

    /** The query and, for a form body, its fields. */
    protected static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    protected static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
