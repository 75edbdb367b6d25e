/*
 * Reads Build.VERSION.SDK_INT by reflection once, at class load. sdkInt is left null when the
 * class is absent, the field is not an Integer, any throwable occurs, or the value is below 1.
 */
package unnamed;

public abstract class SdkVersionHolder {
    public final static Integer sdkInt;
    
    static {
        Integer value = null;
        try {
            final java.lang.Object value2 = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            Integer value3;
            if (value2 instanceof Integer) {
                value3 = (Integer)value2;
            }
            else {
                value3 = null;
            }
            value = value3;
        }
        catch (Throwable t) {}
        Integer value4 = value;
        if (value == null || value < 1) {
            value4 = null;
        }
        sdkInt = value4;
    }
}
