/*
 * Function object used as navigation destination content. It holds a navigation controller and a
 * profile-selector view model. Given an animated scope, a back stack entry, a composer and flags,
 * it forwards all of them to a route function chosen by kind.
 */
package unnamed;

import com.norteren.doevstream.tablet.navigation.TvNavHostKt;
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel;

/**
 * Destination content for the profile screens of the TV navigation host.
 */
public final class NavHostLambda implements QuadFunction {
	public final byte kind;
	public final NavigationController navState;
	public final ProfileSelectorViewModel viewModel;

	public NavHostLambda(NavigationController navState, ProfileSelectorViewModel viewModel, byte kind) {
		this.kind = kind;
		this.navState = navState;
		this.viewModel = viewModel;
	}

	@Override
	public final Object invoke(Object scope, Object entry, Object composer, Object flags) {
		// Kind 0 shows the profile selector route; any other value shows the profile manager
		// route, and both receive the same controller and view model.
		return switch (kind) {
			case (0) -> TvNavHostKt.profileSelectorRoute(navState, viewModel, (AnimatedScope) scope, (BackStackEntry) entry, (ComposerHost) composer, (Integer) flags);
			default -> TvNavHostKt.profileManagerRoute(navState, viewModel, (AnimatedScope) scope, (BackStackEntry) entry, (ComposerHost) composer, (Integer) flags);
		};
	}
}
