package com.norteren.doevstream.feature.addons

import java.time.Instant
import java.time.OffsetDateTime

private fun parseInstant(text: String?): Instant? = try {
    text?.let { OffsetDateTime.parse(it).toInstant() }
} catch (_: Throwable) {
    null
}

/**
 * [rows] को key (जोड़ी का दूसरा भाग) से समूहित करता है; हर समूह में [installedAt] के अनुसार सबसे
 * नया रखता है (अपठनीय/गायब समय सबसे पुराना माना जाता है), बाकी दोहराव में जाते हैं।
 */
fun <T> splitDuplicateAddons(
    rows: List<Pair<T, String>>,
    installedAt: (T) -> String?,
): DuplicateSplit<T> {
    val keep = mutableListOf<T>()
    val duplicates = mutableListOf<T>()

    for (group in rows.groupBy({ it.second }, { it.first }).values) {
        // Groups are never empty. On equal times maxWith keeps the earliest row, so two null times
        // keep the first.
        val newest = group.maxWith(
            compareBy(nullsFirst<Instant>()) { row ->
                parseInstant(installedAt(row))
            },
        )

        keep += newest
        // Identity check, so equal but distinct rows still count as duplicates.
        duplicates += group.filter { it !== newest }
    }

    return DuplicateSplit(keep, duplicates)
}
