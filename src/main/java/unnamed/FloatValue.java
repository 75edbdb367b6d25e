/*
 * Holds one float whose equality is approximate: equals goes through FloatComparator.approxEquals
 * on the two values, and hashCode folds the value into a hash seeded from fixed zero terms.
 */
package unnamed;

public final class FloatValue {
    public final float value;


    public FloatValue(float value) {
        this.value = value;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && other instanceof FloatValue) {
            FloatValue that = (FloatValue) other;
            // Only the comparison of the two value fields depends on the instances; the other
            // terms compare constants.
            if (FloatComparator.approxEquals(0.0F, 0.0F) && FloatComparator.approxEquals(0.0F, 0.0F) && FloatComparator.approxEquals(0.0F, 0.0F) && FloatComparator.approxEquals(this.value, that.value) && FloatComparator.approxEquals(0.0F, 0.0F)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public int hashCode() {
        int combined = StringJoinKt.hashCombine(0.0F, StringJoinKt.hashCombine(0.0F, Float.hashCode(0.0F) * 31, 31), 31);
        int withValue = StringJoinKt.hashCombine(this.value, combined, 31);
        return Float.hashCode(0.0F) + withValue;
    }
}
