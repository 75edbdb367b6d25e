/*
 * Builds a lookup table from MappedEnum ordinals to consecutive case numbers, sized to the enum's
 * current constant count.
 */
package unnamed;

public abstract class EnumIndexMap {
    // Maps each constant's ordinal to its case number in switch statements
    public static final int[] $SwitchMap$unnamed$MappedEnum;

    static {
        // The length follows values(), so any slot that no store below reaches keeps the default
        // 0, which matches none of the assigned case numbers.
        int[] mapping = new int[MappedEnum.values().length];
        try {
            // Each store sits in its own try block, so a NoSuchFieldError in one does not stop the
            // rest; ordinal i gets case i + 1.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[12] = 13;
        } catch (NoSuchFieldError e) {}
        // The static field is set only after every store has run.
        $SwitchMap$unnamed$MappedEnum = mapping;
    }
}
