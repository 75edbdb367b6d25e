/*
 * Marker interface that adds no members to vx2.
 */
package unnamed;

/**
 * Immutable value holding the six coordinates of a curve segment as three x/y points, with
 * field-by-field equality, hashing and text form.
 */
public final class CurveToSegment extends lv4 {
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;
    public final float x3;
    public final float y3;

    public CurveToSegment(float x1, float y1, float x2, float y2, float x3, float y3) {
        super(2);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==. This
     * keeps equals consistent with Float.hashCode.
     */
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CurveToSegment)) return false;
        CurveToSegment curveToSegment = (CurveToSegment) obj;
        if (Float.compare(this.x1, curveToSegment.x1) != 0) return false;
        if (Float.compare(this.y1, curveToSegment.y1) != 0) return false;
        if (Float.compare(this.x2, curveToSegment.x2) != 0) return false;
        if (Float.compare(this.y2, curveToSegment.y2) != 0) return false;
        if (Float.compare(this.x3, curveToSegment.x3) != 0) return false;
        return Float.compare(this.y3, curveToSegment.y3) == 0;
    }

    /**
     * Folds the coordinates in declaration order, x1 first and y3 last, through nested
     * StringJoinKt.b calls that each take 31 as their last argument.
     */
    public final int hashCode() {
        return Float.hashCode(this.y3) + StringJoinKt.b(this.x3, StringJoinKt.b(this.y2, StringJoinKt.b(this.x2, StringJoinKt.b(this.y1, Float.hashCode(this.x1) * 31, 31), 31), 31), 31);
    }

    /**
     * Starts from the prefix StringJoinKt.q builds for x1 and y1, then appends the remaining four
     * named coordinates and the closing parenthesis.
     */
    public final String toString() {
        return StringJoinKt.q("CurveTo(x1=", this.x1, ", y1=", this.y1, ", x2=").append(this.x2).append(", y2=").append(this.y2)
                .append(", x3=").append(this.x3).append(", y3=").append(this.y3).append(")").toString();
    }
}
