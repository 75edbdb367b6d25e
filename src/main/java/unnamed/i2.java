/*
 * Base for a multimap kept as a map from keys to value collections, with its map and collection
 * views built on first request and cached in transient fields. Equality, hash and text all come
 * from the map view.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class i2 {
    public transient Collection p;
    public transient Set q;
    public transient Collection r;
    public transient Map s;

    public i2() {}

    /**
     * Builds the map view through d() once and reuses it; a subclass must override d() or this
     * method, since the base d() throws.
     */
    public Map a() {
        Map map = this.s;
        if (map == null) {
            map = d();
            this.s = map;
        }
        return map;
    }

    public void b() {
        throw new UnsupportedOperationException();
    }

    /**
     * Scans every value collection, so it costs time in the total number of values, and returns
     * false when there are none.
     */
    public boolean c(Object value) {
        Iterator iterator = a().values().iterator();
        while (iterator.hasNext()) {
            if (((Collection) iterator.next()).contains(value)) {
                return true;
            }
        }
        return false;
    }

    public abstract Collection i(Object key);

    public Map d() {
        throw new AssertionError("should never be called");
    }

    public Collection e() {
        return new h2(this, (byte) 0);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any two i2 instances with equal map views are equal, whatever their subclasses.
        if (other instanceof i2) {
            return a().equals(((i2) other).a());
        }
        return false;
    }

    public abstract Iterator h();

    public Set f() {
        throw new AssertionError("unreachable");
    }

    public Collection g() {
        Collection values = this.p;
        if (values == null) {
            values = e();
            this.p = values;
        }
        return values;
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }

    public Set j() {
        Set set = this.q;
        if (set == null) {
            set = f();
            this.q = set;
        }
        return set;
    }

    /**
     * Removes one occurrence of value under key; returns false when the key has no collection or
     * the value is absent there.
     */
    public boolean k(Object key, Object value) {
        Collection collection = (Collection) a().get(key);
        return collection != null && collection.remove(value);
    }

    public abstract int l();

    @Override
    public final String toString() {
        return a().toString();
    }

    /**
     * The int is ignored; it builds the same empty state as the no-argument constructor.
     */
    public i2(int ignored) {}
}
