/*
 * Exposes style and shape defaults as static constants, copied once from StyleTokens when this
 * class is initialized.
 */
package unnamed;

/**
 * Shared style defaults.
 */
public abstract class PercentDefaults {

    public static final ShapeStyle shapeDefault;
    public static final TextStyleSpec tinyTextStyle;
    public static final TextStyleSpec mediumTextStyle;
    public static final TextStyleSpec largeTextStyle;
    public static final TextStyleSpec smallTextStyle;
    public static final TextStyleSpec labelTextStyle;
    public static final TextStyleSpec captionTextStyle;
    public static final TextStyleSpec headerTextStyle;
    public static final TextStyleSpec footerTextStyle;

    static {
        // Reading StyleTokens initializes it first if needed. Each field keeps the value read here
        // even if StyleTokens later changes.
        smallTextStyle = StyleTokens.smallTextStyle;
        largeTextStyle = StyleTokens.largeTextStyle;
        mediumTextStyle = StyleTokens.mediumTextStyle;
        tinyTextStyle = StyleTokens.tinyTextStyle;
        labelTextStyle = StyleTokens.labelTextStyle;
        captionTextStyle = StyleTokens.captionTextStyle;
        headerTextStyle = StyleTokens.headerTextStyle;
        footerTextStyle = StyleTokens.footerTextStyle;
        shapeDefault = StyleTokens.shapeDefault;
        // Range check of the fixed percent value
        if (100.0f < 0.0f || 100.0f > 100.0f) {
            Checks.illegalArgument("The percent should be in the range of [0, 100]");
        }
    }
}
