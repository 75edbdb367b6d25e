/*
 * Represents a simple type built from an origin, an argument list, a nullability flag and a
 * delegate, and hands substitution to a stored function. Nullability and attribute changes return
 * this same instance when nothing changes and a wrapper otherwise, so callers can compare by
 * identity to detect a no-op.
 */
package unnamed;

import java.util.List;

public final class AbstractKotlinType extends FlexibleTypeBase {
    public final TypeOrigin origin;
    public final List arguments;
    public final boolean nullable;
    public final SimpleKotlinType delegate;
    public final ComposeTextStyle substitutor;


    public AbstractKotlinType(TypeOrigin origin, List arguments, boolean nullable, SimpleKotlinType delegate, ComposeTextStyle substitutor) {
        super();
        this.origin = origin;
        this.arguments = arguments;
        this.nullable = nullable;
        this.delegate = delegate;
        this.substitutor = substitutor;
        // Error delegates are refused unless they are also PermittedErrorDelegate, so construction
        // throws for a plain error type, and the message includes the origin.
        if (this.delegate instanceof ErrorTypeDelegate && !(this.delegate instanceof PermittedErrorDelegate)) {
            throw new IllegalStateException("SimpleTypeImpl should not be created for error type: " + this.delegate + "\n" + this.origin);
        }
    }


    @Override
    public SimpleKotlinType getDelegate() {
        return this.delegate;
    }


    @Override
    public List getArguments() {
        return this.arguments;
    }


    @Override
    public AnnotationSet getAnnotations() {
        // Always empty here, because withAttributes puts any added attributes on an AttributedType
        // wrapper rather than on this instance.
        return AnnotationSet.EMPTY;
    }


    @Override
    public TypeOrigin getConstructor() {
        return this.origin;
    }


    @Override
    public boolean isMarkedNullable() {
        return this.nullable;
    }


    @Override
    public TypeNode substituteOrSelf(SubstitutionContext context) {
        // The substitutor's result must be a FlexibleTypeBase or the cast throws; a null result
        // means no substitution and yields this.
        FlexibleTypeBase substituted = (FlexibleTypeBase) this.substitutor.invoke(context);
        return substituted == null ? this : substituted;
    }


    @Override
    public UnwrappedKotlinType makeNullable(boolean marked) {
        return this.withNullability(marked);
    }


    @Override
    public UnwrappedKotlinType substituteFlexible(SubstitutionContext context) {
        FlexibleTypeBase substituted = (FlexibleTypeBase) this.substitutor.invoke(context);
        return substituted == null ? this : substituted;
    }


    @Override
    public UnwrappedKotlinType replaceAttributes(AnnotationSet attributes) {
        return this.withAttributes(attributes);
    }


    @Override
    public FlexibleTypeBase withNullability(boolean marked) {
        // the byte flag mirrors the requested nullability
        return (marked == this.nullable) ? this : (marked ? new ModeState(this, (byte) 1) : new ModeState(this, (byte) 0));
    }


    @Override
    public FlexibleTypeBase withAttributes(AnnotationSet attributes) {
        return attributes.isEmpty() ? (FlexibleTypeBase) this : new AttributedType(this, attributes);
    }
}
