/*
 * Captures the arguments for ContentComposables.content and replays them when invoked with a
 * composer as the first argument, always returning UnitValue.INSTANCE.
 */
package unnamed;

public final class ContentLambda2 implements BinaryFunction {
    public final ContentModel model;
    public final ComposerScope controller;
    public final float scale;
    public final OutlineShape shape;
    public final long startOffset;
    public final long endOffset;
    public final ComposeStateHolder colors;
    public final int flags;
    
    /**
     * The scope is stored in controller and framesList in colors; content receives them back in
     * constructor order.
     */
    public ContentLambda2(final ContentModel model, final ComposerScope scope, final float scale, final OutlineShape shape, final long startOffset, final long endOffset, final ComposeStateHolder framesList, final int n) {
        this.model = model;
        this.controller = scope;
        this.scale = scale;
        this.shape = shape;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.colors = framesList;
        this.flags = n;
    }
    
    @Override
    public final Object invoke(final Object value, final Object value2) {
        final ComposeContext composer = (ComposeContext) value;
        ((Integer) value2).intValue();
        // Sets the lowest bit of the stored flags before ChangedFlags.update, so flags 4 are
        // passed as 5.
        final int n = ChangedFlags.update(this.flags | 0x1);
        ContentComposables.content(this.model, this.controller, this.scale, this.shape, this.startOffset, this.endOffset, this.colors, composer, n);
        return UnitValue.INSTANCE;
    }
}
