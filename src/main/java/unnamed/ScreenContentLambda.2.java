/*
 * Two-argument callback that receives a composer and an int of flags. It either skips, or builds
 * an rw0 from its captured values, wraps it through z30.R and hands the result to the stored
 * wrapper. Only wrapper is used directly; every other field is passed on unchanged.
 */
package unnamed;

public final class ScreenContentLambda implements e82 {
    public final ComposeStateHolder wrapper;
    public final gr6 scope;
    public final ol3 provider;
    public final boolean enabled;
    public final int level;
    public final boolean expanded;
    public final ap6 navigator;
    public final SelectionState viewModel;
    public final zq5 events;
    public final ComposerScope onSelect;
    public final ComposerScope onDismiss;
    public final ComposerScope onBack;
    public final ComposerScope onDetail;
    public final m20 owner;
    public final jp6 config;
    public final boolean visible;
    public final wl7 state;
    public final LayoutProvider cache;
    public final ComposeTextStyle callbacks;
    public final cn4 palette;
    public final va1 theme;

    /**
     * enabled arrives as an int and is kept as a boolean, where any non-zero value means true.
     * invoke turns it back into 1 or 0, so a value such as 5 reaches rw0 as 1.
     */
    public ScreenContentLambda(ComposeStateHolder wrapper, gr6 scope, ol3 provider, int enabled, int level, boolean expanded, ap6 navigator, SelectionState viewModel, zq5 events, ComposerScope onSelect, ComposerScope onDismiss, ComposerScope onBack, ComposerScope onDetail, m20 owner, jp6 config, boolean visible, wl7 state, LayoutProvider cache, ComposeTextStyle callbacks, cn4 palette, va1 theme) {
        this.wrapper = wrapper;
        this.scope = scope;
        this.provider = provider;
        this.enabled = enabled != 0;
        this.level = level;
        this.expanded = expanded;
        this.navigator = navigator;
        this.viewModel = viewModel;
        this.events = events;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onBack = onBack;
        this.onDetail = onDetail;
        this.owner = owner;
        this.config = config;
        this.visible = visible;
        this.state = state;
        this.cache = cache;
        this.callbacks = callbacks;
        this.palette = palette;
        this.theme = theme;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kp0 composer = (kp0) obj;
        int intValue = ((Integer) obj2).intValue();
        z92 zComposer = (z92) composer;
        // Example: flags 2 gives low bits 2, so shouldRender is false and changedFlag is 0. Flags
        // 3 or 0 give shouldRender true. zComposer.R decides from these two values whether the
        // body runs or U() is called.
        boolean shouldRender = (intValue & 3) != 2;
        int changedFlag = intValue & 1;
        if (zComposer.R(changedFlag, shouldRender)) {
            // The key -44346382 is fixed for this call site. rw0 receives every field except
            // wrapper, in constructor order.
            ComposeStateHolder holder = z30.R(-44346382, new rw0(this.scope, this.provider, this.enabled ? 1 : 0, this.level, this.expanded, this.navigator, this.viewModel, this.events, this.onSelect, this.onDismiss, this.onBack, this.onDetail, this.owner, this.config, this.visible, this.state, this.cache, this.callbacks, this.palette, this.theme), zComposer);
            ComposeStateHolder wrapper = this.wrapper;
            // 6 is passed to wrapper.invoke as its third argument on every run.
            Integer channelFlag = 6;
            wrapper.invoke(holder, zComposer, channelFlag);
        } else {
            zComposer.U();
        }
        // Both branches return pa7.a.
        return pa7.a;
    }
}
