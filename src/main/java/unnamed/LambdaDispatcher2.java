/*
 * A single-argument function whose body is picked by the kind byte and which reads up to three
 * captured values. Kinds 1 to 4 carry inline logic: re-styling matching annotated ranges, applying
 * a batch of edits to an editor value, running one keyboard editing command against a selection
 * editor, and building a text context menu. The remaining kinds forward the captured values plus
 * the input to screen-level functions and return their result. Casts happen only inside invoke, so
 * a kind paired with values of the wrong types fails there with a ClassCastException rather than
 * at construction.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.widget.EditText;

import com.norteren.doevstream.feature.addons.AddonManagerViewModel;
import com.norteren.doevstream.feature.home.HomeContentRow;
import com.norteren.doevstream.feature.settings.SettingsViewModel;
import com.norteren.doevstream.feature.splash.SplashScreenKt;
import com.norteren.doevstream.tablet.ui.TvDetailPanelsKt;
import com.norteren.doevstream.tablet.ui.TvSearchScreenKt;
import com.norteren.doevstream.tablet.ui.addons.TvAddonsScreenKt;
import com.norteren.doevstream.tablet.ui.home.TvContentRowsKt;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileSelectorScreenKt;

import java.util.List;

/** Single-argument lambda whose body is selected by {@link #kind}. */
public final class LambdaDispatcher2 implements SingleArgFunction {
    /**
     * The constructors set this. Kinds 0 to 11 have their own branches, and every other value
     * reaches the default branch, including the 12 set by the three-value constructor.
     */
    public final byte kind;
    /**
     * The slot names do not follow constructor order: the general constructor stores its first
     * value in secondArg, its second in thirdArg and its third in firstArg.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Fixes kind 12 and stores the values so that the default branch receives them as screenState,
     * holder, holder2, in that order.
     */
    public LambdaDispatcher2(ScreenState screenState, MutableValueHolder holder, MutableValueHolder holder2) {
        this.kind = 12;
        this.firstArg = screenState;
        this.secondArg = holder;
        this.thirdArg = holder2;
    }

