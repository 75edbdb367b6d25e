/*
 * Pairs a query for a ListItem's selection state with a notification when that state changes.
 */
package unnamed;

public interface SelectionCallback {
    boolean isSelected(ListItem item);
    void onSelectionChanged(ListItem item, boolean selected);
}
