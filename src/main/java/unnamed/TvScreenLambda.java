/*
 * No-argument callback that pairs a stored action with a boolean. By kind, it either runs the
 * action itself or passes both to one of twelve screen helpers. Nothing is cached, so every call
 * repeats the dispatch.
 */
package unnamed;

import com.norteren.doevstream.tablet.ui.account.TvAccountScreenKt;
import com.norteren.doevstream.tablet.ui.account.TvDevicesScreenKt;
import com.norteren.doevstream.tablet.ui.addons.TvInstallAddonScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvTopNavBarKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileEditScreenKt;

public final class TvScreenLambda implements ComposeModifier {
    public final byte kind;
    public final boolean flag;
    public final ComposeModifier action;

    public TvScreenLambda(boolean flag, ComposeModifier action, byte kind) {
        this.kind = kind;
        this.flag = flag;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        ComposeModifier action = this.action;
        boolean flag = this.flag;
        switch (kind) {
            case 0:
                // Kind 0 runs action only when flag is true, then returns pa7.a without calling
                // any helper.
                if (flag) {
                    action.invoke();
                }
                return pa7.a;
            // Kinds 1 to 11 each forward action and flag unchanged to one helper and return that
            // helper's result.
            case 1:
                return TvAccountScreenKt.invokeOnUnfocusRetry(action, flag);
            case 2:
                return TvAccountScreenKt.invokeOnUnfocusDelete(action, flag);
            case 3:
                return TvAccountScreenKt.invokeOnUnfocusConfirm(action, flag);
            case 4:
                return TvAccountScreenKt.invokeOnUnfocusCancel(action, flag);
            case 5:
                return TvDevicesScreenKt.invokeIfNotSet(action, flag);
            case 6:
                return TvDevicesScreenKt.invokeUnlessChecked(action, flag);
            case 7:
                return TvDevicesScreenKt.invokeIfNotSetThird(action, flag);
            case 8:
                return TvDevicesScreenKt.invokeIfNotSetAlt(action, flag);
            case 9:
                return TvInstallAddonScreenKt.invokeIfNotInstalling(action, flag);
            case 10:
                return TvProfileEditScreenKt.invokeIfNotChecked(action, flag);
            case 11:
                return TvProfileEditScreenKt.invokeIfNotConfirmed(action, flag);
            // Kind 12 and above, and negative kinds, go to TvTopNavBarKt.invokeIfFalse.
            default:
                return TvTopNavBarKt.invokeIfFalse(action, flag);
        }
    }
}
