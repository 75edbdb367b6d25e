/*
 * Node step that pushes the value from context slot 0 onto the output, ignoring input, callback
 * and extra.
 */
package unnamed;

public final class PushValueNode extends BaseNode {

    public static final PushValueNode DEFAULT = new PushValueNode(0, 1, 1);

    public PushValueNode(int p0, int p1, int p2) {
        super(p0, p1, p2);
    }

    @Override
    public final void execute(NodeContext ctx, Input input, Output output, Callback callback, Extra extra) {
        output.push(ctx.get(0));
    }
}
