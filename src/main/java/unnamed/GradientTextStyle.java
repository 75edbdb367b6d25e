/*
 * Text span that, on every draw, applies the stored text size to the paint and then installs a
 * shader read from a derived value built on a ShaderProvider over this span; UpdateAppearance
 * marks it as changing appearance only.
 */
package unnamed;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class GradientTextStyle extends CharacterStyle implements UpdateAppearance {

    public final GradientBrush owner;
    public final float textSize;
    public final MutableState sizeState;
    public final DerivedValue shader;
    public GradientTextStyle(GradientBrush owner, float textSize) {
        super();
        this.owner = owner;
        this.textSize = textSize;
        // two packed NaN floats
        this.sizeState = StateFactory.create(new PackedSize(9205357640488583168L));
        this.shader = Derivations.derive(new ShaderProvider(this, (byte) 0));
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        TextPaintUtils.apply(tp, textSize);
        // The shader is taken from the derived value at draw time, so it is not fixed when the
        // span is constructed.
        tp.setShader((Shader) shader.getValue());
    }
}
