/*
 * Selector whose string form is the CSS :last-of-type pseudo-class.
 */
package unnamed;

public final class LastOfTypeSelector extends PositionalSelector {

	public LastOfTypeSelector(int a, int b, byte mode) {
		super(a, b, mode);
	}

	@Override
	public final String toString() {
		return ":last-of-type";
	}
}
