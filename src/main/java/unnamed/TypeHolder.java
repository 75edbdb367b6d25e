/*
 * Exposes a type together with its projection variance through two accessors.
 */
package unnamed;

public interface TypeHolder {
    TypeRef getType();

    ProjectionVariance getProjectionKind();
}
