/*
 * Part of the stand-in for the app's API server (see ApiServer): what its answers point at, made
 * in code - tiny PNGs (/img/...), report PDFs (/files/reports/<id>.pdf), the APK of a release
 * (/files/*.apk), uploaded avatars (/avatar/...), and HTML pages for news, reports, activities and
 * index details. Also the AES encryption of report URLs that the app's UrlResolver decrypts.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Assets {
    // The key and IV expression of the app's util/UrlResolver.
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER".substring(0, 16);
    private static final Pattern NUMBER = Pattern.compile("(\\d+)");

    /** The report's PDF URL on this server, AES/CBC/PKCS5-encrypted and Base64-encoded as UrlResolver expects. */
    static String reportUrl(Store store, String reportId) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = AES_KEY.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            byte[] url = (store.root + "/files/reports/" + reportId + ".pdf").getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(cipher.doFinal(url));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void serve(ApiServer server, HttpExchange ex, String path) throws IOException {
        Store store = server.store;
        String query = ex.getRequestURI().getRawQuery() == null ? "" : URLDecoder.decode(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        byte[] avatar;
        synchronized (store) { avatar = store.avatars.get(path); }
        if (avatar != null) {
            ApiServer.send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", avatar);
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            ApiServer.send(ex, 200, "image/png", png(path));
        } else if (path.startsWith("/files/reports/") && path.endsWith(".pdf")) {
            JsonObject report;
            synchronized (store) { report = report(store, number(path)); }
            if (report == null) notFound(ex);
            else ApiServer.send(ex, 200, "application/pdf", pdf("Report " + Store.str(report, "reportId"), Store.str(report, "issuedTime") + Store.str(report, "reportDate")));
        } else if (path.startsWith("/files/") && path.endsWith(".apk")) {
            ApiServer.send(ex, 200, "application/vnd.android.package-archive", apk(path));
        } else if (path.startsWith("/news/")) {
            page(ex, store, store.news, "Id", number(path), "Title", "Content");
        } else if (path.startsWith("/report/")) {
            page(ex, store, store.reports, "RedisId", number(path + " " + query), "Title", "Content");
        } else if (path.startsWith("/activity/")) {
            page(ex, store, store.activities, "activityId", number(path), "theme", "address");
        } else if (path.equals("/index.html")) {
            page(ex, store, store.indexRows, "Appid", number(query.replaceAll(".*AppID=", "")), "AppName", "Company");
        } else if (path.equals("/")) {
            ApiServer.send(ex, 200, "text/plain; charset=utf-8", "Stand-in API server; the API is under /appApi/".getBytes(StandardCharsets.UTF_8));
        } else {
            notFound(ex);
        }
    }

    private static void page(HttpExchange ex, Store store, List<JsonObject> rows, String idKey, String id, String titleKey, String textKey) throws IOException {
        JsonObject row;
        synchronized (store) { row = Store.find(rows, idKey, id); }
        if (row == null) {
            notFound(ex);
            return;
        }
        String title = esc(Store.str(row, titleKey));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + esc(Store.str(row, textKey)) + "</p></body></html>";
        ApiServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject report(Store store, String id) {
        for (List<JsonObject> rows : List.of(store.industryReports, store.innerReports, store.enterpriseReports)) {
            JsonObject r = Store.find(rows, "reportId", id);
            if (r != null) return r;
        }
        return null;
    }

    private static String number(String text) {
        Matcher m = NUMBER.matcher(text);
        return m.find() ? m.group(1) : "";
    }

    private static void notFound(HttpExchange ex) throws IOException {
        ApiServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** A 24x24 PNG in one colour taken from the path. */
    static byte[] png(String seed) {
        int size = 24, rgb = seed.hashCode() | 0x404040;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF showing two lines of ASCII text. */
    static byte[] pdf(String line1, String line2) {
        String text = "BT /F1 18 Tf 40 140 Td (" + pdfText(line1) + ") Tj 0 -30 Td /F1 12 Tf (" + pdfText(line2) + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String pdfText(String s) { return s.replaceAll("[^ -~]", "").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"); }

    /** A small zip standing for the release's APK. */
    private static byte[] apk(String path) throws IOException {
        // The zip holds only README.txt. An installable Android package must also contain
        // AndroidManifest.xml and compiled code, so Android will refuse to install what this
        // serves as a release.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in package for " + path + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
