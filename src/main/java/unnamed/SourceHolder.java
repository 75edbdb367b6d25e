/*
 * Holds one j15 source, set at construction and never reassigned.
 */
package unnamed;

public final class SourceHolder {
    public final j15 source;

    public SourceHolder(j15 source) {
        this.source = source;
    }
}
