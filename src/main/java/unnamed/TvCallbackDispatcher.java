/*
 * Routes a one-argument callback, chosen by kind, to one of thirty helpers on the detail, devices,
 * email-code, focusable and home screens, always passing the shared state holder first. The
 * argument is cast or unboxed to the type that helper takes, and the helper's result is returned
 * as is.
 */
package unnamed;

import com.norteren.doevstream.core.supabase.RemoteDevice;
import com.norteren.doevstream.tablet.ui.TvDetailPanelsKt;
import com.norteren.doevstream.tablet.ui.TvDetailScreenKt;
import com.norteren.doevstream.tablet.ui.account.TvDevicesScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvEmailCodeContentKt;
import com.norteren.doevstream.tablet.ui.components.TvFocusableKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;

public final class TvCallbackDispatcher implements t72 {
    /**
     * Values 0 to 28 pick their case; any other value, negatives included, goes to
     * updateStateFlag.
     */
    public final byte kind;
    /**
     * Passed as the first argument in every branch; one instance serves one kind.
     */
    public final id4 state;

    public TvCallbackDispatcher(id4 state, byte kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        // Boolean branches unbox obj, so a null or non-Boolean argument throws
        // NullPointerException or ClassCastException before the helper runs.
        switch (kind) {
        case 0:
            return TvDetailPanelsKt.seasonChipToggle(this.state, ((Boolean) obj).booleanValue());
        case 1:
            // Branches 1, 2, 4 and 5 take a cu0; 16, 21, 24, 25 and 28 take an sk1; 19 and 20 take
            // an h42; obj is cast at the call.
            return TvDetailPanelsKt.creditTextDisposer(this.state, (cu0) obj);
        case 2:
            return TvDetailPanelsKt.streamTextDisposer(this.state, (cu0) obj);
        case 3:
            return TvDetailScreenKt.setPillActive(this.state, ((Boolean) obj).booleanValue());
        case 4:
            return TvDetailScreenKt.updateInfoZone(this.state, (cu0) obj);
        case 5:
            return TvDetailScreenKt.setSummaryLayout(this.state, (cu0) obj);
        case 6:
            return TvDetailScreenKt.setChipSelected(this.state, ((Boolean) obj).booleanValue());
        case 7:
            // The only branch that takes a RemoteDevice; a null argument passes through as null.
            return TvDevicesScreenKt.setSelectedDevice(this.state, (RemoteDevice) obj);
        case 8:
            return TvDevicesScreenKt.setDialogFlag(this.state, ((Boolean) obj).booleanValue());
        case 9:
            return TvDevicesScreenKt.setCurrentFlag(this.state, ((Boolean) obj).booleanValue());
        case 10:
            return TvDevicesScreenKt.setCancelFlag(this.state, ((Boolean) obj).booleanValue());
        case 11:
            return TvDevicesScreenKt.setRemoveDeviceFlag(this.state, ((Boolean) obj).booleanValue());
        case 12:
            return TvDevicesScreenKt.setSelectedFlag(this.state, ((Boolean) obj).booleanValue());
        case 13:
            return TvDevicesScreenKt.setRetryFlag(this.state, ((Boolean) obj).booleanValue());
        case 14:
            return TvEmailCodeContentKt.updateTvCodeButtonState(this.state, ((Boolean) obj).booleanValue());
        case 15:
            return TvFocusableKt.updateFocusState(this.state, ((Boolean) obj).booleanValue());
        case 16:
            return TvHomeScreenKt.drawProfileDropdownButton(this.state, (sk1) obj);
        case 17:
            return TvHomeScreenKt.addonPanelToggle(this.state, ((Boolean) obj).booleanValue());
        case 18:
            return TvHomeScreenKt.setStateFlag(this.state, ((Boolean) obj).booleanValue());
        case 19:
            return TvHomeScreenKt.tvHomeRowLabel(this.state, (h42) obj);
        case 20:
            return TvHomeScreenKt.homeScreenHandlerAction(this.state, (h42) obj);
        case 21:
            return TvHomeScreenKt.interfaceWobbleRow(this.state, (sk1) obj);
        case 22:
            return TvHomeScreenKt.wobbleToggleSetter(this.state, ((Boolean) obj).booleanValue());
        case 23:
            return TvHomeScreenKt.kidsPinToggle(this.state, ((Boolean) obj).booleanValue());
        case 24:
            return TvHomeScreenKt.drawInterfaceToggle(this.state, (sk1) obj);
        case 25:
            return TvHomeScreenKt.profileDropdownRowEntry(this.state, (sk1) obj);
        case 26:
            return TvHomeScreenKt.profileDropdownRowToggle(this.state, ((Boolean) obj).booleanValue());
        case 27:
            return TvHomeScreenKt.interfaceToggleEntry(this.state, ((Boolean) obj).booleanValue());
        case 28:
            return TvHomeScreenKt.interfaceValueRowClick(this.state, (sk1) obj);
        default:
            // The default branch also serves kind 29, unboxing obj like the other flag setters.
            return TvHomeScreenKt.updateStateFlag(this.state, ((Boolean) obj).booleanValue());
        }
    }
}
