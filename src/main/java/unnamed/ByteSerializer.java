/*
 * Serializes a single byte through the encoder and decoder handles, and describes it as a
 * primitive of kind BYTE named "kotlin.Byte".
 */
package unnamed;

public final class ByteSerializer implements ValueSerializer {
	public static final ByteSerializer INSTANCE = new ByteSerializer();
	public static final PrimitiveDescriptor descriptor = new PrimitiveDescriptor("kotlin.Byte", PrimitiveKinds.BYTE);

	@Override
	public final Object deserialize(DecoderHandle decoder) {
		// Boxes the decoded primitive so it fits the Object return type.
		return Byte.valueOf(decoder.decodeByte());
	}

	@Override
	public final SerialDescriptorHandle getDescriptor() {
		return descriptor;
	}

	@Override
	public final void serialize(EncoderHandle encoder, Object value) {
		// Accepts any Number and narrows it with byteValue, so an Integer 300 is written as 44.
		encoder.encodeByte(((Number) value).byteValue());
	}
}
