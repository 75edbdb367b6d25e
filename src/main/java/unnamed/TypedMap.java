/*
 * Map over typed entries that takes plain Object arguments but forwards only TypeKey keys and
 * TypedValue values to the superclass. Arguments of any other type report absent, null or the
 * given default without reaching it. The entry set is cached and rebuilt when the backing table
 * changes.
 */
package unnamed;

public final class TypedMap extends AbstractTypedMap {
    public EntrySetImpl entrySetCache;

    public TypedMap(EntrySetBase table) {
        super(table);

    }

    @Override
    public final EntrySetBase build() {
        return createEntrySet();
    }

    @Override
    public final boolean containsKey(Object key) {
        boolean contains;
        if (!(key instanceof TypeKey)) {
            contains = false;
        } else {
            contains = super.containsKey((TypeKey) key);
        }

        return contains;
    }

    @Override
    public final boolean containsValue(Object value) {
        boolean contains;
        if (!(value instanceof TypedValue)) {
            contains = false;
        } else {
            contains = super.containsValue((TypedValue) value);
        }

        return contains;
    }

    @Override
    public final EntrySetImpl createEntrySet() {
        NodeTable table = this.table;
        EntrySetImpl cached = this.entrySetCache;
        // The entry set cache is built when absent and rebuilt when the backing table has been
        // replaced.
        if (cached == null || table != cached.table) {
            // The entry factory is replaced together with the rebuilt set, which captures the
            // current table and modFlags.
            this.entryFactory = new EntryFactory((byte) 15);
            cached = new EntrySetImpl(this.table, super.modFlags);
        }

        this.entrySetCache = cached;
        return cached;
    }

    @Override
    public final Object get(Object key) {
        if (!(key instanceof TypeKey)) {
            return null;
        }
        return (TypedValue) super.get((TypeKey) key);
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (!(key instanceof TypeKey)) {
            return defaultValue;
        }

        // When the key is a TypeKey, defaultValue must be a TypedValue or the cast fails.
        return (TypedValue) super.getOrDefault((TypeKey) key, (TypedValue) defaultValue);
    }

    @Override
    public final Object remove(Object key) {
        if (!(key instanceof TypeKey)) {
            return null;
        }

        return (TypedValue) super.remove((TypeKey) key);
    }
}
