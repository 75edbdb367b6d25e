/*
 * Immutable record of where one item was placed: its index, offset and size, plus the layout
 * information it belongs to.
 */
package unnamed;

public final class ItemPlacement {

    public final int index;

    public final int offset;

    public final int size;

    public final LayoutInfo layoutInfo;

    public ItemPlacement(int index, int offset, int size, LayoutInfo layoutInfo) {

        this.index = index;
        this.offset = offset;
        this.size = size;
        this.layoutInfo = layoutInfo;

    }

}
