/*
 * Turns legal document JSON text into LegalDocument values and reads single dates from a document
 * index. Both functions use org.json, so a missing required key or a wrong value type throws
 * JSONException instead of returning a partial result.
 */
package com.norteren.doevstream.feature.settings.legal

import org.json.JSONObject

/** Parser for legal document JSON. */
object LegalParser {

    /** Just the index's `lastUpdated` for one doc+lang, or null. */
    fun indexLastUpdated(json: String, doc: String, lang: String): String? {
        // Scans the index in order and stops at the first entry whose doc matches. It returns that
        // entry's date only if that same entry lists the language.
        val docs = JSONObject(json).getJSONArray("documents")
        for (i in 0 until docs.length()) {
            val d = docs.getJSONObject(i)
            // Example: with entries [privacy{en}, terms{de}], looking up terms+en skips privacy,
            // then reaches terms, finds no en, and returns null.
            if (d.getString("doc") != doc) continue
            val langs = d.getJSONArray("languages")
            for (j in 0 until langs.length())
                if (langs.getJSONObject(j).getString("lang") == lang)
                    return d.getString("lastUpdated")
            // Reached when the matching doc lacks the language; any later entry with the same doc
            // name is never checked.
            return null
        }
        return null
    }

    fun parse(json: String): LegalDocument {
        val root = JSONObject(json)
        val sectionsArr = root.getJSONArray("sections")
        val sections = (0 until sectionsArr.length()).map { si ->
            val s = sectionsArr.getJSONObject(si)
            val blocksArr = s.getJSONArray("blocks")
            val blocks = (0 until blocksArr.length()).map { bi ->
                val b = blocksArr.getJSONObject(bi)
                // Only "ul" becomes a bullet list; every other type, unknown ones included,
                // becomes a paragraph and must carry text. A blank or absent label becomes null.
                when (b.getString("type")) {
                    "ul" -> {
                        val items = b.getJSONArray("items")
                        LegalBlock.Bullets((0 until items.length()).map(items::getString))
                    }
                    else -> LegalBlock.Paragraph(
                        text = b.getString("text"),
                        label = b.optString("label").ifBlank { null },
                    )
                }
            }
            LegalSection(s.getString("id"), s.getString("heading"), blocks)
        }
        // A document with an empty sections array is rejected with IllegalArgumentException, even
        // when every other field is present.
        require(sections.isNotEmpty()) { "no sections" }
        return LegalDocument(
            doc = root.getString("doc"),
            lang = root.getString("lang"),
            title = root.getString("title"),
            lastUpdated = root.getString("lastUpdated"),
            machineTranslated = root.optBoolean("machineTranslated", false),
            notice = root.optString("notice"),
            sections = sections,
        )
    }
}
