/*
 * Maps a lookup key to a result and redeclares hashCode.
 */
package unnamed;

public interface ResultResolver {

	public Result resolve(LookupKey lookup);

	@Override
	public int hashCode();

}
