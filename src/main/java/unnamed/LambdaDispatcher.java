/*
 * Acts as one function object whose behaviour is fixed by the opcode given at construction. Each
 * case casts the single argument to the type it expects, then either mutates it and returns Unit
 * or computes a result. The cases cover JSON builder setup, semantics flags, a length-prefixed
 * buffer write, text-selection spans measured from the selection end, decoding a saved list,
 * expanding styled text entries, tour state transitions, animation frame handling and reading
 * integer rows. An argument of the wrong type for the opcode fails with ClassCastException, and
 * any opcode without its own case takes the default branch.
 */
package unnamed;

import com.norteren.doevstream.core.supabase.SyncQueueRepositoryKt;
import com.norteren.doevstream.core.ui.tour.TourState;
import com.norteren.doevstream.core.ui.tour.TourStore;
import com.norteren.doevstream.core.ui.tour.TourUiKt;

import java.util.List;

public final class LambdaDispatcher implements ComposeTextStyle {
    public final byte opcode;

    public LambdaDispatcher(byte b) {
        this.opcode = b;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (opcode) {
            case 0:
                JsonBuilder jsonBuilder = (JsonBuilder) obj;
                jsonBuilder.getClass();
                // Turns on encodeDefaults so properties left at their default values are still
                // written.
                jsonBuilder.encodeDefaults = true;
                return unit;
            case 1:
                return unit;
            case 2:
                SemanticsBuilder semanticsBuilder = (SemanticsBuilder) obj;
                KotlinTypeRef[] tableEntries = SemanticsTable.entries;
                SemanticsPropertyKey semanticsPropertyKey = SemanticsProperties.Selected;
                KotlinTypeRef selectedEntry = SemanticsTable.entries[5];
                Boolean bool = Boolean.TRUE;
                semanticsPropertyKey.getClass();
                semanticsBuilder.set(semanticsPropertyKey, bool);
                return unit;
            case 3:
                CallbackScope callbackScope = (CallbackScope) obj;
                return unit;
            case 4:
                return SyncQueueRepositoryKt.configureSyncJson((JsonBuilder) obj);
            case 5:
                // Writes a 24-bit length of a buffer created here: bits 16 to 23 as one byte, then
                // the low 16 bits as a short, then that buffer's contents.
                OkioBuffer uBuffer = (OkioBuffer) obj;
                uBuffer.getClass();
                OkioBuffer uBuffer2 = new OkioBuffer();
                int i = (int) uBuffer2.size;
                uBuffer.writeByte((byte) ((i >>> 16) & 255));
                uBuffer.writeShort((short) (i & 65535));
                uBuffer.write(uBuffer2);
                return unit;
            case 6:
                ((Float) obj).getClass();
                return unit;
            case 7:
                ((Integer) obj).intValue();
                return SelectionCoordinates.NONE;
            case 8:
                SelectionInfo selectionInfo = (SelectionInfo) obj;
                String str = selectionInfo.layout.text;
                long j = selectionInfo.range;
                int i2 = TextRangeUtils.defaultIndex;
                // The low 32 bits of the packed range are the selection end; every span below is
                // measured back from or forward to that offset.
                int end = (int) (j & 4294967295L);
                int prevBoundaryIndex;
                // Looks for the boundary before the end. Without a boundary finder, or when it
                // reports none, the end steps back one code point so a surrogate pair moves as a
                // unit. End 5 with a boundary at 3 returns TextSpan(2, 0).
                if (end > 0) {
                    BoundaryFinder boundaryFinder = Shape.boundaryFinder();
                    if (boundaryFinder == null) {
                        if (end > 0) {
                            prevBoundaryIndex = Character.offsetByCodePoints(str, end, -1);
                        } else {
                            prevBoundaryIndex = -1;
                        }
                    } else {
                        prevBoundaryIndex = boundaryFinder.precedingBoundary(str, end - 1);
                        if (prevBoundaryIndex < 0) {
                            if (end > 0) {
                                prevBoundaryIndex = Character.offsetByCodePoints(str, end, -1);
                            } else {
                                prevBoundaryIndex = -1;
                            }
                        }
                    }
                } else {
                    prevBoundaryIndex = -1;
                }
                return prevBoundaryIndex != -1 ? new TextSpan(((int) (selectionInfo.range & 4294967295L)) - prevBoundaryIndex, 0) : null;
            case 9:
                SelectionInfo selectionInfo2 = (SelectionInfo) obj;
                String str2 = selectionInfo2.layout.text;
                long j2 = selectionInfo2.range;
                int i3 = TextRangeUtils.defaultIndex;
                // Forward counterpart of the case above: -1 means no following boundary and gives
                // null, otherwise the span is (0, boundary − end).
                int nextBoundaryIndex = Shape.nextBoundaryIndex((int) (j2 & 4294967295L), str2);
                return nextBoundaryIndex != -1 ? new TextSpan(0, nextBoundaryIndex - ((int) (selectionInfo2.range & 4294967295L))) : null;
            case 10:
                SelectionInfo selectionInfo3 = (SelectionInfo) obj;
                // Cases 10 to 13 share one pattern: a boundary before the end gives a backward
                // span, one after gives a forward span, and a null boundary gives null.
                Number startBoundary = selectionInfo3.getStartBoundary();
                return startBoundary != null ? new TextSpan(((int) (selectionInfo3.range & 4294967295L)) - startBoundary.intValue(), 0) : null;
            case 11:
                SelectionInfo selectionInfo4 = (SelectionInfo) obj;
                Number endBoundary = selectionInfo4.getEndBoundary();
                return endBoundary != null ? new TextSpan(0, endBoundary.intValue() - ((int) (selectionInfo4.range & 4294967295L))) : null;
            case 12:
                SelectionInfo selectionInfo5 = (SelectionInfo) obj;
                Number prevBoundary = selectionInfo5.getPrevBoundary();
                return prevBoundary != null ? new TextSpan(((int) (selectionInfo5.range & 4294967295L)) - prevBoundary.intValue(), 0) : null;
            case 13:
                SelectionInfo selectionInfo6 = (SelectionInfo) obj;
                Number nextBoundary = selectionInfo6.getNextBoundary();
                return nextBoundary != null ? new TextSpan(0, nextBoundary.intValue() - ((int) (selectionInfo6.range & 4294967295L))) : null;
            case 14:
                List list = (List) obj;
                Object orientedOffset = OrientedOffset.DEFAULT;
                // Decodes a two-element list holding the offset Float at index 0 and an
                // is-vertical Boolean at index 1.
                Object obj2 = list.get(1);
                obj2.getClass();
                Orientation orientation = ((Boolean) obj2).booleanValue() ? Orientation.Vertical : Orientation.Horizontal;
                Object obj3 = list.get(0);
                obj3.getClass();
                return new OrientedOffset(orientation, ((Float) obj3).floatValue());
            case 15:
                SelectionState selectionState = (SelectionState) obj;
                return unit;
            case 16:
                List list2 = (List) obj;
                return unit;
            case 17:
                NodeInfo nodeInfo = (NodeInfo) obj;
                return unit;
            case 18:
                List list3 = (List) obj;
                return unit;
            case 19:
                NodeInfo nodeInfo2 = (NodeInfo) obj;
                return unit;
            case 20:
                TextLayoutHolder textLayoutHolder = (TextLayoutHolder) obj;
                return unit;
            case 21:
                Entry entry = (Entry) obj;
                Object obj4 = entry.value;
                // An entry whose value has a style set with at least one non-null state is
                // returned together with a copy over the same range carrying the base style, or a
                // default TextStyle when the base style is null. Any other entry comes back alone
                // in a one-element list.
                if (obj4 instanceof StyledValue) {
                    StyleSet styles = ((StyledValue) obj4).getStyles();
                    if (styles != null && (styles.style != null || styles.focusedStyle != null || styles.hoveredStyle != null || styles.pressedStyle != null)) {
                        Object value = entry.value;
                        value.getClass();
                        StyleSet currentStyles = ((StyledValue) value).getStyles();
                        TextStyle style;
                        if (currentStyles == null || (style = currentStyles.style) == null) {
                            style = new TextStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535);
                        }
                        return ArrayListsKt.arrayToList(new Entry[]{entry, new Entry(entry.start, entry.end, style)});
                    }
                }
                return ArrayListsKt.arrayToList(new Entry[]{entry});
            case 22:
                ((SemanticsBuilder) obj).set(SemanticsProperties.Hidden, unit);
                return unit;
            case 23:
                // Cases 23 to 25 hand the tour state to TourStore transitions and return their
                // results.
                return TourStore.markExistingAudience((TourState) obj);
            case 24:
                return TourStore.finishTour((TourState) obj);
            case 25:
                return TourStore.openTopicPhase((TourState) obj);
            case 26:
                return TourUiKt.drawOverlay((DrawScope) obj);
            case 27:
                ReaderSource reader = (ReaderSource) obj;
                reader.getClass();
                // Advances the reader by one step and returns whatever step returns.
                return reader.step();
            case 28:
                AnimationState animationState = (AnimationState) obj;
                // The play time is read before notifying the observer because the observer may
                // change it. The later steps run only if it did change. With a repeat state, a
                // repeat length above the new time triggers reset; otherwise the position is
                // stored and, when there is no next keyframe, the value is recomputed. Without a
                // repeat state, any non-zero time starts the animation.
                long j3 = animationState.playTime;
                Observer observer = animationState.observer;
                if (observer != null) {
                    observer.onFrame(animationState, ArrayListsKt.EMPTY, animationState.frameIndex);
                }
                long playTime = animationState.playTime;
                if (j3 != playTime) {
                    RepeatState repeatState = animationState.repeat;
                    if (repeatState != null) {
                        if (repeatState.length > playTime) {
                            animationState.reset();
                        } else {
                            repeatState.position = playTime;
                            if (repeatState.nextKeyframe == null) {
                                repeatState.value = ComposableHelpers.toFloat((1.0d - repeatState.curve.transform(0)) * animationState.playTime);
                            }
                        }
                    } else if (playTime != 0) {
                        animationState.start();
                    }
                }
                return unit;
            default:
                ReaderSource reader2 = (ReaderSource) obj;
                reader2.getClass();
                // Reads every remaining row and keeps column 0 narrowed from long to int, which
                // drops the high 32 bits, so 2^32 + 5 becomes 5.
                IntArrayList intArrayList = new IntArrayList();
                while (reader2.step()) {
                    intArrayList.add((int) reader2.getLong(0));
                }
                return RuntimeHelpers.asReadOnly(intArrayList);
        }
    }
}
