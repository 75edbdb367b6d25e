package unnamed;

/**
 * Whether the original or the translated text is shown.
 */
public enum TranslationDisplayMode {
    SHOW_ORIGINAL,

    SHOW_TRANSLATED
}
