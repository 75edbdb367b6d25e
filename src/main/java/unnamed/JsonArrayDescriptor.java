/*
 * Describes the JSON array type to the serialization runtime as a list kind with one element slot,
 * whose descriptor is the JSON element serializer's, and exposes a shared INSTANCE. Per-element
 * queries are forwarded to a wrapped collection descriptor. Annotation and optional queries still
 * make that call but then return fixed empty or false answers.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class JsonArrayDescriptor implements SerialDescriptor {
    public static final JsonArrayDescriptor INSTANCE = new JsonArrayDescriptor();
    public static final String serialName = "kotlinx.serialization.json.JsonArray";
    public final CollectionDescriptor descriptor;

    public JsonArrayDescriptor() {
        JsonElementSerializer jsonElementSerializer = JsonElementSerializer.INSTANCE;
        // Objects.requireNonNull makes construction fail if the element serializer supplies no
        // descriptor.
        this.descriptor = new CollectionDescriptor(Objects.requireNonNull(jsonElementSerializer.getDescriptor()), (byte) 1);
    }

    @Override
    public final String getSerialName() {
        return serialName;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int getElementIndex(String str) {
        str.getClass();
        return this.descriptor.getElementIndex(str);
    }

    @Override
    public final int getElementsCount() {
        return 1;
    }

    @Override
    public final String getElementName(int i) {
        // Element names are the decimal index, so index 2 is named "2".
        return String.valueOf(i);
    }

    @Override
    public final List getElementAnnotations(int i) {
        this.descriptor.getElementAnnotations(i);
        return EmptyList.p;
    }

    @Override
    public final List getAnnotations() {
        return EmptyList.p;
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int i) {
        return this.descriptor.getElementDescriptor(i);
    }

    @Override
    public final boolean isElementOptional(int i) {
        this.descriptor.isElementOptional(i);
        return false;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final ByteEncoder getKind() {
        return ListKind.INSTANCE;
    }
}
