/*
 * Packs many one-argument callbacks into one UnaryFunction. A byte kind fixed at construction
 * selects the branch of invoke, and the four Object fields hold that branch's captured values,
 * cast back on each call together with the argument. Several branches hand everything to
 * screen-building functions. Others run inline: starting a text input session, advancing
 * animations by one frame, summing measured sizes, installing a player lifecycle observer,
 * applying one scroll step and saving state. The typed constructors fix the kind and reorder their
 * arguments so each field matches its branch's casts.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.exoplayer.ExoPlayer;

import com.norteren.doevstream.feature.addons.AddonManagerScreenKt;
import com.norteren.doevstream.feature.addons.AddonManagerViewModel;
import com.norteren.doevstream.feature.player.PlayerScreenKt;
import com.norteren.doevstream.feature.player.PlayerViewModel;
import com.norteren.doevstream.feature.settings.SettingsViewModel;
import com.norteren.doevstream.feature.settings.legal.LegalDocumentScreenKt;
import com.norteren.doevstream.tablet.ui.TvDetailPanelsKt;
import com.norteren.doevstream.tablet.ui.TvDetailViewModel;
import com.norteren.doevstream.tablet.ui.account.TvDevicesScreenKt;
import com.norteren.doevstream.tablet.ui.components.BillboardTrailerBackgroundKt;
import com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class UnaryDispatch implements UnaryFunction {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Field order must match the casts in the branch for kind; otherwise invoke fails with a
     * ClassCastException.
     */
    public UnaryDispatch(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * For kind 3, the MutableValue lands in field fourth, the animations in first, the FloatHolder
     * in second and the LayoutProvider in third, matching how case 3 reads them.
     */
    public UnaryDispatch(MutableValue third, RepeatingAnimations first, FloatHolder second, LayoutProvider fourth) {
        this(first, second, fourth, third, (byte) 3);
    }

    /**
     * For kind 13, the third argument lands in field fourth and the fourth argument in field
     * third. Case 13 passes field fourth before field third, so billboardTrailerEffect receives
     * them in constructor order.
     */
    public UnaryDispatch(LaunchScope first, TvBillboardTrailerViewModel second, MutableValue fourth, MutableValue third) {
        this(first, second, third, fourth, (byte) 13);
    }

    /**
     * For kind 9, the MutableValue moves to field fourth and the screen states to second and
     * third. Case 9 passes them back in constructor order.
     */
    public UnaryDispatch(PlayerViewModel first, MutableValue third, PlayerScreenState second, PlayerScreenState fourth) {
        this(first, second, fourth, third, (byte) 9);
    }

    public UnaryDispatch(ArrayList list, IntHolder second, List items, int index, ArrangedLayout third) {
        this(list, second, items, third, (byte) 4);
    }

    @Override
    public Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return AddonManagerScreenKt.populateAddonList((ObservableValue) first, (AddonScreenState) second, (AddonManagerViewModel) third, (MutableValue) fourth, (LazyListBuilder) p1);
            case 1:
                return BillboardTrailerBackgroundKt.attachLifecycleObserver((ExoPlayer) first, (String) second, (LaunchScope) third, (MutableValue) fourth, (EffectScope) p1);
            case 2: {
                TextInputState fieldState = (TextInputState) first;
                TextInputController inputController = (TextInputController) second;
                EditingValue editingValue = (EditingValue) third;
                ImeSettings imeSettings = (ImeSettings) fourth;
                EffectScope scope = (EffectScope) p1;
                // When the field is not focused, no session starts, but a DisposeResult is still
                // returned.
                if (fieldState.isFocused()) {
                    EditBuffer editBuffer = fieldState.editProcessor;
                    ValueCallback onValueChange = fieldState.onValueChange;
                    ValueCallback onImeAction = fieldState.onImeAction;
                    // sessionRef is handed to the command handler while still empty and is filled
                    // only after startInput, so the handler reaches the session through this
                    // holder.
                    ObjectHolder sessionRef = new ObjectHolder();
                    EditCommandHandler commandHandler = new EditCommandHandler(editBuffer, onValueChange, sessionRef, (byte) 2);
                    PlatformTextInput platformInput = inputController.platformInput;
                    platformInput.startInput(editingValue, imeSettings, commandHandler, onImeAction);
                    TextInputSessionHandle session = new TextInputSessionHandle(inputController, platformInput);
                    // The same session handle is recorded in three places: the controller's active
                    // session, sessionRef and the field state.
                    inputController.activeSession.set(session);
                    sessionRef.value = session;
                    fieldState.inputSession = session;
                }
                return new DisposeResult((byte) 1);
            }
            case 3: {
                MutableValue state = (MutableValue) fourth;
                RepeatingAnimations controller = (RepeatingAnimations) ((UnaryDispatch) this).first;
                FloatHolder accumulator = (FloatHolder) ((UnaryDispatch) this).second;
                LayoutProvider context = (LayoutProvider) third;
                long animationNanoTime = (Long) p1;

                ObservableValue target = (ObservableValue) state.getValue();
                // With no target state, the frame time itself serves as the target time.
                long targetNanoTime = target != null ? ((Number) target.getValue()).longValue() : animationNanoTime;
                ObjectVector markers = controller.animations;
                // Long.MIN_VALUE marks a clock that has not started. Either that or a changed
                // duration scale restarts the clock at this frame, marks every child to re-anchor
                // and records the new scale.
                if (controller.startTimeNanos == Long.MIN_VALUE || accumulator.value != MotionDurations.scaleOf(context.getContext())) {
                    controller.startTimeNanos = animationNanoTime;
                    Object[] items = markers.items;
                    int size = markers.size;
                    for (int i = 0; i < size; i++) {
                        ((ChildAnimationState) items[i]).resetPending = true;
                    }
                    accumulator.value = MotionDurations.scaleOf(context.getContext());
                }
                // A scale of 0 skips animating: each child jumps to its target value and stays
                // marked for reset.
                if (accumulator.value == 0.0f) {
                    Object[] items = markers.items;
                    int size = markers.size;
                    for (int i = 0; i < size; i++) {
                        ChildAnimationState animationContainer = (ChildAnimationState) items[i];
                        Object value = animationContainer.animation.targetValue;
                        animationContainer.valueState.setValue(value);
                        animationContainer.resetPending = true;
                    }
                } else {
                    // Play time is elapsed nanoseconds divided by the scale; for example, a target
                    // 3,000,000 ns after the start with scale 2.0 gives 1,500,000.
                    long playtime = (long) ((targetNanoTime - controller.startTimeNanos) / accumulator.value);
                    Object[] items = markers.items;
                    int size = markers.size;
                    boolean allFinished = true;
                    for (int i = 0; i < size; i++) {
                        ChildAnimationState animationContainer = (ChildAnimationState) items[i];
                        boolean finished = animationContainer.finished;
                        if (!finished) {
                            animationContainer.parent.refreshState.setValue(Boolean.FALSE);
                            // A child marked for reset takes the current play time as its offset,
                            // so its own time starts at 0 on this frame.
                            if (animationContainer.resetPending) {
                                animationContainer.resetPending = false;
                                animationContainer.offsetNanos = playtime;
                            }
                            long j = playtime - animationContainer.offsetNanos;
                            Object value2 = animationContainer.animation.valueAtNanos(j);
                            animationContainer.valueState.setValue(value2);
                            finished = animationContainer.animation.isFinishedAtNanos(j);
                            animationContainer.finished = finished;
                        }
                        if (!finished) {
                            allFinished = false;
                        }
                    }
                    // runningState is true while any child is unfinished.
                    controller.runningState.setValue(!allFinished);
                }
                return UnitValue.INSTANCE;
            }
            case 4: {
                List placeables = (List) this.first;
                IntHolder accumulator = (IntHolder) this.second;
                List children = (List) this.third;
                ArrangedLayout measureScope = (ArrangedLayout) this.fourth;
                MeasuredLine constraintsInfo = (MeasuredLine) p1;
                // Missing sizes give a count of 0, so the total added is 0.
                int count = (constraintsInfo.sizes != null) ? constraintsInfo.sizes.count() : 0;
                int totalSize = 0;
                for (int i = 0; i < count; i++) {
                    long packed = (constraintsInfo.sizes != null) ? constraintsInfo.sizes.sizeAt(i) : 0L;
                    // vertical layouts add the low 32 bits of the packed size, others the high 32 bits
                    totalSize += measureScope.orientation == LayoutOrientation.Vertical ? (int) (packed & 0xffffffffL) : (int) (packed >> 32);
                }
                if (placeables != null) {
                    placeables.add(totalSize);
                }
                // The counter grows by one whenever it differs from the child count, so counting
                // up from below it stops at that count.
                if (accumulator.value != children.size()) {
                    accumulator.value++;
                }
                return UnitValue.INSTANCE;
            }
            case 5: {
                ObserverHolder remember = (ObserverHolder) this.first;
                PlayerSource exoPlayer = (PlayerSource) this.second;
                LifecycleSource lifecycleOwner = (LifecycleSource) this.third;
                ContextSource applicationContext = (ContextSource) this.fourth;
                EffectScope observer = (EffectScope) p1;
                // The observer is stored on the holder, and the returned DisposeAction with tag 8
                // is built from that same holder.
                remember.observer = new PlayerLifecycleObserver(exoPlayer, lifecycleOwner, applicationContext);
                return new DisposeAction(remember, (byte) 8);
            }
            case 6:
                return LegalDocumentScreenKt.addTvSections((List) this.first, (List) this.second, (List) this.third, (List) this.fourth, (LazyListBuilder) p1);
            case 7: {
                FloatHolder totalScroll = (FloatHolder) this.first;
                ScrollableTarget scrollableState = (ScrollableTarget) this.second;
                ScrollSource dragStartedPosition = (ScrollSource) this.third;
                FloatPredicate isPastDecayBounds = (FloatPredicate) this.fourth;
                AnimationRunScope animationScope = (AnimationRunScope) p1;

                // delta is the part of the animated value not yet scrolled; for example, an
                // animated value of 120 with 100 already applied gives 20.
                float delta = ((Number) animationScope.valueState.getValue()).floatValue() - totalScroll.value;
                if (!FloatChecks.isNearlyZero(delta)) {
                    // If scrollBy consumes noticeably less than delta, the animation is cancelled
                    // and totalScroll stays unchanged. For example, consuming 15 of 20 leaves 5,
                    // which cancels.
                    if (!FloatChecks.isNearlyZero(delta - scrollableState.scrollBy(dragStartedPosition, delta))) {
                        animationScope.cancelAnimation();
                        return UnitValue.INSTANCE;
                    }
                    totalScroll.value += delta;
                }
                // After a full step, the animation also stops once the accumulated scroll passes
                // the decay bounds.
                if ((Boolean) isPastDecayBounds.invoke(totalScroll.value)) {
                    animationScope.cancelAnimation();
                }
                return UnitValue.INSTANCE;
            }
            case 8: {
                BooleanHolder isSaved = (BooleanHolder) this.first;
                StateRegistry savedState = (StateRegistry) this.second;
                SaveOwner owner = (SaveOwner) this.third;
                Bundle outBundle = (Bundle) this.fourth;
                SaveEntry payload = (SaveEntry) p1;
                // getClass rejects a null payload with a NullPointerException before the flag is
                // set.
                payload.getClass();
                // isSaved becomes true before save runs, so it stays true even if save throws.
                isSaved.value = true;
                savedState.save(owner, outBundle, payload, EmptyEntries.INSTANCE);
                return UnitValue.INSTANCE;
            }
            case 9:
                return PlayerScreenKt.onStringSelected((PlayerViewModel) this.first, (MutableValue) this.fourth, (PlayerScreenState) this.second, (PlayerScreenState) this.third, (String) p1);
            case 10:
                return TvDetailPanelsKt.moreLikeThisItems((TvDetailViewModel.PanelContent.MoreLikeThis) this.first, (FocusTarget) this.second, (UnaryFunction) this.third, (NoArgFunction) this.fourth, (LazyListBuilder) p1);
            case 11:
                return TvDetailPanelsKt.episodeSeasonItems((TvDetailViewModel.PanelContent.EpisodesPanel) this.first, (Map) this.second, (UnaryFunction) this.third, (UnaryFunction) this.fourth, (LazyListBuilder) p1);
            case 12:
                return TvDevicesScreenKt.buildDeviceItems((List) this.first, (String) this.second, (Locale) this.third, (UnaryFunction) this.fourth, (LazyListBuilder) p1);
            case 13:
                return TvHomeScreenKt.billboardTrailerEffect((LaunchScope) first, (TvBillboardTrailerViewModel) second, (MutableValue) this.fourth, (MutableValue) third, (EffectScope) p1);
            default:
                // Any kind outside 0 to 13 lands here, and then the argument must be an Integer.
                return TvHomeScreenKt.tvHomeListSection(
                        (List) this.first,
                        (SettingsViewModel) this.second,
                        (NoArgFunction) this.third,
                        (MutableValue) this.fourth,
                (Integer) p1
                );
        }
    }
}
