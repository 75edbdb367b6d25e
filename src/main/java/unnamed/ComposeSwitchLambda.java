/*
 * One two-argument function class serves several composable call sites. Each constructor records
 * the call's arguments plus a caseIndex, and invoke switches on caseIndex, casts the stored
 * objects back and calls the matching composable with the composer taken from its first argument.
 * Fields are reused across cases with different types, so each constructor maps its parameters to
 * fields differently, and that mapping must match the casts in invoke. Case 3 and the default
 * return their callee's result and pass the second argument on as an int. The other cases return
 * UnitValue.INSTANCE after setting the lowest changed bit.
 */
package unnamed;

import com.norteren.doevstream.core.network.model.StreamObject;
import com.norteren.doevstream.feature.player.PlayerScreenKt;
import com.norteren.doevstream.tablet.ui.TvDetailPanelsKt;

public final class ComposeSwitchLambda implements BinaryFunction {
    /**
     * Picks the branch in invoke. The dedicated constructors fix it at 0, 2, 4 or 5, and the
     * general constructor takes it from the caller.
     */
    public final byte caseIndex;
    public final Object arg0;
    public final Object arg1;
    public final boolean flag;
    public final Object arg2;
    public final ComposableMarker arg3;
    public final Object arg4;
    /**
     * Change bits captured at construction. The Unit-returning cases OR in 0x1 and pass the result
     * through ChangedFlags.update, so 6 becomes 7.
     */
    public final int changedBits;
    
    /**
     * Case 0 (drawPanel): the fifth parameter goes to field arg4 and the sixth to field arg3,
     * matching the MutableValue and ComposeStateHolder casts in invoke.
     */
    public ComposeSwitchLambda(final PanelScope arg0, final PanelStyle arg2, final PanelColors arg3, final boolean flag, final MutableValue arg4, final ComposeStateHolder arg5, final int changedBits) {
        this.caseIndex = 0;
        this.arg0 = arg0;
        this.arg1 = arg2;
        this.arg2 = arg3;
        this.flag = flag;
        this.arg4 = arg4;
        this.arg3 = arg5;
        this.changedBits = changedBits;
    }
    
    /**
     * Case 2 (chip): the IconSource goes to field arg4 and the BinaryFunction to field arg3, the
     * reverse of their parameter order.
     */
    public ComposeSwitchLambda(final ComposerScope arg0, final ComposeModifier arg1, final boolean flag, final OutlineShape arg2, final IconSource arg3, final BinaryFunction arg4, final int changedBits) {
        this.caseIndex = 2;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.flag = flag;
        this.arg2 = arg2;
        this.arg4 = arg3;
        this.arg3 = arg4;
        this.changedBits = changedBits;
    }
    
    /**
     * Case 4 (selector): the first state holder lands in field arg3 and the second in field arg4,
     * and invoke reads them back in that order.
     */
    public ComposeSwitchLambda(final ComposerScope arg0, final SelectorState arg1, final boolean flag, final SelectorColors arg2, final ComposeStateHolder arg3, final ComposeStateHolder arg4, final int changedBits) {
        this.caseIndex = 4;
        this.arg0 = arg0;
        this.arg3 = arg3;
        this.arg1 = arg1;
        this.arg4 = arg4;
        this.flag = flag;
        this.arg2 = arg2;
        this.changedBits = changedBits;
    }
    
    /**
     * Case 5 (statefulContent): the second parameter is kept in field arg3, while PanelStyle moves
     * into arg1 and the ComposerScope into arg2; invoke restores the original order when calling.
     */
    public ComposeSwitchLambda(final PanelScope arg0, final ComposeStateHolder arg1, final PanelStyle arg2, final ComposerScope arg3, final boolean flag, final ComposeStateHolder arg4, final int changedBits) {
        this.caseIndex = 5;
        this.arg0 = arg0;
        this.arg3 = arg1;
        this.arg1 = arg2;
        this.arg2 = arg3;
        this.flag = flag;
        this.arg4 = arg4;
        this.changedBits = changedBits;
    }
    
    /**
     * General constructor for cases 1, 3 and any index without its own branch. Its fourth
     * parameter goes to field arg4 and its fifth to field arg3.
     */
    public ComposeSwitchLambda(final Object arg0, final boolean flag, final Object arg1, final Object arg2, final ComposableMarker arg3, final ComposeModifier arg4, final int changedBits, final byte caseIndex) {
        this.caseIndex = caseIndex;
        this.arg0 = arg0;
        this.flag = flag;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg4 = arg3;
        this.arg3 = arg4;
        this.changedBits = changedBits;
    }
    
