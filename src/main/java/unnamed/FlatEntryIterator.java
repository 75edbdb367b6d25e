/*
 * Yields the elements of each key's collection in turn, advancing the outer entry iterator only
 * when the current inner iterator runs out. For example, a map {a=[1,2], b=[3]} in entry mode
 * yields (a,1), (a,2), (b,3).
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Iterator over all values in a multimap, flattening inner collections.
 * Mode 0 yields the values themselves; any other mode yields key/value entries.
 */
public final class FlatEntryIterator implements Iterator {
    public final MultiMap multimap;
    public final Iterator outerIterator;
    public Object currentKey;
    public Collection currentValues;
    public Iterator innerIterator;
    public final byte mode; // 0 = values, otherwise key/value entries

    public FlatEntryIterator(MultiMap multimap, byte mode) {
        this.mode = mode;
        this.multimap = multimap;
        this.outerIterator = multimap.map.entrySet().iterator();
        this.currentKey = null;
        this.currentValues = null;
        // Starting with an empty inner iterator makes the first next() pull the first map entry.
        this.innerIterator = EmptyIterator.INSTANCE;
    }

    @Override
    public boolean hasNext() {
        return outerIterator.hasNext() || innerIterator.hasNext();
    }

    @Override
    public Object next() {
        if (!innerIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) outerIterator.next();
            currentKey = entry.getKey();
            currentValues = (Collection) entry.getValue();
            innerIterator = currentValues.iterator();
        }

        Object value = innerIterator.next();
        switch (mode) {
            case 0: // values
                return value;
            default: // key/value entries
                return new MapEntry(currentKey, value);
        }
    }

    @Override
    public void remove() {
        // Must follow a next(). It removes the last returned element, drops the key once its
        // collection is empty, and lowers the multimap's size by one.
        innerIterator.remove();
        Collection values = currentValues;
        if (Objects.requireNonNull(values).isEmpty()) {
            outerIterator.remove();
        }
        multimap.size--;
    }
}
