/*
 * Acts as one function object whose behaviour is picked by the byte id passed to the constructor.
 * Ids 0 through 23 treat the argument as a SignatureBuilder. They record parameter and return
 * types on it, using the names java/lang/Object, Optional, Stream and several java.util.function
 * interfaces together with TypeVariables entries, and then return Unit.INSTANCE. Any other id
 * treats the argument as a KotlinType and returns whether it differs from TypeDefaults.EXCLUDED.
 * The id never changes, so an instance always performs the same action.
 */
package unnamed;

public final class TypeSignatureFunction implements ComposeTextStyle {
    /**
     * Values outside 0 to 23, including negative bytes, go to the default branch.
     */
    public final byte id;

    public TypeSignatureFunction(final byte b) {
        this.id = b;
    }

    /**
     * p0 is cast without a check, so an argument of the wrong type for the id throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(final Object p0) {
        // Each id describes the parameter and return types of one method signature.
        switch (this.id) {
            default: {
                // p0 must be a KotlinType or null here.
                final KotlinType type = (KotlinType)p0;
                if (type != null) {
                    // The result is a boxed Boolean that is true for every type not equal to
                    // TypeDefaults.EXCLUDED.
                    return !type.equals(TypeDefaults.EXCLUDED);
                }
                // If this reporting call returns normally, invoke yields null instead of a
                // Boolean.
                Preconditions.reportNullArgument("Argument for @NotNull parameter 'name' of kotlin/reflect/jvm/internal/impl/types/TypeSubstitutor$1.invoke must not be null");
                return null;
            }
            case 23: {
                ((SignatureBuilder)p0).returns("java/lang/Object", TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 22: {
                ((SignatureBuilder)p0).returns("java/lang/Object", TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 21: {
                ((SignatureBuilder)p0).parameter("java/lang/Object", TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 20: {
                ((SignatureBuilder)p0).parameter("java/lang/Object", TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 19: {
                ((SignatureBuilder)p0).parameter("java/util/function/UnaryOperator", TypeVariables.ELEMENT, TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 18: {
                ((SignatureBuilder)p0).returns("java/util/stream/Stream", TypeVariables.ELEMENT, TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 17: {
                ((SignatureBuilder)p0).returns("java/lang/Object", TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 16: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                // Two parameters are recorded before the return, in the order the calls run.
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.returns("java/lang/Object", TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 15: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.returns("java/lang/Object", TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 14: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                // Id 14 records parameters only, with no return type.
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 13: {
                ((SignatureBuilder)p0).returns("java/util/stream/Stream", TypeVariables.ELEMENT, TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 12: {
                ((SignatureBuilder)p0).parameter("java/lang/Object", TypeVariables.ELEMENT);
                return Unit.INSTANCE;
            }
            case 11: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                // Ids 2, 10 and 11 end with a primitive boolean return rather than an object type.
                builder.returnsPrimitive(TypeKind.BOOLEAN);
                return Unit.INSTANCE;
            }
            case 10: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.returnsPrimitive(TypeKind.BOOLEAN);
                return Unit.INSTANCE;
            }
            case 9: {
                ((SignatureBuilder)p0).returns("java/lang/Object", TypeVariables.RESULT);
                return Unit.INSTANCE;
            }
            case 8: {
                ((SignatureBuilder)p0).parameter("java/util/function/Consumer", TypeVariables.ELEMENT, TypeVariables.VALUE);
                return Unit.INSTANCE;
            }
            case 7: {
                ((SignatureBuilder)p0).returns("java/lang/Object", TypeVariables.VALUE);
                return Unit.INSTANCE;
            }
            case 6: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                builder.parameter("java/lang/Object", TypeVariables.RESULT);
                // Ids 4, 5 and 6 record the same Optional return. They differ only in the
                // parameter recorded before it: none, VALUE, or RESULT.
                builder.returns("java/util/Optional", TypeVariables.ELEMENT, TypeVariables.VALUE);
                return Unit.INSTANCE;
            }
            case 5: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                builder.parameter("java/lang/Object", TypeVariables.VALUE);
                builder.returns("java/util/Optional", TypeVariables.ELEMENT, TypeVariables.VALUE);
                return Unit.INSTANCE;
            }
            case 4: {
                ((SignatureBuilder)p0).returns("java/util/Optional", TypeVariables.ELEMENT, TypeVariables.VALUE);
                return Unit.INSTANCE;
            }
            case 3: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.returns("java/lang/Object", TypeVariables.RESULT);
                return Unit.INSTANCE;
            }
            case 2: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                // Predicate receives ELEMENT twice.
                builder.parameter("java/util/function/Predicate", TypeVariables.ELEMENT, TypeVariables.ELEMENT);
                builder.returnsPrimitive(TypeKind.BOOLEAN);
                return Unit.INSTANCE;
            }
            case 1: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                // These are the same steps as id 3.
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.returns("java/lang/Object", TypeVariables.RESULT);
                return Unit.INSTANCE;
            }
            case 0: {
                final SignatureBuilder builder = (SignatureBuilder)p0;
                builder.parameter("java/lang/Object", TypeVariables.ELEMENT);
                builder.parameter("java/lang/Object", TypeVariables.VALUE);
                // BiFunction receives four entries: ELEMENT, VALUE, VALUE and RESULT. The recorded
                // return uses RESULT, the last of these.
                builder.parameter("java/util/function/BiFunction", TypeVariables.ELEMENT, TypeVariables.VALUE, TypeVariables.VALUE, TypeVariables.RESULT);
                builder.returns("java/lang/Object", TypeVariables.RESULT);
                return Unit.INSTANCE;
            }
        }
    }
}
