/*
 * List base whose remove(int) and size() are final and forward to the abstract removeAt and
 * computeSize, so subclasses implement only that pair; it also carries Kotlin's mutable-list
 * marker.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMutableList;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractIndexedList extends AbstractList implements List, KMutableList {
    public AbstractIndexedList() {
    }

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    public abstract int computeSize();

    @Override
    public final int size() {
        return computeSize();
    }

    public abstract Object removeAt(int index);

    public AbstractIndexedList(int unused) {
    }
}
