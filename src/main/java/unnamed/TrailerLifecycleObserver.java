/*
 * Lifecycle observer shared by four call sites and selected by caseIndex. Case 3 and any unknown
 * index forward to the home screen's trailer handler, and case 0 to the billboard background's
 * player handler. Case 1 holds a disposable for the span between ON_START and ON_STOP, and case 2
 * adds and removes a menu provider as the lifecycle crosses a target state. The three Object
 * fields change type per case, so each branch casts them differently.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

import com.norteren.doevstream.tablet.ui.components.BillboardTrailerBackgroundKt;
import com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrailerLifecycleObserver implements StateChangeObserver {
    public final byte caseIndex;
    public final Object viewModel;
    public final Object callback;
    public final Object player;
    
    public TrailerLifecycleObserver(TvBillboardTrailerViewModel tvBillboardTrailerViewModel, MutableValue callbackState, MutableValue playerState) {
        caseIndex = 3;
        this.viewModel = tvBillboardTrailerViewModel;
        this.callback = callbackState;
        this.player = playerState;
    }
    
    /**
     * General constructor: the second parameter is stored in player and the third in callback, so
     * pass arguments in that order.
     */
    public TrailerLifecycleObserver(Object viewModel, Serializable player, Object callback, byte caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
        this.player = player;
        this.callback = callback;
    }
    
    @Override
    public final void onStateChanged(final LifecycleSource source, final LifecycleEvent event) {
        final byte caseIndex = this.caseIndex;
        LifecycleEvent upEvent = null;
        final Object player = this.player;
        final Object callback = this.callback;
        final Object viewModel = this.viewModel;
        switch (caseIndex) {
            default: {
                TvHomeScreenKt.onTrailerLifecycleEvent((TvBillboardTrailerViewModel)viewModel, (MutableValue)callback, (MutableValue)player, source, event);
                return;
            }
            case 0: {
                // In this branch viewModel holds the ExoPlayer and player holds the String.
                BillboardTrailerBackgroundKt.onLifecycleEvent((ExoPlayer)viewModel, (String)player, (MutableValue)callback, source, event);
                return;
            }
            case 1: {
                final LifecycleHost host = (LifecycleHost)viewModel;
                final ValueRef ref = (ValueRef)player;
                final UnaryFunction factory = (UnaryFunction)callback;
                switch (event) {
                    case ON_START: {
                        // Each ON_START replaces ref.value with a fresh result from factory
                        // applied to the host.
                        ref.value = factory.invoke(host);
                        break;
                    }
                    case ON_STOP: {
                        // ON_STOP disposes the stored handle when one exists and then clears the
                        // slot; a stop without a prior start only clears it.
                        final DisposeHandle handle = (DisposeHandle)ref.value;
                        if (handle != null) {
                            handle.dispose();
                        }
                        ref.value = null;
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 2: {
                final MenuProviderHost host = (MenuProviderHost)viewModel;
                final LifecycleState state = (LifecycleState)player;
                final MenuProviderItem provider = (MenuProviderItem)callback;
                host.getClass();
                final Runnable invalidate = host.invalidateCallback;
                final CopyOnWriteArrayList providers = host.providers;
                LifecycleEvent.Companion.getClass();
                // The event that moves the lifecycle up into the target state.
                final int ordinal = state.ordinal();
                // Ordinals 2, 3 and 4 map to ON_CREATE, ON_START and ON_RESUME. Any other ordinal
                // leaves upEvent null, so no event adds the provider.
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal == 4) {
                            upEvent = LifecycleEvent.ON_RESUME;
                        }
                    }
                    else {
                        upEvent = LifecycleEvent.ON_START;
                    }
                }
                else {
                    upEvent = LifecycleEvent.ON_CREATE;
                }
                // The provider is added and the menu invalidated only on the event that reaches
                // the target state.
                if (event == upEvent) {
                    providers.add(provider);
                    invalidate.run();
                }
                else if (event == LifecycleEvent.ON_DESTROY) {
                    // ON_DESTROY is checked before the down event and hands removal to
                    // host.removeProvider instead of the direct remove and invalidate below.
                    host.removeProvider(provider);
                }
                else if (event == LifecycleEvents.downEventFor(state)) {
                    // Leaving the target state removes the provider and invalidates the menu
                    // again.
                    providers.remove(provider);
                    invalidate.run();
                }
                return;
            }
        }
    }
}
