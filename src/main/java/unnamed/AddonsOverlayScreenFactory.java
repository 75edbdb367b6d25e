/*
 * Supplies the overlay panel for the add-on manager. The constructor captures the items, view
 * model, several screen and navigation states, an icon set, a modifier, a coroutine scope holder,
 * an input array and a selection state. Each invoke forwards all of them, plus the call's scope,
 * composer and change flags, to one panel function. The captured values are shared across calls,
 * and the inputs array reference is stored as given, so changes to its elements are seen by later
 * invocations.
 */
package unnamed;

import android.widget.EditText;

import com.norteren.doevstream.feature.addons.AddonManagerViewModel;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;

import java.util.List;

public final class AddonsOverlayScreenFactory implements ScreenFactory {
    public final List items;
    public final AddonManagerViewModel viewModel;
    public final NavState pagerState;
    public final ScreenState listState;
    public final ScreenState gridState;
    public final ComposeIconSet onEvent;
    public final NavState lazyState;
    public final ComposeModifier callbacks;
    public final CoroutineScopeHolder coroutineScope;
    public final EditText[] inputs;
    public final ScreenState selection;


    public AddonsOverlayScreenFactory(List items, AddonManagerViewModel viewModel, ScreenState pagerState, ScreenState listState, ScreenState gridState, ComposeIconSet onEvent, ScreenState lazyState, ComposeModifier callbacks, CoroutineScopeHolder coroutineScope, EditText[] inputs, ScreenState selection) {
        this.items = items;
        this.viewModel = viewModel;
        this.pagerState = pagerState;
        this.listState = listState;
        this.gridState = gridState;
        this.onEvent = onEvent;
        this.lazyState = lazyState;
        this.callbacks = callbacks;
        this.coroutineScope = coroutineScope;
        this.inputs = inputs;
        this.selection = selection;
    }


    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        OverlayScope overlayScope = (OverlayScope) scope;
        ComposeContext context = (ComposeContext) composer;
        // The third argument must be a non-null Integer; a null would fail on unboxing.
        int flags = (Integer) changed;
        return TvHomeScreenKt.addonsOverlayPanel(this.items, this.viewModel, this.pagerState, this.listState, this.gridState, this.onEvent, this.lazyState, this.callbacks, this.coroutineScope, this.inputs, this.selection, overlayScope, context, flags);
    }
}
