/*
 * Modifier node that answers bring-into-view requests from children by mapping their rectangles
 * into its own coordinates. Requests are reported as not cancelable, and a rectangle resolves only
 * while the node is attached and after onSessionEnd has set ended.
 */
package unnamed;

public final class ScopedOverlayPresenter extends ModifierNode implements ChildBoundsResponder, PlacementListener {
    public SessionScope sessionScope;
    public boolean ended;

    public static final FloatRect resolveReceiver(ScopedOverlayPresenter scopedOverlayPresenter, NodeCoordinator coords, RectSupplier localRect) {
        // Null comes back unless attached and ended, when the child's tail is detached, or when
        // the rectangle is null; otherwise it is shifted by the child's top-left in this node, so
        // (0,0) in a child at (10,20) becomes (10,20).
        if (scopedOverlayPresenter.isAttached && scopedOverlayPresenter.ended) {
            NodeCoordinator root = NodeUtils.requireCoordinator(scopedOverlayPresenter);
            if (!coords.getTail().isAttached) {
                coords = null; // Not attached
            }
            if (coords != null) {
                FloatRect rect = (FloatRect) localRect.invoke();
                if (rect != null) {
                    return rect.translate(root.localBoundingBoxOf(coords, false).getTopLeft());
                }
            }
        }
        return null;
    }

    @Override
    public final boolean isCancelable() {
        return false;
    }

    @Override
    public final Object bringIntoView(NodeCoordinator layoutNodeCoordinator, RectSupplier localRect, SuspendContinuation2 continuation) {
        BoundsLambda boundsLambda = new BoundsLambda(this, layoutNodeCoordinator, localRect, (byte) 2);
        Object p = SuspendUtils.coroutineScope(new BringIntoViewBlock(this, layoutNodeCoordinator, localRect, boundsLambda, null), continuation);
        // A suspended scope returns the suspension marker for the caller to resume later; a
        // completed one returns Unit.
        return p == CoroutineSingletons.COROUTINE_SUSPENDED ? p : Unit.INSTANCE;
    }

    @Override
    public final void onSessionEnd(DensityHolder scoped) {
        this.ended = true;
    }

}
