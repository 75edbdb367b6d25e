/*
 * Single function class that picks one of sixteen behaviours by the tag byte fixed at
 * construction, each driven by the one stored callback and the invoke argument. Tags 0 to 14 each
 * have a case, and every other tag value falls to the default, which casts the argument to
 * Boolean. Some cases return the callback's result, some drop it and return the Unit value, and
 * the rest pass callback and argument to screen-level helpers.
 */
package unnamed;

import com.norteren.doevstream.core.supabase.PinEntryResult;
import com.norteren.doevstream.feature.player.PlayerScreenKt;
import com.norteren.doevstream.tablet.ui.TvSearchScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvTab;
import com.norteren.doevstream.tablet.ui.home.TvTopNavBarKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileEditScreenKt;

public final class CallbackDispatcher implements UnaryFunction {
    public final byte tag;
    public final ComposeModifier callback;

    public CallbackDispatcher(ComposeModifier callback, byte tag) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.tag) {
            case 0:
                return this.callback.invoke();
            case 1:
                // Tags 1 and 2 behave the same: the callback runs for its effect and its result is
                // dropped.
                this.callback.invoke();
                return UnitValue.INSTANCE;
            case 2:
                this.callback.invoke();
                return UnitValue.INSTANCE;
            case 3:
                return PlayerScreenKt.playerScreen(this.callback, (DisposableScope) value);
            case 4: {
                SemanticsReceiver semantics = (SemanticsReceiver) value;
                Object raw = this.callback.invoke();
                // NaN counts as unknown and falls back to 0. For example, a callback result of NaN
                // gives current 0.0, while 0.4 gives 0.4 inside the fixed 0..1 range.
                Float progress = (Float) (Float.isNaN(((Number) raw).floatValue()) ? null : raw);
                float current = progress != null ? progress.floatValue() : 0.0f;
                FloatInterval range = new FloatInterval(0.0f, 1.0f);
                ProgressRangeInfo rangeInfo = new ProgressRangeInfo(current, range);
                KotlinTypeRef[] properties = CanvasSpecs.properties;
                SemanticsKey key = SemanticsKeys.progressRange;
                KotlinTypeRef property = CanvasSpecs.properties[1];
                // getClass acts as a null check, so a null key throws before the semantics are
                // set.
                key.getClass();
                semantics.set(key, rangeInfo);
                return UnitValue.INSTANCE;
            }
            // The cast and getClass reject a wrong-typed or null argument before the callback
            // runs; the argument is otherwise unused.
            case 5: {
                ((SearchQuery) value).getClass();
                return this.callback.invoke();
            }
            case 6:
                value.getClass();
                return this.callback.invoke();
            // The argument must be a Float but its value is ignored; the callback's Number result
            // is converted to float and boxed on return.
            case 7: {
                ((Float) value).floatValue();
                Object newValue = this.callback.invoke();
                return ((Number) newValue).floatValue();
            }
            case 8:
                return this.callback.invoke();
            case 9:
                return TvHomeScreenKt.billboardGradient(this.callback, (DensityScope) value);
            case 10:
                return TvHomeScreenKt.billboardBrushFactory(this.callback, (DensityScope) value);
            case 11:
                return TvHomeScreenKt.kidsPinResult(this.callback, (PinEntryResult) value);
            case 12:
                return TvProfileEditScreenKt.invokeAction(this.callback, (Boolean) value);
            case 13:
                return TvSearchScreenKt.onTabSelected(this.callback, (TvTab) value);
            case 14:
                return TvSearchScreenKt.onSuggestionClicked(this.callback, (String) value);
            // Any tag outside 0 to 14 lands here.
            default:
                return TvTopNavBarKt.invokeIfTrue(this.callback, (Boolean) value);
        }
    }
}
