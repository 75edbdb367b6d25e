/*
 * Packs thirty small callbacks into one class: kind picks the branch in invoke, first and second
 * are the values that branch captured, and the invoke argument is the per-call input, each cast to
 * the type that branch expects. Branches place children during layout, describe key and value
 * serializer elements, insert rows through DAOs, set graphics-layer scale and semantics, adjust
 * navigation options, move a lifecycle observer, filter touch events, complete deferred results,
 * shut a scheduler down, dispatch scroll deltas and draw outlines. Kind 28 builds a new instance
 * whose kind 29 reaches the default branch, so the two work as a build-then-draw pair.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.media3.exoplayer.ExoPlayer;

import com.norteren.doevstream.core.database.dao.MetaCacheDao_Impl;
import com.norteren.doevstream.core.database.dao.MyListDao_Impl;
import com.norteren.doevstream.core.database.dao.PendingSyncOpDao_Impl;
import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao_Impl;
import com.norteren.doevstream.core.database.dao.SearchHistoryDao_Impl;
import com.norteren.doevstream.core.database.entity.MetaCacheEntity;
import com.norteren.doevstream.core.database.entity.MyListEntity;
import com.norteren.doevstream.core.database.entity.PendingSyncOpEntity;
import com.norteren.doevstream.core.database.entity.PreferredStreamSourceEntity;
import com.norteren.doevstream.core.database.entity.SearchHistoryEntity;
import com.norteren.doevstream.feature.home.MyListScreenKt;
import com.norteren.doevstream.feature.player.PlayerScreenKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

public final class DispatchLambda implements ComposeTextStyle
{
    /**
     * Every branch casts first, second and the argument to fixed types, so kind must match how
     * those values were built.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    
    public DispatchLambda(final Object first, final Object second, final byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final Object invoke(final Object o) {
        final byte kind = this.kind;
        // Shared scratch locals: i drives the loop of kind 0 and sign is flipped by kind 23.
        int i = 0;
        float sign = 1.0f;
        switch (kind) {
            case 0: {
                final LayoutPlacer scope = (LayoutPlacer)o;
                final List list = (List)this.first;
                final TextLayoutPolicy policy = (TextLayoutPolicy)this.second;
                final ArrayList placed = TextLayoutHelper.measureWithPlacements(list, (ComposeModifier)policy.placements);
                // A null result from measureWithPlacements means nothing is placed, and the branch
                // still returns Unit.
                if (placed != null) {
                    for (int size = placed.size(); i < size; ++i) {
                        final LanguageEntry languageEntry = (LanguageEntry)placed.get(i);
                        final Placeable placeable = (Placeable)languageEntry.first;
                        final ComposeModifier composeModifier = (ComposeModifier)languageEntry.second;
                        long position;
                        // Each placeable's position comes from its own modifier; one without a
                        // modifier is placed at packed offset 0.
                        if (composeModifier != null) {
                            position = ((PackedOffset)composeModifier.invoke()).packed;
                        }
                        else {
                            position = 0L;
                        }
                        LayoutPlacer.placeAtOffset(scope, placeable, position);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final ValueSerializer keySerializer = (ValueSerializer)this.first;
                final ValueSerializer valueSerializer = (ValueSerializer)this.second;
                final DescriptorBuilder builder = (DescriptorBuilder)o;
                builder.getClass();
                // Elements are added key first, then value, each described by its own serializer.
                builder.addElement("key", keySerializer.getDescriptor());
                builder.addElement("value", valueSerializer.getDescriptor());
                return Unit.INSTANCE;
            }
            case 2: {
                // Kinds 2, 6, 15, 20 and 24 only forward the captured DAO and entity plus the
                // passed connection to an insert helper, returning whatever that helper returns.
                return MetaCacheDao_Impl.insertMeta((MetaCacheDao_Impl)this.first, (MetaCacheEntity)this.second, (DatabaseConnection)o);
            }
            case 3: {
                final StretchState stretchState = (StretchState)this.first;
                final AnimatedValue animatedValue = (AnimatedValue)this.second;
                final LayerScope layerScope = (LayerScope)o;
                final float offset = stretchState.inner.offsetState.getFloatValue();
                // lower 32 bits of the packed size hold the height
                final float height = Float.intBitsToFloat((int)(((LayerScopeImpl)layerScope).size & 0xFFFFFFFFL));
                // Skips the whole update while either value is NaN or the height is zero, which
                // also keeps the origin computation below from dividing by zero.
                if (!Float.isNaN(offset) && !Float.isNaN(height) && height != 0.0f) {
                    final float floatValue = ((Number)animatedValue.getValue()).floatValue();
                    final float scaleX = ScaleMath.scaleX(layerScope, floatValue);
                    final LayerScopeImpl layerScopeImpl = (LayerScopeImpl)layerScope;
                    layerScopeImpl.setScaleX(scaleX);
                    layerScopeImpl.setScaleY(ScaleMath.scaleY(layerScope, floatValue));
                    // The pivot is centred horizontally and placed offset units past the height:
                    // offset 20 and height 100 give (20 + 100) / 100 = 1.2.
                    layerScopeImpl.setTransformOrigin(TransformOrigins.pack(0.5f, (offset + height) / height));
                }
                return Unit.INSTANCE;
            }
            case 4: {
                final String text = (String)this.first;
                final ComposeModifier onAction = (ComposeModifier)this.second;
                final SemanticsReceiver receiver = (SemanticsReceiver)o;
                final PropertyRef[] properties = SemanticsProperties.properties;
                final SemanticsKey key = SemanticsKeys.floatKey;
                final PropertyRef property = SemanticsProperties.properties[11];
                final Float value = 1.0f;
                key.getClass();
                // Sets the float semantics key to 1.0, then the description text, then an action
                // that runs onAction through a kind-1 ActionLambda.
                receiver.set(key, value);
                SemanticsProperties.setDescription(text, receiver);
                receiver.set(SemanticsActions.actionKey, new LabeledAction(null, new ActionLambda(onAction, (byte)1)));
                return Unit.INSTANCE;
            }
            case 5: {
                ((EventBuffer)this.first).items.add(new BufferedEvent(o, (EventContinuation)this.second));
                return Unit.INSTANCE;
            }
            case 6: {
                return MyListDao_Impl.insertRow((MyListDao_Impl)this.first, (MyListEntity)this.second, (DatabaseConnection)o);
            }
            case 7: {
                return MyListScreenKt.populateMyListItems((ArrayList)this.first, (Function2)this.second, (ListScope)o);
            }
            case 8: {
                final Destination destination = (Destination)this.first;
                final NavigationController controller = ((ComposeNavItem)this.second).controller;
                final NavigateOptions options = (NavigateOptions)o;
                options.getClass();
                final AnimBuilder animations = options.animations;
                // Both animation values are reset to 0 for every destination, graph or not; only
                // graphs go on to the pop logic.
                animations.enter = 0;
                animations.exit = 0;
                if (destination instanceof DestinationGraph) {
                    final int hierarchyFlag = Destination.hierarchyFlag;
                    final Iterator iterator = DestinationHierarchy.hierarchyOf(destination).iterator();
                    // pops up to the graph's start unless the current parent is already in the hierarchy
                    while (true) {
                        if (!iterator.hasNext()) {
                            final int graphFlag = DestinationGraph.graphFlag;
                            // Reached only when no hierarchy element matched: pops up to the last
                            // destination of the sequence generated from the controller graph by
                            // the kind-19 NavLambda, and asks for state to be restored but not
                            // saved.
                            options.popUpTo(((Destination)SequenceUtils.last(SequenceUtils.generate(controller.getGraph(), new NavLambda((byte)19)))).identity.id);
                            options.saveStateFlag = false;
                            options.restoreStateFlag = true;
                            break;
                        }
                        final Destination element = (Destination)iterator.next();
                        final Destination current = controller.getCurrentDestination();
                        // With no current destination, each element is compared against a null
                        // parent.
                        if (Intrinsics2.areEqual((Object)element, current != null ? current.parent : null)) {
                            break;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 9: {
                final CallbackRegistry registry = (CallbackRegistry)this.first;
                final RegisteredCallback callback = (RegisteredCallback)this.second;
                // Registration happens now; the returned kind-11 CallbackLambda is built around
                // the same callback for the caller to keep.
                CallbackRegistry.register(registry, callback);
                return new CallbackLambda(callback, (byte)11);
            }
            case 10: {
                final NavState navState = (NavState)this.first;
                final StateHolder stateHolder = (StateHolder)this.second;
                final EffectScope effectScope = (EffectScope)o;
                // The effect scope is unused; the branch only builds a kind-4 DisposeAction over
                // the captured nav state and holder.
                return new DisposeAction(navState, stateHolder, (byte)4);
            }
            case 11: {
                final ComposeNavItem composeNavItem = (NavHostItem)this.first;
                final LifecycleHost owner = (LifecycleHost)this.second;
                final EffectScope effectScope2 = (EffectScope)o;
                // These calls throw NullPointerException for a null item or owner before any
                // observer is moved.
                composeNavItem.getClass();
                owner.getClass();
                final NavigationController navController = composeNavItem.controller;
                final ControllerObserver observer = navController.lifecycleObserver;
                // Only a new owner triggers the swap: the observer is first removed from the
                // previous owner's lifecycle so it is not left on two lifecycles, then added to
                // the new one; passing the same owner again changes nothing.
                if (!owner.equals(navController.lifecycleOwner)) {
                    final LifecycleHost previous = navController.lifecycleOwner;
                    if (previous != null) {
                        final LifecycleRef lifecycle = previous.getLifecycle();
                        if (lifecycle != null) {
                            lifecycle.removeObserver(observer);
                        }
                    }
                    navController.lifecycleOwner = owner;
                    owner.getLifecycle().addObserver(observer);
                }
                return new NoOpDisposable((byte)2);
            }
            case 12: {
                final OffsetNode offsetNode = (OffsetNode)this.first;
                final Placeable placeable2 = (Placeable)this.second;
                final LayoutPlacer scope2 = (LayoutPlacer)o;
                final boolean rtlAware = offsetNode.rtlAware;
                final float x = offsetNode.x;
                // Kinds 12 and 14 share this logic for two node types: x and y are rounded to
                // whole pixels by the scope, and rtlAware chooses placeRelative over a plain place
                // at z-index 0.
                if (rtlAware) {
                    LayoutPlacer.placeRelative(scope2, placeable2, scope2.roundToPx(x), scope2.roundToPx(offsetNode.y));
                }
                else {
                    scope2.place(placeable2, scope2.roundToPx(x), scope2.roundToPx(offsetNode.y), 0.0f);
                }
                return Unit.INSTANCE;
            }
            case 13: {
                final OffsetProviderNode providerNode = (OffsetProviderNode)this.first;
                final Placeable placeable3 = (Placeable)this.second;
                final LayoutPlacer scope3 = (LayoutPlacer)o;
                // The provider is evaluated on every placement; the packed offset holds x in the
                // high 32 bits and y in the low 32, so 0x0000000A00000014 places at x 10, y 20,
                // and the int cast keeps a negative y.
                final long packedOffset = ((PackedOffset)providerNode.offsetProvider.invoke(scope3)).packed;
                if (providerNode.rtlAware) {
                    LayoutPlacer.placeRelativeWithLayer(scope3, placeable3, (int)(packedOffset >> 32), (int)(packedOffset & 0xFFFFFFFFL));
                }
                else {
                    LayoutPlacer.placeWithLayer(scope3, placeable3, (int)(packedOffset >> 32), (int)(packedOffset & 0xFFFFFFFFL), null, 12);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                final OffsetLayoutNode layoutNode = (OffsetLayoutNode)this.first;
                final Placeable placeable4 = (Placeable)this.second;
                final LayoutPlacer scope4 = (LayoutPlacer)o;
                final boolean rtlAware2 = layoutNode.rtlAware;
                final float x2 = layoutNode.x;
                if (rtlAware2) {
                    LayoutPlacer.placeRelative(scope4, placeable4, scope4.roundToPx(x2), scope4.roundToPx(layoutNode.y));
                }
                else {
                    scope4.place(placeable4, scope4.roundToPx(x2), scope4.roundToPx(layoutNode.y), 0.0f);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                final PendingSyncOpDao_Impl pendingSyncOpDao_Impl = (PendingSyncOpDao_Impl)this.first;
                PendingSyncOpEntity pendingSyncOpEntity;
                pendingSyncOpEntity = (PendingSyncOpEntity)this.second;
                return PendingSyncOpDao_Impl.insertRow(pendingSyncOpDao_Impl, pendingSyncOpEntity, (DatabaseConnection)o);
            }
            case 16: {
                return PlayerScreenKt.onFloatSelected((ExoPlayer)this.first, (FloatStateHolder)this.second, (Float)o);
            }
            case 17: {
                return PlayerScreenKt.bindPlayerEffect((PlayerEffectState)this.first, (ExoPlayer)this.second, (EffectScope)o);
            }
            case 18: {
                return PlayerScreenKt.onPositionChanged((ComposeTextStyle)this.first, (PositionState)this.second, (Long)o);
            }
            case 19: {
                final TouchFilterNode filterNode = (TouchFilterNode)this.first;
                final StateRef handlerRef = (StateRef)this.second;
                // A masked action of 0 is MotionEvent.ACTION_DOWN: only then does the handler's
                // Boolean result set dispatchState; other actions still reach the handler, read
                // fresh from the state ref, but leave dispatchState as it was.
                if (((MotionEvent)o).getActionMasked() == 0) {
                    filterNode.dispatchState = (boolean)((MotionHandler)handlerRef.getValue()).invoke((Object)(MotionEvent)o) ? DispatchState.Dispatching : DispatchState.NotDispatching;
                }
                else {
                    ((MotionHandler)handlerRef.getValue()).invoke((Object)(MotionEvent)o);
                }
                return Unit.INSTANCE;
            }
            case 20: {
                return PreferredStreamSourceDao_Impl.insertEntity((PreferredStreamSourceDao_Impl)this.first, (PreferredStreamSourceEntity)this.second, (DatabaseConnection)o);
            }
            case 21: {
                final DeferredResult result = (DeferredResult)this.first;
                final ValueCallback callback2 = (ValueCallback)this.second;
                // The deferred result is completed before the optional callback sees the same
                // value.
                result.complete(o);
                if (callback2 != null) {
                    callback2.accept(o);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                final CompositionScheduler scheduler = (CompositionScheduler)this.first;
                final Throwable cause = (Throwable)this.second;
                Throwable t = (Throwable)o;
                // Holding stateLock makes recording the cause and publishing ShutDown one step for
                // any other code synchronizing on that lock.
                synchronized (scheduler.stateLock) {
                    if (cause != null && t != null) {
                        // A CancellationException is dropped rather than attached; any other t is
                        // added as suppressed to cause, so an IOException cause gains an
                        // IllegalStateException t. The stored closeCause is always cause itself,
                        // possibly null.
                        if (t instanceof CancellationException) {
                            t = null;
                        }
                        if (t != null) {
                            Throwables.addSuppressed(cause, t);
                        }
                    }
                    scheduler.closeCause = cause;
                    scheduler.stateFlow.updateState(null, SchedulerState.ShutDown);
                    return Unit.INSTANCE;
                }
            }
            case 23: {
                final ScrollDispatcher dispatcher = (ScrollDispatcher)this.first;
                final ScrollableConfig config = (ScrollableConfig)this.second;
                final ScrollDelta delta = (ScrollDelta)o;
                // A reverse delta negates the whole offset before dispatch.
                if (delta.reverse) {
                    sign = -1.0f;
                }
                final long offsetValue = delta.offset;
                long j;
                // Horizontal configs call copyWith with a final argument of 1 and every other
                // orientation with 2.
                if (config.orientation == ScrollAxis.Horizontal) {
                    j = Offsets.copyWith(offsetValue, 0.0f, 1);
                }
                else {
                    j = Offsets.copyWith(offsetValue, 0.0f, 2);
                }
                dispatcher.dispatch(1, Offsets.times(sign, j));
                return Unit.INSTANCE;
            }
            case 24: {
                return SearchHistoryDao_Impl.insertEntity((SearchHistoryDao_Impl)this.first, (SearchHistoryEntity)this.second, (DatabaseConnection)o);
            }
            case 25: {
                final Placeable placeable5 = (Placeable)this.first;
                final GraphicsLayerNode layerNode = (GraphicsLayerNode)this.second;
                // Placed at the origin with the node's layer block applied.
                LayoutPlacer.placeWithLayer((LayoutPlacer)o, placeable5, 0, 0, layerNode.layerBlock, 4);
                return Unit.INSTANCE;
            }
            case 26: {
                return ((TransformChain)this.first).apply((TransformContext)o, this.second);
            }
            case 27: {
                final TlsConnection connection = (TlsConnection)this.first;
                final ChannelHandle channel = (ChannelHandle)this.second;
                // Closing runs in a separate coroutine launched on the connection, so this
                // callback returns without waiting for the channel to close.
                CoroutineBuilders.launch(connection, new CoroutineLabel("cio-tls-closer"), null, new CloseTask(connection, channel, null, (byte)6), 2);
                return Unit.INSTANCE;
            }
            case 28: {
                final OutlineShape shape = (OutlineShape)this.first;
                final ComparableKeyHolder colorHolder = (ComparableKeyHolder)this.second;
                final DrawCacheBuilder cacheBuilder = (DrawCacheBuilder)o;
                // The outline is computed once here from the cache's size and layout direction,
                // while the colour is read later, on each draw, by the kind-29 branch.
                final ShapeOutline outline = shape.createOutline(cacheBuilder.cacheParams.getSize(), cacheBuilder.cacheParams.getLayoutDirection(), cacheBuilder);
                return cacheBuilder.onDrawBehind(new DrawBlock(new DispatchLambda(outline, colorHolder, (byte)29), (byte)18));
            }
            default: {
                // Reached by kind 29 and any other unmatched kind: draws the captured outline with
                // the colour fetched through the holder's key at draw time.
                ByteEncoder.drawShape((DrawingScope)o, (ShapeOutline)this.first, ((ColorHolder)((ComparableKeyHolder)this.second).key.get()).value);
                return Unit.INSTANCE;
            }
        }
    }
}
