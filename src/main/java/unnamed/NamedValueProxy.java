/*
 * Thin ValueBase subclass that passes a name and a Checks scope straight to its parent.
 */
package unnamed;

public final class NamedValueProxy extends ValueBase {
    public NamedValueProxy(String name, Checks localScope) {
        super(name, localScope);
    }
}
