/*
 * Stand-in for the app's book servers, which can't be had: books.example:8184 (book list and
 * book packages), www.bookshop.example:8184 (billing: resultBuyBook.jsp, payBook.jsp),
 * www.mediaserver.example:8184 (getVideoInfo.jsp and the media files), updates.example:8184
 * (ylxUpdate.jsp), www.service.example (postErr.jsp, member.php) and www.studyapp.example.
 * Requests are routed on the path only, so the app reaches it through the JVM proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, absolute request URIs) as well as with
 * plain paths and a Host header (the app's ProxyServer). JDK only (com.sun.net.httpserver).
 * Data: stubs/server/catalogue/ (see catalogue.properties); packages are built at start-up.
 */
package bookserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class BookServer {
    public static final int DEFAULT_PORT = 18184;
    private static final Pattern PACKAGE = Pattern.compile(".*/(\\d+)_(\\d+)\\.(rxj|rx|jpg)");
    private static final Pattern MEDIA = Pattern.compile(".*/media/(\\d+)/([^/]+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final String BOOKS_URL = "http://books.example:8184/AndroidDL/books/";

    private final Catalogue cat;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Set<Long> paid = ConcurrentHashMap.newKeySet();
    private final AtomicLong updateTime = new AtomicLong();
    private final Map<Long, byte[]> replaced = new ConcurrentHashMap<>();
    private volatile CountDownLatch packageGate;
    private volatile String lastLog;
    private volatile String mediaBase = "http://www.mediaserver.example:8184";
    private final boolean verbose = Boolean.getBoolean("bookserver.verbose");

    private BookServer(Catalogue cat, int port) throws IOException {
        this.cat = cat;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Binds 127.0.0.1:port (0 picks a free port), builds the catalogue's packages and returns the running server. */
    public static BookServer start(int port) {
        return start(port, Catalogue.locate());
    }

    public static BookServer start(int port, Path catalogueDir) {
        try {
            return new BookServer(new Catalogue(catalogueDir), port);
        } catch (Exception e) {
            throw new IllegalStateException("book server failed to start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Marks a priced book paid: resultBuyBook.jsp then answers status 1 and the book list userStatus 1. */
    public void markPaid(long bookId) {
        paid.add(bookId);
    }

    /**
     * For tests: .rxj downloads wait until the gate opens (at most 10 s), so a test can see the
     * app's state while a package is on its way. null lets them through at once.
     */
    public void holdPackages(CountDownLatch gate) {
        packageGate = gate;
    }

    /** For tests: serve these bytes as the book's .rxj package instead of the one built from the catalogue. */
    public void servePackage(long bookId, byte[] rxj) {
        replaced.put(bookId, rxj);
    }

    /** The last error log posted to postErr.jsp (as UTF-8 text), or null. */
    public String lastPostedLog() {
        return lastLog;
    }

    /**
     * The scheme://host:port that getVideoInfo.jsp puts in front of /media/... (default
     * http://www.mediaserver.example:8184). The app's ProxyServer connects with a raw socket to
     * that host, ignoring the JVM proxy settings, so a test may set http://127.0.0.1:<port>.
     */
    public void setMediaBase(String base) {
        mediaBase = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static void main(String[] args) {
        BookServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        if (args.length > 1) s.setMediaBase(args[1]);
        System.out.println("book server on 127.0.0.1:" + s.port() + ", books " + s.cat.books.keySet());
    }

    private void handle(HttpExchange ex) {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " Range=" + ex.getRequestHeaders().getFirst("Range"));
            Matcher m;
            if (path.endsWith("/getBookXMLConfig.jsp")) bookList(ex, q);
            else if (path.endsWith("/resultBuyBook.jsp")) buyResult(ex, q);
            else if (path.endsWith("/payBook.jsp")) payPage(ex, q);
            else if (path.endsWith("/getVideoInfo.jsp")) videoInfo(ex, q);
            else if (path.endsWith("/ylxUpdate.jsp")) update(ex, q, body);
            else if (path.endsWith("/postErr.jsp")) {
                lastLog = new String(body, StandardCharsets.UTF_8);
                send(ex, 200, "text/plain; charset=UTF-8", "ok");
            } else if (path.endsWith("/member.php")) send(ex, 200, "text/html; charset=UTF-8", page("Register",
                    "<p>Registration is not available on this test server.</p>"));
            else if ((m = PACKAGE.matcher(path)).matches() && m.group(1).equals(cat.appId + "")
                    && cat.books.containsKey(Long.parseLong(m.group(1) + m.group(2)))) {
                Catalogue.Book b = cat.books.get(Long.parseLong(m.group(1) + m.group(2)));
                switch (m.group(3)) {
                    case "rxj":
                        CountDownLatch gate = packageGate;
                        if (gate != null) gate.await(10, TimeUnit.SECONDS);
                        send(ex, 200, "application/octet-stream", replaced.getOrDefault(b.bookId, b.rxj));
                        break;
                    case "rx": send(ex, 200, "application/octet-stream", b.rx); break;
                    default: send(ex, 200, "image/jpeg", b.cover);
                }
            } else if ((m = MEDIA.matcher(path)).matches()) media(ex, Long.parseLong(m.group(1)), m.group(2));
            else send(ex, 404, "text/plain; charset=UTF-8", "not found: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=UTF-8", "error: " + e);
            } catch (Exception ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    /** getBookXMLConfig.jsp?parentId=: updateTime grows on every reply, so the app always takes the list. */
    private void bookList(HttpExchange ex, Map<String, String> q) throws IOException {
        long now = updateTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<books updateTime=\"" + now + "\">\n");
        String parent = q.get("parentId");
        for (Catalogue.Book b : cat.books.values()) {
            if (parent != null && !parent.equals(cat.appId + "")) break; // another app: no books
            sb.append("  <item bookId=\"").append(b.bookId).append("\" title=\"").append(xml(b.title))
              .append("\" comment=\"").append(xml(b.comment)).append("\" ver=\"").append(b.ver)
              .append("\" forceUpdate=\"").append(b.forceUpdate)
              .append("\" icon=\"").append(BOOKS_URL).append(b.kjId).append(".jpg")
              .append("\" rxjFile=\"").append(BOOKS_URL).append(b.kjId).append(".rxj")
              .append("\" price=\"").append(b.price).append("\" userStatus=\"").append(paid.contains(b.bookId) ? 1 : 0)
              .append("\"/>\n");
        }
        send(ex, 200, "text/xml; charset=UTF-8", sb.append("</books>\n").toString());
    }

    /** resultBuyBook.jsp?bookId=: 1 + rxUrl for a free or paid book, -1 + price for an unpaid one. */
    private void buyResult(HttpExchange ex, Map<String, String> q) throws IOException {
        Catalogue.Book b = cat.books.get(toLong(q.get("bookId")));
        String json;
        if (b == null) json = "{\"status\":0,\"msg\":\"书籍不存在\"}"; // no such book
        else if (b.price <= 0 || paid.contains(b.bookId))
            json = "{\"status\":1,\"rxUrl\":\"" + BOOKS_URL + b.kjId + ".rx\"}";
        else json = "{\"status\":-1,\"price\":" + b.price + "}";
        send(ex, 200, "application/json; charset=UTF-8", json);
    }

    /** payBook.jsp: a plain page standing in for the shop; it takes no payment. */
    private void payPage(HttpExchange ex, Map<String, String> q) throws IOException {
        String id = q.getOrDefault("bookId", ""), price = q.getOrDefault("prices", "0");
        String info = q.getOrDefault("productInfo", "");
        long t = System.currentTimeMillis() / 1000;
        send(ex, 200, "text/html; charset=UTF-8", page("Shop",
                "<p id=\"book\">Book " + xml(id) + ": " + xml(info) + "</p><p id=\"price\">Price: " + xml(price) + "</p>"
                + "<p>This test shop takes no payment.</p>"
                + "<p><a id=\"alipay\" href=\"aliapppay://" + xml(enc(info)) + "##" + xml(price) + "##book" + xml(id) + "##TEST" + t + "\">Pay</a></p>"
                + "<p><a id=\"paid\" href=\"payresult://1##" + t + "##test##" + enc("paid") + "\">Report paid</a></p>"
                + "<p><a id=\"failed\" href=\"payresult://0##" + t + "##test##" + enc("payment cancelled") + "\">Report failed</a></p>"));
    }

    /** getVideoInfo.jsp?parentId=&bookId=&mediaNo=: where and how to fetch one media file. */
    private void videoInfo(HttpExchange ex, Map<String, String> q) throws IOException {
        Catalogue.Book b = cat.books.get(toLong(q.get("bookId")));
        Catalogue.Item it = b == null || !(cat.appId + "").equals(q.get("parentId")) ? null : b.item(q.getOrDefault("mediaNo", ""));
        String json;
        if (it == null || it.media == null) json = "{\"status\":0,\"msg\":\"媒体文件不存在\"}"; // no such media file
        else {
            String name = (it.no + it.ext).toLowerCase();
            json = "{\"status\":1,\"fileSize\":" + it.media.length
                    + ",\"Url\":\"" + mediaBase + "/media/" + b.bookId + "/" + name + "\""
                    + ",\"Authorization\":\"STUB " + Catalogue.md5Hex((b.bookId + "/" + name).getBytes(StandardCharsets.UTF_8)) + "\""
                    + ",\"Content-Md5\":\"" + Base64.getEncoder().encodeToString(md5(it.media)) + "\""
                    + ",\"Content-Type\":\"" + it.contentType + "\""
                    + ",\"Date\":\"" + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)) + "\"}";
        }
        send(ex, 200, "application/json; charset=UTF-8", json);
    }

    /** /media/<bookId>/<no><ext>: the placeholder file, with Range support; the connection closes after each reply. */
    private void media(HttpExchange ex, long bookId, String name) throws IOException {
        Catalogue.Book b = cat.books.get(bookId);
        Catalogue.Item it = null;
        if (b != null) for (Catalogue.Item i : b.items) if (i.media != null && (i.no + i.ext).toLowerCase().equals(name)) it = i;
        if (it == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found: " + name);
            return;
        }
        byte[] data = it.media;
        int len = data.length, from = 0, to = len - 1, code = 200;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Connection", "close");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) from = Math.max(0, len - Integer.parseInt(m.group(2))); // bytes=-N: the last N
            else {
                long f = Long.parseLong(m.group(1));
                if (f >= len) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                    send(ex, 416, "text/plain; charset=UTF-8", "range not satisfiable");
                    return;
                }
                from = (int) f;
                if (!m.group(2).isEmpty()) to = (int) Math.min(len - 1, Long.parseLong(m.group(2)));
                if (to < from) to = len - 1;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        send(ex, code, it.contentType, part);
    }

    /** ylxUpdate.jsp: "update" when the catalogue's app version is newer than the posted versionCode. */
    private void update(HttpExchange ex, Map<String, String> q, byte[] body) throws IOException {
        Map<String, String> form = query(new String(body, StandardCharsets.UTF_8));
        form.putAll(q);
        long client = toLong(form.getOrDefault("versionCode", cat.prop("app.clientVersionCode")));
        String json;
        if (Long.parseLong(cat.prop("app.versionCode")) > client) {
            json = "{\"msg\":\"update\",\"version\":\"" + js(cat.prop("app.versionName")) + "\",\"size\":\"" + js(cat.prop("app.size"))
                    + "\",\"content\":\"" + js(cat.prop("app.content")) + "\",\"determineUrl\":\"" + js(cat.prop("app.url")) + "\"}";
        } else json = "{\"msg\":\"none\",\"content\":\"已是最新版本\"}"; // already the latest version
        send(ex, 200, "application/json; charset=UTF-8", json);
    }

    // ---- helpers

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>\n";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                m.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : kv.substring(i + 1));
            }
        }
        return m;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String js(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }
}
