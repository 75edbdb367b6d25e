/*
 * Holds the arguments of one of three composable calls and replays that call when invoked with a
 * composer and an integer. The kind byte is fixed by whichever constructor ran and picks the call:
 * 0 goes to ButtonComposables.button, 1 to SlotComposables.slotLayout, and any other value to
 * SelectionComposables.selectionControl. Each branch of invoke casts the untyped fields back to
 * the types its constructor accepted. It passes them in the same order as that constructor's
 * parameters, with the composer inserted before the flags. The result is always
 * UnitValue.INSTANCE.
 */
package unnamed;

public final class ComposableWrapper implements TwoArgFunction {
    /**
     * The three constructors set this to 0, 1 or 2, and invoke handles every value other than 0
     * and 1 the way it handles 2.
     */
    public final byte kind;
    public final ComposeStateHolder primary;
    /**
     * This field and the Object fields below it are untyped because each kind stores different
     * types in them. Invoke casts them back per kind, so a mismatched type only surfaces there, as
     * a ClassCastException.
     */
    public final Object secondary;
    public final Object tertiary;
    public final Object callback;
    public final boolean enabled;
    public final Object modifier;
    public final Object content;
    /**
     * This is passed on with its lowest bit forced on. For example, a stored value of 4 reaches
     * the callee as RecomposeFlags.updateChanged(5).
     */
    public final int changedFlags;

    public ComposableWrapper(ComposeModifier modifier, ComposerScope secondary, boolean enabled, OutlineShape tertiary, ButtonColorSet callback, ButtonElevationSet content, ComposeStateHolder primary, int changedFlags) {
        this.kind = 0;
        this.modifier = modifier;
        this.secondary = secondary;
        this.enabled = enabled;
        this.tertiary = tertiary;
        this.callback = callback;
        this.content = content;
        this.primary = primary;
        this.changedFlags = changedFlags;
    }

    public ComposableWrapper(ComposeStateHolder primary, ComposeStateHolder secondary, ComposeStateHolder tertiary, TwoArgFunction callback, boolean enabled, ComposeModifier modifier, ComposeModifier content, int changedFlags) {
        this.kind = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.callback = callback;
        this.enabled = enabled;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    public ComposableWrapper(SelectionState modifier, ComposerScope secondary, boolean enabled, SelectionColors tertiary, InteractionTracker callback, ComposeStateHolder primary, ComposeStateHolder content, int changedFlags) {
        this.kind = 2;
        this.modifier = modifier;
        this.secondary = secondary;
        this.enabled = enabled;
        this.tertiary = tertiary;
        this.callback = callback;
        this.primary = primary;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Object objInvoke;
        switch (this.kind) {
            case 0:
                ComposeModifier modifier = (ComposeModifier) this.modifier;
                ComposerScope primary = (ComposerScope) this.secondary;
                OutlineShape tertiary = (OutlineShape) this.tertiary;
                ButtonColorSet callback = (ButtonColorSet) this.callback;
                ButtonElevationSet content = (ButtonElevationSet) this.content;
                // p0 must be the composer. p1 is only checked: the statement after this throws if
                // it is null or not an Integer, and its value is otherwise ignored.
                ComposerHandle composer = (ComposerHandle) p0;
                ((Integer) p1).getClass();
                // The arguments follow the first constructor's parameter order. The local named
                // primary carries the secondary field, and this.primary goes in seventh.
                ButtonComposables.button(modifier, primary, this.enabled, tertiary, callback, content, this.primary, composer, RecomposeFlags.updateChanged(this.changedFlags | 1));
                objInvoke = UnitValue.INSTANCE;
                break;
            case 1:
                ComposeStateHolder primary2 = (ComposeStateHolder) this.secondary;
                ComposeStateHolder tertiary2 = (ComposeStateHolder) this.tertiary;
                TwoArgFunction callback2 = (TwoArgFunction) this.callback;
                ComposeModifier modifier2 = (ComposeModifier) this.modifier;
                ComposeModifier changed = (ComposeModifier) this.content;
                ComposerHandle composer2 = (ComposerHandle) p0;
                ((Integer) p1).getClass();
                SlotComposables.slotLayout(this.primary, primary2, tertiary2, callback2, this.enabled, modifier2, changed, composer2, RecomposeFlags.updateChanged(this.changedFlags | 1));
                objInvoke = UnitValue.INSTANCE;
                break;
            // This branch is reached for kind 2, set by the selection-control constructor.
            default:
                SelectionState modifier3 = (SelectionState) this.modifier;
                ComposerScope primary3 = (ComposerScope) this.secondary;
                SelectionColors tertiary3 = (SelectionColors) this.tertiary;
                InteractionTracker callback3 = (InteractionTracker) this.callback;
                ComposeStateHolder content2 = (ComposeStateHolder) this.content;
                ComposerHandle composer3 = (ComposerHandle) p0;
                ((Integer) p1).getClass();
                // Here this.primary goes sixth and content seventh, matching the third
                // constructor's parameter order.
                SelectionComposables.selectionControl(modifier3, primary3, this.enabled, tertiary3, callback3, this.primary, content2, composer3, RecomposeFlags.updateChanged(this.changedFlags | 1));
                objInvoke = UnitValue.INSTANCE;
                break;
        }
        return objInvoke;
    }
}
