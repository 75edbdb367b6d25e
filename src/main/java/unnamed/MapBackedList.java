/*
 * Presents the values stored under one key of a MultiMap as a live List, and keeps the map's
 * totalSize counter and the key's entry in step with every change. When the delegate empties, the
 * key is removed from the map; when an empty delegate gains elements, it is put back. Sub-lists
 * share the key and chain to a parent, so storing, removing and refreshing act at that parent.
 * Most operations first call refreshDelegate to pick up a collection placed in the map after this
 * view emptied.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class MapBackedList extends AbstractCollection implements List {
    public final MultiMap sizeHolder;
    public final MultiMap mapHolder;
    public final Object key;
    public Collection delegate;
    public final MapBackedList parent;
    /**
     * The parent's delegate as it was when this sub-list was made; refreshDelegate compares
     * against it to detect that the parent switched collections.
     */
    public final Collection originalDelegate;

    public MapBackedList(MultiMap multiMap, Object obj, List list, MapBackedList mapBackedList) {
        this.sizeHolder = multiMap;
        this.mapHolder = multiMap;
        this.key = obj;
        this.delegate = list;
        this.parent = mapBackedList;
        this.originalDelegate = mapBackedList == null ? null : mapBackedList.delegate;
    }

    @Override
    public final boolean add(Object obj) {
        // Refreshing first makes the add land in the collection currently mapped to the key, if
        // this view had been emptied and the key repopulated elsewhere.
        refreshDelegate();
        boolean zIsEmpty = this.delegate.isEmpty();
        boolean zAdd = this.delegate.add(obj);
        if (zAdd) {
            this.mapHolder.totalSize++;
            // An empty delegate means the key was absent from the map, so the first element
            // re-registers it.
            if (zIsEmpty) {
                storeDelegate();
            }
        }
        return zAdd;
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // size() also refreshes the delegate. The before/after difference is the number actually
        // added: 3 before and 5 after adds 2 to totalSize.
        int iSize = size();
        boolean zAddAll = ((List) this.delegate).addAll(i, collection);
        if (zAddAll) {
            int iSize2 = this.delegate.size() - iSize;
            this.sizeHolder.totalSize += iSize2;
            if (iSize == 0) {
                storeDelegate();
            }
        }
        return zAddAll;
    }

    /**
     * Only a list without a parent writes to the map, so the parent's whole collection is stored
     * rather than a sub-range.
     */
    public final void storeDelegate() {
        MapBackedList mapBackedList = this.parent;
        if (mapBackedList != null) {
            mapBackedList.storeDelegate();
        } else {
            this.mapHolder.map.put(this.key, this.delegate);
        }
    }

    public final void refreshDelegate() {
        Collection collection;
        MapBackedList mapBackedList = this.parent;
        if (mapBackedList != null) {
            mapBackedList.refreshDelegate();
            // A different parent collection means this sub-list's range no longer refers to live
            // data.
            if (this.parent.delegate != this.originalDelegate) {
                CollectionErrors.concurrentModification();
            }
            return;
        }
        // A root list adopts the mapped collection only while its own delegate is empty, which
        // happens after the key was removed and later refilled through another view.
        if (!this.delegate.isEmpty() || (collection = (Collection) this.mapHolder.map.get(this.key)) == null) {
            return;
        }
        this.delegate = collection;
    }

    @Override
    public final void clear() {
        // size() refreshes the delegate and yields the count subtracted from totalSize; an empty
        // list returns without touching the map.
        int iSize = size();
        if (iSize == 0) {
            return;
        }
        this.delegate.clear();
        this.mapHolder.totalSize -= iSize;
        removeEmptyDelegate();
    }

    @Override
    public final boolean contains(Object obj) {
        refreshDelegate();
        return this.delegate.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        refreshDelegate();
        return this.delegate.containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        refreshDelegate();
        return this.delegate.equals(obj);
    }

    /**
     * For a sub-list the emptiness check happens at the parent, so the key is dropped only when
     * the whole value list is empty.
     */
    public final void removeEmptyDelegate() {
        MapBackedList mapBackedList = this.parent;
        if (mapBackedList != null) {
            mapBackedList.removeEmptyDelegate();
        } else if (this.delegate.isEmpty()) {
            this.mapHolder.map.remove(this.key);
        }
    }

    @Override
    public final Object get(int i) {
        refreshDelegate();
        return ((List) this.delegate).get(i);
    }

    @Override
    public final int hashCode() {
        refreshDelegate();
        return this.delegate.hashCode();
    }

    @Override
    public final int indexOf(Object obj) {
        refreshDelegate();
        return ((List) this.delegate).indexOf(obj);
    }

    @Override
    public final Iterator iterator() {
        refreshDelegate();
        return new WrappedIterator(this);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        refreshDelegate();
        return ((List) this.delegate).lastIndexOf(obj);
    }

    @Override
    public final ListIterator listIterator() {
        refreshDelegate();
        return new WrappedListIterator(this);
    }

    @Override
    public final boolean remove(Object obj) {
        refreshDelegate();
        boolean zRemove = this.delegate.remove(obj);
        if (zRemove) {
            this.mapHolder.totalSize--;
            removeEmptyDelegate();
        }
        return zRemove;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int iSize = size();
        boolean zRemoveAll = this.delegate.removeAll(collection);
        if (zRemoveAll) {
            // The difference is negative here, so adding it lowers totalSize by the number
            // removed; 5 before and 2 after subtracts 3.
            int iSize2 = this.delegate.size() - iSize;
            this.mapHolder.totalSize += iSize2;
            removeEmptyDelegate();
        }
        return zRemoveAll;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        // getClass() rejects a null collection before the size is taken.
        collection.getClass();
        int iSize = size();
        boolean zRetainAll = this.delegate.retainAll(collection);
        if (zRetainAll) {
            int iSize2 = this.delegate.size() - iSize;
            this.mapHolder.totalSize += iSize2;
            removeEmptyDelegate();
        }
        return zRetainAll;
    }

    @Override
    public final Object set(int i, Object obj) {
        refreshDelegate();
        // Replacing an element changes neither the count nor the map entry, so no bookkeeping
        // follows.
        return ((List) this.delegate).set(i, obj);
    }

    @Override
    public final int size() {
        refreshDelegate();
        return this.delegate.size();
    }

    @Override
    public final List subList(int i, int i2) {
        refreshDelegate();
        List list = ((List) this.delegate).subList(i, i2);
        MapBackedList mapBackedList = this.parent;
        // Sub-lists created here point at the root list, never at another sub-list, and
        // RandomAccess ranges get the RandomAccess variant.
        if (mapBackedList == null) {
            mapBackedList = this;
        }
        return list instanceof RandomAccess ? new RandomAccessMapBackedList(this.sizeHolder, this.key, list, mapBackedList) : new MapBackedList(this.sizeHolder, this.key, list, mapBackedList);
    }

    @Override
    public final String toString() {
        refreshDelegate();
        return this.delegate.toString();
    }

    @Override
    public final ListIterator listIterator(int i) {
        refreshDelegate();
        return new WrappedListIterator(this, i);
    }

    @Override
    public final Object remove(int i) {
        refreshDelegate();
        Object objRemove = ((List) this.delegate).remove(i);
        // List.remove(int) throws on a bad index before this line, so totalSize is decremented
        // only after a real removal.
        this.sizeHolder.totalSize--;
        removeEmptyDelegate();
        return objRemove;
    }

    @Override
    public final void add(int i, Object obj) {
        refreshDelegate();
        boolean zIsEmpty = this.delegate.isEmpty();
        ((List) this.delegate).add(i, obj);
        this.sizeHolder.totalSize++;
        if (zIsEmpty) {
            storeDelegate();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int iSize = size();
        boolean zAddAll = this.delegate.addAll(collection);
        if (zAddAll) {
            int iSize2 = this.delegate.size() - iSize;
            this.mapHolder.totalSize += iSize2;
            if (iSize == 0) {
                storeDelegate();
            }
        }
        return zAddAll;
    }
}
