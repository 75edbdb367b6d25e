/*
 * Passes an index to IndexedBase and tags the result with IndexedMarker.
 */
package unnamed;

public final class IndexedHolder extends IndexedBase implements IndexedMarker {
    public IndexedHolder(int index) {
        super(index);
    }
}
