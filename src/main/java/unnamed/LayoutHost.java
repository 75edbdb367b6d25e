/*
 * Declares a host with a parent host, depth, bounds and layout state, plus operations to request
 * layout, invalidate, refresh and attach nodes.
 */
package unnamed;

public interface LayoutHost extends SeekMapper {
    LayoutHost getParentHost();

    LayoutState getLayoutState();

    int getDepth();

    HostBounds getBounds();

    void requestLayout();

    void invalidateHost();

    void refreshHost();

    void attachNode(final HostNode node);
}
