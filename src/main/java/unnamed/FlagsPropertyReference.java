/*
 * Singleton property reference to FlagHolder.flags that reads and writes the int field directly.
 */
package unnamed;

public final class FlagsPropertyReference extends PropertyReferenceAdapter {
    public static final FlagsPropertyReference INSTANCE = new FlagsPropertyReference(FlagHolder.class, "flags", "getFlags$kotlin_metadata()I", 0);

    public FlagsPropertyReference(Class ownerClass, String name, String signature, int flags) {
        super(ownerClass, name, signature, flags);
    }

    @Override
    public final Object get(Object arg0) {
        return Integer.valueOf(((FlagHolder) arg0).flags);
    }

    /**
     * Any Number is accepted and truncated by intValue, so 2.7 stores 2; a non-FlagHolder target
     * throws ClassCastException.
     */
    @Override
    public final void set(Object arg0, Object value) {
        ((FlagHolder) arg0).flags = ((Number) value).intValue();
    }
}
