/*
 * Contract for annotated expressions exposing name, declaring scope, copying and evaluation.
 */
package unnamed;

public interface NamedExpression extends Annotated {
  QualifiedName getName();

  NamedExpression getDeclaringScope();

  NamedExpression copy();

  Object evaluate(ExpressionVisitor scope, Object value);
}
