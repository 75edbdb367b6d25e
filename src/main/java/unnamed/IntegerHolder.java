/*
 * Mutable box holding one nullable Integer, null until a caller assigns the public field.
 */
package unnamed;

public final class IntegerHolder {
    public Integer value;

    public IntegerHolder() {
    }
}
