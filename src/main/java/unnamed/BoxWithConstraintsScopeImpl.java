/*
 * Value object for a box-with-constraints scope, holding a density and packed constraints.
 * getMaxWidth converts the bounded maximum width with density.toDp, and applyContentModifier
 * chains an alignment modifier onto the given one. equals, hashCode and toString all derive from
 * the same two fields.
 */
package unnamed;

public final class BoxWithConstraintsScopeImpl implements BoxWithConstraintsScope, OperatorFactoryContract {
    public final Density density;
    public final long constraints;

    public BoxWithConstraintsScopeImpl(DensityProvider density, long constraints) {
        this.density = density;
        this.constraints = constraints;
    }

    public final ComposerScope applyContentModifier(ComposerScope modifier, Scheduler alignment) {
        return modifier.then(new AlignmentModifier(alignment, false));
    }

    public final float getMaxWidth() {
        // An unbounded width has no finite size to convert, so positive infinity is reported
        // instead.
        return Constraints.hasBoundedWidth(this.constraints) ? this.density.toDp(Constraints.getMaxWidth(this.constraints)) : Float.POSITIVE_INFINITY;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof BoxWithConstraintsScopeImpl) {
            BoxWithConstraintsScopeImpl boxWithConstraintsScopeImpl = (BoxWithConstraintsScopeImpl) other;
            // Two scopes are equal only when both the density and the packed constraints match,
            // which keeps equals consistent with hashCode below.
            return SuspendUtils.areEqual(this.density, boxWithConstraintsScopeImpl.density) && Constraints.isEqualTo(this.constraints, boxWithConstraintsScopeImpl.constraints);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (this.density.hashCode() * 31) + Long.hashCode(this.constraints);
    }

    @Override
    public final String toString() {
        return "BoxWithConstraintsScopeImpl(density=" + this.density + ", constraints=" + Constraints.toDebugString(this.constraints) + ')';
    }
}
