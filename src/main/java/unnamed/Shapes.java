/*
 * Value object bundling eight shape styles, each taken from PercentDefaults at construction, with
 * field-by-field equals, a 31-multiplier hashCode and a readable toString.
 */
package unnamed;

public final class Shapes {
    public final ShapeStyle extraSmall;
    public final ShapeStyle small;
    public final ShapeStyle medium;
    public final ShapeStyle large;
    public final ShapeStyle largeIncreased;
    public final ShapeStyle extraLarge;
    public final ShapeStyle extraLargeIncreased;
    public final ShapeStyle extraExtraLarge;

    /**
     * Instances built while PercentDefaults holds the same values compare equal, since equals
     * checks exactly these eight fields.
     */
    public Shapes() {
        this.extraSmall = PercentDefaults.extraSmall;
        this.small = PercentDefaults.small;
        this.medium = PercentDefaults.medium;
        this.large = PercentDefaults.large;
        this.extraLarge = PercentDefaults.extraLarge;
        this.largeIncreased = PercentDefaults.largeIncreased;
        this.extraLargeIncreased = PercentDefaults.extraLargeIncreased;
        this.extraExtraLarge = PercentDefaults.extraExtraLarge;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shapes)) {
            return false;
        }
        Shapes other = (Shapes) o;
        // Comparison stops at the first style that differs.
        return SuspendUtils.areEqual(extraSmall, other.extraSmall) && SuspendUtils.areEqual(small, other.small) && SuspendUtils.areEqual(medium, other.medium) && SuspendUtils.areEqual(large, other.large) && SuspendUtils.areEqual(extraLarge, other.extraLarge) && SuspendUtils.areEqual(largeIncreased, other.largeIncreased) && SuspendUtils.areEqual(extraLargeIncreased, other.extraLargeIncreased) && SuspendUtils.areEqual(extraExtraLarge, other.extraExtraLarge);
    }

    @Override
    public final int hashCode() {
        // Folds the eight hashes in the order equals compares them: each step adds the next hash
        // to the running result and multiplies by 31. With hashes h1 to h8 this gives ((h1*31 +
        // h2)*31 + ... )*31 + h8, and int overflow simply wraps.
        int result = extraSmall.hashCode() * 31;
        result = (small.hashCode() + result) * 31;
        result = (medium.hashCode() + result) * 31;
        result = (large.hashCode() + result) * 31;
        result = (extraLarge.hashCode() + result) * 31;
        result = (largeIncreased.hashCode() + result) * 31;
        result = (extraLargeIncreased.hashCode() + result) * 31;
        return extraExtraLarge.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Shapes(extraSmall=" + this.extraSmall + ", small=" + this.small + ", medium=" + this.medium + ", large=" + this.large + ", largeIncreased=" + this.largeIncreased + ", extraLarge=" + this.extraLarge + ", extralargeIncreased=" + this.extraLargeIncreased + ", extraExtraLarge=" + this.extraExtraLarge + ")";
    }
}
