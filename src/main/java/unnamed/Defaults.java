/*
 * Exposes one shared ConstantsHolder instance as the interface constant DEFAULT.
 */
package unnamed;

public interface Defaults {
    ConstantsHolder DEFAULT = new ConstantsHolder();
}
