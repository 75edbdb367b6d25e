/*
 * Packages one square-key action of the addon keyboard as a no-argument Kotlin function. The
 * constructor captures a scope function, a key definition, a press animation handler and a kind
 * byte. Later, invoke passes the three captured objects unchanged to the TvAddonKeyboardKt handler
 * that kind selects.
 */
package com.norteren.doevstream.tablet.ui.addons;

import com.norteren.doevstream.tablet.ui.components.TvKeyPressAnimation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AddonKeyboardLambda implements Function0<Unit> {
    public final byte kind;
    public final Function1 scope;
    public final AddonKeyDef addonKeyDef;
    public final TvKeyPressAnimation handler;

    public AddonKeyboardLambda(
            final Function1 scope,
            final AddonKeyDef addonKeyDef,
            final TvKeyPressAnimation handler,
            final byte kind
    ) {
        this.kind = kind;
        this.scope = scope;
        this.addonKeyDef = addonKeyDef;
        this.handler = handler;
    }

    // kind 0 selects onSquareKeyClicked, any other value onSquareKeyPressed
    @Override
    public final Unit invoke() {
        if ((byte) this.kind != 0) TvAddonKeyboardKt.onSquareKeyPressed(this.scope, this.addonKeyDef, this.handler);
        else TvAddonKeyboardKt.onSquareKeyClicked(this.scope, this.addonKeyDef, this.handler);
        // Callers of Function0<Unit> expect the Unit singleton back, not null.
        return Unit.INSTANCE;
    }
}
