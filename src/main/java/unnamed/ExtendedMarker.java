/*
 * Marker interface that adds no members, only a distinct subtype of Marker.
 */
package unnamed;

public interface ExtendedMarker extends Marker {

}
