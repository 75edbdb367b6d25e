/*
 * Applies a TransferCurve forward or inverse, chosen by kind, keeping values inside the curve's
 * minValue to maxValue range.
 */
package unnamed;

public final class MappingFunction implements DoubleApply1 {
    public final byte kind;
    public final TransferCurve curve;

    public MappingFunction(TransferCurve curve, byte kind) {
        this.kind = kind;
        this.curve = curve;
    }

    @Override
    public final double apply(double f) {
        byte kind = this.kind;
        TransferCurve curve = this.curve;
        // Kind 0 clamps the transfer output; other kinds clamp the input first, so with range 0 to
        // 1, 1.3 becomes 1.
        switch (kind) {
            case 0:
                return DoubleRanges.clamp(curve.transfer.apply(f), curve.minValue, curve.maxValue);
            default:
                return curve.inverse.apply(DoubleRanges.clamp(f, curve.minValue, curve.maxValue));
        }
    }
}
