package com.norteren.doevstream.tablet.ui.addons;

import unnamed.jt4;
import unnamed.q72;
import unnamed.t72;

/**
 * Wraps one of two key handlers as a no-argument call, so a single class serves both click and
 * press callbacks for the same key.
 */
public final class AddonKeyboardLambda implements q72 {
    public final byte kind;
    public final t72 scope;
    public final AddonKeyDef addonKeyDef;
    public final jt4 handler;

    public AddonKeyboardLambda(
            final t72 scope,
            final AddonKeyDef addonKeyDef,
            final jt4 handler,
            final byte kind
    ) {
        this.kind = kind;
        this.scope = scope;
        this.addonKeyDef = addonKeyDef;
        this.handler = handler;
    }

    // kind 0 selects onSquareKeyClicked, any other value onSquareKeyPressed
    @Override
    public final Object invoke() {
        // The byte cast is a no-op on a byte field; any nonzero kind, negative included, takes the
        // press path.
        return ((byte) this.kind != 0) ? TvAddonKeyboardKt.onSquareKeyPressed(this.scope, this.addonKeyDef, this.handler)
                : TvAddonKeyboardKt.onSquareKeyClicked(this.scope, this.addonKeyDef, this.handler);
    }
}
