/*
 * No-argument callback that converts the stored value to pixels with the stored Density and
 * returns it as a boxed Float.
 */
package unnamed;

public final class ToPxInvoker implements ComposeModifier {
    public final byte kind;
    public final Density density;
    public final float value;

    public ToPxInvoker(Density density, float f, byte b) {
        this.kind = b;
        this.density = density;
        this.value = f;
    }

    @Override
    public final Object invoke() {
        // Both branches run the same conversion, so the result does not depend on kind.
        switch(this.kind) {
            case 0:
                return Float.valueOf(this.density.toPx(this.value));
            default:
                return Float.valueOf(this.density.toPx(this.value));
        }
    }
}
