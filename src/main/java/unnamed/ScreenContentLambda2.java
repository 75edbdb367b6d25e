/*
 * Packs the arguments of one of five screen-rendering calls so that a later invoke with a composer
 * and an Integer flags value can replay it. The kind byte picks the call, and owner and model are
 * cast to the types that call expects, so each kind must be built with matching objects.
 */
package unnamed;

import com.norteren.doevstream.feature.addons.AddonManagerViewModel;
import com.norteren.doevstream.feature.search.SearchScreenKt;
import com.norteren.doevstream.feature.search.SearchViewModel;
import com.norteren.doevstream.feature.settings.SettingsScreenKt;
import com.norteren.doevstream.tablet.ui.account.TvDevicesScreenKt;
import com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel;
import com.norteren.doevstream.tablet.ui.addons.TvAddonsScreenKt;
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel;
import com.norteren.doevstream.tablet.ui.profile.TvProfileCreateScreenKt;

public final class ScreenContentLambda2 implements e82 {
    public final byte kind;
    public final Object owner;
    public final Object model;
    public final int changed;
    public final int changedBits;

    /**
     * This form always selects kind 1, storing the label as owner and the t72 as model.
     */
    public ScreenContentLambda2(String label, int changed, t72 textStyle, int changedBits) {
        kind = 1;
        owner = label;
        this.changed = changed;
        model = textStyle;
        this.changedBits = changedBits;
    }

    /**
     * Here the caller supplies kind; any value other than 0 to 3 reaches the default branch.
     */
    public ScreenContentLambda2(b82 composable, wh7 model, int changed, int changedBits, byte kind) {
        this.kind = kind;
        owner = composable;
        this.model = model;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // flags must be an Integer; its int value is the last argument, after the composer cast to
        // kp0.
        return switch (kind) {
            case 0 -> SearchScreenKt.renderSearchScreen((e82) owner, (SearchViewModel) model, changed, changedBits, (kp0) composer, ((Integer) flags).intValue());
            case 1 -> SettingsScreenKt.colorRowWithLabel((String) owner, changed, (t72) model, changedBits, (kp0) composer, ((Integer) flags).intValue());
            case 2 -> TvAddonsScreenKt.recomposeScreen((q72) owner, (AddonManagerViewModel) model, changed, changedBits, (kp0) composer, ((Integer) flags).intValue());
            case 3 -> TvDevicesScreenKt.renderTvDevicesScreen((q72) owner, (TvDevicesViewModel) model, changed, changedBits, (kp0) composer, ((Integer) flags).intValue());
            default -> TvProfileCreateScreenKt.updateTvProfileCreateScreen((q72) owner, (ProfileSelectorViewModel) model, changed, changedBits, (kp0) composer, ((Integer) flags).intValue());
        };
    }
}
