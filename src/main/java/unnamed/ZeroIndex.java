/*
 * Singleton IndexBase whose index is always 0.
 */
package unnamed;

public final class ZeroIndex extends IndexBase {
    public static final ZeroIndex INSTANCE = new ZeroIndex();

    @Override // unnamed.IndexBase
    public final int getIndex() {
        return 0;
    }
}
