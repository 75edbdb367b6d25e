/*
 * A layer that passes its kind to LayerBase, keeps a mutable owner and always reports itself
 * inactive.
 */
package unnamed;

public final class InertLayer extends LayerBase implements ActiveState {

    public LayerOwner owner;

    public InertLayer(byte kind) {
        super(kind);
    }

    @Override
    public final boolean isActive() {
        return false;
    }
}
