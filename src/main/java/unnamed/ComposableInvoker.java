/*
 * Lambda that, each time the composer calls it, calls SemanticsUtils.render again with the values
 * captured in the constructor, the Composer it is given and a recomputed flag word.
 */
package unnamed;

/**
 * Restart lambda that runs the composable again with the captured arguments
 * and updated change flags.
 */
public final class ComposableInvoker implements Function2 {
    public final int first;
    public final int second;
    public final byte mask;
    public final VerticalArrangement modifier;
    public final HorizontalArrangement state;
    public final int flags;
    public final ContentOptions options;
    public final ComposerScope composer;
    public final ComposeStateHolder content;

    public ComposableInvoker(ComposerScope composer, HorizontalArrangement state,
                       VerticalArrangement modifier, ContentOptions options,
                       int first, int second, ComposeStateHolder content,
                       int flags, int mask) {
        this.composer = composer;
        this.state = state;
        this.modifier = modifier;
        this.options = options;
        this.first = first;
        this.second = second;
        this.content = content;
        this.flags = flags;
        // The int mask is narrowed to its low eight bits, e.g. 0x102 is kept as 2.
        this.mask = (byte) mask;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 is forced on before updateChangedFlags, e.g. flags 4 becomes 5.
        int changed = this.flags | 1;
        int v = ViewCompat.updateChangedFlags(changed);

        SemanticsUtils.render(
            this.composer,
            this.state,
            this.modifier,
            this.options,
            this.first,
            this.second,
            this.content,
            composer,
            v,
            this.mask);

        return UnitValue.INSTANCE;
    }
}
