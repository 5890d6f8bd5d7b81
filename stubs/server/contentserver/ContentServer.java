// Stand-in for the app's content server (https://api.example/), which cannot be had here: see README.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's content server (https://api.example/, images at https://content.example/),
 * which cannot be reached from here. It serves the form POSTs sys/ser4.php, data7.php, rss5.php,
 * ima4.php, radio4.php and video2.php from the tab-separated files in stubs/server/data, choosing
 * rows by each request's fields, and the files those rows link to: images, a short tone for each
 * radio stream and audio item, an e-book for each book item and small web pages. "{base}" in the
 * data stands for this server's own address. Only the JDK is needed, so it also runs on its own:
 * java stubs/server/contentserver/ContentServer.java [port]
 */
public class ContentServer {
    static final int PAGE = 10;
    public final HttpServer server;
    /** The address to hand to the app, ending in '/'. */
    public final String base;
    final Map<String, List<String[]>> tables = new HashMap<>();
    /** Paths of the files that the data links to. */
    final Set<String> links = new HashSet<>();
    /** Each request's path, and its form fields when it has any, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public ContentServer(int port) throws IOException {
        File dir = new File(System.getProperty("basedir", "."), "stubs/server/data");
        for (String name : new String[]{"content", "rss", "videos", "radio", "ser", "pages"}) {
            List<String[]> rows = new ArrayList<>();
            for (String line : Files.readAllLines(new File(dir, name + ".tsv").toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) rows.add(line.split("\t", -1));
            }
            tables.put(name, rows);
            Matcher m = Pattern.compile("\\{base\\}(/[^\"\\s<>]*)").matcher(String.join("\n", lines(rows)));
            while (m.find()) links.add(m.group(1));
        }
        // Quote images are named by file only; the app looks in ajanlatok for two sources.
        for (String[] r : rows("content")) {
            if (r[3].isEmpty()) continue;
            boolean offer = r[0].equals("szeretetujsag") || r[0].equals("ajanlatweb");
            links.add("/images/" + (offer ? "ajanlatok/" : "szentek/") + r[3]);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server at " + s.base + " (-Dralranex.api=" + s.base + " -Dralranex.content=" + s.base + ")");
    }

    static List<String> lines(List<String[]> rows) {
        List<String> out = new ArrayList<>();
        for (String[] r : rows) out.add(String.join("\t", r));
        return out;
    }

    /** The rows of a table without its header. */
    List<String[]> rows(String table) {
        List<String[]> all = tables.get(table);
        return all.subList(1, all.size());
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = form(ex);
            requests.add(form.isEmpty() ? path : path + " " + form);
            if (path.startsWith("/sys/")) {
                String json = answer(path.substring(5), form);
                if (json == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (!links.contains(path)) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.endsWith(".wav")) {
                send(ex, 200, "audio/wav", wav(path));
            } else if (path.endsWith(".epub")) {
                send(ex, 200, "application/epub+zip", epub(path));
            } else {
                String[] page = linking(path);
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + page[0]
                        + "</title></head><body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer of one endpoint, or null for an unknown one. */
    String answer(String endpoint, Map<String, String> form) {
        List<String> out = new ArrayList<>();
        switch (endpoint) {
            case "ser4.php":
                for (String[] r : rows("ser")) out.add(obj("key", str(r[0]), "value", str(r[1])));
                return "[" + String.join(",", out) + "]";
            case "data7.php":
                for (String[] r : rows("content")) {
                    if (r[0].equals(form.get("f")) && num(r[1]) > num(form.get("n")))
                        out.add(obj("datum", str(r[2]), "idezet", str(r[6]), "cim", str(r[4]), "forras", str(r[5]), "img", str(r[3]), "nid", str(r[1])));
                }
                return "[" + String.join(",", out) + "]";
            case "rss5.php":
                for (String[] r : rows("rss")) {
                    if (r[0].equals(form.get("rss")) && num(r[1]) > num(form.get("n"))) out.add(rss(r));
                }
                return "[" + String.join(",", out) + "]";
            case "ima4.php":
                // Prayers newer than the date sent, oldest first, one page at a time.
                List<String[]> newer = new ArrayList<>();
                for (String[] r : rows("rss")) {
                    if (r[0].equals("ima") && num(r[2]) > num(form.get("date"))) newer.add(r);
                }
                newer.sort((a, b) -> Long.compare(num(a[2]), num(b[2])));
                for (String[] r : newer.subList(0, Math.min(PAGE, newer.size()))) out.add(rss(r));
                return obj("hasMore", String.valueOf(newer.size() > PAGE), "imak", "[" + String.join(",", out) + "]");
            case "radio4.php":
                for (String[] r : rows("radio")) {
                    if (r[0].equals(form.get("s"))) out.add(obj("musor", str(r[1])));
                }
                return "[" + String.join(",", out) + "]";
            case "video2.php":
                List<String[]> videos = rows("videos");
                int from = (int) Math.min(num(form.get("offset")), videos.size());
                for (String[] r : videos.subList(from, Math.min(from + PAGE, videos.size())))
                    out.add(obj("cim", str(r[0]), "img", str(r[1]), "videolink", str(r[2]), "forras", str(r[3]), "date", str(r[4]), "channelId", str(r[5])));
                return "[" + String.join(",", out) + "]";
            default:
                return null;
        }
    }

    String rss(String[] r) {
        return obj("nid", str(r[1]), "time", str(r[2]), "cim", str(r[4]), "leiras", str(r[5]), "kulsolink", str(r[6]), "csoport", r[3]);
    }

    /** Title and text of the data row that links to path, for pages and e-books. */
    String[] linking(String path) {
        for (List<String[]> table : tables.values()) {
            List<String> head = List.of(table.get(0));
            for (String[] r : table) {
                if (!List.of(r).contains("{base}" + path) || !head.contains("cim")) continue;
                String cim = r[head.indexOf("cim")];
                return new String[]{cim, head.contains("body") ? r[head.indexOf("body")] : cim};
            }
        }
        return new String[]{path, ""};
    }

    static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) b.append(i > 0 ? "," : "").append(str(kv[i])).append(':').append(kv[i + 1]);
        return b.append('}').toString();
    }

    /** A JSON string; "{base}" becomes this server's address when sent. */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < ' ') b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        if (type.startsWith("application/json") || type.startsWith("text/html"))
            data = new String(data, StandardCharsets.UTF_8).replace("{base}", base.substring(0, base.length() - 1)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A 48 px square in a colour of its own for each image name. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Three seconds of a sine tone, 8 kHz mono 8-bit PCM, its pitch chosen by the path. */
    static byte[] wav(String path) {
        int rate = 8000, n = rate * 3;
        double hz = 220 + (path.hashCode() & 0xff) * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** An EPUB of one chapter holding the book's title. */
    byte[] epub(String path) throws IOException {
        String title = linking(path)[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            byte[] mime = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mime.length);
            CRC32 crc = new CRC32();
            crc.update(mime);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mime);
            String[][] files = {
                    {"META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"book.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"},
                    {"book.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">" + path + "</dc:identifier><dc:title>" + title + "</dc:title><dc:language>hu</dc:language><meta property=\"dcterms:modified\">2025-03-01T00:00:00Z</meta></metadata><manifest><item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>"},
                    {"c1.xhtml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>" + title + "</title></head><body><nav epub:type=\"toc\"><ol><li><a href=\"c1.xhtml\">" + title + "</a></li></ol></nav><h1>" + title + "</h1></body></html>"}};
            for (String[] f : files) {
                zip.putNextEntry(new ZipEntry(f[0]));
                zip.write(f[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toByteArray();
    }
}
