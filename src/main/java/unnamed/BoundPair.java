/*
 * Immutable ordered pair of endpoints with value equality and a bracketed text form that shows one
 * endpoint when both are equal.
 */
package unnamed;

public final class BoundPair {
    public final Endpoint first;
    public final Endpoint second;

    public BoundPair(Endpoint endpoint, Endpoint endpoint2) {
        this.first = endpoint;
        this.second = endpoint2;
    }

    /**
     * Equality needs the exact same class, not a subclass, and both endpoints equal in order, so
     * (a, b) and (b, a) differ.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && BoundPair.class == obj.getClass()) {
                BoundPair boundPair = (BoundPair) obj;
                if (this.first.equals(boundPair.first) && this.second.equals(boundPair.second)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Computes 31 * first + second, which matches the ordered equality. Both endpoints must be
     * non-null.
     */
    public final int hashCode() {
        return this.second.hashCode() + (this.first.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("[");
        Endpoint endpoint = this.first;
        builder.append(endpoint);
        Endpoint endpoint2 = this.second;
        // When the endpoints are equal, an empty middle part is passed, so the text shows only the
        // first endpoint.
        return Errors.m(builder, endpoint.equals(endpoint2) ? "" : ", " + endpoint2, "]");
    }
}
