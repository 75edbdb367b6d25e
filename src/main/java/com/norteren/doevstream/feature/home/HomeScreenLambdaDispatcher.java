/*
 * Packs four no-argument callbacks into one class: each instance keeps a scroll-state holder and a
 * byte tag, and invoke casts the holder to the list or grid type that the tagged body expects.
 */
package com.norteren.doevstream.feature.home;

import unnamed.ComposeModifier;
import unnamed.GridScrollState;
import unnamed.ListScrollState;
import unnamed.ScrollableStateHolder;

/** Shared no-argument lambda; {@code kind} selects which screen's body runs. */
public final class HomeScreenLambdaDispatcher implements ComposeModifier {
    public final byte kind;
    /**
     * Must be a ListScrollState for kinds 0 to 2 and a GridScrollState for any other kind, or the
     * cast in invoke throws.
     */
    public final ScrollableStateHolder captured;

    public HomeScreenLambdaDispatcher(ScrollableStateHolder obj, byte b) {
        this.kind = b;
        this.captured = obj;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        ScrollableStateHolder obj = this.captured;
        switch (b) {
            case 0:
                return HomeScreenKt$PhoneHomeContent$1$1.isListScrolling((ListScrollState) obj);
            case 1:
                return MoviesScreenKt$MoviesScreen$1$1.isColumnScrolling((ListScrollState) obj);
            case 2:
                return ShowsScreenKt$ShowsScreen$1$1.isColumnScrolling((ListScrollState) obj);
            default:
                return SeeAllScreenKt$SeeAllScreen$2$1.getFirstVisibleItemIndex((GridScrollState) obj);
        }
    }
}
