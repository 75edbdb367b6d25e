/*
 * Routes one three-argument call to one of eight screen content lambdas, chosen by the kind byte
 * fixed at construction, and always passes the captured navigation state first. The first argument
 * is cast to a content, item or transition scope depending on the target. The second argument is
 * cast to the composer, and the third is unboxed from Integer.
 */
package unnamed;

import com.norteren.doevstream.feature.addons.AddonManagerScreenKt;
import com.norteren.doevstream.feature.detail.DetailScreenKt;
import com.norteren.doevstream.feature.detail.EpisodeDetailScreenKt;
import com.norteren.doevstream.feature.settings.SettingsScreenKt;
import com.norteren.doevstream.tablet.navigation.TvNavHostKt;
import com.norteren.doevstream.tablet.ui.addons.TvAddonsScreenKt;

public final class ScreenDispatcher implements ScreenFactory {
    /**
     * Selector fixed at construction: values 0 to 6 pick a specific lambda, and every other value
     * picks the default branch.
     */
    public final byte kind;
    public final NavState navState;

    /**
     * Takes the navigation state first and the kind second, the reverse of the field order.
     */
    public ScreenDispatcher(NavState navState, byte b) {
        this.kind = b;
        this.navState = navState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object i) {
        // If the first argument's scope type does not match the chosen kind, a ClassCastException
        // is thrown, and a null third argument throws NullPointerException on unboxing.
        switch (this.kind) {
            case 0 :
                return AddonManagerScreenKt.AddonManagerScreen$lambda$12$lambda$11$lambda$10$lambda$7$lambda$6$lambda$5(
                        this.navState, (ContentScope) obj, (UiComposer) obj2, ((Integer) i).intValue());
            case 1 :
                return DetailScreenKt.MediaDetailScreen$lambda$5$lambda$3$lambda$2(this.navState, (ContentScope) obj,
                        (UiComposer) obj2, ((Integer) i).intValue());
            case 2 :
                return DetailScreenKt.MediaDetailScreen$lambda$5$lambda$4(this.navState, (ContentScope) obj,
                        (UiComposer) obj2, ((Integer) i).intValue());
            case 3 :
                return EpisodeDetailScreenKt.EpisodeDetailScreen$lambda$11$lambda$6(this.navState, (ItemScope) obj,
                        (UiComposer) obj2, ((Integer) i).intValue());
            case 4 :
                return EpisodeDetailScreenKt.EpisodeDetailScreen$lambda$11$lambda$9$lambda$7(this.navState,
                        (ContentScope) obj, (UiComposer) obj2, ((Integer) i).intValue());
            case 5 :
                return SettingsScreenKt.DeleteConfirmDialog$lambda$20(this.navState, (ContentScope) obj,
                        (UiComposer) obj2, ((Integer) i).intValue());
            case 6 :
                return TvAddonsScreenKt.TvAddonsScreen$lambda$19$lambda$18$lambda$17$lambda$16$lambda$13(
                        this.navState, (ItemScope) obj, (UiComposer) obj2, ((Integer) i).intValue());
            // Reached by kind 7 and above and by any negative byte, for example 7 or -1, which
            // both render the navigation host lambda.
            default :
                return TvNavHostKt.NavHost$lambda$2$lambda$1(this.navState, (TransitionScope) obj, (UiComposer) obj2,
                        ((Integer) i).intValue());
        }
    }
}
