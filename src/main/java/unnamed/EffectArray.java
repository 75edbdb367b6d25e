/*
 * Wraps a varargs array of EffectSpec values, storing the array exactly as passed.
 */
package unnamed;

public final class EffectArray {
    public final EffectSpec[] effects;

    public EffectArray(final EffectSpec... effects) {
        this.effects = effects;
    }
}
