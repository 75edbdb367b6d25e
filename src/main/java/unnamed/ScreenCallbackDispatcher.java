/*
 * Single-argument callback that forwards its argument, along with the stored callback and state,
 * to one screen handler chosen by screenIndex and returns that handler's result.
 */
package unnamed;

import com.norteren.doevstream.tablet.ui.addons.TvAddonKeyboardKt;
import com.norteren.doevstream.tablet.ui.home.TvBillboardKt;
import com.norteren.doevstream.tablet.ui.home.TvProfileBadgeKt;
import com.norteren.doevstream.tablet.ui.home.TvTopNavBarKt;
import com.norteren.doevstream.tablet.ui.home.TvTouchCardKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileEditScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileSelectorScreenKt;

public final class ScreenCallbackDispatcher implements ComposeTextStyle {
    /**
     * 0 and 1 route keyboard values; 2 to 7 route booleans to the billboard, profile badge,
     * profile edit, profile selector and top nav handlers; any other value goes to the touch card
     * handler.
     */
    public final byte screenIndex;
    public final ComposeTextStyle callback;
    public final StateHolder state;

    public ScreenCallbackDispatcher(ComposeTextStyle callback, StateHolder state, byte screenIndex) {
        this.screenIndex = screenIndex;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (screenIndex) {
            case 0:
                return TvAddonKeyboardKt.squareKeyboardValueChanged(callback, state, (KeyboardValue) obj);
            case 1:
                return TvAddonKeyboardKt.keyboardValueChanged(callback, state, (KeyboardValue) obj);
            case 2:
                return TvBillboardKt.setPlayFocusAndNotify(callback, state, (Boolean) obj);
            case 3:
                return TvBillboardKt.setMoreInfoFocusAndNotify(callback, state, (Boolean) obj);
            case 4:
                return TvProfileBadgeKt.updateAndNotify(callback, state, (Boolean) obj);
            case 5:
                return TvProfileEditScreenKt.finishDelete(callback, state, (Boolean) obj);
            case 6:
                return TvProfileSelectorScreenKt.setFlagAndInvokeOnTrue(callback, state, (Boolean) obj);
            case 7:
                return TvTopNavBarKt.setSearchFocusAndNotify(callback, state, (Boolean) obj);
            default:
                return TvTouchCardKt.setFocusedAndNotify(callback, state, (Boolean) obj);
        }
    }
}
