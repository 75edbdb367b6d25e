/*
 * Supplies on demand either the owner's root child (kind 0) or the rectangle of whatever is
 * focused under the owner's focus target (any other kind).
 */
package unnamed;

public final class FocusedChildProvider implements ComposeModifier {

    public final byte kind;

    public final FocusOwnerNode owner;

    public FocusedChildProvider(FocusOwnerNode owner, byte beenFocused) {
        this.kind = beenFocused;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        FocusOwnerNode node = this.owner;

        switch (this.kind) {
            case 0: {
                return node.rootChild;
            }
            // Returns null unless the target is attached and has focus. A target that is focused
            // itself reports its own rect. Otherwise the active focus target's rect is taken
            // relative to the target's coordinates, and the result stays null when there is no
            // active target.
            default: {
                FocusableNode target = node.focusTarget;
                boolean attached = ((AttachableNode) target).node.attached;
                BoundingBox rect = null;
                if (attached) {
                    FocusStatus state = target.fetchFocusState();
                    if (state.hasFocus()) {
                        if (state.isFocused()) {
                            rect = target.getFocusedRect(null);
                        } else {
                            FocusableNode active = ((FocusController) ((OwnerHost) NodeUtils.getOwner(target)).getFocusOwner()).getActiveFocusTarget();
                            if (active != null) {
                                rect = active.getFocusedRect(NodeUtils.getCoordinates(target));
                            }
                        }
                    }
                }
                return rect;
            }
        }
    }
}
