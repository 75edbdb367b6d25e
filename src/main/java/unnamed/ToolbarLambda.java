/*
 * Three-argument composable content that draws a toggle indicator with the stored enabled flag and
 * colors, leaving the other optional arguments null or zero.
 */
package unnamed;

public final class ToolbarLambda implements ScreenFactory {
	public final boolean enabled;
	public final ToggleColors colors;

	public ToolbarLambda(boolean enabled, ToggleColors colors) {
		this.enabled = enabled;
		this.colors = colors;
	}

	@Override
	public final Object invoke(Object o, Object o2, Object o3) {
		ToggleScope scope = (ToggleScope) o;
		ComposerHost composer = (ComposerHost) o2;
		int intValue = ((Number) o3).intValue();
		// Passes only the caller's flag bits under mask 0xe, combined with the fixed bits
		// 0x6000000.
		ToggleDefaults.INSTANCE.indicator(scope, null, this.enabled, this.colors, null, null, 0.0f, 0.0f, composer, (intValue & 0xe) | 0x6000000);
		return UnitValue.INSTANCE;
	}
}
