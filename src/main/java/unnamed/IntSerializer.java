/*
 * Stateless singleton that serializes int values under the kotlin.Int descriptor.
 */
package unnamed;

public final class IntSerializer implements h83 {
    public static final IntSerializer INSTANCE = new IntSerializer();
    public static final a75 DESCRIPTOR = new a75("kotlin.Int", x65.h);

    /**
     * Reads one int through decoder.o() and boxes it.
     */
    @Override
    public final Object deserialize(v21 decoder) {
        return Integer.valueOf(decoder.o());
    }

    @Override
    public final oy5 getDescriptor() {
        return DESCRIPTOR;
    }

    /**
     * value must be a Number. A wider value is narrowed by intValue, so 4294967297L is written as
     * 1.
     */
    @Override
    public final void serialize(qp1 encoder, Object value) {
        encoder.y(((Number) value).intValue());
    }
}
