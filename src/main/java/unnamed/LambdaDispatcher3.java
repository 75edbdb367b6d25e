/*
 * One function class that runs one of thirty behaviours chosen by the tag byte, using the two
 * stored objects and the invoke argument. The cases cover registrations that return dispose
 * handles, link styling and clipping for annotated text, position recording, thread-aware
 * completion callbacks, scroll delta draining, lifecycle-gated composition content, and thin
 * delegations to screen, navigation and DAO helpers. The types held in first and second depend
 * entirely on the tag, so each tag must be built with the constructor and argument order its case
 * expects. Case 10 builds a tag 11 instance of this class as its completion callback.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.norteren.doevstream.core.database.dao.WatchHistoryDao_Impl;
import com.norteren.doevstream.core.database.dao.WatchPositionDao_Impl;
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity;
import com.norteren.doevstream.core.database.entity.WatchPositionEntity;
import com.norteren.doevstream.core.network.model.Episode;
import com.norteren.doevstream.core.network.model.MetaPreview;
import com.norteren.doevstream.core.ui.model.ContentItem;
import com.norteren.doevstream.core.ui.tour.TourUiKt;
import com.norteren.doevstream.feature.addons.AddonManagerViewModel;
import com.norteren.doevstream.feature.home.HomeViewModel;
import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel;
import com.norteren.doevstream.feature.settings.SettingsViewModel;
import com.norteren.doevstream.feature.settings.WelcomeViewModel;
import com.norteren.doevstream.tablet.ExternalPlayerViewModel;
import com.norteren.doevstream.tablet.navigation.TvNavHostKt;
import com.norteren.doevstream.tablet.ui.TvDetailScreenKt;
import com.norteren.doevstream.tablet.ui.TvDetailViewModel;
import com.norteren.doevstream.tablet.ui.TvSearchScreenKt;
import com.norteren.doevstream.tablet.ui.auth.AuthMode;
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel;
import com.norteren.doevstream.tablet.ui.auth.TvAuthScreenKt;
import com.norteren.doevstream.tablet.ui.components.TvKeyPressAnimation;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvTab;
import com.norteren.doevstream.tablet.ui.profile.TvProfileSelectorScreenKt;

import java.util.List;

public final class LambdaDispatcher3 implements UnaryFunction {
    public final byte tag;
    /**
     * Its type depends on the tag; the third constructor fills it from its second parameter.
     */
    public final Object first;
    public final Object second;

    public LambdaDispatcher3(LinkScope scope, AnnotatedRange range, LinkState state) {
        // This constructor always yields tag 2; only the range and link state are kept.
        this.tag = (byte) 2;
        this.second = range;
        this.first = state;
    }

    /**
     * Java picks this overload when the second argument's static type is StateHolder, and it keeps
     * the order; otherwise the third constructor applies and swaps the two.
     */
    public LambdaDispatcher3(Object first, StateHolder holder, byte tag) {
        this.tag = tag;
        this.first = first;
        this.second = holder;
    }

    public LambdaDispatcher3(Object first, Object second, byte tag) {
        this.tag = tag;
        // The parameters land crosswise. Case 11 reads the thread from second, which matches how
        // case 10 passes it first.
        this.first = second;
        this.second = first;
    }

    @Override
    public final Object invoke(Object value) {
        // Cases that only perform side effects return this Unit value.
        Object result = UnitValue.INSTANCE;
        switch (this.tag) {
            case 0: {
                StateHolder holder = (StateHolder) this.second;
                StateObserver observer = (StateObserver) this.first;
                return new DisposeAction(holder, observer, (byte) 5);
            }
            case 1: {
                ComposeModifier action = (ComposeModifier) this.second;
                ComposeModifier closeCheck = (ComposeModifier) this.first;
                CloseableResource resource = (CloseableResource) value;
                // The action always runs before the close decision. A null closeCheck means close
                // unconditionally, and a false result keeps the resource open.
                action.invoke();
                boolean shouldClose = closeCheck != null ? ((Boolean) closeCheck.invoke()).booleanValue() : true;
                if (shouldClose) {
                    resource.close();
                }
                return result;
            }
            case 2: {
                AnnotatedRange range = (AnnotatedRange) this.second;
                IntState interaction = ((LinkState) this.first).interactionState;
                StyleTarget target = (StyleTarget) value;
                TextLink link = (TextLink) range.item;
                LinkStyles styles = link.getStyles();
                TextSpanStyle style;
                if (styles != null) {
                    style = styles.style;
                } else {
                    style = null;
                }
                // interaction bits: 1 focused, 2 hovered, 4 pressed
                LinkStyles focusedStyles;
                TextSpanStyle focused;
                if ((interaction.getIntValue() & 1) != 0 && (focusedStyles = link.getStyles()) != null) {
                    focused = focusedStyles.focusedStyle;
                } else {
                    focused = null;
                }
                if (style != null) {
                    focused = style.merge(focused);
                }
                LinkStyles hoveredStyles;
                TextSpanStyle hovered;
                if ((interaction.getIntValue() & 2) != 0 && (hoveredStyles = link.getStyles()) != null) {
                    hovered = hoveredStyles.hoveredStyle;
                } else {
                    hovered = null;
                }
                if (focused != null) {
                    hovered = focused.merge(hovered);
                }
                TextSpanStyle pressed = null;
                if ((interaction.getIntValue() & 4) != 0) {
                    LinkStyles pressedStyles = link.getStyles();
                    if (pressedStyles != null) {
                        pressed = pressedStyles.pressedStyle;
                    }
                }
                // Styles stack as base, focused, hovered, pressed, each later layer merged onto
                // the running result. For interaction 5 (focused and pressed) with every style
                // present, the result is base merged with focused, then with null for hovered,
                // then with pressed. With no bits set and no base style it is null.
                TextSpanStyle merged = hovered != null ? hovered.merge(pressed) : pressed;
                ValueRef ref = new ValueRef();
                // The combined style is applied through a StyleApplier over the target's source,
                // and the transformed value replaces target.result.
                target.result = target.source.transform(new StyleApplier(ref, range, merged, (byte) 1));
                return result;
            }
            case 3: {
                LinkScope scope = (LinkScope) this.second;
                AnnotatedRange range = (AnnotatedRange) this.first;
                LayerScope layer = (LayerScope) value;
                StyledText text = scope.initialText;
                ObservableState layoutState = scope.layoutState;
                TextLayoutInfo layout = (TextLayoutInfo) layoutState.getValue();
                LayoutInput input;
                StyledText layoutText;
                if (layout != null && (input = layout.layoutInput) != null) {
                    layoutText = input.text;
                } else {
                    layoutText = null;
                }
                PathOps path;
                // A clip is built only when the current layout was made from the same text as the
                // scope's initial text; a stale or missing layout leaves the layer unclipped.
                if (Equality.areEqual(text, layoutText)) {
                    TextLayoutInfo current = (TextLayoutInfo) layoutState.getValue();
                    if (current != null) {
                        ParagraphSet paragraphs = current.paragraphs;
                        AnnotatedRange clipped = LinkScope.clipRange(range, current);
                        if (clipped != null) {
                            int end = clipped.end;
                            int start = clipped.start;
                            path = current.getPathForRange(start, end);
                            FloatRect firstBox = current.getBoundingBox(start);
                            int last = end - 1;
                            FloatRect lastBox = current.getBoundingBox(last);
                            // A range on one line starts at the further-left of its first and last
                            // character boxes; a range spanning lines starts at x 0.
                            float left = paragraphs.getLineForOffset(start) == paragraphs.getLineForOffset(last)
                                    ? Math.min(lastBox.left, firstBox.left)
                                    : 0.0F;
                            // For left 12 and top 30 the path moves by (-12, -30), so its origin
                            // sits at the range's top-left corner.
                            float top = firstBox.top;
                            // packed offset (-left, -top): both sign bits flipped
                            path.translate(((long) Float.floatToRawIntBits(left) << 32
                                    | Float.floatToRawIntBits(top) & 0xffffffffL) ^ 0x8000000080000000L);
                        } else {
                            path = null;
                        }
                    } else {
                        path = null;
                    }
                } else {
                    path = null;
                }
                // The layer gets a shape and clipping only when a path exists.
                PathShape shape = path != null ? new PathShape(path) : null;
                if (shape != null) {
                    LayerScopeImpl layerImpl = (LayerScopeImpl) layer;
                    layerImpl.setShape(shape);
                    layerImpl.setClip(true);
                }
                return result;
            }
            case 4: {
                List entries = (List) this.second;
                List lazyEntries = (List) this.first;
                PositionRecorder recorder = (PositionRecorder) value;
                // Eager entries are recorded before lazy ones. A null list is skipped, and a lazy
                // entry with a null supplier records 0.
                if (entries != null) {
                    int size = entries.size();
                    for (int i = 0; i < size; i++) {
                        PairValue pair = (PairValue) entries.get(i);
                        PositionRecorder.record(recorder, (RecordKey) pair.first, ((PackedLong) pair.second).packedValue);
                    }
                }
                if (lazyEntries != null) {
                    int size = lazyEntries.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        PairValue pair = (PairValue) lazyEntries.get(i2);
                        RecordKey key = (RecordKey) pair.first;
                        ComposeModifier supplier = (ComposeModifier) pair.second;
                        PositionRecorder.record(recorder, key, supplier != null ? ((PackedLong) supplier.invoke()).packedValue : 0L);
                    }
                }
                return result;
            }
            case 5:
                return TourUiKt.computePivot((AnimatableValue) this.second, (AnimatableValue) this.first, (DensityScope) value);
            case 6: {
                TaskScope scope = (TaskScope) this.second;
                HolderState state = (HolderState) this.first;
                StateCollector collector = new StateCollector(state, null);
                // The collector is launched in the scope before the tag 3 dispose action is
                // returned.
                Launcher.launch(scope, null, StartMode.UNDISPATCHED, collector, 1);
                return new SimpleDisposeAction((byte) 3);
            }
            case 7: {
                HolderState parent = (HolderState) this.second;
                HolderState child = (HolderState) this.first;
                // The child is added at registration, and the returned tag 7 action carries both
                // parent and child.
                parent.childStates.add(child);
                return new DisposeAction(parent, child, (byte) 7);
            }
            case 8: {
                HolderState parent = (HolderState) this.second;
                HolderEntry entry = (HolderEntry) this.first;
                return new DisposeAction(parent, entry, (byte) 8);
            }
            case 9: {
                HolderState parent = (HolderState) this.second;
                ChangeListener listener = (ChangeListener) this.first;
                // Like case 7: the listener is added now, and the tag 9 action holds parent and
                // listener.
                parent.listeners.add(listener);
                return new DisposeAction(parent, listener, (byte) 9);
            }
            case 10: {
                TaskHandle handle = (TaskHandle) this.second;
                TaskScope scope = (TaskScope) this.first;
                Thread thread = Thread.currentThread();
                // The callback is a tag 11 instance holding the registering thread and the scope;
                // the swapping constructor puts the thread in second.
                CompletionCallback callback = new CompletionCallback(new LambdaDispatcher3(thread, scope, (byte) 11));
                ((TaskHandleImpl) handle).invokeOnCompletion(callback);
                return new TaggedAction(handle, (byte) 12);
            }
            case 11: {
                TaskScope scope = (TaskScope) this.first;
                ComposeModifier action = (ComposeModifier) value;
                // On the thread that registered the callback the action runs inline; from any
                // other thread it is launched in the scope instead.
                if (this.second == Thread.currentThread()) {
                    action.invoke();
                } else {
                    SuspendInvoker invoker = new SuspendInvoker(action, null, (byte) 5);
                    Launcher.launch(scope, null, null, invoker, 3);
                }
                return result;
            }
            case 12: {
                AuthViewModel authViewModel = (AuthViewModel) this.first;
                StateHolder authModeState = (StateHolder) this.second;
                return TvAuthScreenKt.switchAuthMode(authViewModel, authModeState, (AuthMode) value);
            }
            case 13:
                return TvDetailScreenKt.playEpisode((TvDetailViewModel) this.second, (DetailCallback) this.first, (Episode) value);
            case 14:
                return TvDetailScreenKt.onPreviewSelected((TvDetailViewModel) this.second, (BinaryFunction) this.first, (MetaPreview) value);
            case 15:
                return TvHomeScreenKt.addonSearchField((AddonManagerViewModel) this.second, (EditText[]) this.first, (Context) value);
            case 16:
                // Argument order for these delegations varies by tag; here the invoke value goes
                // first.
                return TvHomeScreenKt.settingsListRow((Integer) value, (SettingsViewModel) this.second, (List) this.first);
            case 17:
                return TvHomeScreenKt.trailerPlaybackBlock((PhoneTrailerSelectionViewModel) this.second, (String) this.first, (ContentItem) value);
            case 18:
                return TvHomeScreenKt.trailerSelectionItem((HomeViewModel) this.second, (PhoneTrailerSelectionViewModel) this.first, (ContentItem) value);
            case 19:
                // Here first is passed before second, unlike most neighbouring cases.
                return TvNavHostKt.handleExternalPlayerResult((ExternalPlayerViewModel) this.first, (StateHolder) this.second, (ActivityResultData) value);
            case 20:
                return TvNavHostKt.selectTabAndNavigateBack((NavHandle) this.first, (StateHolder) this.second, (TvTab) value);
            case 21:
                return TvNavHostKt.chooseWelcomeLanguage((WelcomeViewModel) this.second, (NavHandle) this.first, (String) value);
            case 22:
                return TvProfileSelectorScreenKt.setCountIfChecked((ProfileSelection) this.second, (MutableCount) this.first, (Boolean) value);
            case 23:
                return TvSearchScreenKt.drawKeyScale((TvKeyPressAnimation) this.second, (AnimatableValue) this.first, (LayerScope) value);
            case 24: {
                // The Long argument is only null-checked. The pending delta is read and zeroed
                // before the callback runs, so anything added during the callback waits for the
                // next call. For example, 3.5 pending sends 3.5 and leaves 0.
                ScrollAccumulator accumulator = (ScrollAccumulator) this.second;
                UnaryFunction callback = (UnaryFunction) this.first;
                ((Long) value).getClass();
                float delta = accumulator.pendingDelta;
                accumulator.pendingDelta = 0.0F;
                callback.invoke(delta);
                return result;
            }
            case 25:
                return WatchHistoryDao_Impl.saveHistoryListBlock((WatchHistoryDao_Impl) this.second, (List) this.first, (SearchQuery) value);
            case 26:
                return WatchHistoryDao_Impl.saveHistoryBlock((WatchHistoryDao_Impl) this.second, (WatchHistoryEntity) this.first, (SearchQuery) value);
            case 27:
                return WatchPositionDao_Impl.savePositionBlock((WatchPositionDao_Impl) this.second, (WatchPositionEntity) this.first, (SearchQuery) value);
            case 28: {
                ViewTracker tracker = (ViewTracker) this.second;
                View view = (View) this.first;
                // The view is tracked now, and the returned tag 10 action holds tracker and view.
                tracker.track(view);
                return new DisposeAction(tracker, view, (byte) 10);
            }
            default: {
                BiometricViewModel composition = (BiometricViewModel) this.second;
                ComposableBlock content = (ComposableBlock) this.first;
                BlurDrawLoop owners = (BlurDrawLoop) value;
                // A disposed composition ignores the call entirely.
                if (!composition.disposed) {
                    LifecycleHost host = owners.getLifecycleOwner();
                    View view = owners.view;
                    LifecycleHandle lifecycle = host.getLifecycle();
                    // The content is stored before the lifecycle checks, so it is kept even when
                    // nothing is set on this call.
                    composition.lastContent = content;
                    if (composition.addedLifecycle == null) {
                        // Off the view handler's looper, observer registration is posted to the
                        // view; on that looper, the lifecycle is recorded and observed directly.
                        if (!Equality.areEqual(Looper.myLooper(), view.getHandler().getLooper())) {
                            view.post(new TaggedRunnable(composition, lifecycle, (byte) 15));
                        } else {
                            composition.addedLifecycle = lifecycle;
                            lifecycle.addObserver(composition);
                        }
                    } else if (((LifecycleTracker) lifecycle).state.compareTo(LifecycleStage.CREATED) >= 0) {
                        // Once a lifecycle has been added, content is pushed only while its state
                        // is at least CREATED; below that nothing happens here.
                        ComposableViewFactory composableViewFactory = composition.original;
                        ContentSetter setter = new ContentSetter(composition, owners, content, (byte) 8);
                        composableViewFactory.setContent(new ComposableBlock(-1723985096, true, setter));
                    }
                }
                return result;
            }
        }
    }
}
