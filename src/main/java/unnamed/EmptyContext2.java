/*
 * ContextBase subclass adding no members; INSTANCE is a shared instance of it.
 */
package unnamed;

public final class EmptyContext2 extends ContextBase {
    public static final EmptyContext2 INSTANCE = new EmptyContext2();
}
