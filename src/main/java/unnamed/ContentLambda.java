/*
 * Declares a composable content callback taking seven boxed or object arguments.
 */
package unnamed;

public interface ContentLambda extends ComposableMarker {
    Object invokeContent(Object value, Boolean flag, Object first, Object second, Object third, ContentSlot slot,
            Integer changed);
}
