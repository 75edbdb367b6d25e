// Stand-in for NewPipeExtractor (only the members the app calls), used by tests and the start command; not the real library.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;
import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

/** Reads a watch page's player response (the ytInitialPlayerResponse JSON block) into stream lists. */
public class YoutubeStreamExtractor {
    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|/embed/|youtu\\.be/|/shorts/)([A-Za-z0-9_-]{11})");
    private static final String MARKER = "var ytInitialPlayerResponse = ";
    private static volatile boolean fetchIosClient;

    private YoutubeStreamExtractor() {}

    /** Chooses which YouTube client the next extraction imitates (kept as a flag; the stand-in pages are the same). */
    public static void setFetchIosClient(boolean fetchIosClient) { YoutubeStreamExtractor.fetchIosClient = fetchIosClient; }

    /** Fetches the watch page of the video in url and adds its streams to the lists. */
    public static void extract(String url, List<VideoStream> muxed, List<VideoStream> videoOnly, List<AudioStream> audio)
            throws IOException, ExtractionException {
        Matcher m = VIDEO_ID.matcher(url);
        if (!m.find()) throw new ParsingException("Not a YouTube video URL: " + url);
        String id = m.group(1);
        Downloader downloader = NewPipe.getDownloader();
        if (downloader == null) throw new ExtractionException("NewPipe.init(downloader) was not called");
        Response res = downloader.get("https://www.youtube.com/watch?v=" + id);
        if (res.responseCode() == 429) throw new ReCaptchaException("reCaptcha challenge requested", url);
        if (res.responseCode() >= 400) throw new ContentNotAvailableException("HTTP " + res.responseCode() + " for " + id);
        String page = res.responseBody();
        int start = page.indexOf(MARKER);
        int end = start < 0 ? -1 : page.indexOf(";</script>", start);
        if (end < 0) throw new ParsingException("No player response in the page of " + id);
        JsonObject player;
        try {
            player = JsonParser.parseString(page.substring(start + MARKER.length(), end)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ParsingException("Bad player response for " + id, e);
        }
        JsonObject status = player.getAsJsonObject("playabilityStatus");
        String state = status == null ? "ERROR" : text(status, "status");
        String reason = status == null ? "No playability status" : text(status, "reason");
        if ("LOGIN_REQUIRED".equals(state)) throw new SignInConfirmNotBotException("Sign in to confirm you're not a bot: " + reason);
        // Every non-OK state other than LOGIN_REQUIRED becomes a plain
        // ContentNotAvailableException in this stub, whereas NewPipeExtractor throws narrower
        // subclasses such as its age or region restriction exceptions.
        if (!"OK".equals(state)) throw new ContentNotAvailableException(reason == null ? state : reason);
        JsonObject data = player.getAsJsonObject("streamingData");
        if (data == null) throw new ContentNotAvailableException("No streams for " + id);
        for (String key : new String[] {"formats", "adaptiveFormats"}) {
            if (!data.has(key)) continue;
            boolean adaptive = key.equals("adaptiveFormats");
            for (JsonElement e : data.getAsJsonArray(key)) {
                JsonObject f = e.getAsJsonObject();
                MediaFormat format = MediaFormat.getFromMimeType(text(f, "mimeType"));
                // Only the plain url field is read, so a format that carries a signatureCipher
                // instead gets a null URL in this stub, whereas NewPipeExtractor deciphers such
                // formats.
                if (f.has("qualityLabel") || f.has("height")) {
                    (adaptive ? videoOnly : muxed).add(new VideoStream(text(f, "url"), format, text(f, "qualityLabel"),
                            f.has("height") ? f.get("height").getAsInt() : 0, adaptive));
                } else if (adaptive) {
                    String rate = text(f, "averageBitrate") != null ? text(f, "averageBitrate") : text(f, "bitrate");
                    audio.add(new AudioStream(text(f, "url"), format, rate == null ? -1 : Integer.parseInt(rate)));
                }
            }
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
