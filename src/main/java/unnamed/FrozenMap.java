/*
 * Read-only Map base whose mutators all throw UnsupportedOperationException. Subclasses supply
 * get, the entry set and the key set. The entry, key and value views are created on first use
 * through the create methods and cached in transient fields, so they are rebuilt after
 * deserialization. copyOf reuses an unsorted FrozenMap and otherwise copies the entries through a
 * KeyValueSequence builder.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public abstract class FrozenMap implements Map, Serializable {
   public transient EntrySet entries;
   public transient EntrySet keys;
   public transient ValuesView values;

   public static FrozenMap copyOf(Map map) {
      // an existing frozen map is reused unless it is sorted
      if (map instanceof FrozenMap && !(map instanceof SortedMap)) {
         return (FrozenMap) map;
      }
      Set entrySet = map.entrySet();
      // Presizes the builder from the entry count, with a fallback of 4.
      int expectedSize = entrySet instanceof Collection ? ((Collection) entrySet).size() : 4;
      KeyValueSequence mb = new KeyValueSequence(expectedSize);
      mb.putAll(entrySet);
      return mb.build(true);
   }

   @Override
   public final void clear() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean containsKey(Object key) {
      // Membership is judged by get returning non-null, so a key whose value is null reports as
      // absent.
      return this.get(key) != null;
   }

   @Override
   public final boolean containsValue(Object value) {
      return getValues().contains(value);
   }

   @Override
   public final Set entrySet() {
      EntrySet entries = this.entries;
      if (entries == null) {
         entries = createEntries();
         this.entries = entries;
      }
      return entries;
   }

   @Override
   public final boolean equals(Object other) {
      return Objects2.mapEquals(other, this);
   }

   @Override
   public final Object getOrDefault(Object key, Object defaultValue) {
      Object v = this.get(key);
      if (v != null) {
         return v;
      }
      return defaultValue;
   }

   @Override
   public final int hashCode() {
      EntrySet entries = this.entries;
      if (entries == null) {
         entries = createEntries();
         this.entries = entries;
      }
      // The hash is computed from the entry set, which ties it to the entries rather than to the
      // map's class.
      return Hashing.setHashCode(entries);
   }

   @Override
   public final boolean isEmpty() {
      return size() == 0;
   }

   @Override
   public final Set keySet() {
      EntrySet keys = this.keys;
      if (keys == null) {
         keys = createKeys();
         this.keys = keys;
      }

      return keys;
   }

   public abstract KeySetView createKeys();

   @Override
   public final Object put(Object key, Object value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void putAll(Map map) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object remove(Object key) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final String toString() {
      int size = this.size();
      Preconditions.checkNonNegative(size, "size");
      // The capacity is estimated at 8 characters per entry and capped at 2^30, so 3 entries start
      // at 24. Using long arithmetic keeps size * 8 from overflowing int before the cap.
      StringBuilder sb = new StringBuilder((int) Math.min(size * 8L, 1073741824L));
      sb.append('{');
      boolean first = true;

      for (Map.Entry entry : (Set<Map.Entry>) this.entrySet()) {
         if (!first) {
            sb.append(", ");
         }
         sb.append(entry.getKey());
         sb.append('=');
         sb.append(entry.getValue());
         first = false;
      }

      sb.append('}');
      return sb.toString();
   }

   public ValuesView createValues() {
      // Subclasses that can reach getValues, through containsValue or values(), must override this
      // method.
      throw new AssertionError("should never be called");
   }

   public ValuesView getValues() {
      ValuesView v = values;
      if (v == null) {
         v = createValues();
         values = v;
      }
      return v;
   }

   @Override
   public Collection values() {
      return getValues();
   }

   @Override
   public abstract Object get(Object key);

   public abstract EntrySetView createEntries();
}
