/*
 * Holds a chain node with its index and start and end values; index and dependency can change
 * after construction.
 */
package unnamed;

public final class AnchorEntry {

    public final ChainNode chain;

    public final Object start;

    public final Object end;

    public int index;

    public ComposeStateHolder dependency;

    public AnchorEntry(ChainNode node, int index, Object start, Object end) {
        this.chain = node;
        this.start = start;
        this.end = end;
        this.index = index;
    }
}
