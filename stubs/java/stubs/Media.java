// Stand-in for the media the app plays (short PCM WAV tones and WebVTT/SRT subtitles generated here, served over plain
// HTTP on a free loopback port) and for YouTube watch pages (www.youtube.com/watch?v=ID, /embed/ID) that carry the
// stream URLs for the NewPipe stand-in; used by tests and the start command; not the real service.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import stubs.Stubs.Req;
import stubs.Stubs.Res;

final class Media {
    private static final int RATE = 8000;
    private static final Map<String, byte[]> WAVS = new ConcurrentHashMap<>();

    private Media() {}

    /** /media/{anything}.wav[?seconds=N] is a tone; /media/subs/{videoId}.{lang}.vtt|srt is a subtitle file. */
    static Res serveMedia(Req r) {
        String p = r.path;
        if (!p.startsWith("/media/")) return Res.text(404, "not found");
        if (p.endsWith(".wav")) {
            int seconds = Math.max(1, Math.min(600, r.qInt("seconds", 10)));
            byte[] wav = WAVS.computeIfAbsent(p + "#" + seconds, k -> tone(seconds, 330 + Math.floorMod(p.hashCode(), 8) * 55));
            return ranged(r, wav, "audio/wav");
        }
        if (p.startsWith("/media/subs/") && (p.endsWith(".vtt") || p.endsWith(".srt"))) {
            String[] parts = p.substring(12).split("\\.");
            if (parts.length != 3) return Res.text(404, "not found");
            boolean vtt = parts[2].equals("vtt");
            String body = subtitles(parts[0], parts[1], vtt);
            return new Res(200, vtt ? "text/vtt; charset=utf-8" : "application/x-subrip; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
        return Res.text(404, "not found");
    }

    /** A mono 16-bit PCM WAV: a sine tone with short fades. */
    static byte[] tone(int seconds, double freq) {
        int n = RATE * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1.0, Math.min(i, n - i) / (RATE * 0.05));
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / RATE) * 6000 * fade));
        }
        return b.array();
    }

    private static Res ranged(Req r, byte[] data, String type) {
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return new Res(200, type, data).header("Accept-Ranges", "bytes");
        }
        // Only the first range of a list is served, and a Range value such as "bytes=abc" ends in
        // a NumberFormatException and a 500 from serve; servers that follow the HTTP range rules
        // may answer several ranges at once and ignore a malformed Range by sending the whole body
        // with 200.
        String[] se = range.substring(6).split(",")[0].trim().split("-", -1);
        long start, end;
        if (se[0].isEmpty()) {
            start = Math.max(0, data.length - Long.parseLong(se[1]));
            end = data.length - 1;
        } else {
            start = Long.parseLong(se[0]);
            end = se[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(se[1]), data.length - 1);
        }
        if (start >= data.length || start > end) {
            return Res.empty(416).header("Content-Range", "bytes */" + data.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(data, (int) start, (int) end + 1);
        return new Res(206, type, part).header("Accept-Ranges", "bytes").header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
    }

    private static String subtitles(String videoId, String lang, boolean vtt) {
        JsonObject t = Stubs.title(videoId.split(":")[0]);
        String title = t == null ? videoId : Stubs.str(t, "title");
        String[] lines = lang.startsWith("it")
                ? new String[] {title + " (sottotitoli)", "Si sente un tono costante.", "Fine."}
                : new String[] {title + " (subtitles)", "A steady tone plays.", "The end."};
        StringBuilder sb = new StringBuilder(vtt ? "WEBVTT\n\n" : "");
        String[][] times = {{"00:00:00.500", "00:00:03.000"}, {"00:00:03.500", "00:00:07.000"}, {"00:00:07.500", "00:00:09.500"}};
        for (int i = 0; i < lines.length; i++) {
            String a = vtt ? times[i][0] : times[i][0].replace('.', ','), b = vtt ? times[i][1] : times[i][1].replace('.', ',');
            sb.append(i + 1).append('\n').append(a).append(" --> ").append(b).append('\n').append(lines[i]).append("\n\n");
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- YouTube watch pages

    static Res youtube(Req r) {
        String id = r.path.startsWith("/embed/") ? r.path.substring(7) : r.path.equals("/watch") ? r.q("v") : null;
        if (id == null || id.isEmpty()) return Res.text(404, "not found");
        JsonObject title = null;
        for (JsonObject t : Stubs.titles()) {
            for (JsonElement k : t.getAsJsonArray("videos")) if (k.getAsString().equals(id)) title = t;
        }
        boolean unavailable = false;
        for (JsonElement e : Stubs.data().getAsJsonArray("youtube_unavailable")) unavailable |= e.getAsString().equals(id);
        JsonObject player;
        if (title == null || unavailable) {
            player = Stubs.obj("playabilityStatus", Stubs.obj("status", "ERROR", "reason", "Video unavailable"));
        } else {
            String url = Stubs.mediaBase() + "/media/trailer/" + id + ".wav?seconds=8";
            // On YouTube, itag 18 is a 360p MP4 video format and itag 140 an M4A audio format; in
            // this stub both entries carry the same eight-second WAV tone URL with mimeType
            // audio/wav, and expiresInSeconds is a fixed value.
            player = Stubs.obj(
                    "videoDetails", Stubs.obj("videoId", id, "title", Stubs.str(title, "title") + " - Official Trailer", "lengthSeconds", "8"),
                    "playabilityStatus", Stubs.obj("status", "OK"),
                    "streamingData", Stubs.obj("expiresInSeconds", "21540",
                            "formats", List.of(Stubs.obj("itag", 18, "url", url, "mimeType", "audio/wav", "qualityLabel", "360p",
                                    "width", 640, "height", 360, "bitrate", 128000)),
                            "adaptiveFormats", List.of(Stubs.obj("itag", 140, "url", url, "mimeType", "audio/wav", "bitrate", 128000,
                                    "averageBitrate", 128000, "audioQuality", "AUDIO_QUALITY_MEDIUM"))));
        }
        String name = title == null ? "YouTube" : Stubs.str(title, "title") + " - YouTube";
        return Res.html("<!DOCTYPE html><html><head><title>" + name + "</title></head><body>"
                + "<script>var ytInitialPlayerResponse = " + Stubs.GSON.toJson(player) + ";</script></body></html>");
    }
}
