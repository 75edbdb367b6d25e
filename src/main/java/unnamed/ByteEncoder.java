/*
 * Combines an abstract encoder base, keyed by a one-byte kind, with static helpers that share no
 * state with one another. The helpers cover a long-array binary search, type-argument resolution
 * over declared types, JSON polymorphism checks around the class discriminator, deep Bundle
 * equality and hashing, shape drawing with float pairs packed into longs, UTF-8 copying into a
 * buffer, and duration formatting. Instance behaviour changes only in hashCode and toString, and
 * only when kind is 6.
 */
package unnamed;

import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public abstract class ByteEncoder implements Codec {
    public static Thread worker;

    /**
     * Set once by the constructor; hashCode and toString read it, and forBuilder passes 0 or 1.
     */
    public final byte kind;

    public ByteEncoder(byte b) {
        this.kind = b;
    }

    public static final PolymorphicDescriptor createDescriptor(final Json json, final String str) {
        json.getClass();
        str.getClass();
        return new PolymorphicDescriptor(str, json.configuration);
    }

    /**
     * Binary search over an ascending array, returning the index of a match or -(insertion point +
     * 1) when absent. Searching 5 in {1, 3, 7}: the midpoint 3 moves i to 2, the midpoint 7 moves
     * the upper bound to 1, the loop ends and the result is -3.
     */
    public static final int binarySearch(long[] jArr, long j) {
        int length = jArr.length - 1;
        int i = 0;
        while (i <= length) {
            // The unsigned shift keeps the midpoint non-negative even if i + length overflows int.
            int i2 = (i + length) >>> 1;
            long j2 = jArr[i2];
            if (j > j2) {
                i = i2 + 1;
            } else {
                if (j >= j2) {
                    return i2;
                }
                length = i2 - 1;
            }
        }
        return -(i + 1);
    }

    /**
     * Builds nested TypeArguments, where i is the position in typeInfo's argument list at which
     * this descriptor's parameters begin. An inline descriptor takes the slice from i up to i plus
     * its own parameter count, then recurses into its enclosing declared type starting where that
     * slice ended. A non-inline one takes every remaining argument and stops. A null or
     * placeholder descriptor yields null, which ends the recursion. Example: an inline type with 1
     * parameter inside an outer type with 2, given 3 arguments, takes argument 0, and the outer
     * takes arguments 1 and 2.
     */
    public static final TypeArguments buildTypeArguments(TypeInfo typeInfo, DeclaredType classDescriptor, int i) {
        TypeArguments typeArguments;
        if (classDescriptor == null || TypeUtils.isPlaceholder(classDescriptor)) {
            typeArguments = null;
        } else {
            int size = classDescriptor.getTypeParameters().size() + i;
            if (!classDescriptor.isInline()) {
                // A count mismatch calls checkType on the descriptor, and the sublist is still
                // built afterwards.
                if (size != typeInfo.getTypeArgs().size()) {
                    TypeChecks.checkType(classDescriptor);
                }
                typeArguments = new TypeArguments(classDescriptor, typeInfo.getTypeArgs().subList(i, typeInfo.getTypeArgs().size()), null);
            } else {
                List typeArgs = typeInfo.getTypeArgs().subList(i, size);
                DeclaringScope scope = classDescriptor.getDeclaringScope();
                typeArguments = new TypeArguments(classDescriptor, typeArgs, buildTypeArguments(typeInfo, scope instanceof DeclaredType ? (DeclaredType) scope : null, size));
            }
        }
        return typeArguments;
    }

    /**
     * Fails when the actual subclass's descriptor has an element named like the discriminator key,
     * because the emitted discriminator property would collide with it. The message cites
     * ALL_JSON_OBJECTS mode when both serial names are equal and the base class otherwise.
     */
    public static final void checkDiscriminatorConflict(Json json, SerializationStrategy serializationStrategy, SerializationStrategy serializationStrategy2, String str) {
        SerialDescriptor descriptor = serializationStrategy2.getDescriptor();
        descriptor.getClass();
        json.getClass();
        DescriptorValidator.validate(json, descriptor);
        if (DescriptorNames.getElementNames(descriptor).contains(str)) {
            String serialName = serializationStrategy.getDescriptor().serialName();
            String serialName2 = serializationStrategy2.getDescriptor().serialName();
            throw new JsonConfigurationException(Errors.buildMessage(StringJoinKt.joinStrings("Class '", serialName2, "' cannot be serialized ", json.configuration.classDiscriminatorMode == ClassDiscriminatorMode.ALL_JSON_OBJECTS && Intrinsics2.areEqual(serialName, serialName2) ? "in ALL_JSON_OBJECTS class discriminator mode" : QuotedStrings.concatWithQuote('\'', "as base class '", serialName), " because it has property name that conflicts with JSON class discriminator '"), str, "'."), "You can either change class discriminator in JsonConfiguration, or rename property with @SerialName annotation.");
        }
    }

    /**
     * Enum, primitive and polymorphic serializers fail here; every other serializer passes
     * silently.
     */
    public static final void validatePolymorphic(ByteEncoder byteEncoder) {
        byteEncoder.getClass();
        if (byteEncoder instanceof EnumSerializer) {
            CoroutineErrors.fail("Enums cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead");
        } else if (byteEncoder instanceof PrimitiveSerializer) {
            CoroutineErrors.fail("Primitives cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead");
        } else if (byteEncoder instanceof PolymorphicSerializer) {
            CoroutineErrors.fail("Actual serializer for polymorphic cannot be polymorphic itself");
        }
    }

    /**
     * The first JsonClassDiscriminator annotation on the descriptor overrides the discriminator
     * set in the JSON configuration.
     */
    public static final String findDiscriminator(Json json, SerialDescriptor serialDescriptor) {
        serialDescriptor.getClass();
        json.getClass();
        Iterator it = serialDescriptor.getAnnotations().iterator();
        while (it.hasNext()) {
            Object annotation = it.next();
            if (annotation instanceof JsonClassDiscriminator) {
                return ((JsonClassDiscriminator) annotation).discriminator();
            }
        }
        return json.configuration.classDiscriminator;
    }

    /**
     * Returns the type's own parameters unless the type is inline or declared directly in a
     * package scope. In those two cases it gathers extra parameters from supertypes, skipping the
     * type itself through drop(…, 1). It also takes the parameters of the first
     * ClassifierDescriptor supertype. Each extra parameter is wrapped in a ParameterProjection and
     * appended after the own parameters.
     */
    public static final List getArguments(DeclaredType declaredType) {
        List<TypeParameter> typeParameters = declaredType.getTypeParameters();
        typeParameters.getClass();
        if (!declaredType.isInline() && !(declaredType.getDeclaringScope() instanceof PackageScope)) {
            return typeParameters;
        }
        int depth = Limits.DEPTH;
        TypeFilters allFilter = TypeFilters.ALL;
        TypeSequence parents = Sequences.drop(Sequences.superTypes(declaredType, allFilter), 1);
        SequenceTransforms filterTypes = SequenceTransforms.FILTER_TYPES;
        MatchSequence matchSequence = new MatchSequence(parents, filterTypes);
        SequenceTransforms flatten = SequenceTransforms.FLATTEN;
        FilteringSequence filteringSequence = new FilteringSequence(matchSequence, true, flatten);
        SequenceTransforms mapTypes = SequenceTransforms.MAP_TYPES;
        List list = Sequences.toList(new MapSequence(filteringSequence, mapTypes, TypeSelectors.DEFAULT));
        // A second pass over the same supertype sequence looks for the first ClassifierDescriptor;
        // if none is found, parameters stays null and becomes the empty list below.
        Iterator it = Sequences.drop(Sequences.superTypes(declaredType, allFilter), 1).iterator();
        List parameters;
        Object next;
        do {
            boolean hasNext = it.hasNext();
            parameters = null;
            if (!hasNext) {
                next = null;
                break;
            }
            next = it.next();
        } while (!(next instanceof ClassifierDescriptor));
        Classifier classifier = (ClassifierDescriptor) next;
        if (classifier != null) {
            ClassDescriptorWithParams descriptor = classifier.getDescriptor();
            if (descriptor != null) {
                parameters = descriptor.getParameters();
            }
        }
        if (parameters == null) {
            parameters = EmptyList.INSTANCE;
        }
        // When neither source adds anything, the parameters are read again from the declared type
        // rather than reusing the earlier list.
        if (list.isEmpty() && parameters.isEmpty()) {
            List typeParameters2 = declaredType.getTypeParameters();
            typeParameters2.getClass();
            return typeParameters2;
        }
        // The classifier's parameters come first, followed by those gathered from the filtered
        // supertype sequence.
        ArrayList plus = ListUtils.plus(parameters, list);
        ArrayList arrayList = new ArrayList(ArrayListsKt.collectionSizeOrDefault(plus, 10));
        Iterator it3 = plus.iterator();
        while (it3.hasNext()) {
            TypeParameter typeParameter = (TypeParameter) it3.next();
            typeParameter.getClass();
            // Every projection gets the same number, the count of the type's own parameters, which
            // is also the index at which the appended entries start in the returned list.
            int size = typeParameters.size();
            arrayList.add(new ParameterProjection(typeParameter, declaredType, size));
        }
        return ListUtils.plus(typeParameters, arrayList);
    }

    /**
     * Compares two Bundles of equal size key by key, walking only the first bundle's keys. Nested
     * Bundles are compared recursively and arrays by content; two identical references count as
     * equal at once.
     */
    public static final boolean bundlesEqual(Bundle bundle, Bundle bundle2) {
        if (bundle == bundle2) {
            return true;
        }
        if (bundle.size() != bundle2.size()) {
            return false;
        }
        for (String str : bundle.keySet()) {
            Object obj = bundle.get(str);
            Object obj2 = bundle2.get(str);
            // Values already identical or equal by areEqual skip every type test below; only
            // differing pairs reach the Bundle and array cases.
            if (obj != obj2 && !Intrinsics2.areEqual(obj, obj2)) {
                // A null on just one side is a mismatch.
                if (obj == null || obj2 == null) {
                    return false;
                }
                // Each array branch applies only when both values have the same array type; a
                // mismatched pair falls through to obj.equals, which for arrays compares
                // references.
                if (!(obj instanceof Bundle) || !(obj2 instanceof Bundle)) {
                    if (!(obj instanceof Object[]) || !(obj2 instanceof Object[])) {
                        if (!(obj instanceof byte[]) || !(obj2 instanceof byte[])) {
                            if (!(obj instanceof short[]) || !(obj2 instanceof short[])) {
                                if (!(obj instanceof int[]) || !(obj2 instanceof int[])) {
                                    if (!(obj instanceof long[]) || !(obj2 instanceof long[])) {
                                        if (!(obj instanceof float[]) || !(obj2 instanceof float[])) {
                                            if (!(obj instanceof double[]) || !(obj2 instanceof double[])) {
                                                if (!(obj instanceof char[]) || !(obj2 instanceof char[])) {
                                                    if (!(obj instanceof boolean[]) || !(obj2 instanceof boolean[])) {
                                                        if (!obj.equals(obj2)) {
                                                            return false;
                                                        }
                                                    } else if (!Arrays.equals((boolean[]) obj, (boolean[]) obj2)) {
                                                        return false;
                                                    }
                                                } else if (!Arrays.equals((char[]) obj, (char[]) obj2)) {
                                                    return false;
                                                }
                                            } else if (!Arrays.equals((double[]) obj, (double[]) obj2)) {
                                                return false;
                                            }
                                        } else if (!Arrays.equals((float[]) obj, (float[]) obj2)) {
                                            return false;
                                        }
                                    } else if (!Arrays.equals((long[]) obj, (long[]) obj2)) {
                                        return false;
                                    }
                                } else if (!Arrays.equals((int[]) obj, (int[]) obj2)) {
                                    return false;
                                }
                            } else if (!Arrays.equals((short[]) obj, (short[]) obj2)) {
                                return false;
                            }
                        } else if (!Arrays.equals((byte[]) obj, (byte[]) obj2)) {
                            return false;
                        }
                    } else if (!ArrayUtils.contentDeepEquals((Object[]) obj, (Object[]) obj2)) {
                        return false;
                    }
                } else if (!bundlesEqual((Bundle) obj, (Bundle) obj2)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Folds the values, in key-set iteration order, into a 31-based polynomial starting at 1.
     * Nested Bundles recurse, arrays hash by content, null counts as 0 and keys are not hashed, so
     * an empty bundle gives 1.
     */
    public static final int bundleHashCode(Bundle bundle) {
        int i = 1;
        for (String str : bundle.keySet()) {
            Object obj = bundle.get(str);
            i = (i * 31) + (obj instanceof Bundle ? bundleHashCode((Bundle) obj) : obj instanceof Object[] ? Arrays.deepHashCode((Object[]) obj) : obj instanceof byte[] ? Arrays.hashCode((byte[]) obj) : obj instanceof short[] ? Arrays.hashCode((short[]) obj) : obj instanceof int[] ? Arrays.hashCode((int[]) obj) : obj instanceof long[] ? Arrays.hashCode((long[]) obj) : obj instanceof float[] ? Arrays.hashCode((float[]) obj) : obj instanceof double[] ? Arrays.hashCode((double[]) obj) : obj instanceof char[] ? Arrays.hashCode((char[]) obj) : obj instanceof boolean[] ? Arrays.hashCode((boolean[]) obj) : obj != null ? obj.hashCode() : 0);
        }
        return i;
    }

    /**
     * Forwards j as the first argument of each draw call. A rectangle is drawn from its packed
     * top-left and size. A rounded rectangle draws its cached path when it has one, otherwise it
     * draws from its bounds and radius. A plain path shape draws its path, and any other shape
     * reaches unreachable.
     */
    public static void drawShape(DrawScope drawScope, Shape shape, long j) {
        if (shape instanceof RectShape) {
            FloatRect floatRect = ((RectShape) shape).rect;
            float left = floatRect.left;
            float top = floatRect.top;
            // The top-left is packed with left in the high 32 bits and top masked to the low 32,
            // so a negative top's sign bits cannot overwrite the left half.
            drawScope.drawRectBlock(j, ((long) Float.floatToRawIntBits(left) << 32) | (Float.floatToRawIntBits(top) & 4294967295L), packSize(floatRect), 1.0f, 3);
            return;
        }
        if (shape instanceof RoundRectShape) {
            RoundRectShape roundRectShape = (RoundRectShape) shape;
            Path path = roundRectShape.path;
            if (path == null) {
                RoundRect roundRect = roundRectShape.roundRect;
                float f2 = roundRect.top;
                float f3 = roundRect.left;
                // Only the x radius, taken from the high half of the packed radius, is used; it is
                // packed into both halves below, so every corner gets equal x and y radii.
                float radius = Float.intBitsToFloat((int) (roundRect.radius >> 32));
                long j2 = ((long) Float.floatToRawIntBits(f3) << 32) | (Float.floatToRawIntBits(f2) & 4294967295L);
                float f5 = roundRect.right - f3;
                float f6 = roundRect.bottom - f2;
                long size = ((long) Float.floatToRawIntBits(f5) << 32) | (Float.floatToRawIntBits(f6) & 4294967295L);
                long radiusBits = Float.floatToRawIntBits(radius);
                drawScope.drawRoundRect(j, j2, size, (4294967295L & Float.floatToRawIntBits(radius)) | (radiusBits << 32), DrawDefaults.ALPHA);
                return;
            }
            drawScope.drawPath(path, j);
            return;
        }
        if (shape instanceof PathShape) {
            drawScope.drawPath(((PathShape) shape).path, j);
        } else {
            ShapeAssertions.unreachable();
        }
    }

    /**
     * Encodes the whole string before checking space, then copies it into bArr at offset i and
     * returns the offset just past it. For example, "héllo" is 6 UTF-8 bytes, so i = 10 returns
     * 16.
     */
    public static int encodeUtf8(String str, byte[] bArr, int i, int i2) {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        // The bound compares bytes.length with the available length i2. A short buffer
        // still fails later in arraycopy.
        if (bytes.length > i2) {
            throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
        }
        System.arraycopy(bytes, 0, bArr, i, bytes.length);
        return i + bytes.length;
    }

    /**
     * Rounds nanoseconds to the nearest whole µs, ms or s, picking the unit by thresholds so the
     * number stays below 1000. For example, 999499 gives 999 µs, 999500 gives 1 ms, and 1500000
     * gives 2 ms. Negative inputs subtract the half before dividing so that truncation still
     * rounds away from zero, and 0 gives 0 µs. The seconds unit carries a trailing space so all
     * three units are three characters wide, and %6s right-aligns the result in six columns.
     */
    public static final String formatDuration(long j) {
        String format;
        if (j <= -999500000) {
            StringBuilder sb = new StringBuilder();
            format = StringJoinKt.formatNumber((j - 500000000) / 1000000000, " s ", sb);
        } else if (j <= -999500) {
            StringBuilder sb2 = new StringBuilder();
            format = StringJoinKt.formatNumber((j - 500000) / 1000000, " ms", sb2);
        } else if (j <= 0) {
            StringBuilder sb3 = new StringBuilder();
            format = StringJoinKt.formatNumber((j - 500) / 1000, " µs", sb3);
        } else if (j < 999500) {
            StringBuilder sb4 = new StringBuilder();
            format = StringJoinKt.formatNumber((j + 500) / 1000, " µs", sb4);
        } else if (j < 999500000) {
            StringBuilder sb5 = new StringBuilder();
            format = StringJoinKt.formatNumber((j + 500000) / 1000000, " ms", sb5);
        } else {
            StringBuilder sb6 = new StringBuilder();
            format = StringJoinKt.formatNumber((j + 500000000) / 1000000000, " s ", sb6);
        }
        return String.format("%6s", Arrays.copyOf(new Object[]{format}, 1));
    }

    public static Collection queryWithDefaults(Queryable queryable, Scope scope, int i) {
        // Default-argument bridge: when bit 0 of i is set, the caller omitted scope and Scope.ROOT
        // is used; the filter is always TypeFilters.DEFAULT.
        Scope scope2 = (i & 1) != 0 ? Scope.ROOT : scope;
        Queryable.DEFAULT.getClass();
        return queryable.query(scope2, TypeFilters.DEFAULT);
    }

    public static final void logRequest(Logger logger, LogMessage logMessage, LogTag logTag, String str) {
        // Logs at FINE level as the tag prefix, a space, str left-justified to 22 columns, a colon
        // and the message text.
        logger.fine(new StringBuilder(logTag.prefix).append(' ').append(String.format("%-22s", Arrays.copyOf(new Object[]{str}, 1))).append(": ").append(logMessage.text).toString());
    }

    // Packs width and height into one long, width in the high 32 bits.
    public static final long packSize(FloatRect rect) {
        float width = rect.right - rect.left;
        float height = rect.bottom - rect.top;
        // Height is masked to the low 32 bits so its sign bits cannot overwrite the width in the
        // high half.
        long widthBits = Float.floatToRawIntBits(width);
        return (Float.floatToRawIntBits(height) & 4294967295L) | (widthBits << 32);
    }

    public static ByteEncoder forBuilder(StringBuilder sb) {
        // Both branches pass the same builder; only kind differs, being 1 for a non-null builder
        // and 0 for null.
        return sb != null ? new StringByteEncoder(sb, (byte) 1) : new StringByteEncoder(sb, (byte) 0);
    }

    @Override
    public int hashCode() {
        // With kind 6, every instance of one subclass hashes like its simple class name,
        // consistent with toString; other kinds use Object's identity hash.
        switch (kind) {
            case 6:
                return toString().hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        Class type;
        switch (kind) {
            case 6:
                type = getClass();
                // Kind 6 prints the simple class name from the Kotlin reflection factory instead
                // of Object's class-and-hash form.
                return Reflection.factory.kotlinClass(type).getSimpleName();
            default:
                return super.toString();
        }
    }

    public abstract ByteEncoder eval(char c);

    public abstract ByteEncoder eval(char[] cArr, int i);

    public abstract ByteEncoder eval(String str);

    public abstract void jsonConfig(IOException iOException);

    public abstract boolean lambda(byte[] bArr, int i, int i2);

    public abstract String toJson(byte[] bArr, int i, int i2) throws InvalidDataException;

    public abstract int writeBase64String(String str, byte[] bArr, int i, int i2);
}
