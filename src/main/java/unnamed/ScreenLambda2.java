/*
 * Stands in for several small lambdas with one class. Six captured values sit in untyped fields,
 * and invoke casts them and its argument to the types used by the body that kind selects. Kind 0
 * places child layouts inline, and every other kind forwards everything to a screen-level
 * function. The field names fit only some kinds, so each case's casts decide what a field holds,
 * and a value of the wrong type fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.widget.EditText;

import androidx.media3.exoplayer.ExoPlayer;

import com.norteren.doevstream.core.ui.components.PhoneTrailerSurfaceKt;
import com.norteren.doevstream.core.ui.model.ContentItem;
import com.norteren.doevstream.feature.detail.TrailerScreenKt;
import com.norteren.doevstream.feature.home.HomeContentRow;
import com.norteren.doevstream.feature.home.HomeScreenKt;
import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel;
import com.norteren.doevstream.feature.settings.legal.LegalDocumentScreenKt;
import com.norteren.doevstream.tablet.ui.auth.AuthMode;
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel;
import com.norteren.doevstream.tablet.ui.auth.TvAuthScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileEditScreenKt;

import java.util.List;

/* Dispatches to one of several screen lambda bodies selected by kind. */
public final class ScreenLambda2 implements UnaryFunction {

    /**
     * Selects the body in invoke; any value outside 0 to 7 runs the profile name-field body.
     */
    public final byte kind;
    /**
     * The six captured values, in the order each case passes them on.
     */
    public final Object rows;
    public final Object items;
    public final Object columns;
    public final Object layoutState;
    public final Object colorScheme;
    public final Object options;

    /**
     * Typed constructor for kind 2. It takes items before rows, matching the order in which case 2
     * passes them to addTvSectionItems.
     */
    public ScreenLambda2(List items, List rows, List columns, LaunchScope layoutState, ListScrollState colorScheme, List options) {
        this.kind = 2;
        this.items = items;
        this.rows = rows;
        this.columns = columns;
        this.layoutState = layoutState;
        this.colorScheme = colorScheme;
        this.options = options;
    }

    /**
     * General constructor; the caller supplies the kind and values that already match that kind's
     * casts.
     */
    public ScreenLambda2(Object rows, Object items, Object columns, Object layoutState, Object colorScheme, Object options, byte kind) {
        this.kind = kind;
        this.rows = rows;
        this.items = items;
        this.columns = columns;
        this.layoutState = layoutState;
        this.colorScheme = colorScheme;
        this.options = options;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                // Kind 0 places each placeable with the list element at the same index, so the
                // list must hold at least as many elements as the array.
                Placeable[] placeables = (Placeable[]) rows;
                List result = (List) items;
                LayoutDirectionScope scope = (MeasureScope) columns;
                // The IntRef values are read when invoke runs rather than when the lambda was
                // built, so later updates are seen.
                IntRef maxWidth = (IntRef) layoutState;
                IntRef maxHeight = (IntRef) colorScheme;
                PlacementHolder holder = (PlacementHolder) options;
                Context2 placementScope = (Context2) arg;
                int index = 0;
                for (Placeable placeable : placeables) {
                    // A null entry throws NullPointerException here before placement.
                    placeable.getClass();
                    // The layout direction is queried from the scope once for each child.
                    PlaceableRenderer.placeInBox(placementScope, placeable, (SeekMapper) result.get(index), scope.getLayoutDirection(), maxWidth.value, maxHeight.value, holder.alignment);
                    index++;
                }
                return Unit.INSTANCE;
            }
            case 1:
                // From kind 1 onward each case only casts and forwards, returning whatever the
                // target function returns.
                return HomeScreenKt.onContinueWatchingClick((PhoneTrailerSelectionViewModel) rows,
                        (List) items,
                        (TernaryFunction) columns,
                        (BinaryFunction) layoutState,
                        (QuaternaryFunction) colorScheme,
                        (MutableValue) options,
                        (ContentItem) arg);
            case 2:
                return LegalDocumentScreenKt.addTvSectionItems((List) items,
                        (List) rows,
                        (List) columns,
                        (LaunchScope) layoutState,
                        (ListScrollState) colorScheme,
                        (List) options,
                        (LazyListBuilder) arg);
            // Kind 3 passes the player, audio manager and focus request together to a lifecycle
            // observer, with the disposable scope as the argument.
            case 3:
                return PhoneTrailerSurfaceKt.observeLifecycle((LifecycleSource) rows,
                        (MutableValue) items,
                        (ExoPlayer) columns,
                        (MutableValue) layoutState,
                        (AudioManager) colorScheme,
                        (AudioFocusRequest) options,
                        (DisposableScope) arg);
            case 4:
                return TrailerScreenKt.playerDisposableEffect((ExoPlayer) rows,
                        (String) items,
                        (String) columns,
                        (MutableValue) layoutState,
                        (MutableValue) colorScheme,
                        (ComposeModifier) options,
                        (DisposableScope) arg);
            // Kind 5 and the default case both expect an EditText array in options and a Context
            // as the argument.
            case 5:
                return TvAuthScreenKt.createPasswordField((AuthMode) rows,
                        (String) items,
                        (MutableValue) columns,
                        (AuthViewModel) layoutState,
                        (EditText[]) colorScheme,
                        (EditText[]) options,
                        (Context) arg);
            case 6:
                return TvHomeScreenKt.trailerRowItem((PhoneTrailerSelectionViewModel) rows,
                        (HomeContentRow) items,
                        (BinaryFunction) columns,
                        (BinaryFunction) layoutState,
                        (RowState) colorScheme,
                        (MutableValue) options,
                        (ContentItem) arg);
            // Kind 7 is the only case whose argument is a String.
            case 7:
                return TvHomeScreenKt.tvHomeSpacedRow((LaunchScope) rows, (MutableValue) items,
                        (IntState) columns, (IntState) layoutState, (MutableValue) colorScheme,
                        (FocusHandle) options, (String) arg);
            // Reached for kind 8 and for any other kind outside 0 to 7.
            default:
                return TvProfileEditScreenKt.createNameField((String) rows,
                        (String) items,
                        (MutableValue) columns,
                        (MutableValue) layoutState,
                        (FocusHandle) colorScheme,
                        (EditText[]) options,
                        (Context) arg);
        }
    }
}
