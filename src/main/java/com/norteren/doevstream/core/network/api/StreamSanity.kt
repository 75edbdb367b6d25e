package com.norteren.doevstream.core.network.api

import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.StreamObject
import kotlinx.coroutines.withTimeoutOrNull
import java.time.Instant
import java.time.ZoneOffset
import java.util.concurrent.ConcurrentHashMap

private val REQUESTED_EPISODE = Regex("^.*:(\\d+):(\\d+)$")

/**
 * A title-and-episode tag in a release name. `title` is everything before the tag; `s1`/`e1` hold
 * season and episode of an `S15E02` tag, `s2`/`e2` those of a `15x02` tag. The tag must not be
 * followed by a further digit.
 */
private val TITLE_AND_EPISODE = Regex(
    "(?i)^(?<title>.*?)[._\\s-]*" +
        "(?:S(?<s1>\\d{1,2})E(?<e1>\\d{1,3})|(?<s2>\\d{1,2})x(?<e2>\\d{1,3}))" +
        "(?!\\d)",
)

/** Physical-disc markers (Blu-ray, remux, …). */
private val DISC_TAG = Regex("(?i)(?<![a-z])(blu-?ray|bdrip|brrip|bdremux|remux)(?![a-z])")

/** A four-digit, century-plausible year (1950–2049) that is not part of a longer number. */
private val YEAR = Regex("(?<!\\d)(19[5-9]\\d|20[0-4]\\d)(?!\\d)")

/** An episode tag inside a release name — `S01E05` or `1x05`. */
private val EPISODE_TAG = Regex("(?i)(?:S\\d{1,2}E\\d{1,3}|\\d{1,2}x\\d{1,3})(?!\\d)")

/** A word in a release name or episode title; apostrophes are kept inside words. */
private val WORD = Regex("[\\p{L}\\p{N}']+")

/** Release-name tokens that begin the technical tail rather than the episode title: resolutions,
 *  sources, codecs, release status, audio languages. */
private val TECH_TOKEN = Regex(
    "(?i)^(" +
        "\\d{3,4}p|4k|uhd|" +
        "web|webrip|web-?dl|webdl|hdtv|hdrip|dvdrip|bluray|blu-?ray|bdrip|brrip|remux|" +
        "x26[45]|h\\.?26[45]|hevc|avc|av1|" +
        "hdr|hdr10|dv|dovi|sdr|" +
        "amzn|nf|dsnp|atvp|hmax|max|hulu|pcok|" +
        "proper|repack|internal|" +
        "multi|dual|10bit|8bit|" +
        "aac|ac3|eac3|ddp\\d?|dd\\d?|truehd|dts|atmos|" +
        "ita|eng|french|german|spanish|lat|rus?" +
        ")$",
)

/** /meta lookups, cached per show id so they are not refetched once per link. Only successful
 *  lookups are cached — a failed Cinemeta call simply means "no hint" and is retried next time. */
private val hintCache = ConcurrentHashMap<String, MetaFull>()

/**
 * The show's metadata for this stream id ("showId:season:episode"), from Cinemeta.
 * Null on any failure: not knowing means not excluding.
 */
suspend fun fetchEpisodeHint(service: StremioAddonService, streamId: String): EpisodeHint? {
    // Only the first three parts are read; fewer than three, or a non-numeric season or episode,
    // gives no hint.
    val parts = streamId.split(":", limit = 6)
    if (parts.size < 3) return null
    val (showId, season, episode) = Triple(parts[0], parts[1].toIntOrNull(), parts[2].toIntOrNull())
    if (season == null || episode == null) return null
    // A failed or timed-out lookup yields null and is not stored, so the next stream retries it; a
    // hit skips the network entirely.
    val showMeta = hintCache[showId] ?: runCatching {
        withTimeoutOrNull(8000L) { service.getMeta("https://v3-cinemeta.strem.io/meta/series/$showId.json").meta }
    }.getOrNull()?.also { hintCache[showId] = it } ?: return null
    // A missing episode still yields a hint carrying the show year, with null title and release
    // time.
    val video = showMeta.videos?.firstOrNull { it.season == season && it.episode == episode }
    return EpisodeHint(
        showStartYear = showMeta.releaseInfo?.let { Regex("\\d{4}").find(it)?.value?.toIntOrNull() }
            ?: showMeta.year,
        episodeTitle = video?.let { it.name ?: it.title },
        releasedEpochMs = video?.released?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() },
    )
}

