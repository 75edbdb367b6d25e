/*
 * Four shared ConstantValue instances holding the int 4, the null marker, true and 1.0.
 */
package unnamed;

public abstract class ConstantValues {
    public static final ConstantValue intValue = new ConstantValue(4);
    public static final ConstantValue objectValue = new ConstantValue(NullMarker.INSTANCE);
    public static final ConstantValue boolValue = new ConstantValue(Boolean.TRUE);
    public static final ConstantValue doubleValue = new ConstantValue(Double.valueOf(1.0d));
}