    @Override
    public final Object invoke(final Object value, final Object value2) {
        final byte caseIndex = this.caseIndex;
        final UnitValue unit = UnitValue.INSTANCE;
        final int changedBits = this.changedBits;
        // The locals are offset from the field names: local arg4 is field arg3, arg5 is field
        // arg4, arg6 is field arg2, arg7 is field arg1 and arg8 is field arg0. Read every cast
        // below with this mapping in mind.
        final ComposableMarker arg4 = this.arg3;
        final Object arg5 = this.arg4;
        final Object arg6 = this.arg2;
        final Object arg7 = this.arg1;
        final Object arg8 = this.arg0;
        switch (caseIndex) {
            // Reached for any caseIndex outside 0 to 5, for example 6 from the general
            // constructor. (int)value2 unboxes an Integer, so a second argument that is not an
            // Integer throws ClassCastException.
            default: {
                final StreamObject streamObject = (StreamObject)arg8;
                final ComposeIconSet composeIconSet = (ComposeIconSet)arg7;
                final ComposeModifier composeModifier = (ComposeModifier)arg6;
                final ComposeModifier composeModifier2 = (ComposeModifier)arg5;
                final ComposeModifier composeModifier3 = (ComposeModifier)arg4;
                return TvDetailPanelsKt.streamCardContent(streamObject, this.flag, composeIconSet, composeModifier, composeModifier2, composeModifier3, changedBits, (ComposeContext)value, (int)value2);
            }
            case 5: {
                ((Integer)value2).intValue();
                final PanelScope panelScope = (PanelScope)arg8;
                final PanelStyle panelStyle = (PanelStyle)arg7;
                final ComposerScope composerScope = (ComposerScope)arg6;
                final ComposeStateHolder composeStateHolder = (ComposeStateHolder)arg5;
                final ComposeStateHolder composeStateHolder2 = (ComposeStateHolder)arg4;
                final int changed = ChangedFlags.update(changedBits | 0x1);
                ContentComposables.statefulContent(panelScope, composeStateHolder2, panelStyle, composerScope, this.flag, composeStateHolder, (ComposeContext)value, changed);
                return unit;
            }
            case 4: {
                ((Integer)value2).intValue();
                final ComposerScope composerScope2 = (ComposerScope)arg8;
                final SelectorState selectorState = (SelectorState)arg7;
                final SelectorColors selectorColors = (SelectorColors)arg6;
                final ComposeStateHolder composeStateHolder3 = (ComposeStateHolder)arg4;
                final ComposeStateHolder composeStateHolder4 = (ComposeStateHolder)arg5;
                final int changed2 = ChangedFlags.update(changedBits | 0x1);
                SelectorComposables.selector(composerScope2, selectorState, this.flag, selectorColors, composeStateHolder3, composeStateHolder4, (ComposeContext)value, changed2);
                return unit;
            }
            // Same shape as the default branch, but the first argument is a String, the target is
            // controlButton and changedBits is passed through unchanged.
            case 3: {
                final String s = (String)arg8;
                final ComposeIconSet composeIconSet2 = (ComposeIconSet)arg7;
                final ComposeModifier composeModifier4 = (ComposeModifier)arg6;
                final ComposeModifier composeModifier5 = (ComposeModifier)arg5;
                final ComposeModifier composeModifier6 = (ComposeModifier)arg4;
                return PlayerScreenKt.controlButton(s, this.flag, composeIconSet2, composeModifier4, composeModifier5, composeModifier6, changedBits, (ComposeContext)value, (int)value2);
            }
            case 2: {
                ((Integer)value2).intValue();
                final ComposerScope composerScope3 = (ComposerScope)arg8;
                final ComposeModifier composeModifier7 = (ComposeModifier)arg7;
                final OutlineShape outlineShape = (OutlineShape)arg6;
                final IconSource iconSource = (IconSource)arg5;
                final BinaryFunction function = (BinaryFunction)arg4;
                final int changed3 = ChangedFlags.update(changedBits | 0x1);
                MiscUtils.chip(composerScope3, composeModifier7, this.flag, outlineShape, iconSource, function, (ComposeContext)value, changed3);
                return unit;
            }
            // Built by the general constructor, so field arg4 (local arg5) holds the ScreenFactory
            // and field arg3 (local arg4) holds the modifier.
            case 1: {
                ((Integer)value2).intValue();
                final String s2 = (String)arg8;
                final ItemColors itemColors = (ItemColors)arg7;
                final ComposerScope composerScope4 = (ComposerScope)arg6;
                final ScreenFactory screenFactory = (ScreenFactory)arg5;
                final ComposeModifier composeModifier8 = (ComposeModifier)arg4;
                final int changed4 = ChangedFlags.update(changedBits | 0x1);
                ItemComposables.item(s2, this.flag, itemColors, composerScope4, screenFactory, composeModifier8, (ComposeContext)value, changed4);
                return unit;
            }
            case 0: {
                ((Integer)value2).intValue();
                final PanelScope panelScope2 = (PanelScope)arg8;
                final PanelStyle panelStyle2 = (PanelStyle)arg7;
                final PanelColors panelColors = (PanelColors)arg6;
                final MutableValue mutableValue = (MutableValue)arg5;
                final ComposeStateHolder composeStateHolder5 = (ComposeStateHolder)arg4;
                final int changed5 = ChangedFlags.update(changedBits | 0x1);
                RectUtils.drawPanel(panelScope2, panelStyle2, panelColors, this.flag, mutableValue, composeStateHolder5, (ComposeContext)value, changed5);
                return unit;
            }
        }
    }
}
