/*
 * Singleton FormatInfo whose getters report no value: NaN alpha, TimeStamp.UNSET as the packed
 * value, and a null holder.
 */
package unnamed;

public final class UnsetFormatInfo implements FormatInfo {
    public static final UnsetFormatInfo INSTANCE = new UnsetFormatInfo();

    @Override
    public final float getAlpha() {
        return Float.NaN;
    }

    @Override
    public final long getPackedValue() {
        int marker = TimeStamp.marker;
        return TimeStamp.UNSET;
    }

    @Override
    public final DrmInitHolder getHolder() {
        return null;
    }
}
