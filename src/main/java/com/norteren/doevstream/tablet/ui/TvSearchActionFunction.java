/*
 * Holds six captured values so that one no-argument invoke can pass them unchanged to either of
 * two static search screen methods. All fields are final and set once in the constructor, so both
 * targets always receive the same values.
 */
package com.norteren.doevstream.tablet.ui;

import com.norteren.doevstream.tablet.ui.components.TvKeyPressAnimation;

import unnamed.ComposeModifier;
import unnamed.ComposeTextStyle;
import unnamed.GlowState;
import unnamed.LayoutProvider;

/**
 * Shared function object for two search screen key callbacks with identical captured state;
 * the selector picks which one runs.
 */
public final class TvSearchActionFunction implements ComposeModifier {

	public final byte selector;
	public final ComposeTextStyle block;
	public final KeyDef keyDef;
	public final TvKeyPressAnimation animation;
	public final float offset;
	public final LayoutProvider layoutProvider;
	public final GlowState glowState;

	public TvSearchActionFunction(
		ComposeTextStyle block,
		KeyDef keyDef,
		TvKeyPressAnimation animation,
		float offset,
		LayoutProvider layoutProvider,
		GlowState glowState,
		byte selector
	) {
		this.selector = selector;
		this.block = block;
		this.keyDef = keyDef;
		this.animation = animation;
		this.offset = offset;
		this.layoutProvider = layoutProvider;
		this.glowState = glowState;
	}

	@Override
	public final Object invoke() {
		// Only selector 0 calls onKeyClickTriggered.
		switch (selector) {
			case 0:
				return TvSearchScreenKt.onKeyClickTriggered(
					block, keyDef, animation, offset, layoutProvider, glowState
				);
			// Every other byte value, not just 1, falls through to onKeyPressed.
			default:
				return TvSearchScreenKt.onKeyPressed(
					block, keyDef, animation, offset, layoutProvider, glowState
				);
		}
	}
}
