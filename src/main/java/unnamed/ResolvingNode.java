package unnamed;

/**
 * Node that returns itself as the resolved value.
 */
public final class ResolvingNode extends LayoutNode implements ParentDataNode {
    public Scheduler owner;
    public boolean resolved;

    @Override
    public Object resolve(Density density, Object receiver) {
        // Resolves to this node itself. density and receiver are not used.
        return this;
    }
}
