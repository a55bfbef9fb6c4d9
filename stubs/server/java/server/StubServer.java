// Stands in for the app's backend, which can't be had: a small HTTP server on loopback answering every
// endpoint the app calls (routes in Api), with state seeded from data.json and kept while it runs.
// It checks each request's Sign and session, stores uploads and serves them back, and "sends" SMS codes
// by printing them to its log.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

   /** Status answered when Uid/SignKey name no signed-in user. */
   public static final int SESSION_REFUSED = 2;
   /** The salt AppRequest.generateSign puts at both ends of the signed text. */
   static final String SALT = "SIGN_SALT_PLACEHOLDER";
   static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
   static final Set<String> URL_FIELDS = new HashSet<>(Arrays.asList(
         "Img", "ProImage", "FilePath", "Path", "SLPath", "Url", "EBillPath", "FileList", "Links", "DesUrl"));
   /** Endpoints that ignore the session: they are how a user gets one. */
   static final Set<String> NO_SESSION = new HashSet<>(Arrays.asList(
         "login/login", "login/sendmessagecode", "pub/mobileeditpass.ashx"));
   private static final Map<String, String> CODES = new ConcurrentHashMap<>();

   final Map<String, List<JsonObject>> db = new HashMap<>();
   final Map<String, byte[]> files = new ConcurrentHashMap<>();
   final Map<String, Route> routes = new HashMap<>();
   final Set<String> open = new HashSet<>();
   private HttpServer http;

   interface Route {
      Object call(Req r);
   }

   /** An answer other than plain success: thrown by routes for refusals, or returned to add a Message. */
   static class Answer extends RuntimeException {
      final int status;
      final Object results;

      Answer(int status, String message, Object results) {
         super(message, null, false, false);
         this.status = status;
         this.results = results;
      }
   }

   static class Part {
      final String name;
      final byte[] data;

      Part(String name, byte[] data) {
         this.name = name;
         this.data = data;
      }
   }

   static class Req {
      final Map<String, String> p = new HashMap<>();
      final List<Part> files = new ArrayList<>();
      JsonObject user;
      String base;

      String p(String k) {
         String v = p.get(k);
         return v == null ? "" : v.trim();
      }

      int i(String k) { return (int) Api.dbl(p(k)); }

      boolean has(String k) { return !p(k).isEmpty(); }

      int uid() { return user == null ? -1 : user.get("ID").getAsInt(); }
   }

   public StubServer() {
      JsonObject data = JsonParser.parseReader(new InputStreamReader(openData(), StandardCharsets.UTF_8))
            .getAsJsonObject();
      for (Map.Entry<String, JsonElement> e : data.entrySet()) {
         List<JsonObject> list = new ArrayList<>();
         for (JsonElement item : e.getValue().getAsJsonArray()) { list.add(item.getAsJsonObject()); }
         db.put(e.getKey(), list);
      }
      new Api(this).register();
   }

   private static InputStream openData() {
      InputStream in = StubServer.class.getClassLoader().getResourceAsStream("data.json");
      try {
         return in != null ? in : new FileInputStream(System.getProperty("server.data", "stubs/server/data.json"));
      } catch (IOException e) { throw new IllegalStateException("data.json not found", e); }
   }

   public static void main(String[] args) throws IOException {
      int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8080);
      StubServer server = new StubServer().start(port);
      System.out.println("Backend stand-in listening on " + server.baseUrl());
   }

   /** Starts on the loopback port given (0 picks a free one). */
   public StubServer start(int port) throws IOException {
      http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      http.createContext("/", this::exchange);
      http.start();
      return this;
   }

   public int getPort() { return http.getAddress().getPort(); }

   public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

   public void stop() { http.stop(0); }

   /** The last SMS code "sent" to this phone, or null. */
   public static String lastCode(String phone) { return CODES.get(phone); }

   /** A collection of the live state (users, cases, orders, …), for tests to read or change. */
   public synchronized List<JsonObject> list(String name) { return db.computeIfAbsent(name, k -> new ArrayList<>()); }

   void on(String path, Route route) { routes.put(path.toLowerCase(), route); }

   void open(String path, Route route) {
      on(path, route);
      open.add(path.toLowerCase());
   }

   /**
    * Unlike the real backend, no SMS is sent here: the code only goes into CODES, where lastCode
    * reads it, and to standard output, so a test or a person at the console must take it from
    * there.
    */
   void sms(String phone, String code) {
      CODES.put(phone, code);
      System.out.println("[sms] code for " + phone + ": " + code);
   }

   private void exchange(HttpExchange x) throws IOException {
      try {
         String path = x.getRequestURI().getPath().replaceAll("^/+", "");
         Route route = routes.get(path.toLowerCase());
         byte[] body = readAll(x.getRequestBody());
         if (route == null) {
            serveFile(x, path);
            return;
         }
         Req r = new Req();
         String host = x.getRequestHeaders().getFirst("Host");
         r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
         if (x.getRequestURI().getRawQuery() != null) { form(x.getRequestURI().getRawQuery(), r.p); }
         String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
         Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
         if (type.toLowerCase().startsWith("multipart/") && m.find()) {
            multipart(body, m.group(1), r);
         } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
         }
         Answer a = answer(path.toLowerCase(), route, r);
         JsonObject out = new JsonObject();
         out.addProperty("Status", a.status);
         out.addProperty("Message", a.getMessage() == null ? "" : a.getMessage());
         out.add("Results", out(a.results == null ? new JsonPrimitive("") : GSON.toJsonTree(a.results), r.base));
         send(x, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
      } catch (RuntimeException e) {
         e.printStackTrace();
         send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
      }
   }

   private synchronized Answer answer(String path, Route route, Req r) {
      if (!signed(r.p)) { return new Answer(1, "签名错误", ""); }
      if (!NO_SESSION.contains(path)) {
         String uid = r.p("Uid");
         if (!uid.isEmpty() && !uid.equals("0")) {
            r.user = find("users", uid);
            if (r.user == null || !r.p("SignKey").equals(r.user.get("SignKey").getAsString())) {
               return new Answer(SESSION_REFUSED, "登录已失效，请重新登录", "");
            }
         } else if (!open.contains(path)) { return new Answer(SESSION_REFUSED, "请先登录", ""); }
      }
      try {
         Object results = route.call(r);
         return results instanceof Answer ? (Answer) results : new Answer(0, "", results);
      } catch (Answer a) { return a; }
   }

   /** Sign = MD5(salt + key/value pairs sorted by key ignoring case, empty values left out + salt). */
   static boolean signed(Map<String, String> params) {
      String[] keys = params.keySet().stream().filter(k -> !k.equals("Sign")).toArray(String[]::new);
      Arrays.sort(keys, String::compareToIgnoreCase);
      StringBuilder text = new StringBuilder(SALT);
      for (String k : keys) {
         String v = params.get(k);
         if (v != null && !v.isEmpty()) { text.append(k).append(v); }
      }
      text.append(SALT);
      return md5(text.toString()).equalsIgnoreCase(String.valueOf(params.get("Sign")));
   }

   public static String md5(String text) {
      try {
         StringBuilder hex = new StringBuilder();
         for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
         }
         return hex.toString();
      } catch (Exception e) { throw new IllegalStateException(e); }
   }

   JsonObject find(String coll, String id) {
      for (JsonObject o : list(coll)) {
         if (o.has("ID") && o.get("ID").getAsString().equals(id)) { return o; }
      }
      return null;
   }

   /** Copies an answer for sending: drops the "_" fields, makes stored paths absolute URLs, names cases. */
   JsonElement out(JsonElement e, String base) {
      if (e.isJsonArray()) {
         JsonArray a = new JsonArray();
         e.getAsJsonArray().forEach(x -> a.add(out(x, base)));
         return a;
      }
      if (!e.isJsonObject()) { return e; }
      JsonObject o = new JsonObject();
      for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
         JsonElement v = f.getValue();
         if (f.getKey().startsWith("_")) { continue; }
         if (URL_FIELDS.contains(f.getKey()) && v.isJsonPrimitive()) {
            StringBuilder urls = new StringBuilder();
            for (String part : v.getAsString().split(",")) {
               urls.append(urls.length() > 0 ? "," : "")
                     .append(part.isEmpty() || part.matches("(?i)[a-z]+:.*") ? part : base + part);
            }
            v = new JsonPrimitive(urls.toString());
         }
         o.add(f.getKey(), out(v, base));
      }
      if (o.has("CaseId") && !o.has("CaseIdTxt")) {
         JsonObject c = find("cases", o.get("CaseId").getAsString());
         o.addProperty("CaseIdTxt", c == null ? "" : c.get("CaseID").getAsString());
      }
      return o;
   }

   /** Stores an uploaded file and answers the path it is served at. */
   String store(Part part) {
      String name = part.name.replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.\\-]", "_");
      String path = "upload/" + (files.size() + 1) + "/" + (name.isEmpty() ? "file" : name);
      files.put(path, part.data);
      return path;
   }

   private void serveFile(HttpExchange x, String path) throws IOException {
      String ext = path.replaceAll(".*\\.", "").toLowerCase();
      byte[] data = files.get(path);
      if (data == null && (path.startsWith("files/") || path.startsWith("payimg/"))) { data = placeholder(path, ext); }
      if (data == null) {
         send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
         return;
      }
      String type = ext.matches("png|gif") ? "image/" + ext : ext.matches("jpe?g") ? "image/jpeg"
            : ext.equals("html") ? "text/html; charset=utf-8" : "application/octet-stream";
      send(x, 200, type, data);
   }

   /** The seeded files: a solid image for each image path, a short page or file for the others. */
   private static byte[] placeholder(String path, String ext) throws IOException {
      if (ext.matches("png|jpe?g|gif")) {
         BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
         java.awt.Graphics g = image.getGraphics();
         g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
         g.fillRect(0, 0, 120, 80);
         g.dispose();
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         ImageIO.write(image, ext.startsWith("jp") ? "jpg" : ext, out);
         return out.toByteArray();
      }
      String text = ext.equals("html") ? "<html><body><h3>" + path + "</h3></body></html>" : "placeholder " + path + "\n";
      return text.getBytes(StandardCharsets.UTF_8);
   }

   private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
      x.getResponseHeaders().set("Content-Type", type);
      x.sendResponseHeaders(code, body.length);
      try (OutputStream out = x.getResponseBody()) { out.write(body); }
   }

   private static byte[] readAll(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) > 0; ) { out.write(buf, 0, n); }
      return out.toByteArray();
   }

   private static void form(String body, Map<String, String> p) {
      for (String pair : body.split("&")) {
         if (!pair.isEmpty()) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                  eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
         }
      }
   }

   private static void multipart(byte[] body, String boundary, Req r) {
      byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
      Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
      for (int at = indexOf(body, delim, 0); at >= 0; ) {
         int start = at + delim.length + 2;
         int next = indexOf(body, delim, start);
         int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
         if (next < 0 || head < 0 || head > next) { break; }
         String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
         byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
         Matcher n = name.matcher(headers), f = file.matcher(headers);
         if (n.find()) {
            if (f.find()) {
               r.files.add(new Part(f.group(1), data));
            } else {
               r.p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
         }
         at = next;
      }
   }

   private static int indexOf(byte[] data, byte[] what, int from) {
      outer:
      for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
         for (int j = 0; j < what.length; j++) {
            if (data[i + j] != what[j]) { continue outer; }
         }
         return i;
      }
      return -1;
   }
}
