/*
 * Serializes float arrays element by element through the inherited descriptor. sizeOf and
 * writeContent read an existing array, while toBuilder and readElement grow a FloatArrayBuilder
 * during decoding. empty supplies the zero-length array for a collection with no elements.
 */
package unnamed;

public final class FloatArrayAdapter extends PrimitiveArrayAdapter {
    
    public static final FloatArrayAdapter INSTANCE = new FloatArrayAdapter(FloatSerializer.INSTANCE);
    
    public FloatArrayAdapter(final ValueSerializer serializer) {
        super(serializer);
    }
    
    @Override
    public final int sizeOf(final Object o) {
        final float[] array = (float[])o;
        // getClass acts as a null check and throws NullPointerException for a null array.
        array.getClass();
        return array.length;
    }
    
    @Override
    public final void readElement(final CompositeReader reader, final int n, final Object o) {
        final FloatArrayBuilder builder = (FloatArrayBuilder)o;
        builder.getClass();
        final float value = reader.readFloatElement(super.descriptor, n);
        // Grows the buffer if needed before storing at position, which then advances by one.
        ArrayBuilderSupport.ensureRoom(builder);
        builder.buffer[builder.position++] = value;
    }
    
    @Override
    public final Object toBuilder(final Object o) {
        final float[] array = (float[])o;
        array.getClass();
        final FloatArrayBuilder builder = new FloatArrayBuilder();
        // The builder takes the given array as its buffer and counts all of its elements as
        // already filled.
        builder.buffer = array;
        builder.position = array.length;
        builder.ensureCapacity(10);
        return builder;
    }
    
    @Override
    public final Object empty() {
        return new float[0];
    }
    
    @Override
    public final void writeContent(final CompositeWriter writer, final Object o, final int n) {
        final float[] array = (float[])o;
        writer.getClass();
        array.getClass();
        // Writes only the first n elements; an n above the array length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < n; ++i) {
            writer.writeFloatElement(super.descriptor, i, array[i]);
        }
    }
}
