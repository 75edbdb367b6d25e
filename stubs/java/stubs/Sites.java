// Stand-in for the image hosts (image.tmdb.org, images.metahub.space and the addon's own pictures: any path is a small
// solid-colour PNG built here) and for the legal-documents site (site.example, preview.site.example: /legal/index.json
// and /legal/{doc}.{lang}.json from stubs/data/legal.json); used by tests and the start command; not the real service.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import stubs.Stubs.Req;
import stubs.Stubs.Res;

final class Sites {
    private static final int[] COLOURS = {0x8E2430, 0x2F5D8A, 0x3C7A4A, 0x9A6B1F, 0x5B3E8C, 0x1F7A7A, 0x7A3C5E, 0x4A4A4A};
    private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();
    private static JsonObject legal;

    private Sites() {}

    /** Any path: a PNG whose shape follows the kind of picture the path names and whose colour follows the path. */
    static Res image(Req r) {
        // Every path gets a 200 PNG here, sized only by words in the path, so a w1280 path still
        // gives 320x180; image.tmdb.org serves the width that segment names and answers a path
        // that names no stored file with an error status.
        String p = r.path.toLowerCase(java.util.Locale.ROOT);
        int w = 120, h = 180;
        if (p.contains("background") || p.contains("backdrop") || p.contains("w1280") || p.contains("w780") || p.contains("still")) {
            w = 320;
            h = 180;
        } else if (p.contains("logo") || p.contains("provider") || p.contains("stubtv") || p.contains("img/")) {
            w = 160;
            h = 160;
        }
        int colour = COLOURS[Math.floorMod(r.path.hashCode(), COLOURS.length)];
        int fw = w, fh = h;
        byte[] png = PNGS.computeIfAbsent(w + "x" + h + "#" + colour, k -> png(fw, fh, colour));
        return new Res(200, "image/png", png).header("Cache-Control", "max-age=86400");
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- legal documents

    static synchronized Res legal(Req r) {
        if (legal == null) legal = JsonParser.parseString(Stubs.readData("legal.json")).getAsJsonObject();
        if (r.path.equals("/legal/index.json")) {
            Map<String, JsonObject> byDoc = new LinkedHashMap<>();
            for (JsonObject d : Stubs.list(legal.get("documents"))) {
                JsonObject e = byDoc.computeIfAbsent(Stubs.str(d, "doc"), k -> Stubs.obj("doc", k, "lastUpdated", "", "languages", new JsonArray()));
                e.getAsJsonArray("languages").add(Stubs.obj("lang", Stubs.str(d, "lang"), "lastUpdated", Stubs.str(d, "lastUpdated")));
                if (Stubs.str(d, "lastUpdated").compareTo(Stubs.str(e, "lastUpdated")) > 0) e.add("lastUpdated", d.get("lastUpdated"));
            }
            return Res.json(200, Stubs.obj("documents", Stubs.arr(byDoc.values())));
        }
        if (r.path.startsWith("/legal/") && r.path.endsWith(".json")) {
            String[] p = r.path.substring(7, r.path.length() - 5).split("\\.");
            for (JsonObject d : Stubs.list(legal.get("documents"))) {
                if (p.length == 2 && p[0].equals(Stubs.str(d, "doc")) && p[1].equals(Stubs.str(d, "lang"))) {
                    JsonObject copy = d.deepCopy();
                    if (r.host.startsWith("preview.")) copy.addProperty("notice", "Preview copy");
                    return Res.json(200, copy);
                }
            }
        }
        return Res.text(404, "not found");
    }
}
