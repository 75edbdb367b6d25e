/*
 * Holds one static DeferredValue wrapping a ValueSupplier, created once when the class loads.
 */
package unnamed;

public abstract class DefaultPadding {
    public final static DeferredValue defaultValue = new DeferredValue(new ValueSupplier((byte)4), (byte)0);
}
