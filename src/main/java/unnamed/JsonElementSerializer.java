/*
 * Serializer for the JSON element tree: decoding reads a whole element through a JSON decoder, and
 * encoding delegates to the serializer matching the element's subtype.
 */
package unnamed;

public final class JsonElementSerializer implements KSerializer {
    public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();

    /**
     * Built once with a sealed polymorphic kind and no type parameter descriptors; its elements
     * come from the DescriptorElementsLambda.
     */
    public static final BuiltSerialDescriptor descriptor = DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.json.JsonElement", PolymorphicKinds.SEALED, new SerialDescriptor[0], new DescriptorElementsLambda((byte) 12));

    @Override
    public final Object deserialize(Decoder decoder) {
        return JsonCodecSupport.asJsonDecoder(decoder).decodeJsonElement();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        JsonElement value = (JsonElement) obj;
        value.getClass();
        // The encoder is verified before dispatch; subtypes are tested as primitive, object, then
        // array, and anything else reaches noWhenBranchMatched.
        JsonCodecSupport.verify(encoder);
        if (value instanceof JsonPrimitive) {
            encoder.encodeSerializableValue(JsonPrimitiveSerializer.INSTANCE, value);
            return;
        }
        if (value instanceof JsonObject) {
            encoder.encodeSerializableValue(JsonObjectSerializer.INSTANCE, value);
        } else {
            if (value instanceof JsonArray) {
                encoder.encodeSerializableValue(JsonArraySerializer.INSTANCE, value);
                return;
            }
            ControlFlowErrors.noWhenBranchMatched();
        }
    }
}
