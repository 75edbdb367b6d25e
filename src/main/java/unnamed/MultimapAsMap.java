/*
 * Map view over a MultiMap, backed by the given map, in which each key maps to a list wrapper
 * bound to the multimap and that key. Lookups catch ClassCastException and NullPointerException
 * from the backing map and treat the key as absent. remove keeps the multimap's totalSize in step,
 * and the entry-set and values views are created lazily and cached.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/** Map view of a {@link MultiMap}: each key maps to the collection of its values. */
public class MultimapAsMap extends AbstractMap {
  /**
   * Created on the first call to entrySet or values and reused afterwards; transient, so it is not
   * serialized.
   */
  public transient EntrySetView entrySetView;
  public transient ValuesView valuesView;
  public final MultiMap multimap;
  public final transient Map map;

  public MultimapAsMap(MultiMap multimap, Map map) {
    this.multimap = multimap;
    this.map = map;
  }

  /**
   * Lists that support RandomAccess get the RandomAccessKeyedList wrapper and others the plain
   * KeyedList; either wrapper keeps the key and the multimap.
   */
  public final MapEntry wrapEntry(Map.Entry entry) {
    Object key = entry.getKey();
    List value = (List) entry.getValue();
    KeyedList wrapped =
        value instanceof RandomAccess
            ? new RandomAccessKeyedList(multimap, key, value, null)
            : new KeyedList(multimap, key, value, null);
    return new MapEntry(key, wrapped);
  }

  @Override
  public final boolean containsKey(Object maybeKey) {
    // getClass throws NullPointerException when map is null, before the guarded lookup.
    map.getClass();
    try {
      return map.containsKey(maybeKey);
    } catch (ClassCastException | NullPointerException e) {
      return false;
    }
  }

  @Override
  public final Object get(Object key) {
    map.getClass();
    Object value = null;
    try {
      value = map.get(key);
    } catch (ClassCastException | NullPointerException e) {
      // an unsupported key is treated as absent
    }
    Collection collection = (Collection) value;
    if (collection == null) {
      return null;
    }
    // Values are cast to List; the same RandomAccess choice as in wrapEntry applies.
    List list = (List) collection;
    KeyedList wrapped =
        list instanceof RandomAccess
            ? new RandomAccessKeyedList(multimap, key, list, null)
            : new KeyedList(multimap, key, list, null);
    return wrapped;
  }

  @Override
  public Set keySet() {
    return multimap.keySet();
  }

  @Override
  public final int size() {
    return map.size();
  }

  @Override
  public final void clear() {
    // When this view is over the multimap's own backing map, the multimap clears itself; otherwise
    // each entry is removed through an EntryIterator over this view.
    if (map == multimap.backingMap) {
      multimap.clear();
    } else {
      EntryIterator iterator = new EntryIterator(this);
      while (iterator.hasNext()) {
        iterator.next();
        iterator.remove();
      }
    }
  }

  @Override
  public final Object remove(Object key) {
    Collection collection = (Collection) map.remove(key);

    if (collection == null) {
      return null;
    }

    // The values are copied before the stored collection is cleared, or the result would be empty.
    // totalSize then drops by the removed count, so removing a key with 3 values lowers it by 3.
    Collection output = multimap.createCollection();
    output.addAll(collection);
    multimap.totalSize -= collection.size();
    collection.clear();

    return output;
  }

  @Override
  public final boolean equals(Object object) {
    // equals, hashCode and toString all delegate to the backing map.
    return this == object || map.equals(object);
  }

  @Override
  public final int hashCode() {
    return map.hashCode();
  }

  @Override
  public final String toString() {
    return map.toString();
  }

  @Override
  public final Set entrySet() {
    EntrySetView result = entrySetView;
    if (result == null) {
      result = new EntrySetView(this, (byte) 0);
      entrySetView = result;
    }
    return result;
  }

  @Override
  public final Collection values() {
    ValuesView result = valuesView;
    if (result == null) {
      result = new ValuesView(this);
      valuesView = result;
    }
    return result;
  }
}