/** A title too generic to identify anything, such as "Episode N". */
private fun isGenericEpisodeTitle(words: List<String>) =
    words.size <= 2 && words.firstOrNull() in setOf("episode", "chapter", "part")

/**
 * Whether the release name `text` looks like a different show or a different episode than the
 * catalogue metadata describes.
 *
 * @param nowMs the play moment — the age base for the release-date rule.
 */
fun looksLikeAnotherShow(text: String, hint: EpisodeHint, nowMs: Long): Boolean {
    // Release metadata after the episode tag is technical junk (resolution "1920x1080", encode
    // years, channel counts); a year in the title position is another show's date.
    val title = EPISODE_TAG.find(text)?.let { text.substring(0, it.range.first) } ?: ""
    // With no premiere year the year rule is skipped entirely; a missing release year narrows the
    // band to the premiere span only.
    hint.showStartYear?.let { premiere ->
        val released = hint.releasedEpochMs
            ?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).year }
        // Tolerant band, not an equality check: a year near the premiere or near the episode's
        // own release year is accepted.
        if (YEAR.findAll(title).any { foreignYear(it.value.toInt(), premiere, released) }) return true
    }
    // A physical-disc release within the first 120 days after the episode's release date is
    // implausible; only physical tags are trusted for this.
    hint.releasedEpochMs?.let { released ->
        val age = nowMs - released
        // A negative age (release date in the future relative to nowMs) never triggers this rule.
        if (age >= 0 && age < DISC_RELEASE_MIN_AGE_MS && DISC_TAG.containsMatchIn(text)) return true
    }
    // The release's title words after the episode tag (up to the technical tail) must share at
    // least half of the distinct episode-title words; fewer than two words prove nothing.
    // "Episode N" titles are excluded — they match everything and prove nothing.
    val episodeTitle = hint.episodeTitle
        ?.let(::titleWords)?.takeUnless { it.isEmpty() || isGenericEpisodeTitle(it) } ?: return false
    // Words are taken only after the tag, so a release with no episode tag is never rejected by
    // title words.
    val episodeTag = EPISODE_TAG.find(text) ?: return false
    // Bracketed and parenthesised tails are cut first, then words stop at the first technical
    // token or bare year.
    val words = text.substring(episodeTag.range.last + 1)
        .substringBefore('(').substringBefore('[')
        .split(Regex("[._\\s-]+")).filter { it.isNotBlank() }
        .takeWhile { !TECH_TOKEN.matches(it) && !YEAR.matches(it) }
        .flatMap(::titleWords)
    // Counts are over distinct words: release "the long goodbye" against title "long night" shares
    // 1, and 1 * 2 < 2 is false, so it is accepted.
    return words.size >= 2 &&
        words.toSet().intersect(episodeTitle.toSet()).size * 2 < minOf(words.toSet().size, episodeTitle.toSet().size)
}

/**
 * Age below which an episode cannot plausibly have a physical-disc release yet: 120 days.
 */
private const val DISC_RELEASE_MIN_AGE_MS = 120L * 24 * 3600 * 1000

/**
 * A four-digit year appearing in the release title: is it outside the range where this show can be
 * airing? The range is the union of the show's premiere year plus/minus one and the episode's own
 * release year or the year before it.
 */
private fun foreignYear(year: Int, showStartYear: Int, releasedYear: Int?): Boolean {
    // Premiere 2010 accepts 2009 to 2011; an episode released in 2015 also accepts 2014 and 2015,
    // so 2013 alone would be foreign.
    val inShowSpan = showStartYear - 1 <= year && year <= showStartYear + 1
    val episodeSpan = releasedYear != null && releasedYear - 1 <= year && year <= releasedYear
    return !inShowSpan && !episodeSpan
}

