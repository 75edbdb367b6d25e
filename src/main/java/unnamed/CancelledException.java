/*
 * An empty checked exception that carries no message or state, so callers can tell it apart only
 * by its type.
 */
package unnamed;

public final class CancelledException extends Exception {
}
