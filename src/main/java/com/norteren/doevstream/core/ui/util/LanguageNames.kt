package com.norteren.doevstream.core.ui.util

import java.util.Locale

/**
 * Maps ISO-639 language *codes*, or lowercase English language names, to a localized,
 * human-readable display name via `Locale.getDisplayLanguage`.
 */
public object LanguageNames {

    /** English lowercase names → ISO 639-1 codes. */
    private val englishToCode: Map<String, String> = mapOf(
        "english" to "en",
        "spanish" to "es",
        "french" to "fr",
        "german" to "de",
        "portuguese" to "pt",
        "italian" to "it",
        "japanese" to "ja",
        "korean" to "ko",
        "chinese" to "zh",
        "arabic" to "ar",
        "russian" to "ru",
        "hindi" to "hi",
        "dutch" to "nl",
        "swedish" to "sv",
        "norwegian" to "no",
        "danish" to "da",
        "finnish" to "fi",
        "polish" to "pl",
        "turkish" to "tr",
        "hebrew" to "he",
        "thai" to "th",
        "vietnamese" to "vi",
        "indonesian" to "id",
        "czech" to "cs",
        "hungarian" to "hu",
        "romanian" to "ro",
        "bulgarian" to "bg",
        "croatian" to "hr",
        "serbian" to "sr",
        "ukrainian" to "uk",
        "persian" to "fa",
        "greek" to "el",
        "malay" to "ms",
        "tamil" to "ta",
        "telugu" to "te",
    )

    /**
     * Render a language code in [locale], with the first letter title-cased. Returns the code
     * upper-cased when the locale does not know it.
     */
    public fun ofCode(code: String, locale: Locale = Locale.getDefault()): String {
        // An unknown or malformed code yields either an empty name or the code itself, which the
        // check below treats as unknown.
        val displayed = Locale.forLanguageTag(code).getDisplayLanguage(locale)
        // Comparing against the code catches locales that echo the tag back, such as "xx" shown as
        // "xx", so the fallback applies instead.
        if (displayed.isNotBlank() && !displayed.equals(code, ignoreCase = true)) {
            // Only the first character is changed, and with the target locale's casing rules, so
            // names already capitalized stay as they are.
            return displayed.replaceFirstChar { ch ->
                if (ch.isLowerCase()) ch.titlecase(locale) else ch.toString()
            }
        }
        // Uppercasing uses Locale.ROOT so the fallback does not depend on the device locale; for
        // example "tr" stays "TR" under a Turkish locale.
        return code.uppercase(Locale.ROOT)
    }

    /**
     * Render an English language name in [locale] by mapping it to its code first. Returns
     * [name] unchanged when it is not a known language.
     */
    public fun ofEnglishName(name: String, locale: Locale = Locale.getDefault()): String =
        englishToCode[name.lowercase(Locale.ROOT)]?.let { code -> ofCode(code, locale) } ?: name
}
