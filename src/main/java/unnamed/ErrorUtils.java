/*
 * Gives a static helper that throws IllegalArgumentException with the given message and never
 * returns normally.
 */
package unnamed;

public abstract class ErrorUtils {
    public static final void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }
}
