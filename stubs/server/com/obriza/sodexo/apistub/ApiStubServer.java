/*
 * A stand-in for the app's API server, which can't be had. It serves every call of APIService on
 * 127.0.0.1 under /api/, with all state in memory (seeded at start, lost at stop). Every reply is
 * computed from that state and the request, wrapped in the error_code / error_msg / data envelope.
 */
package com.obriza.sodexo.apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import javax.imageio.ImageIO;

public class ApiStubServer {

    /** Image values kept as "upload:NAME" become http://HOST/api/uploads/NAME in each reply. */
    private static final String UPLOAD = "upload:";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final String MISSING = "Faltan datos: rellena todos los campos";

    static class User {
        int id;
        String username, password, name, pushToken;
    }

    static class Article {
        int id;
        String picture, date, title, subtitle, category, description;
        int featured;
        transient int categoryId;
    }

    static class Participation {
        int id;
        String image, title, workplace;
        int votes;
        transient Set<Integer> voters = new HashSet<>();
    }

    static class Competition {
        int id;
        String title, description, end_at, prize;
        int closed;
        transient List<Participation> participations = new ArrayList<>();
    }

    static class Reto {
        int id;
        String title, subtitle, date, description, picture, category, challenge_title, challenge_explain;
        List<JsonObject> challenge_responses = new ArrayList<>();
        transient int categoryId;
    }

    /** A user's last answer to a reto. */
    static class Answer {
        boolean correct;
        String date;
    }

    /** What a route computed: an envelope (json) or raw bytes, with an HTTP status. */
    static class Reply {
        int status = 200;
        String type;
        byte[] body;
        JsonObject json;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, BiFunction<StubRequest, User, Reply>> routes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<String[]> sections = new ArrayList<>();
    private final Map<Integer, String> articleCategories = new LinkedHashMap<>();
    private final Map<Integer, String> autodesarrollo = new LinkedHashMap<>();
    private final List<Article> articles = new ArrayList<>();
    private final List<Competition> competitions = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> leads = new ArrayList<>();
    private final List<JsonObject> popups = new ArrayList<>();
    private final Map<Integer, String> challengeCategories = new LinkedHashMap<>();
    private final List<Reto> retos = new ArrayList<>();
    private final Map<Integer, Map<Integer, Answer>> answers = new HashMap<>();
    private final Map<Integer, List<JsonObject>> messages = new HashMap<>();
    private final Map<String, StubRequest.Upload> uploads = new HashMap<>();
    private int nextId = 1000;
    private HttpServer server;
    private ExecutorService executor;

