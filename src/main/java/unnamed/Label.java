/*
 * Wraps a string with equality, hashing and string form all based on that text; a null value makes
 * equals and hashCode throw.
 */
package unnamed;

public final class Label {

	public final String value;

	public Label(String value) {
		this.value = value;
	}

	@Override
	public final boolean equals(Object other) {
		return other instanceof Label && value.equals(((Label) other).value);
	}

	@Override
	public final int hashCode() {
		return value.hashCode();
	}

	@Override
	public final String toString() {
		return value;
	}
}
