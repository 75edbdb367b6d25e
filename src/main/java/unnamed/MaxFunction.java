package unnamed;

public final class MaxFunction extends FunctionReferenceBase implements BinaryFunction {
    public static final MaxFunction INSTANCE = new MaxFunction(2, MathFunctions.class, "max", "max(II)I", 1);

    public MaxFunction(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(final Object x, final Object y) {
        // intValue truncates, so 2.9 and 2 both count as 2.
        return Math.max(((Number) x).intValue(), ((Number) y).intValue());
    }
}
