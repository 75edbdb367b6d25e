/*
 * Immutable pair of width and height dimensions with value equality; UNSPECIFIED uses the
 * undefined dimension for both.
 */
package unnamed;

public final class Size {

	public static final Size UNSPECIFIED = new Size(UndefinedDimension.INSTANCE, UndefinedDimension.INSTANCE);

	public final Dimension width;
	public final Dimension height;

	public Size(Dimension width, Dimension height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public final String toString() {
		return "Size(width=" + this.width + ", height=" + this.height + ")";
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			return obj instanceof Size && this.width.equals(((Size) obj).width) && this.height.equals(((Size) obj).height);
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Combines the hashes as width * 31 + height, so swapping the two dimensions usually
		// changes the hash.
		return (this.width.hashCode() * 31) + this.height.hashCode();
	}
}
