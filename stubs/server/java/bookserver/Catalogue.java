/*
 * Part of the stand-in for the app's book servers (see BookServer.java): the catalogue that
 * the stand-in serves.
 */
package bookserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The catalogue in stubs/server/catalogue/, with every book's packages built in memory:
 * the .rxj package (a ZIP whose comment is "RXJ <appId>_<groupId> <md5(pwd)>"), then the
 * install XML with each item's crc (as ToolUtils.crc32Hex gives it for the .rxj file), then
 * the .rx descriptor (comment "RXJ <kjId> -": entry 0 install XML, entry 1 cover JPEG).
 */
final class Catalogue {
    static final Charset GBK = Charset.forName("GBK");
    private static final long ZIP_TIME = 1704067200000L; // fixed entry time: same bytes, same crc

    /** One item of an install XML media_group. */
    static final class Item {
        String type, no, ext, title, contentType;
        boolean test;
        byte[] media; // video/sound placeholder bytes, null for other groups
    }

    static final class Book {
        long groupId, bookId;
        String kjId, title, comment, pwd, crc;
        int price, ver, forceUpdate;
        byte[] rxj, rx, cover, installXml;
        final List<Item> items = new ArrayList<>();

        /** The item numbered no, a video or sound item first (a reading text may share its number). */
        Item item(String no) {
            for (Item i : items) if (i.no.equals(no) && i.media != null) return i;
            for (Item i : items) if (i.no.equals(no)) return i;
            return null;
        }
    }

    final Properties props = new Properties();
    final long appId;
    final Map<Long, Book> books = new LinkedHashMap<>();

