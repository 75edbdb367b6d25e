/*
 * Two-argument composable wrapper that casts the first argument to the composer and renders the
 * stored state and content with adjusted change flags.
 */
package unnamed;

public final class ComposableLambdaInvoker extends LambdaBase implements BinaryFunction {
    public final HolderState state;
    public final ComposeModifier content;
    public final int changed;

    public ComposableLambdaInvoker(HolderState state, ComposeModifier content, int changed) {
        super(2);
        this.state = state;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        ComposerHandle composer = (ComposerHandle) arg0;
        ((Number) arg1).intValue();
        // The second argument only has to be a Number. The lowest bit is set before the update, so
        // for example changed 4 is passed to update as 5.
        int updatedChanged = ChangedFlags.update(this.changed | 1);
        ComposableRenderer.render(this.state, this.content, composer, updatedChanged);
        return UnitValue.INSTANCE;
    }
}
