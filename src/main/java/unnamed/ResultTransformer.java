/*
 * Single-method contract that turns a TransformSource into a result object.
 */
package unnamed;

public interface ResultTransformer {
    Object transform(final TransformSource source);
}