    /** The catalogue folder: -Dbookserver.catalogue, else stubs/server/catalogue below the working dir or a parent. */
    static Path locate() {
        String p = System.getProperty("bookserver.catalogue");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server/catalogue");
            if (Files.isRegularFile(c.resolve("catalogue.properties"))) return c;
        }
        throw new IllegalStateException("stubs/server/catalogue not found; set -Dbookserver.catalogue");
    }

    Catalogue(Path dir) throws Exception {
        try (Reader r = Files.newBufferedReader(dir.resolve("catalogue.properties"), StandardCharsets.UTF_8)) {
            props.load(r);
        }
        appId = Long.parseLong(prop("appId"));
        for (String g : prop("books").split(",")) {
            Book b = build(dir.resolve("book" + g.trim()), Long.parseLong(g.trim()));
            books.put(b.bookId, b);
        }
    }

    String prop(String key) {
        String v = props.getProperty(key);
        if (v == null) throw new IllegalStateException("catalogue.properties has no " + key);
        return v.trim();
    }

    private Book build(Path dir, long group) throws Exception {
        Book b = new Book();
        String k = "book." + group + ".";
        b.groupId = group;
        b.bookId = Long.parseLong(appId + "" + group);
        b.kjId = appId + "_" + group;
        b.price = Integer.parseInt(prop(k + "price"));
        b.ver = Integer.parseInt(prop(k + "ver"));
        b.forceUpdate = Integer.parseInt(prop(k + "forceUpdate"));
        int color = Integer.parseInt(prop(k + "color"), 16);
        int mediaSize = Integer.parseInt(prop("mediaSize"));

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("install.xml").toFile());
        Element root = doc.getDocumentElement();
        b.title = root.getAttribute("title");
        b.comment = root.getAttribute("comment");
        b.pwd = root.getAttribute("pwd");
        b.cover = jpeg(120, 160, color);

        // Files kept in the catalogue, by entry name ('/' separators).
        Path filesDir = dir.resolve("files");
        Map<String, byte[]> files = new TreeMap<>();
        if (Files.isDirectory(filesDir)) {
            try (Stream<Path> s = Files.walk(filesDir)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    String name = filesDir.relativize(f).toString().replace(File.separatorChar, '/');
                    byte[] data = Files.readAllBytes(f);
                    if (name.endsWith(".txt") || name.endsWith("_cn.srt"))
                        data = new String(data, StandardCharsets.UTF_8).getBytes(GBK);
                    files.put(name, data);
                }
            }
        }

        // The .rxj entries, in archive order.
        Map<String, byte[]> rxj = new LinkedHashMap<>();
        rxj.put("readme.txt", ("Book package " + b.kjId + " of the book-server stand-in: " + b.title + "\n").getBytes(StandardCharsets.UTF_8));
        rxj.put("cover.jpg", b.cover);
        NodeList groups = root.getElementsByTagName("media_group");
        int n = 0;
        for (int gi = 0; gi < groups.getLength(); gi++) {
            Element g = (Element) groups.item(gi);
            NodeList items = g.getElementsByTagName("item");
            for (int j = 0; j < items.getLength(); j++, n++) {
                Element e = (Element) items.item(j);
                Item it = new Item();
                it.type = g.getAttribute("type");
                it.ext = g.getAttribute("fileExtName");
                it.test = "true".equals(g.getAttribute("test"));
                it.no = e.getAttribute("no");
                it.title = e.getAttribute("title");
                b.items.add(it);
                String entry = (it.no + it.ext).trim().toLowerCase();
                String stem = entry.contains(".") ? entry.substring(0, entry.lastIndexOf('.')) : entry;
                byte[] data = files.remove(entry);
                if (data == null && ("video".equals(it.type) || "sound".equals(it.type)))
                    data = placeholder(b.bookId + "/" + entry, mediaSize);
                if ("video".equals(it.type) || "sound".equals(it.type)) {
                    it.media = data;
                    it.contentType = "video".equals(it.type) ? "video/mp4" : "audio/mpeg";
                }
                if (data != null) rxj.put(entry, data);
                byte[] thumb = files.remove(it.no + ".jpg");
                if (!rxj.containsKey(it.no + ".jpg")) // one thumbnail a number, the first item's
                    rxj.put(it.no + ".jpg", thumb != null ? thumb : jpeg(160, 90, Color.HSBtoRGB((n * 0.17f + color % 97 / 97f) % 1f, 0.5f, 0.9f)));
                for (String sub : new String[] {stem + "_en.srt", stem + "_cn.srt"}) {
                    byte[] s = files.remove(sub);
                    if (s != null) rxj.put(sub, s);
                }
                // The quiz folder <no>/ (xml/test.xml and the images it names, generated when missing).
                for (String name : new ArrayList<>(files.keySet()))
                    if (name.startsWith(it.no + "/")) rxj.put(name, files.remove(name));
                byte[] test = rxj.get(it.no + "/xml/test.xml");
                if (test != null) {
                    Element t = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new java.io.ByteArrayInputStream(test)).getDocumentElement();
                    NodeList all = t.getElementsByTagName("*");
                    for (int a = 0; a < all.getLength(); a++) {
                        Element x = (Element) all.item(a);
                        for (String attr : new String[] {"imageFile", "image"}) {
                            String img = x.getAttribute(attr).trim();
                            if (!img.isEmpty() && !rxj.containsKey(it.no + "/" + img))
                                rxj.put(it.no + "/" + img, jpeg(200, 150, 0xf0c040 ^ (a * 0x1f3d5b & 0xffffff)));
                        }
                    }
                }
                e.setAttribute("size", String.valueOf(data != null ? data.length : 0));
                if (e.getAttribute("file").isEmpty()) e.setAttribute("file", entry);
            }
        }
        rxj.putAll(files); // anything else kept in files/
        b.rxj = zip(rxj, "RXJ " + b.kjId + " " + (b.pwd.isEmpty() ? "-" : md5Hex(b.pwd.getBytes(StandardCharsets.UTF_8))));

        CRC32 crc = new CRC32();
        crc.update(b.rxj);
        b.crc = Long.toHexString(crc.getValue()).toUpperCase(); // as ToolUtils.crc32Hex(File)
        NodeList all = root.getElementsByTagName("item");
        for (int i = 0; i < all.getLength(); i++) ((Element) all.item(i)).setAttribute("crc", b.crc);
        root.setAttribute("count", String.valueOf(all.getLength()));
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter w = new StringWriter();
        tf.transform(new DOMSource(doc), new StreamResult(w));
        b.installXml = w.toString().getBytes(StandardCharsets.UTF_8);

        Map<String, byte[]> rx = new LinkedHashMap<>();
        rx.put(b.kjId + ".xml", b.installXml);
        rx.put("cover.jpg", b.cover);
        b.rx = zip(rx, "RXJ " + b.kjId + " -");
        return b;
    }

    static byte[] zip(Map<String, byte[]> entries, String comment) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.setComment(comment);
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry ze = new ZipEntry(e.getKey());
                ze.setTime(ZIP_TIME);
                z.putNextEntry(ze);
                z.write(e.getValue());
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A solid-colour JPEG. */
    static byte[] jpeg(int w, int h, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Placeholder media bytes: an ASCII label line, then a fixed byte pattern. */
    static byte[] placeholder(String label, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + (i >> 8) * 7);
        byte[] head = ("STUB MEDIA " + label + "\n").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, b, 0, Math.min(head.length, size));
        return b;
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
