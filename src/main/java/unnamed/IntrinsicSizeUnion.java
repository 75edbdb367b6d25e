/*
 * Combines two EdgeSizes into one whose size on each edge is the larger of the two sources' sizes,
 * asking both sources again on every query. Both sources must be non-null, because sizing, hashing
 * and toString call straight into them.
 */
package unnamed;

/** Takes the larger of the two sources' sizes on every edge. */
public final class IntrinsicSizeUnion implements EdgeSizes {
    public final EdgeSizes left;
    public final EdgeSizes right;

    public IntrinsicSizeUnion(EdgeSizes sizeA, EdgeSizes sizeB) {
        this.left = sizeA;
        this.right = sizeB;
    }

    @Override
    public final int topSize(ScreenDensity density) {
        // Example: top sizes of 8 and 12 give 12. Both sources are queried with the same density.
        return Integer.max(this.left.topSize(density), this.right.topSize(density));
    }

    @Override
    public final int leftSize(ScreenDensity density, LayoutSide side) {
        return Integer.max(this.left.leftSize(density, side), this.right.leftSize(density, side));
    }

    @Override
    public final int bottomSize(ScreenDensity density) {
        return Integer.max(this.left.bottomSize(density), this.right.bottomSize(density));
    }

    @Override
    public final int rightSize(ScreenDensity density, LayoutSide side) {
        return Integer.max(this.left.rightSize(density, side), this.right.rightSize(density, side));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntrinsicSizeUnion)) {
            return false;
        }
        IntrinsicSizeUnion other = (IntrinsicSizeUnion) obj;
        return Equality.equal(other.left, this.left) && Equality.equal(other.right, this.right);
    }

    @Override
    public final int hashCode() {
        // The hash depends on order. With hashes 2 for left and 3 for right the result is 3*31+2 =
        // 95, while swapping them gives 2*31+3 = 65.
        int lHash = this.left.hashCode();
        return this.right.hashCode() * 31 + lHash;
    }

    @Override
    public final String toString() {
        return "(" + this.left + " ∪ " + this.right + ')';
    }
}
