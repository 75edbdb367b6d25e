/*
 * Implements a two-argument function whose behaviour is picked by the opcode byte stored at
 * construction. invoke switches on that byte, casts the captured object and both arguments to the
 * types the branch expects, and returns that branch's result. Many branches are composable bodies
 * that take a composer and a changed-flags int. Others compute bottom-sheet anchors, react to sets
 * of changed state objects under locks, check the coroutine context during flow emission, or
 * rebuild a render effect before drawing a layer. The casts are unchecked, so the captured object
 * and arguments must match the opcode.
 */
package unnamed;

import android.graphics.RectF;
import android.os.Trace;

import com.norteren.doevstream.core.database.entity.AddonEntity;
import com.norteren.doevstream.core.ui.model.ContentItem;
import com.norteren.doevstream.feature.addons.AddonManagerScreenKt;
import com.norteren.doevstream.feature.home.HomeScreenKt;
import com.norteren.doevstream.feature.settings.legal.LegalBlock;
import com.norteren.doevstream.feature.settings.legal.LegalDocument;
import com.norteren.doevstream.feature.settings.legal.LegalDocumentScreenKt;
import com.norteren.doevstream.feature.settings.legal.LegalSection;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchingLambda implements Function2 {
    /**
     * Selects the branch in invoke. It is final, so one instance always runs the same branch.
     */
    public final byte $opcode;
    /**
     * The object the chosen branch casts to its own type. What it means depends entirely on the
     * opcode.
     */
    public final Object captured;

    public DispatchingLambda(Object captured, byte opcode) {
        this.$opcode = opcode;
        this.captured = captured;
    }

    /**
     * Behaves the same as the two-argument constructor; the int parameter is not stored.
     */
    public DispatchingLambda(Object captured, int dummy, byte opcode) {
        this.$opcode = opcode;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        byte opcode = this.$opcode;
        // createdEffect is assigned only in branch 25 and resumable only in branch 28. obj is
        // assigned in branches 24, 26 and 28, and each of them starts out null.
        RenderEffect createdEffect = null;
        Resumable resumable = null;
        Object obj = null;
        switch (opcode) {
            case 0:
                ActionHolder actionHolder = (ActionHolder) this.captured;
                int changedFlags = ((Number) p2).intValue();
                // Running is required unless the low two bits of the flags equal 2. For example,
                // flags 6 (binary 110) has low bits 2, so shouldRun is false, while flags 3 gives
                // true.
                boolean shouldRun = (changedFlags & 3) != 2;
                ComposerImpl composerImpl0 = (ComposerImpl) ((Composer) p1);
                // The composer decides from bit 0 and shouldRun. When it declines, content is not
                // called and the composer jumps to the end of the group.
                if (composerImpl0.shouldExecute(changedFlags & 1, shouldRun)) {
                    actionHolder.content(composerImpl0, 0);
                } else {
                    composerImpl0.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            case 1:
                ScrollAnimator scrollAnimator = (ScrollAnimator) this.captured;
                float floatValue = ((Number) p1).floatValue();
                float floatValue2 = ((Number) p2).floatValue();
                // Starts an animation coroutine in the animator's scope with the two float
                // arguments and returns TRUE without waiting for it.
                CoordinateUtils.launch(scrollAnimator.coroutineScope(), null, null, new AnimationCoroutine(scrollAnimator, floatValue, floatValue2, null), 3);
                return Boolean.TRUE;

            case 2:
                // Delegates to an add-on manager composable for the captured entity, passing the
                // composer and the changed-flags int through unchanged.
                return AddonManagerScreenKt.f((AddonEntity) this.captured, (Composer) p1, ((Number) p2).intValue());

            case 3:
                BoundsCheck boundsCheck = (BoundsCheck) this.captured;
                RectF rectF = (RectF) p1;
                RectF rectF2 = (RectF) p2;
                FloatRect rect = CommonHelpers.toFloatRect(rectF);
                FloatRect otherRect = CommonHelpers.toFloatRect(rectF2);
                // Mode 9 tests whether the two rectangles overlap. Any other mode tests whether
                // the second rectangle contains the centre of the first.
                switch (boundsCheck.mode) {
                    case 9:
                        return rect.overlaps(otherRect);
                    default:
                        return otherRect.contains(rect.center());
                }

            case 4:
                ComposableAction composableAction = (ComposableAction) this.captured;
                ((Number) p2).intValue();
                // The caller's flags are read but not passed on. Content is always invoked with
                // ChangedFlags.update(1) instead.
                composableAction.content((Composer) p1, ChangedFlags.update(1));
                return Unit.INSTANCE;

            case 5:
                Composer composer = (Composer) this.captured;
                ComposerScope composerScope = (ComposerScope) p1;
                ComposerScope node = (NodeFactory) p2;
                // A block node carries a three-argument factory. The factory is called with the
                // default value, the captured composer and 0, and its result is materialized. The
                // result, or any other node as it is, is then chained onto the scope with then.
                if (node instanceof NodeBlock) {
                    ScreenFactory screenFactory = ((NodeBlock) node).factory;
                    // Asserts that the factory takes three arguments before the invoke below
                    // relies on that.
                    Objects2.checkArity(3, screenFactory);
                    node = ComposeUtils.materialize(composer, (ComposerScope) screenFactory.invoke(ComposeInternals.DEFAULT, composer, 0));
                }
                return composerScope.then(node);

            case 6:
                SetHolder setHolder = (SetHolder) this.captured;
                ((Number) p1).intValue();
                // The int argument is not used. The three instanceof checks are independent, so
                // one object can be recorded, have its handle released, and be released in the
                // same call.
                if (p2 instanceof SetElement) {
                    SetElement setElement = (SetElement) p2;
                    ScatterSet scatterSet = (ScatterSet) setHolder.pendingSet;
                    // The pending set is created on first use and stored back on the holder, so
                    // later calls add to the same set.
                    if (scatterSet == null) {
                        ScatterSet scatterSet2 = EmptySets.EMPTY;
                        scatterSet = new ScatterSet();
                        setHolder.pendingSet = scatterSet;
                    }
                    // Each element goes into both the pending set and the holder's vector.
                    scatterSet.addElement(setElement);
                    ((MutableVector) setHolder.vector).add(setElement);
                }
                if (p2 instanceof Handle) {
                    setHolder.releaseHandle((Handle) p2);
                }
                if (p2 instanceof Releasable) {
                    ((Releasable) p2).release();
                }
                return Unit.INSTANCE;

            case 7:
                Renderer.render((RenderState) this.captured, (Composer) p1, ChangedFlags.update(1));
                return Unit.INSTANCE;

            case 8:
                LabelHolder labelHolder = (LabelHolder) this.captured;
                ((Number) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) ((Composer) p1);
                // Reads the label inside a replaceable group that is opened and closed around it,
                // then returns the string as it is.
                composerImpl.startReplaceGroup(666084174);
                String str = labelHolder.label;
                composerImpl.end(false);
                return str;

            case 9:
                AtomicHelper.draw((Renderable) this.captured, (Composer) p1, ChangedFlags.update(1));
                return Unit.INSTANCE;

            case 10:
                ((Presenter) this.captured).content((Composer) p1, ChangedFlags.update(1));
                return Unit.INSTANCE;

            case 11:
                FloatHolder floatHolder = (FloatHolder) this.captured;
                Scope scope = (Scope) p1;
                float floatValue3 = ((Number) p2).floatValue();
                // Consumes the scope's event before storing the new float in the holder.
                scope.consume();
                floatHolder.value = floatValue3;
                return Unit.INSTANCE;

            case 12:
                int changedFlags2 = ((Number) p2).intValue();
                // Uses the same run test as branch 0.
                int i = (changedFlags2 & 3) != 2 ? 1 : 0;
                ComposerImpl composerImpl12 = (ComposerImpl) ((Composer) p1);
                if (composerImpl12.shouldExecute(changedFlags2 & 1, i != 0)) {
                    throw null;
                }
                composerImpl12.skipToGroupEnd();
                return Unit.INSTANCE;

            case 13:
                // Delegates to a home screen composable for the captured content item.
                return HomeScreenKt.v((ContentItem) this.captured, (Composer) p1, ((Number) p2).intValue());

            case 14:
                Selector selector = (Selector) this.captured;
                Receiver receiver = (Receiver) p1;
                Number number = (Number) p2;
                // Clamps the selector's result at zero: a result of -5 becomes 0 and 12 stays 12.
                // The value is returned boxed as a Long.
                return Math.max(((Number) selector.invoke(receiver, number)).longValue(), 0L);

            case 15:
                Handler handler = (Handler) this.captured;
                ((Number) p2).intValue();
                handler.content((Composer) p1, ChangedFlags.update(1));
                return Unit.INSTANCE;

            case 16:
                // The three branches that follow each delegate to a legal document composable: one
                // for a block, one for the whole document, and one for a section.
                return LegalDocumentScreenKt.j((LegalBlock) this.captured, (Composer) p1, ((Number) p2).intValue());

            case 17:
                return LegalDocumentScreenKt.g((LegalDocument) this.captured, (Composer) p1, ((Number) p2).intValue());

            case 18:
                return LegalDocumentScreenKt.D((LegalSection) this.captured, (Composer) p1, ((Number) p2).intValue());

            case 19:
                Sink sink = (Sink) this.captured;
                Scope scope2 = (Scope) p1;
                PackedFloats packedFloats = (PackedFloats) p2;
                // Forwards the packed long carried by the second argument to the sink.
                sink.update(packedFloats.packedValue);
                return Unit.INSTANCE;

            case 20:
                ((Action) this.captured).content((Composer) p1, ChangedFlags.update(1));
                return Unit.INSTANCE;

            case 21:
                SheetValue sheetValue = SheetValue.PartiallyExpanded;
                SheetValue sheetValue2 = SheetValue.Expanded;
                SheetState sheetState = (SheetState) this.captured;
                PackedSize packedSize = (PackedSize) p1;
                // g is the maximum height from the constraints. Hidden always gets an anchor at
                // offset g.
                float g = Constraints.maxHeight(((Constraints) p2).value);
                Map linkedHashMap = new LinkedHashMap();
                SheetValue sheetValue3 = SheetValue.Hidden;
                linkedHashMap.put(sheetValue3, g);
                // The sheet's measured size is read from the low 32 bits of the packed value.
                float packedValue = (int) (packedSize.packedValue & 0xffffffffL);
                float f = g / 2.0f;
                // PartiallyExpanded gets the half-height anchor only when the sheet is taller than
                // half of g and partial expansion is not skipped. With g = 1000 and a 700 sheet
                // the anchor is 500; a 400 sheet gets no anchor.
                if (packedValue > f && !sheetState.skipPartiallyExpanded) {
                    linkedHashMap.put(sheetValue, f);
                }
                int packedValue2 = (int) (packedSize.packedValue & 0xffffffffL);
                // A non-zero size anchors Expanded at g minus the size, floored at 0. With g =
                // 1000, a 700 sheet gives 300 and a 1200 sheet gives 0.
                if (packedValue2 != 0) {
                    linkedHashMap.put(sheetValue2, Math.max(0.0f, g - packedValue2));
                }
                AnchorMap anchorMap = new AnchorMap(linkedHashMap);
                // Picks the target from the current value's ordinal. Ordinal 0 yields Hidden.
                // Ordinal 1 yields Expanded if that anchor exists, otherwise Hidden. Ordinal 2
                // yields PartiallyExpanded, then Expanded, then Hidden, whichever is anchored
                // first. Any other ordinal hits the unreachable assertion.
                int ordinal = ((SheetValue) sheetState.draggableState.currentValue.getValue()).ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            if (linkedHashMap.containsKey(sheetValue)) {
                                sheetValue3 = sheetValue;
                            } else if (linkedHashMap.containsKey(sheetValue2)) {
                                sheetValue3 = sheetValue2;
                            }
                        } else {
                            Assertions.unreachable();
                            return null;
                        }
                    } else if (linkedHashMap.containsKey(sheetValue2)) {
                        sheetValue3 = sheetValue2;
                    }
                }
                // Returns the anchor map together with the chosen target value.
                return new LanguageEntry(anchorMap, sheetValue3);

            case 22:
                ConcurrentSet concurrentSet = (ConcurrentSet) this.captured;
                Set set = (Set) p1;
                ScopeToken scopeToken = (ScopeToken) p2;
                ResultHolder resultHolder = new ResultHolder();
                // The scan and the resumes below both run while the set's lock is held.
                synchronized (concurrentSet.lock) {
                    SemanticsConfiguration semanticsConfiguration = concurrentSet.observers;
                    // The collector action receives the changed set, the owner and the result
                    // holder. Any list it leaves in resultHolder.result is resumed after the scan.
                    CollectorAction collectorAction = new CollectorAction(set, concurrentSet, resultHolder, (byte) 22);
                    Objects2.checkArity(1, collectorAction);
                    Object[] objArr = semanticsConfiguration.keys;
                    long[] jArr = semanticsConfiguration.metadata;
                    int length = jArr.length - 2;
                    // Walk the metadata groups, eight slots per long, visiting only occupied slots.
                    if (length >= 0) {
                        int i2 = 0;
                        while (true) {
                            long j = jArr[i2];
                            // A group is skipped whole when the mask test matches the constant.
                            // Otherwise each byte below 128 marks an occupied slot, whose key sits
                            // at index group * 8 + slot.
                            if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                                // Every group yields eight slots except the last. There i2 -
                                // length is 0, so the shift gives 1 and i3 is 7. A group with
                                // fewer than eight slots ends the scan.
                                int i3 = 8 - ((~(i2 - length)) >>> 31);
                                for (int i4 = 0; i4 < i3; i4++) {
                                    long j2 = j & 255;
                                    if (j2 < 128) {
                                        collectorAction.invoke(objArr[(i2 << 3) + i4]);
                                    }
                                    // Moves the next slot's metadata byte into the low eight bits.
                                    j >>= 8;
                                }
                                if (i3 != 8) {
                                    break;
                                }
                            }
                            if (i2 == length) {
                                break;
                            }
                            i2++;
                        }
                    }
                    // Resumes every resumable the collector gathered, in list order.
                    List list = (List) resultHolder.result;
                    if (list != null) {
                        int size = list.size();
                        for (int i5 = 0; i5 < size; i5++) {
                            ((Resumable) list.get(i5)).resume(Unit.INSTANCE);
                        }
                    }
                }
                return Unit.INSTANCE;

            case 23:
                ((ContentAction) this.captured).content((Composer) p1, ChangedFlags.update(1));
                return Unit.INSTANCE;

            case 24:
                ScopedState scopedState = (ScopedState) this.captured;
                Set scopes = (Set) p1;
                ScopeToken token = (ScopeToken) p2;
                synchronized (scopedState.lock) {
                    // Changes are recorded and a continuation is taken only when the state
                    // compares at or above Idle. Otherwise obj stays null and nothing is resumed.
                    if (((StateValue) scopedState.state.getValue()).compareTo(StateValue.Idle) >= 0) {
                        ScatterSet scatterSet3 = scopedState.pendingSet;
                        // A wrapped scatter set is walked through its slot metadata directly, and
                        // any other set is iterated normally. In both paths a Waiter is added only
                        // when it has flag 1, while every other object is always added.
                        if (scopes instanceof SetWrapper) {
                            ScatterSet scatterSet4 = ((SetWrapper) scopes).set;
                            Object[] objArr2 = scatterSet4.elements;
                            long[] jArr2 = scatterSet4.metadata;
                            int length2 = jArr2.length - 2;
                            if (length2 >= 0) {
                                int i6 = 0;
                                while (true) {
                                    long j3 = jArr2[i6];
                                    if ((((~j3) << 7) & j3 & (-9187201950435737472L)) != -9187201950435737472L) {
                                        int i7 = 8 - ((~(i6 - length2)) >>> 31);
                                        for (int i8 = 0; i8 < i7; i8++) {
                                            long j4 = j3 & 255;
                                            if (j4 < 128) {
                                                Object obj2 = objArr2[(i6 << 3) + i8];
                                                if (!(obj2 instanceof Waiter) || ((Waiter) obj2).hasFlag(1)) {
                                                    scatterSet3.add(obj2);
                                                }
                                            }
                                            j3 >>= 8;
                                        }
                                        if (i7 != 8) {
                                            break;
                                        }
                                    }
                                    if (i6 == length2) {
                                        break;
                                    }
                                    i6++;
                                }
                            }
                        } else {
                            for (Object next : scopes) {
                                if (!(next instanceof Waiter) || ((Waiter) next).hasFlag(1)) {
                                    scatterSet3.add(next);
                                }
                            }
                        }
                        // Takes the waiting continuation while still holding the lock. It is
                        // resumed only after the lock is released.
                        obj = scopedState.takeContinuation();
                    }
                }
                if (obj != null) {
                    ((PendingContinuation) obj).resumeWith(Unit.INSTANCE);
                }
                return Unit.INSTANCE;

            case 25:
                BoxPainter boxPainter = (BoxPainter) this.captured;
                DrawScope drawScope = (DrawScope) p1;
                ContentBounds contentBounds = (ContentBounds) p2;
                // The getClass calls throw a NullPointerException at once if either argument is
                // null.
                drawScope.getClass();
                contentBounds.getClass();
                HazeState hazeState = boxPainter.layout;
                RenderEffect renderEffect = boxPainter.painter;
                // The effect is rebuilt only when none exists yet or a dirty flag inside the mask
                // is set. Otherwise the stored effect is reused.
                if (renderEffect == null || (hazeState.dirtyFlags & 0xdd6fb) != 0) {
                    float a = HazeDefaults.blurRadius(hazeState);
                    float c = HazeDefaults.noiseFactor(hazeState);
                    // A NaN noise factor is treated as 0 so that it can go into the key.
                    if (Float.isNaN(c)) {
                        c = 0.0f;
                    }
                    float d = HazeDefaults.tintAlpha(hazeState);
                    List e = HazeDefaults.tints(hazeState);
                    long j5 = hazeState.backgroundColor;
                    long j6 = hazeState.tintColor;
                    // The last key parameter is 3 when no mask is set and 0 otherwise.
                    int i9 = Intrinsics2.areEqual(hazeState.mask, null) ? 3 : 0;
                    // Lookup and creation are wrapped in a trace section. It is closed in finally,
                    // so an exception still ends the section.
                    Trace.beginSection(MiscUtils.truncateForTrace("HazeEffectNode-getOrCreateRenderEffect"));
                    try {
                        HazeEffectKey hazeEffectKey = new HazeEffectKey(c, d, a, j5, j6, e, 1.0f, null, i9);
                        Lazy lazy = HazeDefaults.effectCache;
                        // Effects are cached by key. On a miss the factory creates one, and it is
                        // cached only if non-null. A null result leaves createdEffect null.
                        RenderEffect renderEffect2 = (RenderEffect) ((EffectCache) lazy.getValue()).get(hazeEffectKey);
                        if (renderEffect2 == null) {
                            renderEffect2 = EffectFactory.create(hazeState, hazeEffectKey);
                            if (renderEffect2 != null) {
                                ((EffectCache) lazy.getValue()).put(hazeEffectKey, renderEffect2);
                                createdEffect = renderEffect2;
                            }
                        } else {
                            createdEffect = renderEffect2;
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // Stores the new effect, possibly null, so the next call can reuse it unless
                    // flags are dirty.
                    boxPainter.painter = createdEffect;
                    renderEffect = createdEffect;
                }
                RenderNodeApi renderNodeApi = contentBounds.renderNode;
                // Sets the effect on the render node only when it differs from the current one.
                if (!Intrinsics2.areEqual(renderNodeApi.getRenderEffect(), renderEffect)) {
                    renderNodeApi.setRenderEffect(renderEffect);
                }
                // Applies the state's alpha before the layer is drawn.
                contentBounds.setAlpha(hazeState.alpha);
                ColorMatrices.drawLayer(drawScope, contentBounds);
                return Unit.INSTANCE;

            case 26:
                ContextHolder contextHolder = (ContextHolder) this.captured;
                int intValue = ((Number) p1).intValue();
                ContextElement element = (ContextElement) p2;
                ContextKey key = element.getKey();
                ContextElement current = contextHolder.context.get(key);
                // For the Job element, walks up the emitting job's parents to confirm the emission
                // comes from the collector's own job.
                if (key == Job.KEY) {
                    JobElement expectedJob = (JobElement) current;
                    JobElement job = (JobElement) element;
                    // Climb the parent chain until reaching the collector's job or a non-child node.
                    while (true) {
                        if (job != null) {
                            // Stops at the expected job or at the first node that is not a child
                            // handle node. If the parent chain runs out, the loop ends with obj
                            // still null.
                            if (job == expectedJob || !(job instanceof ChildHandleNode)) {
                                obj = job;
                                break;
                            } else {
                                // Reads the parent handle with a volatile read through the field
                                // offset.
                                ParentHandle objectVolatile = (ParentHandle) UnsafeAccess.UNSAFE.getObjectVolatile(job, ParentField.OFFSET);
                                if (objectVolatile != null) {
                                    job = objectVolatile.getParent();
                                } else {
                                    job = null;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    // Stopping anywhere other than the expected job means the emission came from
                    // another coroutine, so it is rejected.
                    if (obj != expectedJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + obj + ", expected child of " + expectedJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // Counts the job element only when the collector has a job. For example, an
                    // intValue of 2 gives 3 with a job and 2 without.
                    if (expectedJob != null) {
                        return Integer.valueOf(intValue + 1);
                    }
                    return Integer.valueOf(intValue);
                }
                // For other keys, an element that differs from the collector's gives
                // Integer.MIN_VALUE. The same element adds 1.
                if (element != current) {
                    return Integer.MIN_VALUE;
                }
                return Integer.valueOf(intValue + 1);

            case 27:
                FloatBox floatBox = (FloatBox) this.captured;
                Scope scope3 = (Scope) p1;
                PackedFloats packedFloats2 = (PackedFloats) p2;
                // Consumes the scope's event, then stores the packed long in the box.
                scope3.consume();
                floatBox.value = packedFloats2.packedValue;
                return Unit.INSTANCE;

            case 28:
                Tracker tracker = (Tracker) this.captured;
                Set changed2 = (Set) p1;
                ScopeToken token2 = (ScopeToken) p2;
                synchronized (tracker.lock) {
                    // Without an observed scatter set, the observed collection is checked against
                    // the changed set. With one, its occupied slots are scanned, stopping at the
                    // first element the changed set contains.
                    ScatterSet scatterSet5 = tracker.observedSet;
                    if (scatterSet5 == null) {
                        if (ListUtils.containsAny((Iterable) changed2, tracker.observed)) {
                            // resumable and obj are set together, and obj only marks that a match
                            // was found.
                            resumable = tracker.resumable;
                            obj = resumable;
                        }
                    } else {
                        Object[] objArr3 = scatterSet5.elements;
                        long[] jArr3 = scatterSet5.metadata;
                        int length3 = jArr3.length - 2;
                        if (length3 >= 0) {
                            int i10 = 0;
                            loop8: while (true) {
                                long j9 = jArr3[i10];
                                if ((((~j9) << 7) & j9 & (-9187201950435737472L)) != -9187201950435737472L) {
                                    int i11 = 8 - ((~(i10 - length3)) >>> 31);
                                    for (int i12 = 0; i12 < i11; i12++) {
                                        long j10 = j9 & 255;
                                        if (j10 < 128 && changed2.contains(objArr3[(i10 << 3) + i12])) {
                                            resumable = tracker.resumable;
                                            obj = resumable;
                                            break loop8;
                                        }
                                        j9 >>= 8;
                                    }
                                    if (i11 != 8) {
                                        break;
                                    }
                                }
                                if (i10 == length3) {
                                    break;
                                }
                                i10++;
                            }
                        }
                    }
                }
                // The resume happens after the lock is released.
                if (obj != null) {
                    resumable.resume(Unit.INSTANCE);
                }
                return Unit.INSTANCE;

            default:
                ListenerSet listenerSet = (ListenerSet) this.captured;
                Set changed = (Set) p1;
                ScopeToken token3 = (ScopeToken) p2;
                // The pending value is null, a Set, or a List of sets. The changed set is merged
                // into it and published with compareAndSet.
                AtomicReference atomicReference = listenerSet.pending;
                retry: while (true) {
                    Object obj2 = atomicReference.get();
                    Collection collection;
                    if (obj2 == null) {
                        // With nothing pending, the changed set itself becomes the pending value.
                        collection = (Collection) changed;
                    } else if (obj2 instanceof Set) {
                        // With one pending set, a list holding the old set and then the changed
                        // set replaces it.
                        collection = ArrayListsKt.listOfAll(new Set[]{(Set) obj2, changed});
                    } else if (obj2 instanceof List) {
                        Collection collection2 = (Collection) obj2;
                        // With a pending list, the changed set is combined with the existing
                        // entries.
                        collection = ListUtils.plus(ArrayListsKt.listOfOne(changed), collection2);
                    } else {
                        // Any other pending type is logged and then fails the assertion.
                        Logger.error("Unexpected notification");
                        Assertions.failUnexpected();
                        return null;
                    }
                    // If the swap fails and the reference has moved on, the merge restarts from a
                    // fresh read.
                    while (!atomicReference.compareAndSet(obj2, collection)) {
                        if (atomicReference.get() != obj2) {
                            continue retry;
                        }
                    }
                    // Once the merge is published, the scheduler receives a dispatcher for this
                    // listener set, but only when shouldNotify allows it.
                    if (listenerSet.shouldNotify()) {
                        listenerSet.scheduler.invoke(new LambdaDispatcher0(listenerSet, (byte) 3));
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
