/*
 * Immutable holder pairing an integer index with a text string.
 */
package unnamed;

public final class IndexTextPair {
    public final int index;
    public final String text;

    public IndexTextPair(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
