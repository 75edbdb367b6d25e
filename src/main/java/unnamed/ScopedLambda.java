/*
 * Captures a duration, an action and an enabled flag so that a two-argument call can render timed
 * action content with them.
 */
package unnamed;

public final class ScopedLambda implements Lambda2 {
    public final long durationMs;
    public final ComposeModifier action;
    public final boolean enabled;

    public ScopedLambda(long durationMs, ComposeModifier action, boolean enabled, int flags) {
        this.durationMs = durationMs;
        this.action = action;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object i) {
        // The first argument must be a UiComposer or a ClassCastException is thrown; the call
        // always returns the unit value.
        UiComposer composer = (UiComposer) obj;
        TimedActionContent.render(this.durationMs, this.action, this.enabled, composer, ChangedFlags.update(1));
        return UnitResult.INSTANCE;
    }
}