    /** Binds 127.0.0.1:port (0 = any free port), seeds the state and starts serving. */
    public static ApiStubServer start(int port) {
        ApiStubServer s = new ApiStubServer();
        s.seed();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot bind 127.0.0.1:" + port, e);
        }
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** The base URL the app's Retrofit client takes, e.g. http://127.0.0.1:PORT/api/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("API stand-in running at " + s.url());
        System.out.println("Login: username empleado, password sodexo");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            StubRequest r = new StubRequest(ex, url());
            synchronized (this) {
                reply = route(r);
                if (reply.json != null) {
                    resolveUploads(reply.json, r.base);
                    reply.body = gson.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
                    reply.type = "application/json; charset=utf-8";
                }
            }
        } catch (RuntimeException e) {
            reply = raw(500, "text/plain; charset=utf-8", "Error interno: " + e);
        }
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            out.write(reply.body);
        } finally {
            ex.close();
        }
    }

    private Reply route(StubRequest r) {
        if (r.is("GET") && r.path.startsWith("uploads/") && uploads.containsKey(r.path.substring(8))) {
            StubRequest.Upload u = uploads.get(r.path.substring(8));
            Reply reply = raw(200, contentType(u), "");
            reply.body = u.data;
            return reply;
        }
        int page = r.path.startsWith("pages/") ? parse(r.path.substring(6)) : -1;
        if (r.is("GET") && page >= 1 && page <= sections.size()) {
            return html(sections.get(page - 1)[0], "<p>" + esc(sections.get(page - 1)[3]) + "</p>");
        }
        if (r.is("GET") && r.path.equals("recover")) {
            return html("Recuperar contraseña", "<p>Si has olvidado tu contraseña, sigue estos pasos:</p><ol>"
                    + "<li>Escribe a tu responsable o al departamento de Recursos Humanos de tu centro.</li>"
                    + "<li>Indica tu nombre de usuario y el centro en el que trabajas.</li>"
                    + "<li>Recibirás una contraseña nueva; cámbiala desde la app al entrar.</li></ol>");
        }
        if (r.is("POST") && r.path.equals("login")) {
            return login(r);
        }
        BiFunction<StubRequest, User, Reply> handler = routes.get(r.method + " " + r.path);
        if (handler == null) {
            return raw(404, "text/plain; charset=utf-8", "No encontrado");
        }
        User user = r.get("apitoken") == null ? null : tokens.get(r.get("apitoken"));
        return user == null ? err(1, "Sesión no válida") : handler.apply(r, user);
    }

    private void routes() {
        routes.put("POST logout", (r, u) -> {
            tokens.remove(r.get("apitoken"));
            return ok(null);
        });
        routes.put("POST password", this::password);
        routes.put("POST updatetoken", this::updateToken);
        routes.put("GET sections", this::sections);
        routes.put("GET articles", this::articles);
        routes.put("GET article", this::article);
        routes.put("GET autodesarrollo/categories", (r, u) -> ok(idNames(autodesarrollo)));
        routes.put("GET competitions", (r, u) -> ok(array(competitions, u)));
        routes.put("GET competition", this::competition);
        routes.put("POST vote", this::vote);
        routes.put("POST participation", this::participation);
        routes.put("GET products", this::products);
        routes.put("POST products", this::createProduct);
        routes.put("POST venderganar", this::venderganar);
        routes.put("GET popups", (r, u) -> ok(array(popups, u)));
        routes.put("GET challenges/categories", (r, u) -> ok(idNames(challengeCategories)));
        routes.put("GET challenges", (r, u) -> retos(r, u, false));
        routes.put("GET challenges/user", (r, u) -> retos(r, u, true));
        routes.put("POST challenges/response", this::challengeResponse);
        routes.put("GET conversation", this::conversation);
        routes.put("POST conversation", this::sendConversation);
    }

    /** The envelope with data; when there is none the "data" member is left out. */
    private static Reply ok(JsonElement data) {
        Reply reply = err(0, "");
        if (data != null) {
            reply.json.add("data", data);
        }
        return reply;
    }

    private static Reply err(int code, String msg) {
        Reply reply = new Reply();
        reply.json = obj("error_code", code, "error_msg", msg);
        return reply;
    }

    private static Reply raw(int status, String type, String text) {
        Reply reply = new Reply();
        reply.status = status;
        reply.type = type;
        reply.body = text.getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static Reply html(String title, String body) {
        return raw(200, "text/html; charset=utf-8", "<!DOCTYPE html><html lang=\"es\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    /** A JSON object from key, value pairs (strings, numbers, booleans, JSON elements or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** Each item as JSON, with the requesting user's own fields where the kind has them. */
    private JsonArray array(List<?> items, User u) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            a.add(o instanceof Competition ? json((Competition) o, u) : o instanceof Reto ? json((Reto) o, u)
                    : o instanceof JsonElement ? ((JsonElement) o).deepCopy() : gson.toJsonTree(o));
        }
        return a;
    }

    private static JsonArray idNames(Map<Integer, String> map) {
        JsonArray a = new JsonArray();
        map.forEach((id, name) -> a.add(obj("id", id, "name", name)));
        return a;
    }

    /** Turns every "upload:NAME" string in the tree into an absolute URL on the host the client used. */
    private static void resolveUploads(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith(UPLOAD)) {
                    entry.setValue(new JsonPrimitive(base + "uploads/" + v.getAsString().substring(UPLOAD.length())));
                } else {
                    resolveUploads(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(v -> resolveUploads(v, base));
        }
    }

    private static String contentType(StubRequest.Upload u) {
        if (u.contentType != null && !u.contentType.isEmpty() && !u.contentType.contains("*")) {
            return u.contentType;
        }
        String guess = URLConnection.guessContentTypeFromName(u.filename);
        return guess != null ? guess : "application/octet-stream";
    }

    /** Keeps an uploaded file (null stays null) and returns its "upload:NAME" reference. */
    private String store(StubRequest.Upload u) {
        if (u == null) {
            return null;
        }
        int dot = u.filename.lastIndexOf('.');
        String ext = dot >= 0 && u.filename.substring(dot).matches("\\.[A-Za-z0-9]{1,5}") ? u.filename.substring(dot).toLowerCase() : "";
        String name = "u" + (nextId++) + ext;
        uploads.put(name, u);
        return UPLOAD + name;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- session

    private Reply login(StubRequest r) {
        for (User u : users) {
            if (u.username.equals(r.text("username")) && !r.blank("password") && u.password.equals(r.get("password"))) {
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) {
                    token.append(String.format("%02x", b));
                }
                tokens.put(token.toString(), u);
                return ok(obj("id", u.id, "apitoken", token.toString(), "name", u.name, "username", u.username));
            }
        }
        return err(1, "Usuario o contraseña incorrectos");
    }

    private Reply password(StubRequest r, User u) {
        if (!u.password.equals(r.get("password"))) {
            return err(1, "La contraseña actual no es correcta");
        }
        if (r.blank("new_password")) {
            return err(1, "La nueva contraseña no puede estar vacía");
        }
        u.password = r.get("new_password");
        return ok(null);
    }

    private Reply updateToken(StubRequest r, User u) {
        if (r.blank("token")) {
            return err(1, "Falta el token");
        }
        u.pushToken = r.text("token");
        return ok(null);
    }

    // ---------------------------------------------------------------- content

    private Reply sections(StubRequest r, User u) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < sections.size(); i++) {
            String[] s = sections.get(i);
            a.add(obj("title", s[0], "url", r.base + "pages/" + (i + 1), "background", s[1], "icon", s[2]));
        }
        return ok(a);
    }

    /** Category 0 ("Recientes") lists every listed article; any other, that category's. Newest first. */
    private Reply articles(StubRequest r, User u) {
        int category = r.num("category", 0);
        List<Article> list = new ArrayList<>();
        for (Article a : articles) {
            if (a.categoryId != 0 && (category == 0 || a.categoryId == category)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((Article a) -> LocalDate.parse(a.date, DAY)).reversed());
        return ok(array(list, u));
    }

    private Reply article(StubRequest r, User u) {
        int id = r.num("id", -1);
        for (Article a : articles) {
            if (a.id == id) {
                return ok(gson.toJsonTree(a));
            }
        }
        return err(1, "Artículo no encontrado");
    }

    // ---------------------------------------------------------------- competitions

    private JsonObject json(Participation p, User u) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        o.addProperty("voted", p.voters.contains(u.id) ? 1 : 0);
        return o;
    }

    private JsonObject json(Competition c, User u) {
        JsonObject o = gson.toJsonTree(c).getAsJsonObject();
        JsonArray parts = new JsonArray();
        c.participations.forEach(p -> parts.add(json(p, u)));
        o.add("participations", parts);
        return o;
    }

    private Competition findCompetition(int id) {
        return competitions.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private Reply competition(StubRequest r, User u) {
        Competition c = findCompetition(r.num("id", -1));
        return c == null ? err(1, "Concurso no encontrado") : ok(json(c, u));
    }

    /** One vote per user and entry, and only while its competition is open. */
    private Reply vote(StubRequest r, User u) {
        int id = r.num("participation_id", -1);
        for (Competition c : competitions) {
            for (Participation p : c.participations) {
                if (p.id != id) {
                    continue;
                }
                if (c.closed == 1) {
                    return err(1, "El concurso está cerrado");
                }
                if (!p.voters.add(u.id)) {
                    return err(1, "Ya has votado");
                }
                p.votes++;
                return ok(json(p, u));
            }
        }
        return err(1, "Participación no encontrada");
    }

    private Reply participation(StubRequest r, User u) {
        if (r.blank("title") || r.blank("workplace") || r.file("image") == null) {
            return err(1, "Faltan datos: indica título, centro de trabajo e imagen");
        }
        Competition c = findCompetition(r.num("competition_id", -1));
        if (c == null || c.closed == 1) {
            return err(1, c == null ? "Concurso no encontrado" : "El concurso está cerrado");
        }
        Participation p = participation(c, nextId++, r.text("title"), r.text("workplace"), 0, store(r.file("image")));
        return ok(json(p, u));
    }

    // ---------------------------------------------------------------- products and leads

    /** social=1 gives only the social products, anything else all of them. */
    private Reply products(StubRequest r, User u) {
        boolean social = r.num("social", 0) == 1;
        JsonArray a = new JsonArray();
        for (JsonObject p : products) {
            if (!social || p.get("social").getAsInt() == 1) {
                a.add(p.deepCopy());
            }
        }
        return ok(a);
    }

    private Reply createProduct(StubRequest r, User u) {
        for (String key : new String[]{"title", "description", "price", "workplace", "phone", "email", "social"}) {
            if (r.blank(key)) {
                return err(1, MISSING);
            }
        }
        if (r.file("image1") == null) {
            return err(1, "Falta la imagen principal");
        }
        JsonObject p = obj("id", nextId++, "title", r.text("title"), "description", r.text("description"),
                "price", r.text("price"), "workplace", r.text("workplace"), "phone", r.text("phone"), "email", r.text("email"),
                "image1", store(r.file("image1")), "image2", store(r.file("image2")), "image3", store(r.file("image3")),
                "image4", store(r.file("image4")), "social", r.num("social", 0) == 1 ? 1 : 0);
        products.add(0, p);
        return ok(p.deepCopy());
    }

    private Reply venderganar(StubRequest r, User u) {
        JsonObject lead = obj("id", leads.size() + 1, "user", u.username);
        for (String key : new String[]{"name", "institucion", "phone", "email", "servicio", "oportunidad"}) {
            if (r.blank(key)) {
                return err(1, MISSING);
            }
            lead.addProperty(key, r.text(key));
        }
        leads.add(lead);
        return ok(lead.deepCopy());
    }

    // ---------------------------------------------------------------- retos

    private JsonObject json(Reto t, User u) {
        JsonObject o = gson.toJsonTree(t).getAsJsonObject();
        Answer a = answers.getOrDefault(u.id, Map.of()).get(t.id);
        o.addProperty("correct_response", a != null && a.correct);
        o.addProperty("is_incorrect", a != null && !a.correct);
        o.addProperty("response_date", a == null ? null : a.date);
        return o;
    }

    /** Category 0 means all; answeredOnly keeps the retos this user has answered (the historial). */
    private Reply retos(StubRequest r, User u, boolean answeredOnly) {
        int category = r.num("category", 0);
        Map<Integer, Answer> mine = answers.getOrDefault(u.id, Map.of());
        List<Reto> list = new ArrayList<>();
        for (Reto t : retos) {
            if ((category == 0 || t.categoryId == category) && (!answeredOnly || mine.containsKey(t.id))) {
                list.add(t);
            }
        }
        return ok(array(list, u));
    }

    private Reply challengeResponse(StubRequest r, User u) {
        int id = r.num("challenge_id", -1);
        int responseId = r.num("response_id", -1);
        for (Reto t : retos) {
            for (JsonObject resp : t.challenge_responses) {
                if (t.id == id && resp.get("id").getAsInt() == responseId) {
                    Answer a = new Answer();
                    a.correct = resp.get("is_correct").getAsBoolean();
                    a.date = LocalDateTime.now().format(MINUTE);
                    answers.computeIfAbsent(u.id, k -> new HashMap<>()).put(t.id, a);
                    return ok(json(t, u));
                }
            }
            if (t.id == id) {
                return err(1, "Respuesta no válida para este reto");
            }
        }
        return err(1, "Reto no encontrado");
    }

    // ---------------------------------------------------------------- chat

    /** Without username and password the app must ask for them (error 2); page is not used. */
    private Reply conversation(StubRequest r, User u) {
        if (r.blank("username") || r.blank("password")) {
            return err(2, "Necesitamos tus datos de acceso");
        }
        return ok(array(messages.computeIfAbsent(u.id, k -> new ArrayList<>()), u));
    }

    private Reply sendConversation(StubRequest r, User u) {
        if (r.blank("message")) {
            return err(1, "El mensaje está vacío");
        }
        return ok(message(u, r.text("message"), LocalDateTime.now().format(MINUTE), 1).deepCopy());
    }

    private JsonObject message(User u, String text, String date, int sender) {
        JsonObject m = obj("message", text, "date", date, "sender", sender);
        messages.computeIfAbsent(u.id, k -> new ArrayList<>()).add(m);
        return m;
    }

    // ---------------------------------------------------------------- seed

    /** Makes a small plain-colour PNG, keeps it as an upload and returns its "upload:NAME" reference. */
    private String seedImage(String name, int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(20, 20, 24, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        uploads.put(name + ".png", new StubRequest.Upload(name + ".png", "image/png", out.toByteArray()));
        return UPLOAD + name + ".png";
    }

    /** One article; categoryId 0 means it is only fetched by id, under the given category name. */
    private void article(int id, int categoryId, String category, String date, String title, String subtitle, int featured, String body) {
        Article a = new Article();
        a.id = id;
        a.categoryId = categoryId;
        a.category = category != null ? category : articleCategories.getOrDefault(categoryId, autodesarrollo.get(categoryId));
        a.date = date;
        a.title = title;
        a.subtitle = subtitle;
        a.featured = featured;
        a.description = "<h2>" + esc(title) + "</h2><p>" + body + "</p>";
        a.picture = seedImage("article" + id, 0x2a6fb0 + id * 0x0b0b07);
        articles.add(a);
    }

    private Competition competition(int id, String title, String description, String endAt, String prize, int closed) {
        Competition c = new Competition();
        c.id = id;
        c.title = title;
        c.description = description;
        c.end_at = endAt;
        c.prize = prize;
        c.closed = closed;
        competitions.add(c);
        return c;
    }

    private Participation participation(Competition c, int id, String title, String workplace, int votes, String image) {
        Participation p = new Participation();
        p.id = id;
        p.title = title;
        p.workplace = workplace;
        p.votes = votes;
        p.image = image;
        c.participations.add(p);
        return p;
    }

    private void product(int id, String title, String description, String price, String workplace, int social, boolean picture) {
        products.add(obj("id", id, "title", title, "description", description, "price", price, "workplace", workplace,
                "phone", "600 000 00" + id, "email", "empleado" + id + "@correo.example",
                "image1", picture ? seedImage("product" + id, 0x7a9a3a + id * 0x101010) : null,
                "image2", null, "image3", null, "image4", null, "social", social));
    }

    /** One reto; its responses get ids id*10+1, id*10+2, ... and correctId marks the right one. */
    private void reto(int id, int categoryId, String date, String title, String question, String explain, int correctId, String... responses) {
        Reto t = new Reto();
        t.id = id;
        t.categoryId = categoryId;
        t.category = challengeCategories.get(categoryId);
        t.date = date;
        t.title = title;
        t.subtitle = "Reto de " + t.category.toLowerCase();
        t.description = "<h2>" + esc(title) + "</h2><p>" + esc(explain) + "</p><p>Lee y responde a la pregunta.</p>";
        t.picture = seedImage("reto" + id, 0xc0602a + id * 0x050a10);
        t.challenge_title = question;
        t.challenge_explain = explain;
        for (int i = 0; i < responses.length; i++) {
            t.challenge_responses.add(obj("id", id * 10 + i + 1, "title", responses[i], "is_correct", id * 10 + i + 1 == correctId));
        }
        retos.add(t);
    }

    private void seed() {
        routes();
        User u = new User();
        u.id = 1;
        u.username = "empleado";
        u.password = "sodexo";
        u.name = "Laura Martín";
        users.add(u);

        String[][] sectionSeed = {
                {"Beneficios", "Descuentos y ventajas para la plantilla: tarjeta comida, seguro médico y ofertas."},
                {"Quiénes somos", "Nuestra historia, nuestros valores y dónde trabajamos."},
                {"Calidad de vida", "Programas de bienestar, conciliación y salud en el trabajo."},
                {"Contacto", "Teléfonos y correos de Recursos Humanos y de tu centro."}};
        for (int i = 0; i < sectionSeed.length; i++) {
            sections.add(new String[]{sectionSeed[i][0], seedImage("section" + (i + 1), 0x2e7d32 + i * 0x3a1f40),
                    seedImage("icon" + (i + 1), 0xd1a2cd - i * 0x3a1f40), sectionSeed[i][1]});
        }

        articleCategories.put(2, "La entrevista");
        articleCategories.put(5, "Te interesa");
        articleCategories.put(19, "Sodexo Crece");
        articleCategories.put(21, "Noticias");
        articleCategories.put(23, "SodexoTV");
        autodesarrollo.put(31, "Liderazgo");
        autodesarrollo.put(32, "Bienestar y salud");
        article(1, 2, null, "02/12/2026", "Entrevista con la directora de Operaciones", "Los retos del nuevo año", 0, "Nos cuenta sus prioridades para <b>2027</b>.");
        article(2, 2, null, "20/11/2026", "Un día con el equipo de cocina central", "Así se preparan 3.000 menús diarios", 0, "Visitamos la cocina central.");
        article(3, 5, null, "10/12/2026", "Cinco consejos para comer sano en el trabajo", "Pequeños cambios", 1, "Bebe agua, come fruta y haz pausas.");
        article(4, 5, null, "28/11/2026", "Nuevas ventajas en tu tarjeta comida", "Más restaurantes adheridos", 0, "Más de 200 nuevos establecimientos.");
        article(5, 19, null, "05/12/2026", "Plan de formación 2027", "Cursos abiertos a toda la plantilla", 0, "Apúntate antes del 15 de enero.");
        article(6, 21, null, "16/12/2026", "Celebramos la comida de Navidad", "Más de 40 centros participan", 1, "Llega a <i>todos</i> nuestros centros.");
        article(7, 21, null, "01/12/2026", "Abrimos un nuevo centro en Valencia", "Cien nuevos puestos de trabajo", 0, "Dará servicio a tres hospitales.");
        article(8, 23, null, "14/12/2026", "Así trabajamos en el hospital", "https://video.example/watch?v=hospital2026", 0, "El día a día de un equipo hospitalario.");
        article(9, 23, null, "30/11/2026", "Receta: crema de calabaza", "https://video.example/watch?v=cremacalabaza", 0, "Una receta de temporada.");
        article(10, 31, null, "08/12/2026", "Cómo dar feedback a tu equipo", "Guía práctica en cuatro pasos", 0, "Concreto, a tiempo y orientado a mejorar.");
        article(11, 31, null, "25/11/2026", "Gestiona mejor tu tiempo", "Técnicas para el día a día", 0, "Prioriza y agrupa tareas.");
        article(12, 32, null, "03/12/2026", "Pausas activas en el trabajo", "Ejercicios de cinco minutos", 1, "Estira cuello, hombros y espalda.");
        article(93, 0, "Bienvenida", "01/09/2026", "Bienvenida", "Te damos la bienvenida", 0, "Aquí encontrarás noticias, concursos, retos y mucho más.");
        article(102, 0, "Diversidad", "15/10/2026", "Rincón de la diversidad", "Juntos somos más", 0, "Historias que celebran la diversidad de la plantilla.");
        article(103, 0, "Fondo social", "20/10/2026", "Fondo social", "Ayudas para la plantilla", 0, "Ayudas para situaciones difíciles; consulta las bases con RR. HH.");

        Competition open = competition(1, "Tu mejor foto de equipo", "Comparte una foto con tu equipo y vota las de tus compañeros.",
                "31/01/2027", "Una comida para todo el equipo ganador", 0);
        participation(open, 1, "Equipo de cocina", "Hospital Central", 12, seedImage("participation1", 0x3b7dd8)).voters.add(2);
        participation(open, 2, "Turno de mañana", "Residencia Los Olivos", 8, seedImage("participation2", 0xd83b7d));
        participation(open, 3, "Nuestro comedor", "Colegio San Jorge", 5, seedImage("participation3", 0x7dd83b));
        Competition closed = competition(2, "Concurso de recetas de otoño", "Tu receta de temporada favorita.",
                "30/11/2026", "Un cheque regalo de 100 €", 1);
        participation(closed, 4, "Crema de calabaza", "Hospital Central", 21, seedImage("participation4", 0xe0a030)).voters.add(u.id);
        participation(closed, 5, "Guiso de setas", "Oficinas Madrid", 17, seedImage("participation5", 0x805030));

        product(1, "Bicicleta de paseo", "Bicicleta en buen estado, talla M.", "80 €", "Oficinas Madrid", 0, true);
        product(2, "Silla de bebé", "Silla de coche para bebé, poco uso.", "35 €", "Hospital Central", 0, false);
        product(3, "Pulseras solidarias", "Todo lo recaudado va al comedor social del barrio.", "5 €", "Colegio San Jorge", 1, true);
        product(4, "Calendario solidario 2027", "Calendario con fotos de la plantilla a favor de una ONG.", "10 €", "Residencia Los Olivos", 1, false);

        popups.add(obj("id", 1, "picture", seedImage("popup1", 0x00897b), "title", "¡Nuevos retos disponibles!",
                "text", "Entra en la sección de retos y pon a prueba lo que sabes."));

        challengeCategories.put(1, "Seguridad alimentaria");
        challengeCategories.put(2, "Sostenibilidad");
        challengeCategories.put(3, "Bienestar");
        reto(1, 1, "10/12/2026", "La cadena de frío", "¿A qué temperatura máxima debe conservarse un alimento refrigerado?",
                "La refrigeración frena el crecimiento de bacterias.", 12, "10 ºC", "4 ºC", "15 ºC");
        reto(2, 2, "05/12/2026", "Menos desperdicio", "¿Qué reduce más el desperdicio en cocina?",
                "Planificar evita producir de más.", 21, "Planificar las raciones", "Cocinar siempre de más");
        reto(3, 3, "01/12/2026", "Pausas saludables", "¿Cada cuánto conviene hacer una pausa activa?",
                "Las pausas cortas y frecuentes ayudan a prevenir lesiones.", 33, "Cada 8 horas", "Nunca", "Cada 2 horas", "Una vez por semana");
        reto(4, 1, "25/11/2026", "Alérgenos", "¿Cuántos alérgenos de declaración obligatoria hay en la UE?",
                "La normativa europea recoge 14 alérgenos.", 43, "7", "10", "14");

        message(u, "¡Hola! Este es tu canal directo con la empresa. Escríbenos lo que necesites.", "01/12/2026 09:00", 0);
    }
}
