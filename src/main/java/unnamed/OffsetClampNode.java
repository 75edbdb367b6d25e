/*
 * Layout step that takes its child from context slot 0 and an optional offset from slot 1, then
 * runs the child with possibly wrapped input and extra.
 */
package unnamed;

public final class OffsetClampNode extends BaseNode {

    public static final OffsetClampNode DEFAULT = new OffsetClampNode(0, 2, 1);

    public OffsetClampNode(int p0, int p1, int p2) {
        super(p0, p1, p2);
    }

    @Override
    public final void execute(NodeContext ctx, Input input, Output output, Callback callback, Extra extra) {
        OffsetValue offsetValue = (OffsetValue) ctx.get(1);
        // A missing offset counts as 0, and only a positive offset wraps the input in a
        // ClampedInput; offset 0 or -3 passes the input unchanged.
        int offset = offsetValue != null ? offsetValue.value : 0;
        LayoutNode child = (LayoutNode) ctx.get(0);
        Input childInput = offset > 0 ? new ClampedInput(input, offset) : input;
        // Extra is wrapped together with the output, and a null extra stays null.
        Extra childExtra = extra != null ? new CodecAdapter(extra, output, (byte) 10) : null;
        child.process(childInput, output, callback, childExtra);
    }
}
