/*
 * Wraps a map from header names to value lists and offers a shared empty instance, a Content-Type
 * lookup, and equality based on the map's contents.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class NetworkHeaders {

    public static final NetworkHeaders EMPTY;
    public final Map data;

    static {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        EMPTY = new NetworkHeaders(Maps.readOnly(linkedHashMap));
    }

    public NetworkHeaders(Map map) {
        this.data = map;
    }

    public final String getContentType() {
        // The key is lowercased under Locale.ROOT, so lookups work only if the map stores
        // lowercased names. A missing entry gives null; otherwise ListUtils.elementOrNull picks
        // the value from the list.
        String lowerCase = "Content-Type".toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        List list = (List) data.get(lowerCase);
        if (list != null) {
            return (String) ListUtils.elementOrNull(list);
        }
        return null;
    }

    public final boolean equals(Object object) {
        // Equality and hashCode both rest only on the map, which keeps them consistent with each
        // other.
        if (this == object) {
            return true;
        }
        if ((object instanceof NetworkHeaders)) {
            return data.equals(((NetworkHeaders) object).data);
        }
        return false;
    }

    public final int hashCode() {
        return data.hashCode();
    }

    public final String toString() {
        return "NetworkHeaders(data=" + data + ")";
    }
}
