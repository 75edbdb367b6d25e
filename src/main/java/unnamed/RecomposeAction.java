/*
 * Captures a composable call's arguments at construction and, when invoked with a composer, runs
 * ComposableHelpers.content again with those same arguments. The changed-flags integer passed in
 * is ignored. Instead, the stored $$default value with its lowest bit set goes through
 * updateChangedFlags before being passed along.
 */
package unnamed;

public final class RecomposeAction extends Lambda implements Function2 {
    public final boolean $leftState;
    public final ComposerScope $rightState;
    public final ExtraContent $extra;
    public final LabelContent $label;
    public final String $config;
    public final ComposeStateHolder $$changed;
    public final int $$default;

    public RecomposeAction(boolean z, ComposerScope composerScope, ExtraContent extraContent, LabelContent labelContent, String str, ComposeStateHolder composeStateHolder, int i) {
        super(2);
        this.$leftState = z;
        this.$rightState = composerScope;
        this.$extra = extraContent;
        this.$label = labelContent;
        this.$config = str;
        this.$$changed = composeStateHolder;
        this.$$default = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The second argument is unboxed only to check its type; its value is unused.
        int updateChangedFlags = RuntimeHelpers.updateChangedFlags(this.$$default | 1);
        ComposableHelpers.content(this.$leftState, this.$rightState, this.$extra, this.$label, this.$config, this.$$changed, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
