/*
 * Packs many different composable callbacks into one class. The kind byte selects which screen
 * function invoke calls, and three untyped slots carry that function's arguments, which invoke
 * casts back to the expected types. size and changed are forwarded as the two int arguments each
 * target takes before the composer. The general constructor fills the slots positionally, while
 * the four specialised constructors fix kind and place each argument in the slot its case reads.
 * The constructor used must therefore match the kind, or invoke fails with ClassCastException.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import com.norteren.doevstream.core.ui.components.EmptyViewKt;
import com.norteren.doevstream.core.ui.components.ErrorViewKt;
import com.norteren.doevstream.feature.home.CategoriesScreenKt;
import com.norteren.doevstream.feature.home.CategoriesViewModel;
import com.norteren.doevstream.feature.home.HomeViewModel;
import com.norteren.doevstream.feature.home.MoviesScreenKt;
import com.norteren.doevstream.feature.home.MoviesShowsProviderViewModel;
import com.norteren.doevstream.feature.player.PlayerScreenKt;
import com.norteren.doevstream.feature.settings.legal.LegalDocumentScreenKt;
import com.norteren.doevstream.feature.settings.legal.LegalLayout;
import com.norteren.doevstream.feature.settings.legal.SignupLegalNoticeKt;
import com.norteren.doevstream.tablet.ui.components.TvSideNavKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;

public final class ScreenContentLambda implements e82 {
    /**
     * Values 0 through 9 select a specific target in invoke; any other value reaches the default
     * case and renders the TV side navigation.
     */
    public final byte kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    /**
     * Forwarded unchanged to most targets; kind 3 first sets its lowest bit.
     */
    public final int changed;
    public final int size;

    /**
     * The first parameter fills arg0, the second arg1 and the third arg2, so callers pass
     * arguments in slot order. Kinds 0, 1, 2, 6, 8, 9 and the default case can only be built
     * through this constructor.
     */
    public ScreenContentLambda(Object arg1, Object arg2, Object arg0, int size, int changed, byte kind) {
        this.kind = kind;
        this.arg0 = arg1;
        this.arg1 = arg2;
        this.arg2 = arg0;
        this.size = size;
        this.changed = changed;
    }

    // Calls the composable selected by kind with the captured arguments.
    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        byte kind = this.kind;
        Object third = this.arg2;
        Object second = this.arg1;
        Object first = this.arg0;
        // Every case casts composerArg to kp0 and unboxes or checks flagsArg, so a null flag value
        // throws NullPointerException.
        switch (kind) {
            case 0: {
                e82 callback = (e82) first;
                ComposeModifier composeModifier = (ComposeModifier) second;
                CategoriesViewModel categoriesViewModel = (CategoriesViewModel) third;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                // The category callback, modifier and view model come from arg0, arg1 and arg2 in
                // that order.
                return CategoriesScreenKt.renderCategoriesScreen(callback, composeModifier, categoriesViewModel, this.size, this.changed, composer, flags);
            }
            case 1: {
                String text = (String) first;
                ComposeColors composeColors = (ComposeColors) second;
                ComposerScope composerScope = (ComposerScope) third;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                return EmptyViewKt.showEmptyView(text, composeColors, composerScope, this.size, this.changed, composer, flags);
            }
            case 2: {
                String text = (String) first;
                ComposeModifier composeModifier = (ComposeModifier) second;
                ComposerScope composerScope = (ComposerScope) third;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                return ErrorViewKt.showErrorView(text, composeModifier, composerScope, this.size, this.changed, composer, flags);
            }
            case 3: {
                ComposeRecomposeScope composeRecomposeScope = (ComposeRecomposeScope) second;
                ComposeStateHolder stateHolder = (ComposeStateHolder) third;
                kp0 composer = (kp0) composerArg;
                ((Integer) flagsArg).getClass();
                // Kind 3 ignores flagsArg and instead derives its flag from changed with the
                // lowest bit set; for example, changed 6 becomes 7 before ok4.v is applied.
                int changed = ok4.v(this.changed | 1);
                // this.arg0 is passed through without a cast, so kind 3 accepts any object there.
                ScopedContent.render(this.arg0, this.size, composeRecomposeScope, stateHolder, composer, changed);
                // Returns the fixed value pa7.a rather than a result from the render call.
                return pa7.a;
            }
            case 4: {
                ComposerScope composerScope = (ComposerScope) third;
                ComposeModifier modifier = (ComposeModifier) second;
                e82 content = (e82) first;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                return LegalDocumentScreenKt.invokeTvFocusRow(composerScope, modifier, content, this.size, this.changed, composer, flags);
            }
            case 5: {
                HomeViewModel homeViewModel = (HomeViewModel) second;
                MoviesShowsProviderViewModel moviesShowsProviderViewModel = (MoviesShowsProviderViewModel) third;
                e82 callback = (e82) first;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                return MoviesScreenKt.updateMoviesScreen(homeViewModel, moviesShowsProviderViewModel, callback, this.size, this.changed, composer, flags);
            }
            case 6: {
                String primaryText = (String) first;
                String secondaryText = (String) second;
                ComposerScope composerScope = (ComposerScope) third;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                return PlayerScreenKt.renderPlayerScreen(primaryText, secondaryText, composerScope, this.size, this.changed, composer, flags);
            }
            case 7: {
                String text = (String) first;
                // Kind 7 keeps the player in arg2 and the modifier in arg1, and renderPlayerView
                // takes size before the modifier.
                ExoPlayer exoPlayer = (ExoPlayer) third;
                ComposeModifier composeModifier = (ComposeModifier) second;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                return PlayerScreenKt.renderPlayerView(text, exoPlayer, this.size, composeModifier, this.changed, composer, flags);
            }
            case 8: {
                LegalLayout legalLayout = (LegalLayout) first;
                ComposeTextStyle composeTextStyle = (ComposeTextStyle) second;
                ComposerScope composerScope = (ComposerScope) third;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                return SignupLegalNoticeKt.composeSignupLegalNotice(legalLayout, composeTextStyle, composerScope, this.size, this.changed, composer, flags);
            }
            case 9: {
                String text = (String) first;
                ComposeModifier composeModifier = (ComposeModifier) second;
                ComposeIconSet composeIconSet = (ComposeIconSet) third;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                return TvHomeScreenKt.renderTvHomeSection(text, composeModifier, composeIconSet, this.size, this.changed, composer, flags);
            }
            // Reached for any kind other than 0 through 9, not just 10.
            default: {
                ComposeNavItem composeNavItem = (ComposeNavItem) first;
                ComposeNavState composeNavState = (ComposeNavState) second;
                ComposerScope composerScope = (ComposerScope) third;
                kp0 composer = (kp0) composerArg;
                int flags = (Integer) flagsArg;
                return TvSideNavKt.recomposeTvSideNav(composeNavItem, composeNavState, composerScope, this.size, this.changed, composer, flags);
            }
        }
    }

    /**
     * Builds kind 4 with content in arg0, modifier in arg1 and scope in arg2, matching the casts
     * in case 4.
     */
    public ScreenContentLambda(ComposerScope composerScope, ComposeModifier modifier, e82 content, int size, int changed) {
        this.kind = (byte) 4;
        this.arg2 = composerScope;
        this.arg1 = modifier;
        this.arg0 = content;
        this.size = size;
        this.changed = changed;
    }

    /**
     * Builds kind 5 with content in arg0, the home model in arg1 and the provider model in arg2.
     */
    public ScreenContentLambda(HomeViewModel homeViewModel, MoviesShowsProviderViewModel moviesShowsProviderViewModel, e82 content, int size, int changed) {
        this.kind = (byte) 5;
        this.arg1 = homeViewModel;
        this.arg2 = moviesShowsProviderViewModel;
        this.arg0 = content;
        this.size = size;
        this.changed = changed;
    }

    /**
     * Builds kind 3; value may be any object, since case 3 never casts it.
     */
    public ScreenContentLambda(Object value, int size, ComposeRecomposeScope recomposeScope, ComposeStateHolder stateHolder, int changed) {
        this.kind = (byte) 3;
        this.arg0 = value;
        this.size = size;
        this.arg1 = recomposeScope;
        this.arg2 = stateHolder;
        this.changed = changed;
    }

    /**
     * Builds kind 7 with the player in arg2, matching where case 7 reads it.
     */
    public ScreenContentLambda(String text, ExoPlayer player, int size, ComposeModifier modifier, int changed) {
        this.kind = (byte) 7;
        this.arg0 = text;
        this.arg2 = player;
        this.size = size;
        this.arg1 = modifier;
        this.changed = changed;
    }
}