    /**
     * Every branch except the default reads secondArg, thirdArg and firstArg in that order, which
     * is this constructor's order obj, obj2, obj3. A caller building kind 12 through this
     * constructor would have to pass the ScreenState as obj3.
     */
    public LambdaDispatcher2(Object obj, Object obj2, Object obj3, byte kind) {
        this.kind = kind;
        this.secondArg = obj;
        this.thirdArg = obj2;
        this.firstArg = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        Object objInvoke;
        switch (this.kind) {
            case 0:
                // The input is the splash draw scope, and the frame function's result is returned
                // as is.
                objInvoke = SplashScreenKt.drawSplashFrame((SplashAnimatable) this.secondArg, (SplashProgress) this.thirdArg, (ScreenState) this.firstArg, (SplashDrawScope) obj);
                break;
            // This branch is applied to ranges one at a time, in order. The BooleanBox carries,
            // from one call to the next, whether the previous range equaled the contribution
            // range.
            case 1: {
                BooleanBox booleanBox = (BooleanBox) this.secondArg;
                AnnotatedRange contribution = (AnnotatedRange) this.thirdArg;
                SpanStyleSpec style = (SpanStyleSpec) this.firstArg;
                AnnotatedRange modification = (AnnotatedRange) obj;
                AnnotatedRange result = modification;
                // Only a range that directly follows the contribution and holds a SpanStyleSpec
                // over exactly the same start and end is replaced; every other range is returned
                // unchanged. Example: with contribution 2..5, a call on the contribution itself
                // sets the flag, and a SpanStyleSpec range 2..5 that comes next is returned
                // carrying the captured style.
                if (booleanBox.value) {
                    Object item = modification.item;
                    int end = modification.end;
                    int start = modification.start;
                    if ((item instanceof SpanStyleSpec) && start == contribution.start && end == contribution.end) {
                        // A null captured style is replaced by a fallback SpanStyleSpec built
                        // here. The substitution only lives in this call, so firstArg stays null
                        // and a new fallback is built each time.
                        if (style == null) {
                            style = new SpanStyleSpec(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535);
                        }
                        result = new AnnotatedRange(start, end, style);
                    }
                }
                // The flag is updated after the check, so it only affects the next call. Any range
                // not equal to the contribution clears it.
                booleanBox.value = contribution.equals(modification);
                objInvoke = result;
                break;
            }
            // Applies a list of edit operations in one step and then publishes the resulting
            // value.
            case 2: {
                EditApplier applier = (EditApplier) this.secondArg;
                SingleArgFunction onValueChange = (SingleArgFunction) this.thirdArg;
                ObjectBox sessionBox = (ObjectBox) this.firstArg;
                List list = (List) obj;
                InputSessionHandle session = (InputSessionHandle) sessionBox.value;
                // The whole list is handed to applyAll in one call, and only the value it returns
                // is passed on.
                EditorValue newValue = applier.applyAll(list);
                // The session box may hold null, and then the value only goes to onValueChange.
                // When a session is present it is updated before onValueChange runs.
                if (session != null) {
                    session.update(null, newValue);
                }
                onValueChange.invoke(newValue);
                objInvoke = UnitValue.INSTANCE;
                break;
            }
            case 3: {
                // Keyboard editing command applied to the prepared selection.
                EditorCommand command = (EditorCommand) this.secondArg;
                KeyInputHandler handler = (KeyInputHandler) this.thirdArg;
                BooleanBox actionHandled = (BooleanBox) this.firstArg;
                SelectionEditor editor = (SelectionEditor) obj;
                // This switch branches on the command's ordinal, so reordering the EditorCommand
                // constants changes which action each command runs. The case numbers below are
                // those ordinals.
                switch (command.ordinal()) {
                    case 0:
                        // Horizontal moves reset the cached column first. A non-collapsed
                        // selection collapses to its edge on the visual left instead of moving.
                        // Example: selection 3..7 becomes 3..3 in left-to-right text and 7..7
                        // otherwise. On empty text nothing moves.
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            if (PackedRange.isCollapsed(editor.selection)) {
                                editor.moveLeft();
                            } else if (editor.isLeftToRight()) {
                                long selection = editor.selection;
                                editor.setSelection(PackedRange.min(selection), PackedRange.min(selection));
                            } else {
                                long selection = editor.selection;
                                editor.setSelection(PackedRange.max(selection), PackedRange.max(selection));
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 1:
                        // This mirrors ordinal 0. A collapsed cursor moves right, and a selection
                        // collapses to its visual right edge, which is max in left-to-right text
                        // and min otherwise.
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            if (PackedRange.isCollapsed(editor.selection)) {
                                editor.moveRight();
                            } else if (editor.isLeftToRight()) {
                                long selection = editor.selection;
                                editor.setSelection(PackedRange.max(selection), PackedRange.max(selection));
                            } else {
                                long selection = editor.selection;
                                editor.setSelection(PackedRange.min(selection), PackedRange.min(selection));
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 2: {
                        // Word move toward the visual left: the previous word offset in
                        // left-to-right text and the next word offset otherwise. A null offset
                        // leaves the selection untouched.
                        ColumnCache cache = editor.columnCache;
                        cache.cachedColumn = null;
                        StyledText text = editor.text;
                        StyledText text2 = editor.text;
                        if (text.plain.length() > 0) {
                            if (editor.isLeftToRight()) {
                                cache.cachedColumn = null;
                                if (text2.plain.length() > 0) {
                                    Number offset = editor.previousWordOffset();
                                    if (offset != null) {
                                        int value = offset.intValue();
                                        editor.setSelection(value, value);
                                    }
                                }
                            } else {
                                cache.cachedColumn = null;
                                if (text2.plain.length() > 0) {
                                    Number offset = editor.nextWordOffset();
                                    if (offset != null) {
                                        int value = offset.intValue();
                                        editor.setSelection(value, value);
                                    }
                                }
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 3: {
                        // Word move toward the visual right, with the direction mapping reversed
                        // from ordinal 2.
                        ColumnCache cache = editor.columnCache;
                        cache.cachedColumn = null;
                        StyledText text = editor.text;
                        StyledText text2 = editor.text;
                        if (text.plain.length() > 0) {
                            if (editor.isLeftToRight()) {
                                cache.cachedColumn = null;
                                if (text2.plain.length() > 0) {
                                    Number offset = editor.nextWordOffset();
                                    if (offset != null) {
                                        int value = offset.intValue();
                                        editor.setSelection(value, value);
                                    }
                                }
                            } else {
                                cache.cachedColumn = null;
                                if (text2.plain.length() > 0) {
                                    Number offset = editor.previousWordOffset();
                                    if (offset != null) {
                                        int value = offset.intValue();
                                        editor.setSelection(value, value);
                                    }
                                }
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    // Paragraph moves and logical line-edge moves delegate to the editor, without
                    // the emptiness check or cache reset that this code does for the other moves.
                    case 4:
                        editor.moveToPreviousParagraph();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 5:
                        editor.moveToNextParagraph();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 6:
                        editor.moveToLineStart();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 7:
                        editor.moveToLineEnd();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 8:
                        // Line edge by visual side: in left-to-right text this goes to the line
                        // start, otherwise to the line end. Ordinal 9 is the reverse.
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            if (editor.isLeftToRight()) {
                                editor.moveToLineStart();
                            } else {
                                editor.moveToLineEnd();
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 9:
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            if (editor.isLeftToRight()) {
                                editor.moveToLineEnd();
                            } else {
                                editor.moveToLineStart();
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 10:
                        // Vertical moves need a line layout and do nothing without one. Unlike the
                        // horizontal moves, they leave columnCache.cachedColumn untouched. The
                        // line count passed is -1 here and +1 in ordinal 11.
                        if (editor.text.plain.length() > 0) {
                            LineLayout layout = editor.lineLayout;
                            if (layout != null) {
                                int target = editor.offsetByLines(layout, -1);
                                editor.setSelection(target, target);
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 11:
                        if (editor.text.plain.length() > 0) {
                            LineLayout layout = editor.lineLayout;
                            if (layout != null) {
                                int target = editor.offsetByLines(layout, 1);
                                editor.setSelection(target, target);
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    // These two ordinals do nothing, whereas an ordinal with no case reaches
                    // StateErrors.unexpectedBranch.
                    case 12:
                    case 48:
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 13:
                        // Page moves follow the same pattern as line moves, using the page layout
                        // with -1 here and +1 in ordinal 14. They also keep the cached column.
                        if (editor.text.plain.length() > 0) {
                            PageLayout pageLayout = editor.pageLayout;
                            if (pageLayout != null) {
                                int target = editor.offsetByPages(pageLayout, -1);
                                editor.setSelection(target, target);
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 14:
                        if (editor.text.plain.length() > 0) {
                            PageLayout pageLayout = editor.pageLayout;
                            if (pageLayout != null) {
                                int target = editor.offsetByPages(pageLayout, 1);
                                editor.setSelection(target, target);
                            }
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 15:
                        // Jumps to offset 0, or in ordinal 16 to the text length. For "abc" the
                        // latter gives 3..3.
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            editor.setSelection(0, 0);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 16:
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            int length = editor.text.plain.length();
                            editor.setSelection(length, length);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 17:
                        // Ordinals 17 to 19 go straight to the handler's clipboard actions without
                        // reading the editor. Copy is called with false.
                        handler.clipboardActions.copy(false);
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 18:
                        handler.clipboardActions.paste();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 19:
                        handler.clipboardActions.cut();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 20: {
                        // Ordinals 20 to 25 each ask the editor to build commands with a
                        // CommandBuilder of kind 8 to 13 respectively. A null result applies
                        // nothing; otherwise the list goes to handler.applyCommands.
                        List commands = editor.buildCommands(new CommandBuilder((byte) 8));
                        if (commands != null) {
                            handler.applyCommands(commands);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 21: {
                        List commands = editor.buildCommands(new CommandBuilder((byte) 9));
                        if (commands != null) {
                            handler.applyCommands(commands);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 22: {
                        List commands = editor.buildCommands(new CommandBuilder((byte) 10));
                        if (commands != null) {
                            handler.applyCommands(commands);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 23: {
                        List commands = editor.buildCommands(new CommandBuilder((byte) 11));
                        if (commands != null) {
                            handler.applyCommands(commands);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 24: {
                        List commands = editor.buildCommands(new CommandBuilder((byte) 12));
                        if (commands != null) {
                            handler.applyCommands(commands);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 25: {
                        List commands = editor.buildCommands(new CommandBuilder((byte) 13));
                        if (commands != null) {
                            handler.applyCommands(commands);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 26:
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            // Selects the whole text, 0..length. On empty text the selection stays
                            // where it is.
                            editor.setSelection(0, editor.text.plain.length());
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 27:
                        // Ordinals 27 to 42 repeat a move from above and then call
                        // extendSelection. This one calls moveLeft directly, without the collapse
                        // logic or cache reset of ordinal 0.
                        editor.moveLeft();
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 28:
                        editor.moveRight();
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 29:
                        if (editor.text.plain.length() > 0) {
                            LineLayout layout = editor.lineLayout;
                            if (layout != null) {
                                int target = editor.offsetByLines(layout, -1);
                                editor.setSelection(target, target);
                            }
                        }
                        // extendSelection runs even when the text is empty or there is no line
                        // layout, so the selection is extended from wherever it already is.
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 30:
                        if (editor.text.plain.length() > 0) {
                            LineLayout layout = editor.lineLayout;
                            if (layout != null) {
                                int target = editor.offsetByLines(layout, 1);
                                editor.setSelection(target, target);
                            }
                        }
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 31:
                        if (editor.text.plain.length() > 0) {
                            PageLayout pageLayout = editor.pageLayout;
                            if (pageLayout != null) {
                                int target = editor.offsetByPages(pageLayout, -1);
                                editor.setSelection(target, target);
                            }
                        }
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 32:
                        if (editor.text.plain.length() > 0) {
                            PageLayout pageLayout = editor.pageLayout;
                            if (pageLayout != null) {
                                int target = editor.offsetByPages(pageLayout, 1);
                                editor.setSelection(target, target);
                            }
                        }
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 33:
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            editor.setSelection(0, 0);
                        }
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 34:
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            int length = editor.text.plain.length();
                            editor.setSelection(length, length);
                        }
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 35: {
                        ColumnCache cache = editor.columnCache;
                        cache.cachedColumn = null;
                        StyledText text = editor.text;
                        StyledText text2 = editor.text;
                        if (text.plain.length() > 0) {
                            // The selecting word moves are numbered in the opposite order to the
                            // plain ones: this one matches ordinal 3 and ordinal 36 matches
                            // ordinal 2.
                            if (editor.isLeftToRight()) {
                                cache.cachedColumn = null;
                                if (text2.plain.length() > 0) {
                                    Number offset = editor.nextWordOffset();
                                    if (offset != null) {
                                        int value = offset.intValue();
                                        editor.setSelection(value, value);
                                    }
                                }
                            } else {
                                cache.cachedColumn = null;
                                if (text2.plain.length() > 0) {
                                    Number offset = editor.previousWordOffset();
                                    if (offset != null) {
                                        int value = offset.intValue();
                                        editor.setSelection(value, value);
                                    }
                                }
                            }
                        }
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 36: {
                        ColumnCache cache = editor.columnCache;
                        cache.cachedColumn = null;
                        StyledText text = editor.text;
                        StyledText text2 = editor.text;
                        if (text.plain.length() > 0) {
                            if (editor.isLeftToRight()) {
                                cache.cachedColumn = null;
                                if (text2.plain.length() > 0) {
                                    Number offset = editor.previousWordOffset();
                                    if (offset != null) {
                                        int value = offset.intValue();
                                        editor.setSelection(value, value);
                                    }
                                }
                            } else {
                                cache.cachedColumn = null;
                                if (text2.plain.length() > 0) {
                                    Number offset = editor.nextWordOffset();
                                    if (offset != null) {
                                        int value = offset.intValue();
                                        editor.setSelection(value, value);
                                    }
                                }
                            }
                        }
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 37:
                        editor.moveToPreviousParagraph();
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 38:
                        editor.moveToNextParagraph();
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 39:
                        editor.moveToLineStart();
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 40:
                        editor.moveToLineEnd();
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 41:
                        // Direction-aware line edges with extension: ordinal 41 matches ordinal 8,
                        // and ordinal 42 matches ordinal 9.
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            if (editor.isLeftToRight()) {
                                editor.moveToLineStart();
                            } else {
                                editor.moveToLineEnd();
                            }
                        }
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 42:
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            if (editor.isLeftToRight()) {
                                editor.moveToLineEnd();
                            } else {
                                editor.moveToLineStart();
                            }
                        }
                        editor.extendSelection();
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 43:
                        // Collapses the selection onto its end and leaves it as is on empty text.
                        // Example: a packed value of 0x0000000200000005 gives 5, so the selection
                        // becomes 5..5.
                        editor.columnCache.cachedColumn = null;
                        if (editor.text.plain.length() > 0) {
                            long selection = editor.selection;
                            int defaultOffset = PackedRange.DEFAULT_OFFSET;
                            // The low 32 bits of the packed selection hold its end.
                            int end = (int) (selection & 4294967295L);
                            editor.setSelection(end, end);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 44:
                        // Enter. A single-line field runs the handler's imeAction through the
                        // runner's scope executor and stores the boolean result in actionHandled.
                        // Otherwise a newline is committed as a text command.
                        if (handler.singleLine) {
                            KeyboardActionRunner runner = handler.fieldState.actionRunner;
                            int imeAction = handler.imeAction;
                            actionHandled.value = runner.scope.executor.runImeAction(imeAction);
                        } else {
                            handler.applyCommands(Lists.singletonOf(new CommitTextCommand("\n", 1)));
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 45:
                        if (handler.singleLine) {
                            // Tab. A single-line field sets actionHandled to false; otherwise a
                            // tab character is committed as a text command.
                            actionHandled.value = false;
                        } else {
                            handler.applyCommands(Lists.singletonOf(new CommitTextCommand("\t", 1)));
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    case 46: {
                        // Undo: remember the current value, then step back one entry.
                        handler.undoHistory.record(EditorValue.copy(editor.initialValue, editor.text, editor.selection, 4));
                        // The top entry is popped only when an older entry lies beneath it. With a
                        // single entry nothing changes and onValueChange is not called. Example:
                        // top C (text length 5) over B gives undoTop B, storedLength lowered by 5,
                        // C pushed onto the redo stack, and B published.
                        UndoHistory history = handler.undoHistory;
                        LinkedEntry undoTop = history.undoTop;
                        EditorValue restored = null;
                        if (undoTop != null) {
                            LinkedEntry previous = (LinkedEntry) undoTop.next;
                            if (previous != null) {
                                history.undoTop = previous;
                                // storedLength is lowered by the popped entry's text length here,
                                // and redo raises it by the same measure.
                                history.storedLength -= ((EditorValue) undoTop.value).text.plain.length();
                                EditorValue undone = (EditorValue) undoTop.value;
                                LinkedEntry redoTop = history.redoTop;
                                history.redoTop = new LinkedEntry(redoTop, undone, (byte) 28);
                                restored = (EditorValue) previous.value;
                            }
                        }
                        if (restored != null) {
                            // The older value is only handed to the handler's onValueChange; this
                            // code does not change the editor itself.
                            handler.onValueChange.invoke(restored);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    case 47: {
                        // Redo: move the newest redo entry back onto the undo stack.
                        UndoHistory history = handler.undoHistory;
                        // Redo does not record the current value first, and an empty redo stack
                        // does nothing. Otherwise the top redo entry moves back onto the undo
                        // stack, its text length is added to storedLength, and it is published
                        // through onValueChange.
                        LinkedEntry redoTop = history.redoTop;
                        EditorValue restored = null;
                        if (redoTop != null) {
                            history.redoTop = (LinkedEntry) redoTop.next;
                            EditorValue redone = (EditorValue) redoTop.value;
                            LinkedEntry undoTop = history.undoTop;
                            history.undoTop = new LinkedEntry(undoTop, redone, (byte) 28);
                            history.storedLength = redone.text.plain.length() + history.storedLength;
                            restored = (EditorValue) redoTop.value;
                        }
                        if (restored != null) {
                            handler.onValueChange.invoke(restored);
                        }
                        objInvoke = UnitValue.INSTANCE;
                        break;
                    }
                    default:
                        // Any ordinal without a case lands here, and objInvoke is null if the call
                        // returns.
                        StateErrors.unexpectedBranch();
                        objInvoke = null;
                        break;
                }
                break;
            }
            case 4: {
                // Builds the text context menu entries.
                TextSelectionController controller = (TextSelectionController) this.secondArg;
                LaunchScope scope = (LaunchScope) this.thirdArg;
                Context context = (Context) this.firstArg;
                MenuScope menuScope = (MenuScope) obj;
                // Items are appended between two separators in a fixed order: cut, copy, paste,
                // select all, autofill, each only when its condition holds. Example: a read-only
                // field that has a clipboard and part of its text selected shows only copy and
                // select all.
                MenuItemList items = menuScope.items;
                MenuItemList items2 = menuScope.items;
                MenuDivider divider = MenuDivider.SEPARATOR;
                // The same divider object opens and closes the list.
                items.add(divider);
                MenuItemKind autofillKind = MenuItemKind.Autofill;
                // Cut needs a non-empty selection, an editable field and a clipboard. Copy below
                // drops the editable requirement, and paste instead needs pasteAvailable to hold
                // true.
                boolean canCut = !PackedRange.isCollapsed(controller.currentValue().selection) && controller.isEditable() && controller.clipboard != null;
                // Each clipboard action wraps a ClipboardTask, of kind 1, 2 or 3 for cut, copy and
                // paste, in a LaunchingCallback on the captured scope. These are built whether or
                // not the item is shown.
                ClipboardTask cutTask = new ClipboardTask(controller, null, (byte) 1);
                LaunchingCallback cutCallback = new LaunchingCallback(scope, cutTask, (byte) 14);
                Resources resources = context.getResources();
                MenuAction cutAction = new MenuAction(cutCallback, null, (byte) 1);
                if (canCut) {
                    Object cutKey = MenuKeys.CUT;
                    String string = resources.getString(android.R.string.cut);
                    items2.add(new ContextMenuItem(cutKey, string, android.R.attr.actionModeCutDrawable, cutAction));
                }
                MenuItemKind autofillKind2 = MenuItemKind.Autofill;
                boolean canCopy = !PackedRange.isCollapsed(controller.currentValue().selection) && controller.clipboard != null;
                ClipboardTask copyTask = new ClipboardTask(controller, null, (byte) 2);
                LaunchingCallback copyCallback = new LaunchingCallback(scope, copyTask, (byte) 14);
                Resources resources2 = context.getResources();
                MenuAction copyAction = new MenuAction(copyCallback, null, (byte) 1);
                if (canCopy) {
                    Object copyKey = MenuKeys.COPY;
                    String string2 = resources2.getString(android.R.string.copy);
                    items2.add(new ContextMenuItem(copyKey, string2, android.R.attr.actionModeCopyDrawable, copyAction));
                }
                MenuItemKind autofillKind3 = MenuItemKind.Autofill;
                // pasteAvailable must hold a non-null Boolean, because its value is unboxed here.
                boolean canPaste = controller.isEditable() && ((Boolean) controller.pasteAvailable.getValue()).booleanValue() && controller.clipboard != null;
                ClipboardTask pasteTask = new ClipboardTask(controller, null, (byte) 3);
                LaunchingCallback pasteCallback = new LaunchingCallback(scope, pasteTask, (byte) 14);
                Resources resources3 = context.getResources();
                MenuAction pasteAction = new MenuAction(pasteCallback, null, (byte) 1);
                if (canPaste) {
                    Object pasteKey = MenuKeys.PASTE;
                    String string3 = resources3.getString(android.R.string.paste);
                    items2.add(new ContextMenuItem(pasteKey, string3, android.R.attr.actionModePasteDrawable, pasteAction));
                }
                MenuItemKind autofillKind4 = MenuItemKind.Autofill;
                // Select all is hidden only when the selection already covers the whole text.
                // Example: in "abc" a selection 0..3 hides it, while a cursor at 3 shows it.
                long currentSelection = controller.currentValue().selection;
                boolean canSelectAll = PackedRange.max(currentSelection) - PackedRange.min(currentSelection) != controller.currentValue().text.plain.length();
                SelectionCallback selectAllCallback = new SelectionCallback(controller, (byte) 0);
                SelectionCallback selectAllCallback2 = new SelectionCallback(controller, (byte) 1);
                Resources resources4 = context.getResources();
                // Select all is the only action built with a second callback; the others pass null
                // there.
                MenuAction selectAllAction = new MenuAction(selectAllCallback2, selectAllCallback, (byte) 1);
                if (canSelectAll) {
                    Object selectAllKey = MenuKeys.SELECT_ALL;
                    String string4 = resources4.getString(android.R.string.selectAll);
                    items2.add(new ContextMenuItem(selectAllKey, string4, android.R.attr.actionModeSelectAllDrawable, selectAllAction));
                }
                MenuItemKind autofillKind5 = MenuItemKind.Autofill;
                // Autofill is offered only for an editable field with a collapsed cursor. Unlike
                // the other items, it takes its key, label and icon from MenuItemKind.Autofill
                // rather than from platform resources.
                boolean canAutofill = controller.isEditable() && PackedRange.isCollapsed(controller.currentValue().selection);
                SelectionCallback autofillCallback = new SelectionCallback(controller, (byte) 2);
                Resources resources5 = context.getResources();
                MenuAction autofillAction = new MenuAction(autofillCallback, null, (byte) 1);
                if (canAutofill) {
                    Object autofillKey = autofillKind5.key;
                    String string5 = resources5.getString(autofillKind5.labelRes);
                    int iconAttr = autofillKind5.iconAttr;
                    items2.add(new ContextMenuItem(autofillKey, string5, iconAttr, autofillAction));
                }
                items2.add(divider);
                objInvoke = UnitValue.INSTANCE;
                break;
            }
            // Kinds 5 to 11 forward secondArg, thirdArg and firstArg, then the input cast to the
            // callee's parameter type, and return the callee's result unchanged.
            case 5:
                objInvoke = TvAddonsScreenKt.onAddonInput((String) this.secondArg, (AddonManagerViewModel) this.thirdArg, (EditText[]) this.firstArg, (Context) obj);
                break;
            case 6:
                objInvoke = TvContentRowsKt.onRowFocusChanged((HomeContentRow) this.secondArg, (SingleArgFunction) this.thirdArg, (MutableValueHolder) this.firstArg, (Boolean) obj);
                break;
            case 7:
                objInvoke = TvDetailPanelsKt.detailPanelItems((List) this.secondArg, (ItemCallback) this.thirdArg, (ComposeModifier) this.firstArg, (LazyListBuilder) obj);
                break;
            case 8:
                // Kind 8 takes a String input and kind 9 an Integer. A non-null value of another
                // type fails the cast here.
                objInvoke = TvHomeScreenKt.onAddonSelected((AddonManagerViewModel) this.secondArg, (HomeScreenState) this.thirdArg, (ScreenState) this.firstArg, (String) obj);
                break;
            case 9:
                objInvoke = TvHomeScreenKt.onSettingSelected((SettingsViewModel) this.secondArg, (ComposeModifier) this.thirdArg, (ScreenState) this.firstArg, (Integer) obj);
                break;
            case 10:
                objInvoke = TvHomeScreenKt.homeRows((HomeScreenState) this.secondArg, (AddonManagerViewModel) this.thirdArg, (ComposeModifier) this.firstArg, (LazyListBuilder) obj);
                break;
            case 11:
                objInvoke = TvProfileSelectorScreenKt.profileItems((ItemCallback) this.secondArg, (ItemCallback) this.thirdArg, (ItemCallback) this.firstArg, (ProfileListBuilder) obj);
                break;
            default:
                // Reads firstArg, secondArg and thirdArg in that order, matching the three-value
                // constructor. Any kind above 11 built through the general constructor also ends
                // up here.
                objInvoke = TvSearchScreenKt.onResultFocused((ScreenState) this.firstArg, (MutableValueHolder) this.secondArg, (MutableValueHolder) this.thirdArg, (Integer) obj);
                break;
        }
        return objInvoke;
    }
}
