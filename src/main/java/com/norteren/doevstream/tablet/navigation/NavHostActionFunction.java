/*
 * Routes each invoke call to one of three static handlers, chosen by the byte selector fixed at
 * construction; the argument is cast to NavBackStackEntry, so any other argument type throws
 * ClassCastException.
 */
package com.norteren.doevstream.tablet.navigation;

import unnamed.ComposeTextStyle;
import unnamed.NavBackStackEntry;

/**
 * Shared function object for nav host lambdas; the selector picks which one runs.
 */
public final class NavHostActionFunction implements ComposeTextStyle {

	public final byte selector;

	public NavHostActionFunction(byte selector) {
		this.selector = selector;
	}

	@Override
	public final Object invoke(Object p1) {
		switch (selector) {
			case 0:
				return TvNavHostKt$TvNavHost$3$1.popUpToRootInclusive((NavBackStackEntry) p1);
			case 1:
				return TvNavHostKt$TvNavHost$3$1.popUpToRootInclusiveRetry((NavBackStackEntry) p1);
			// Every selector other than 0 or 1, such as 2 or -1, reaches this branch.
			default:
				return TvNavHostKt$TvNavHost$4$1$6$1$11$4$1$1.popUpToRootInclusive((NavBackStackEntry) p1);
		}
	}
}
