/*
 * A single unary function object whose kind byte picks one of many unrelated behaviours in invoke.
 * Kinds 0 and 1 test the descriptor reached through a serialization proxy's constructor, and 2
 * delegates to TypeChecks.matches. Kinds 3 to 5 return fixed values, 6 checks a font builder
 * against Registry.ENTRIES, 7 calls a provider, and 8 and 9 return their argument. Every higher or
 * unlisted kind appends a fixed argument and return shape to a SignatureBuilder and returns
 * UnitValue.INSTANCE. The four constants cover only kinds 0 to 3, so other kinds need a
 * constructor.
 */
package unnamed;

public final class SwitchFunction implements UnaryFunction {
    public static final SwitchFunction KIND_ZERO = new SwitchFunction((byte) 0);
    public static final SwitchFunction KIND_ONE = new SwitchFunction((byte) 1);
    public static final SwitchFunction KIND_TWO = new SwitchFunction((byte) 2);
    public static final SwitchFunction KIND_THREE = new SwitchFunction((byte) 3);

    /**
     * Fixed at construction; values outside 0 to 28, negatives included, reach the default branch.
     */
    public final byte kind;

    public SwitchFunction(final byte kind) {
        this.kind = kind;
    }

    /**
     * The first argument is ignored; only kind is kept.
     */
    public SwitchFunction(final Object unused, final byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object obj) {
        // Returned by kinds 0, 1 and 6 whenever their test fails.
        boolean result = false;
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0: {
                // An argument that is not a SerializationProxyInfoImpl throws ClassCastException,
                // and null throws NullPointerException at getClass.
                SerializationProxyInfo serializationproxyinfoimpl = (SerializationProxyInfoImpl) obj;
                serializationproxyinfoimpl.getClass();
                ClassifierDescriptor classifierDescriptor = serializationproxyinfoimpl.getConstructor().getDescriptor();
                // True only for a ValueParameter whose referenced descriptor is a ClassDescriptor,
                // so every argument that passes here also passes kind 1.
                return classifierDescriptor != null && classifierDescriptor instanceof ValueParameter && ((ValueParameter) classifierDescriptor).getReferencedDescriptor() instanceof ClassDescriptor ? true : result;
            }
            case 1: {
                SerializationProxyInfo serializationproxyinfoimpl_2 = (SerializationProxyInfoImpl) obj;
                serializationproxyinfoimpl_2.getClass();
                ClassifierDescriptor classifierDescriptor_2 = serializationproxyinfoimpl_2.getConstructor().getDescriptor();
                // Accepts a ClassDescriptor directly, or any ValueParameter whatever it refers to.
                return classifierDescriptor_2 != null && (classifierDescriptor_2 instanceof ClassDescriptor || classifierDescriptor_2 instanceof ValueParameter) ? true : result;
            }
            case 2: {
                CheckedType checkedType = (CheckedType) obj;
                TypeCheckContext context = TypeChecks.DEFAULT_CONTEXT;
                checkedType.getClass();
                return TypeChecks.matches(checkedType);
            }
            case 3: {
                OperationNode node = (OperationNode) obj;
                // Returns null without touching the node, so null input is accepted here, unlike
                // kinds 4 and 5, which reject it through getClass.
                return null;
            }
            case 4:
                ((NodeElement) obj).getClass();
                return null;
            case 5:
                ((Placement) obj).getClass();
                return Constants.NULL_VALUE;
            case 6: {
                FontBuilder fontBuilder = (FontBuilder) obj;
                // Exactly one element is required; a single element that is not a NamedExpression
                // throws ClassCastException rather than returning false.
                if (fontBuilder.getSize() == 1) {
                    Expression expression = fontBuilder.getSingleElement();
                    expression.getClass();
                    NamedExpression namedExpression = (NamedExpression) expression;
                    String label = Registry.LABEL;
                    RegistryKey key = KeyUtils.keyOf(namedExpression);
                    if (Registry.ENTRIES.containsKey(key)) {
                        result = true;
                    }
                }
                return result;
            }
            case 7:
                // The provider is invoked anew on every call.
                return ((ProviderHolder) obj).provider.invoke();
            case 8:
                // Kinds 8 and 9 are identical casts: a non-FontBuilder throws ClassCastException,
                // while null passes through.
                return (FontBuilder) obj;
            case 9:
                return (FontBuilder) obj;
            // From here on, each kind appends a fixed sequence to the builder and returns the unit
            // value; kinds that share a shape share a case.
            case 10: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendArgs("java/util/function/Consumer", TypeVariables.DEFAULT, TypeVariables.DEFAULT);
                return unit;
            }
            case 11:
            case 12:
            case 15:
            case 16: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendArgs("java/lang/Object", TypeVariables.DEFAULT);
                return unit;
            }
            case 13:
            case 14:
            case 17:
            case 18:
            case 19:
            case 20: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendReturn("java/lang/Object", TypeVariables.DEFAULT);
                return unit;
            }
            case 21: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendReturn("java/util/Spliterator", TypeVariables.DEFAULT, TypeVariables.DEFAULT);
                return unit;
            }
            case 22: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendArgs("java/util/function/BiConsumer", TypeVariables.DEFAULT, TypeVariables.DEFAULT, TypeVariables.DEFAULT);
                return unit;
            }
            case 23:
            case 24: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                // Two Object arguments followed by an Object return tagged RESULT.
                signatureBuilder.appendArgs("java/lang/Object", TypeVariables.DEFAULT);
                signatureBuilder.appendArgs("java/lang/Object", TypeVariables.DEFAULT);
                signatureBuilder.appendReturn("java/lang/Object", TypeVariables.RESULT);
                return unit;
            }
            case 25: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendArgs("java/lang/Object", TypeVariables.DEFAULT);
                signatureBuilder.appendArgs("java/lang/Object", TypeVariables.DEFAULT);
                signatureBuilder.appendArgs("java/lang/Object", TypeVariables.DEFAULT);
                // Kind 25 ends with a boolean kind rather than an Object return.
                signatureBuilder.appendKind(TypeKind.BOOLEAN);
                return unit;
            }
            case 26: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendArgs("java/util/function/BiFunction", TypeVariables.DEFAULT, TypeVariables.DEFAULT, TypeVariables.DEFAULT, TypeVariables.DEFAULT);
                return unit;
            }
            case 27: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendArgs("java/lang/Object", TypeVariables.DEFAULT);
                // Differs from the default branch only in the BiFunction's third type variable,
                // which is RESULT here and STRICT there.
                signatureBuilder.appendArgs("java/util/function/BiFunction", TypeVariables.DEFAULT, TypeVariables.DEFAULT, TypeVariables.RESULT, TypeVariables.RESULT);
                signatureBuilder.appendReturn("java/lang/Object", TypeVariables.RESULT);
                return unit;
            }
            case 28: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendArgs("java/lang/Object", TypeVariables.DEFAULT);
                // Kind 28 takes a Function rather than a BiFunction and tags its return DEFAULT.
                signatureBuilder.appendArgs("java/util/function/Function", TypeVariables.DEFAULT, TypeVariables.DEFAULT, TypeVariables.DEFAULT);
                signatureBuilder.appendReturn("java/lang/Object", TypeVariables.DEFAULT);
                return unit;
            }
            default: {
                SignatureBuilder signatureBuilder = (SignatureBuilder) obj;
                signatureBuilder.getClass();
                signatureBuilder.appendArgs("java/lang/Object", TypeVariables.DEFAULT);
                signatureBuilder.appendArgs("java/util/function/BiFunction", TypeVariables.DEFAULT, TypeVariables.DEFAULT, TypeVariables.STRICT, TypeVariables.RESULT);
                signatureBuilder.appendReturn("java/lang/Object", TypeVariables.RESULT);
                return unit;
            }
        }
    }
}
