/*
 * A marker interface extending MarkerType that adds no members of its own.
 */
package unnamed;

public interface RenderableMarker extends MarkerType {
}
