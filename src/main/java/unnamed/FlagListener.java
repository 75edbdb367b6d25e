/*
 * Builds its own callback registry around a kind-28 HandlerLambda over the source, registers
 * itself there and ignores every toggle.
 */
package unnamed;

public final class FlagListener extends ToggleCallback
{
    public final CallbackRegistry worker;
    
    public FlagListener(final ToggleSource source) {
        final CallbackRegistry registry = new CallbackRegistry(new HandlerLambda(source, (byte)28));
        registry.addCallback(this);
        this.worker = registry;
    }
    
    @Override
    public final void onToggle(final boolean enabled) {
    }
}
