/*
 * Rectangle-backed shape. The constructor builds a path from the bounds once, while toRect, equals
 * and hashCode read only the bounds, so the path never affects equality.
 */
package unnamed;

public final class BoundsHolder extends ShapeBase {

    public final Bounds bounds;
    public final PathOps path;

    public BoundsHolder(Bounds bounds) {
        this.bounds = bounds;
        PathOps p = null;
        // Empty bounds leave path null, so any user of path must handle null.
        if (!BoundsUtils.isEmpty(bounds)) {
            p = PathFactory.create();
            PathOps.addBounds(p, bounds);
        }
        this.path = p;
    }

    @Override
    public final FloatRect toRect() {
        return new FloatRect(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return (o instanceof BoundsHolder) && this.bounds.equals(((BoundsHolder) o).bounds);
    }

    @Override
    public final int hashCode() {
        return this.bounds.hashCode();
    }
}
