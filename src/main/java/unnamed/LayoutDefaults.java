/*
 * Gathers default styling values as static constants, set once when the class is first
 * initialised; being abstract, it cannot be instantiated directly.
 */
package unnamed;

public abstract class LayoutDefaults {

    public static final my DEFAULT_STYLE = er5.B;
    public static final byte DEFAULT_PADDING_ID = 5;
    public static final float DEFAULT_WIDTH = 12.0f;
    public static final float DEFAULT_MIN_HEIGHT = 8.0f;
    public static final float DEFAULT_MAX_HEIGHT = 24.0f;
    public static final float DEFAULT_SPACING = 1.0f;

    public static final float DEFAULT_CORNER = 8.0f;

    /**
     * Text size and line height are longs from wg4.s, unlike the float sizes above.
     */
    public static final long DEFAULT_TEXT_SIZE = wg4.s(14);
    public static final r52 DEFAULT_ALIGNMENT = r52.t;

    public static final long DEFAULT_LINE_HEIGHT = wg4.s(20);

    public static final long DEFAULT_LETTER_SPACING = wg4.x(0.1f, 4294967296L);

}
