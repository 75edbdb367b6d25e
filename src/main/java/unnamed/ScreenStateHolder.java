/*
 * Holds one mutable ScreenState reference, which is null until assigned.
 */
package unnamed;

public final class ScreenStateHolder {
    public ScreenState state;
}
