/*
 * Captures every argument needed to draw one home content row and defers the drawing until a
 * composable caller passes its Composer and an Integer as the two invoke arguments. The
 * constructor copies twenty-six values plus a type byte into final fields. invoke forwards all
 * twenty-six, in constructor order, to one of two row-rendering functions chosen by that byte, and
 * returns whatever that function returns.
 */
package unnamed;

import com.norteren.doevstream.feature.home.HomeContentRow;
import com.norteren.doevstream.tablet.ui.home.TvContentRowsKt;

import java.util.Map;

public final class HomeRowContentFactory implements Function2 {
    /**
     * Chooses the renderer: 0 calls renderContentRow, and every other value calls
     * renderContentRowVariant with the identical argument list.
     */
    public final byte type;
    public final HomeContentRow row;
    public final boolean isFirst;
    public final boolean isLast;
    public final ComposeTextStyle onItemClick;
    public final ComposeTextStyle onItemFocus;
    public final ComposeModifier thumbnailContent;
    public final ComposeTextStyle onLongClick;
    public final ComposeIconSet itemsState;
    public final ComposeModifier header;
    public final ComposeModifier footer;
    public final int rowIndex;
    public final ComposeTextStyle listState;
    public final boolean hasMore;
    public final boolean isLoading;
    public final String title;
    public final String subtitle;
    public final ComposeTextStyle onMoreClick;
    public final ComposeModifier emptyContent;
    public final boolean isSelectable;

    /**
     * Stored by reference, so changes made to this map after construction are visible to the
     * renderer when invoke runs.
     */
    public final Map extras;
    public final boolean isCompact;
    public final ComposerScope padding;
    public final int width;

    public final int height;
    public final int spacing;
    public final int columns;

    /**
     * The type byte comes last in the parameter list but is stored first; every other parameter is
     * kept as given, with no null or range checks here.
     */
    public HomeRowContentFactory(HomeContentRow homeContentRow, boolean z, boolean z2, ComposeTextStyle composeTextStyle, ComposeTextStyle composeTextStyle2, ComposeModifier composeModifier, ComposeTextStyle composeTextStyle3, ComposeIconSet composeIconSet, ComposeModifier composeModifier2, ComposeModifier composeModifier3, int i, ComposeTextStyle composeTextStyle4, boolean z3, boolean z4, String str, String str2, ComposeTextStyle composeTextStyle5, ComposeModifier composeModifier4, boolean z5, Map map, boolean z6, ComposerScope composerScope, int width, int i2, int i3, int i4, byte b) {
        this.type = b;
        this.row = homeContentRow;
        this.isFirst = z;
        this.isLast = z2;
        this.onItemClick = composeTextStyle;
        this.onItemFocus = composeTextStyle2;
        this.thumbnailContent = composeModifier;
        this.onLongClick = composeTextStyle3;
        this.itemsState = composeIconSet;
        this.header = composeModifier2;
        this.footer = composeModifier3;
        this.rowIndex = i;
        this.listState = composeTextStyle4;
        this.hasMore = z3;
        this.isLoading = z4;
        this.title = str;
        this.subtitle = str2;
        this.onMoreClick = composeTextStyle5;
        this.emptyContent = composeModifier4;
        this.isSelectable = z5;
        this.extras = map;
        this.isCompact = z6;
        this.padding = composerScope;
        this.width = width;
        this.height = i2;
        this.spacing = i3;
        this.columns = i4;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        // obj and obj2 are cast to Composer and Integer while the arguments are built, so a
        // non-null argument of another type throws ClassCastException before any rendering starts.
        switch (this.type) {
            case 0:
                return TvContentRowsKt.renderContentRow(this.row, this.isFirst, this.isLast, this.onItemClick, this.onItemFocus, this.thumbnailContent, this.onLongClick, this.itemsState, this.header, this.footer, this.rowIndex, this.listState, this.hasMore, this.isLoading, this.title, this.subtitle, this.onMoreClick, this.emptyContent, this.isSelectable, this.extras, this.isCompact, this.padding, this.width, this.height, this.spacing, this.columns, (Composer) obj, (Integer) obj2);
            default:
                return TvContentRowsKt.renderContentRowVariant(this.row, this.isFirst, this.isLast, this.onItemClick, this.onItemFocus, this.thumbnailContent, this.onLongClick, this.itemsState, this.header, this.footer, this.rowIndex, this.listState, this.hasMore, this.isLoading, this.title, this.subtitle, this.onMoreClick, this.emptyContent, this.isSelectable, this.extras, this.isCompact, this.padding, this.width, this.height, this.spacing, this.columns, (Composer) obj, (Integer) obj2);
        }
    }
}
