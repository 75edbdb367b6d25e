/*
 * Three-argument callback that captures twelve home screen values and, on each invocation,
 * forwards them with the content scope, composer and an int to homeContent. The constructor takes
 * NavState for the fields typed ObservedState, so those values are held through their
 * ObservedState type. Nothing is checked here; each captured reference reaches homeContent
 * unchanged.
 */
package unnamed;

import com.norteren.doevstream.core.supabase.RemoteWatchProfile;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel;

public final class HomeScreenContent implements ScreenFactory {
    public final ScreenFallback $fallback;
    public final RemoteWatchProfile $profile;
    public final ObservedState $onWatchlistClick;
    public final ObservedState $onDownloadsClick;
    public final ComposeModifier $userData;
    public final ComposeIconSet $playerControlActions;
    public final ComposeModifier $settingsSections;
    public final ObservedState $onExit;
    public final ComposeIconSet $categories;
    public final ProfileSelectorViewModel $viewModel;
    public final NavState $accentColor;
    public final NavState $cursorColor;

    public HomeScreenContent(ScreenFallback fallback, RemoteWatchProfile remoteWatchProfile, NavState onWatchlistClick, NavState onDownloadsClick, ComposeModifier userData, ComposeIconSet playerControlActions, ComposeModifier settingsSections, NavState onExit, ComposeIconSet categories, ProfileSelectorViewModel profileSelectorViewModel, NavState accentColor, NavState cursorColor) {
        this.$fallback = fallback;
        this.$profile = remoteWatchProfile;
        this.$onWatchlistClick = onWatchlistClick;
        this.$onDownloadsClick = onDownloadsClick;
        this.$userData = userData;
        this.$playerControlActions = playerControlActions;
        this.$settingsSections = settingsSections;
        this.$onExit = onExit;
        this.$categories = categories;
        this.$viewModel = profileSelectorViewModel;
        this.$accentColor = accentColor;
        this.$cursorColor = cursorColor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        TransitionContentScope contentScope = (TransitionContentScope) obj;
        Composer composer = (Composer) obj2;
        // Unboxes the third argument, so a null there throws NullPointerException before
        // homeContent runs.
        int intValue = (Integer) obj3;
        // Arguments are positional and several share the NavState type, so reordering them still
        // compiles but hands the wrong state to the screen.
        return TvHomeScreenKt.homeContent(this.$fallback, this.$profile, this.$onWatchlistClick, this.$onDownloadsClick, this.$userData, this.$playerControlActions, this.$settingsSections, this.$onExit, this.$categories, this.$viewModel, this.$accentColor, this.$cursorColor, contentScope, composer, intValue);
    }
}
