/*
 * Adds external, infix, inline and operator queries to a function descriptor, redeclaring
 * isSuspend.
 */
package unnamed;

public interface FunctionModifiers extends FunctionDescriptorBase, ComposableMarker {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
