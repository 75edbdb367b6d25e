package unnamed;

/**
 * Each CurveSpec takes four floats. TERTIARY uses the same four values as the first curve built in
 * the static block.
 */
public abstract class ThemeColors {
    public static final CurveSpec PRIMARY;
    public static final CurveSpec SECONDARY;
    public static final CurveSpec TERTIARY;

    static {
        new CurveSpec(0.2f, 0.0f, 0.0f, 1.0f);
        PRIMARY = new CurveSpec(0.3f, 0.0f, 0.8f, 0.15f);
        SECONDARY = new CurveSpec(0.05f, 0.7f, 0.1f, 1.0f);
        new CurveSpec(0.4f, 0.0f, 0.2f, 1.0f);
        new CurveSpec(0.4f, 0.0f, 1.0f, 1.0f);
        new CurveSpec(0.0f, 0.0f, 0.2f, 1.0f);
        new CurveSpec(0.0f, 0.0f, 1.0f, 1.0f);
        TERTIARY = new CurveSpec(0.2f, 0.0f, 0.0f, 1.0f);
        new CurveSpec(0.3f, 0.0f, 1.0f, 1.0f);
        new CurveSpec(0.0f, 0.0f, 0.0f, 1.0f);
    }
}
