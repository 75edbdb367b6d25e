package unnamed;

import androidx.compose.animation.core.CubicBezierEasing;

/**
 * Each CubicBezierEasing takes four floats. TERTIARY uses the same four values as the first curve built in
 * the static block.
 */
public abstract class ThemeColors {
    public static final CubicBezierEasing PRIMARY;
    public static final CubicBezierEasing SECONDARY;
    public static final CubicBezierEasing TERTIARY;

    static {
        new CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f);
        PRIMARY = new CubicBezierEasing(0.3f, 0.0f, 0.8f, 0.15f);
        SECONDARY = new CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f);
        new CubicBezierEasing(0.4f, 0.0f, 0.2f, 1.0f);
        new CubicBezierEasing(0.4f, 0.0f, 1.0f, 1.0f);
        new CubicBezierEasing(0.0f, 0.0f, 0.2f, 1.0f);
        new CubicBezierEasing(0.0f, 0.0f, 1.0f, 1.0f);
        TERTIARY = new CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f);
        new CubicBezierEasing(0.3f, 0.0f, 1.0f, 1.0f);
        new CubicBezierEasing(0.0f, 0.0f, 0.0f, 1.0f);
    }
}