/**
 * Does the release name carry a different season/episode than requested, or does its
 * "Title SxxEyy" tag name a different show than expected? Handles S/E numbers as written (S15E02)
 * and the equivalent 15x02 form, with leading zeros. Untagged files are accepted.
 */
private fun nameOrEpisodeMismatch(
    stream: StreamObject,
    streamId: String,
    expectedTitle: String?,
): Boolean {
    val requested = REQUESTED_EPISODE.find(streamId)
    val wantedSeason = requested?.groupValues?.get(1)?.toIntOrNull()
    val wantedEpisode = requested?.groupValues?.get(2)?.toIntOrNull()
    // Filename is preferred over description and title; both checks read the same field so they
    // judge the same text.
    val filename = stream.behaviorHints?.filename ?: stream.description ?: stream.title ?: return false
    val ep = TITLE_AND_EPISODE.find(filename) ?: return false // no episode tag: can't judge, accept
    fun part(sGroup: String, eGroup: String) =
        ep.groups[sGroup]?.value?.toInt() to ep.groups[eGroup]?.value?.toInt()
    // The S15E02 form wins when present; only otherwise is the 15x02 form read, so a name carrying
    // both is judged by its SxxEyy tag.
    val (s3, e3) = part("s1", "e1").let { first ->
        if (first.first != null) first else part("s2", "e2")
    }
    // Season and episode are compared only when both the release and the stream id give them;
    // leading zeros vanish through toInt.
    if (s3 != null && e3 != null && wantedSeason != null && wantedEpisode != null) {
        if (s3 != wantedSeason || e3 != wantedEpisode) return true
    }
    val named = expectedTitle?.ifBlank { null } ?: return false
    val expected = normalize(named)
    val got = normalize(ep.groups["title"]?.value ?: "")
    // A release with nothing before its tag carries no show name and is accepted.
    if (got.isBlank() || got == expected) return false
    // The expected title may appear anywhere in the release title as a contiguous run of words.
    val gotWords = got.split(Regex("\\s+"))
    val expectedWords = expected.split(Regex("\\s+"))
    // Windows of the expected length must equal the expected words exactly; "the office" matches
    // inside "the office us", but not "office the".
    return gotWords.windowed(expectedWords.size, step = 1, partialWindows = false).none { it == expectedWords }
}

/** A stream is treated as mislabeled when its visible text betrays a different show or episode
 *  than the user asked for (see [looksLikeAnotherShow] and [nameOrEpisodeMismatch]). */
fun streamLooksMislabeled(
    stream: StreamObject,
    streamId: String,
    expectedTitle: String?,
    hint: EpisodeHint? = null,
    nowMs: Long = System.currentTimeMillis(),
): Boolean {
    // The cheap name and episode check runs first; the metadata rules run only when a hint was
    // fetched.
    if (nameOrEpisodeMismatch(stream, streamId, expectedTitle)) return true
    val text = stream.behaviorHints?.filename ?: stream.description ?: stream.title ?: return false
    return hint != null && looksLikeAnotherShow(text, hint, nowMs)
}

private fun titleWords(text: String): List<String> =
    WORD.findAll(text.lowercase()).map { it.value }.toList()

private fun normalize(s: String) =
    s.replace(Regex("[:'’]"), "").replace(Regex("[._\\-]"), " ").trim().lowercase()

/** Sort key for choosing a stream automatically: 0 for a stream that looks right, 1 for one that
 *  looks mislabeled (see [streamLooksMislabeled]), so sorting keeps the addon's order otherwise. */
fun sanityRank(stream: StreamObject, streamId: String, expectedTitle: String?, hint: EpisodeHint?): Int =
    if (streamLooksMislabeled(stream, streamId, expectedTitle, hint)) 1 else 0
