/*
 * Renders an action button for an ActionContent inside a restartable composer group. It skips the
 * body when the state is unchanged and registers itself to run again on recomposition.
 */
package unnamed;

public final class ContentRenderer {

    public static final ContentRenderer INSTANCE = new ContentRenderer();

    public final void render(ActionContent state, ComposerHost composer, int flags) {
        ComposerImplementation impl = (ComposerImplementation) composer;
        impl.startRestartGroup(1565826668);
        // Bit 4 marks the state changed and bit 2 unchanged, and the caller's flags are ORed in.
        // Skipping is allowed only when dirty & 3 equals 2.
        int dirty = (impl.changed(state) ? 4 : 2) | flags;
        if (impl.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // The content lambda is remembered under a fixed key, so one instance is reused across
            // recompositions.
            ActionButton.render((Action) state.action, (ComposeModifier) state.modifier, ComposeUtil.rememberLambda(1163527043, new ActionContentLambda(state, (byte) 1), impl), impl, 384);
        } else {
            impl.skipToGroupEnd();
        }
        RestartScope scope = impl.endRestartGroup();
        if (scope != null) {
            // Re-run this function with the same arguments on recomposition.
            scope.block = new RestartLambda(this, state, flags, (byte) 5);
        }
    }
}
