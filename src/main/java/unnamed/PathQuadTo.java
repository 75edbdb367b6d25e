/*
 * Value type for one quadratic path segment, with field-by-field equality, matching hashing and a
 * readable string form.
 */
package unnamed;

/** A quadratic path segment. */
public final class PathQuadTo extends PathSegment {
    /** The control point's x coordinate. */
    public final float x1;
    /** The control point's y coordinate. */
    public final float y1;
    /** The end point's x coordinate. */
    public final float x2;
    /** The end point's y coordinate. */
    public final float y2;

    public PathQuadTo(final float x1, final float y1, final float x2, final float y2) {
        super(1);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PathQuadTo)) {
            return false;
        } else {
            PathQuadTo quad = (PathQuadTo) other;
            if (Float.compare(this.x1, quad.x1) != 0) {
                return false;
            } else if (Float.compare(this.y1, quad.y1) != 0) {
                return false;
            } else if (Float.compare(this.x2, quad.x2) != 0) {
                return false;
            } else {
                return Float.compare(this.y2, quad.y2) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        // The four hashes are combined in declaration order with multiplier 31, so swapping the
        // control point and the end point usually changes the hash.
        int hash = (Float.hashCode(this.x1) * 31 + Float.hashCode(this.y1)) * 31;
        return (hash + Float.hashCode(this.x2)) * 31 + Float.hashCode(this.y2);
    }

    @Override
    public String toString() {
        return "QuadTo(x1=" + this.x1 + ", y1=" + this.y1 + ", x2=" + this.x2 + ", y2=" + this.y2 + ')';
    }

}
