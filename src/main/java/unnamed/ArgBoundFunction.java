/*
 * Binds a float, a data object, a callback and a scope into a one-argument function, and the kind
 * byte picks which screen routine receives them together with the call's argument.
 */
package unnamed;

import com.norteren.doevstream.feature.player.PlayerScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;

import java.util.List;

public final class ArgBoundFunction implements UnaryFunction {
    public final byte kind;
    public final float fraction;
    public final Object data;
    public final ComposeModifier callback;
    public final FunctionBase scope;

    public ArgBoundFunction(float f, Object obj, ComposeModifier composeModifier, FunctionBase functionBase, byte b) {
        this.kind = b;
        this.fraction = f;
        this.data = obj;
        this.callback = composeModifier;
        this.scope = functionBase;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 treats data as a List and the argument as a ShowsItem. Every other kind treats
        // data as a HomeSectionState and unboxes the argument as a Float, so a mismatched argument
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                return PlayerScreenKt.selectShowItem(this.fraction, (List) this.data, this.callback, (UnaryFunction) this.scope, (ShowsItem) obj);
            default:
                return TvHomeScreenKt.sectionLayoutBlock(this.fraction, (HomeSectionState) this.data, this.callback, (ComposeModifier) this.scope, ((Float) obj).floatValue());
        }
    }
}
