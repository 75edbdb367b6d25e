/*
 * Zero-argument callback that holds one NavState and, when invoked, runs one of twenty screen
 * handlers on it, chosen by a byte. The handlers cover the home screen, the navigation host,
 * profile creation, profile editing and profile selection, and each receives the same state
 * object, so one class serves many small actions.
 */
package unnamed;

import com.norteren.doevstream.tablet.navigation.TvNavHostKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileCreateScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileEditScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileSelectorScreenKt;

public final class TvScreenContentProvider implements ComposeModifier {
    public final byte $index;
    public final NavState $state;

    public TvScreenContentProvider(NavState state, byte b) {
        this.$index = b;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        // 0 to 2 are home screen handlers, 3 is back navigation, 4 to 9 belong to profile creation
        // and 10 to 18 to profile editing; any other value, including 19 and negative bytes, runs
        // onManageProfiles. Creation and editing both have onShowAvatarPicker, at 4 and 10, so the
        // index, not the name, decides the screen; for example 12 calls the edit screen's
        // onShowDeleteDialog.
        switch (this.$index) {
            case 0:
                return TvHomeScreenKt.onOpenSettings(this.$state);
            case 1:
                return TvHomeScreenKt.onOpenSearch(this.$state);
            case 2:
                return TvHomeScreenKt.onCloseOverlay(this.$state);
            case 3:
                return TvNavHostKt.onNavigateBack(this.$state);
            case 4:
                return TvProfileCreateScreenKt.onShowAvatarPicker(this.$state);
            case 5:
                return TvProfileCreateScreenKt.onHideAvatarPicker(this.$state);
            case 6:
                return TvProfileCreateScreenKt.onShowKidsInfo(this.$state);
            case 7:
                return TvProfileCreateScreenKt.onHideKidsInfo(this.$state);
            case 8:
                return TvProfileCreateScreenKt.onToggleKidsMode(this.$state);
            case 9:
                return TvProfileCreateScreenKt.onFocusName(this.$state);
            case 10:
                return TvProfileEditScreenKt.onShowAvatarPicker(this.$state);
            case 11:
                return TvProfileEditScreenKt.onHideAvatarPicker(this.$state);
            case 12:
                return TvProfileEditScreenKt.onShowDeleteDialog(this.$state);
            case 13:
                return TvProfileEditScreenKt.onHideDeleteDialog(this.$state);
            case 14:
                return TvProfileEditScreenKt.onToggleKidsMode(this.$state);
            case 15:
                return TvProfileEditScreenKt.onFocusName(this.$state);
            case 16:
                return TvProfileEditScreenKt.onShowPinDialog(this.$state);
            case 17:
                return TvProfileEditScreenKt.onHidePinDialog(this.$state);
            case 18:
                return TvProfileEditScreenKt.onRemovePin(this.$state);
            default:
                return TvProfileSelectorScreenKt.onManageProfiles(this.$state);
        }
    }
}
