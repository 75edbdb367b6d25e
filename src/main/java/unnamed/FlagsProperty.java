/*
 * Mutable property reference to the int flags field of MetadataFlagsHolder. Reads return the value
 * boxed, and writes accept any Number.
 */
package unnamed;

public final class FlagsProperty extends MutablePropertyRef {

    public static final FlagsProperty INSTANCE = new FlagsProperty(MetadataFlagsHolder.class, "flags", "getFlags$kotlin_metadata()I", 0);

    public FlagsProperty(final Class clazz, final String name, final String signature, final int modifiers) {
        super(clazz, name, signature, modifiers);
    }

    @Override
    public final Object get(final Object o) {
        return ((MetadataFlagsHolder)o).flags;
    }

    /**
     * The value goes through Number.intValue, which truncates, so 3.9 stores 3 and a long 3L
     * stores 3.
     */
    @Override
    public final void set(final Object o, final Object o2) {
        ((MetadataFlagsHolder)o).flags = ((Number)o2).intValue();
    }
}
