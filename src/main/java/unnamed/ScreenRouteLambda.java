/*
 * Holds an owner callback and an index, and when invoked forwards both to one of twelve screen
 * handlers chosen by kind, returning that handler's result.
 */
package unnamed;

import com.norteren.doevstream.feature.player.PlayerScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvAgeSetupDialogKt;

/* Invokes an index-based screen callback selected by kind. */
public final class ScreenRouteLambda implements ComposeModifier {

    /**
     * Kinds 0 to 10 each map to their own handler; any other value reaches the profile handler.
     */
    public final byte kind;
    public final UnaryFunction owner;
    public final int index;

    /**
     * The index is fixed at construction, so each instance is bound to a single position.
     */
    public ScreenRouteLambda(UnaryFunction owner, int index, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return PlayerScreenKt.onTrackIndexSelected(owner, index);
            case 1:
                return TvAgeSetupDialogKt.onAgeIndexSelected(owner, index);
            case 2:
                return TvAgeSetupDialogKt.onAgeIndexConfirmed(owner, index);
            case 3:
                return TvHomeScreenKt.onRowIndexSelected(owner, index);
            case 4:
                return TvHomeScreenKt.onTabIndexSelected(owner, index);
            case 5:
                return TvHomeScreenKt.onHeroIndexSelected(owner, index);
            case 6:
                return TvHomeScreenKt.onCategoryIndexSelected(owner, index);
            case 7:
                return TvHomeScreenKt.tvHomeSlotAction(owner, index);
            case 8:
                return TvHomeScreenKt.onGenreIndexSelected(owner, index);
            case 9:
                return TvHomeScreenKt.onFilterIndexSelected(owner, index);
            case 10:
                return TvHomeScreenKt.onMenuIndexSelected(owner, index);
            default:
                return TvHomeScreenKt.onProfileIndexSelected(owner, index);
        }
    }
}
