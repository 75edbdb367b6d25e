/*
 * Converts one argument according to a byte tag fixed at construction, with tags 0 to 28 each
 * handled by their own branch and every other tag by a default branch. Tags 0, 1, 2 and 5 rebuild
 * Layout, TextStyle, Presentation and Weight values from a list of saved entries. Each entry is
 * read by position and decoded through a schema reader or converter helper, and Boolean.FALSE and
 * null usually mean an absent value. Other tags wrap an int, pack or unpack two floats in a long,
 * look up a callable by reflection, forward to screen or DAO helpers, or perform a side effect and
 * return Unit.
 */
package unnamed;

import com.norteren.doevstream.core.database.dao.SearchHistoryDao_Impl;
import com.norteren.doevstream.core.network.api.StreamSanityKt;
import com.norteren.doevstream.core.ui.model.ContentItem;
import com.norteren.doevstream.feature.home.SeeAllScreenKt;
import com.norteren.doevstream.feature.home.ShowsScreenKt;
import com.norteren.doevstream.feature.search.SearchScreenKt;

import java.util.List;

public final class FillPlacer implements UnaryFunction {
    /**
     * Selects the branch taken in invoke. Because it is final, one instance always performs the
     * same conversion.
     */
    public final byte type;

    public FillPlacer(byte type) {
        super();
        this.type = type;
    }

    @Override
    public final Object invoke(Object arg) {
        byte type = this.type;
        // Shared Unit result, returned by the side-effect branches 16, 24, 26 and 27.
        UnitValue unit = UnitValue.INSTANCE;
        switch (type) {
            // Rebuilds a Layout from a list of at least nine entries read at positions 0 to 8.
            // Each entry is decoded by its own schema, and the primitive value is unwrapped from
            // the required fields.
            case 0: {
                // getClass() acts as a null check: a null argument throws NullPointerException
                // here, before the cast.
                arg.getClass();
                List<Object> list = (List) arg;
                Object o = list.get(0);
                FieldDescriptor dimensionSchema = FieldSchemas.dimensionSchema;
                Boolean no = Boolean.FALSE;
                SuspendUtils.areEqual(o, no);
                Dimension dimension = null;
                if (o != null) {
                    dimension = (Dimension) dimensionSchema.reader.invoke(o);
                }
                // A null entry leaves dimension null, so this call throws. Dimension, spacing,
                // duration, width and height are required this way, while label, presentation,
                // outline and weight may stay null.
                dimension.getClass();
                int dimensionValue = dimension.value;
                Object o2 = list.get(1);
                FieldDescriptor spacingSchema = FieldSchemas.spacingSchema;
                SuspendUtils.areEqual(o2, no);
                Spacing spacing = null;
                if (o2 != null) {
                    spacing = (Spacing) spacingSchema.reader.invoke(o2);
                }
                spacing.getClass();
                int spacingValue = spacing.value;
                Object o3 = list.get(2);
                TimeUnit[] units = Duration.UNITS;
                FieldDescriptor durationSchema = FieldSchemas.durationSchema;
                SuspendUtils.areEqual(o3, no);
                Duration duration = null;
                if (o3 != null) {
                    duration = (Duration) durationSchema.reader.invoke(o3);
                }
                duration.getClass();
                long durationValue = duration.value;
                Object o4 = list.get(3);
                Label2 defaultLabel = Label2.DEFAULT;
                CodecAdapter labelSchema = FieldSchemas.labelSchema;
                // An entry that equals Boolean.FALSE or is null gives a null label, and the helper
                // is not called.
                Label2 label = SuspendUtils.areEqual(o4, no) || o4 == null ? null : (Label2) ((UnaryFunction) labelSchema.helper).invoke(o4);
                Object o5 = list.get(4);
                CodecAdapter presentationConverter = Converters.presentationConverter;
                Presentation presentation = SuspendUtils.areEqual(o5, no) || o5 == null ? null : (Presentation) ((UnaryFunction) presentationConverter.helper).invoke(o5);
                Object o6 = list.get(5);
                Outline2 defaultOutline = Outline2.DEFAULT;
                CodecAdapter outlineSchema = FieldSchemas.outlineSchema;
                Outline2 outline = SuspendUtils.areEqual(o6, no) || o6 == null ? null : (Outline2) ((UnaryFunction) outlineSchema.helper).invoke(o6);
                Object o7 = list.get(6);
                CodecAdapter widthConverter = Converters.widthConverter;
                Width width;
                // Boolean.FALSE or null leaves width null, so the getClass check that follows
                // throws.
                if (SuspendUtils.areEqual(o7, no) || o7 == null) {
                    width = null;
                } else {
                    width = (Width) ((UnaryFunction) widthConverter.helper).invoke(o7);
                }
                width.getClass();
                int widthValue = width.value;
                Object o8 = list.get(7);
                FieldDescriptor heightSchema = FieldSchemas.heightSchema;
                SuspendUtils.areEqual(o8, no);
                Height height = null;
                if (o8 != null) {
                    height = (Height) heightSchema.reader.invoke(o8);
                }
                height.getClass();
                int heightValue = height.value;
                Object o9 = list.get(8);
                CodecAdapter weightConverter = Converters.weightConverter;
                Weight weight;
                if (SuspendUtils.areEqual(o9, no) || o9 == null) {
                    weight = null;
                } else {
                    weight = (Weight) ((UnaryFunction) weightConverter.helper).invoke(o9);
                }
                // Unwrapped ints and a long are passed for the required fields, and the decoded
                // objects, possibly null, for the optional ones.
                return new Layout(dimensionValue, spacingValue, durationValue, label, presentation, outline, widthValue, heightValue, weight);
            }

            // Rebuilds a TextStyle from a list read at positions 0 to 4 and 6 to 13. The two
            // timestamps and both durations are required, and the other fields may be null.
            case 1: {
                arg.getClass();
                List<Object> list = (List) arg;
                Object o = list.get(0);
                int mode = TimeStamp.MODE;
                Boolean no = Boolean.FALSE;
                SuspendUtils.areEqual(o, no);
                TimeStamp ts = null;
                if (o != null) {
                    // Boolean.FALSE maps to the UNSPECIFIED timestamp. Any other non-null entry
                    // must be an Integer, which packInt turns into the stored long.
                    if (SuspendUtils.areEqual(o, Boolean.FALSE)) {
                        long unspecified = TimeStamp.UNSPECIFIED;
                        ts = new TimeStamp(unspecified);
                    } else {
                        long packed = Objects2.packInt((Integer) o);
                        ts = new TimeStamp(packed);
                    }
                }
                // A null entry at position 0 skips both branches and leaves ts null, so this
                // throws.
                ts.getClass();
                long stamp = ts.value;
                Object o2 = list.get(1);
                TimeUnit[] units = Duration.UNITS;
                UnaryFunction durationReader = FieldSchemas.durationSchema.reader;
                SuspendUtils.areEqual(o2, no);
                Duration duration = null;
                if (o2 != null) {
                    duration = (Duration) durationReader.invoke(o2);
                }
                duration.getClass();
                long durationValue = duration.value;
                Object o3 = list.get(2);
                Brush defaultBrush = Brush.DEFAULT;
                CodecAdapter brushSchema = FieldSchemas.brushSchema;
                Brush brush = SuspendUtils.areEqual(o3, no) || o3 == null ? null : (Brush) ((UnaryFunction) brushSchema.helper).invoke(o3);
                Object o4 = list.get(3);
                CodecAdapter penSchema = FieldSchemas.penSchema;
                Pen pen = SuspendUtils.areEqual(o4, no) || o4 == null ? null : (Pen) ((UnaryFunction) penSchema.helper).invoke(o4);
                Object o5 = list.get(4);
                CodecAdapter borderSchema = FieldSchemas.borderSchema;
                Border border = SuspendUtils.areEqual(o5, no) || o5 == null ? null : (Border) ((UnaryFunction) borderSchema.helper).invoke(o5);
                // entry 5 is not restored; it is passed on as null
                Object o6 = list.get(6);
                // Position 6 is cast directly to a nullable String, with no schema conversion.
                String s = o6 != null ? (String) o6 : null;
                Object o7 = list.get(7);
                SuspendUtils.areEqual(o7, no);
                Duration duration2 = null;
                if (o7 != null) {
                    // The second duration reuses the reader fetched for position 1.
                    duration2 = (Duration) durationReader.invoke(o7);
                }
                duration2.getClass();
                long durationValue2 = duration2.value;
                Object o8 = list.get(8);
                CodecAdapter shadowSchema = FieldSchemas.shadowSchema;
                Shadow shadow = SuspendUtils.areEqual(o8, no) || o8 == null ? null : (Shadow) ((UnaryFunction) shadowSchema.helper).invoke(o8);
                Object o9 = list.get(9);
                CodecAdapter cursorSchema = FieldSchemas.cursorSchema;
                Cursor cursor = SuspendUtils.areEqual(o9, no) || o9 == null ? null : (Cursor) ((UnaryFunction) cursorSchema.helper).invoke(o9);
                Object o10 = list.get(10);
                Frame defaultFrame = Frame.DEFAULT;
                CodecAdapter frameSchema = FieldSchemas.frameSchema;
                Frame frame = SuspendUtils.areEqual(o10, no) || o10 == null ? null : (Frame) ((UnaryFunction) frameSchema.helper).invoke(o10);
                Object o11 = list.get(11);
                SuspendUtils.areEqual(o11, no);
                TimeStamp ts2 = null;
                if (o11 != null) {
                    if (SuspendUtils.areEqual(o11, Boolean.FALSE)) {
                        long unspecified = TimeStamp.UNSPECIFIED;
                        ts2 = new TimeStamp(unspecified);
                    } else {
                        long packed = Objects2.packInt((Integer) o11);
                        ts2 = new TimeStamp(packed);
                    }
                }
                // Same rule as position 0: FALSE gives UNSPECIFIED, an Integer is packed, and null
                // throws here.
                ts2.getClass();
                long stamp2 = ts2.value;
                Object o12 = list.get(12);
                CodecAdapter paddingSchema = FieldSchemas.paddingSchema;
                Padding padding = SuspendUtils.areEqual(o12, no) || o12 == null ? null : (Padding) ((UnaryFunction) paddingSchema.helper).invoke(o12);
                Object o13 = list.get(13);
                Alignment2 defaultAlignment = Alignment2.DEFAULT;
                CodecAdapter alignmentSchema = FieldSchemas.alignmentSchema;
                Alignment2 alignment = SuspendUtils.areEqual(o13, no) || o13 == null ? null : (Alignment2) ((UnaryFunction) alignmentSchema.helper).invoke(o13);
                return new TextStyle(stamp, durationValue, brush, pen, border, null, s, durationValue2, shadow, cursor, frame, stamp2, padding, alignment, 49184);
            }

            // Rebuilds a Presentation from a required Boolean at position 0 and a required radius
            // at position 1.
            case 2: {
                arg.getClass();
                List<Object> list = (List) arg;
                Object o = list.get(0);
                Boolean flag;
                if (o != null) {
                    flag = (Boolean) o;
                } else {
                    flag = null;
                }
                flag.getClass();
                boolean enabled = flag;
                Object o2 = list.get(1);
                CodecAdapter radiusConverter = Converters.radiusConverter;
                Radius radius;
                // Either FALSE or null leaves radius null, so the getClass check below throws.
                if (SuspendUtils.areEqual(o2, Boolean.FALSE) || o2 == null) {
                    radius = null;
                } else {
                    radius = (Radius) ((UnaryFunction) radiusConverter.helper).invoke(o2);
                }
                radius.getClass();
                int radiusValue = radius.value;
                return new Presentation(radiusValue, enabled);
            }

            // Tags 3, 4, 6 and 9 unbox an Integer argument into a single-value wrapper and differ
            // only in the wrapper type. Unboxing a null argument throws.
            case 3: {
                arg.getClass();
                int value = (int)arg;
                return new Radius(value);
            }

            case 4: {
                arg.getClass();
                int value = (int)arg;
                return new Width(value);
            }

            // Rebuilds a Weight from a required margin at position 0 and a required Boolean at
            // position 1. Either one missing throws at its getClass check.
            case 5: {
                arg.getClass();
                List<Object> list = (List) arg;
                Object o = list.get(0);
                CodecAdapter marginConverter = Converters.marginConverter;
                Margin margin;
                if (SuspendUtils.areEqual(o, Boolean.FALSE) || o == null) {
                    margin = null;
                } else {
                    margin = (Margin) ((UnaryFunction) marginConverter.helper).invoke(o);
                }
                margin.getClass();
                int marginValue = margin.value;
                Object o2 = list.get(1);
                Boolean flag;
                if (o2 != null) {
                    flag = (Boolean) o2;
                } else {
                    flag = null;
                }
                flag.getClass();
                boolean enabled = flag;
                return new Weight(marginValue, enabled);
            }

            case 6: {
                arg.getClass();
                int value = (int)arg;
                return new Margin(value);
            }

            case 7: {
                // Returns the event's stored value unchanged.
                SemanticsEvent event = (SemanticsEvent)arg;
                return event.value;
            }

            case 8: {
                SemanticsEvent event = (SemanticsEvent)arg;
                // The result is the height of the event's bounds, bottom minus top, boxed as an
                // Integer. For example, top 10 and bottom 50 give 40.
                IntRect bounds = event.bounds;
                return bounds.bottom - bounds.top;
            }

            case 9: {
                int value = (int)arg;
                return new Index(value);
            }

            case 10: {
                // Tags 10 to 15, 25 and 28 hand the argument to a single helper and return its
                // result as is.
                SearchQuery query = (SearchQuery)arg;
                return SearchHistoryDao_Impl.queryOf(query);
            }

            case 11: {
                ContentItem item = (ContentItem)arg;
                return SearchScreenKt.contentKey(item);
            }

            case 12: {
                ContentItem item = (ContentItem)arg;
                return SearchScreenKt.contentType(item);
            }

            case 13: {
                Item item = (Item)arg;
                return SearchScreenKt.itemKey(item);
            }

            case 14: {
                Item item = (Item)arg;
                return SearchScreenKt.itemType(item);
            }

            case 15: {
                Item item = (Item)arg;
                return SeeAllScreenKt.itemKey(item);
            }

            case 16: {
                // Sets the marker semantics property to Unit on the receiver and returns Unit.
                Canvas2 receiver = (Canvas2)arg;
                KotlinTypeRef[] properties = CanvasSpecs.PROPERTIES;
                receiver.set(SemanticsProperties.marker, unit);
                return unit;
            }

            case 17: {
                // Unpacks a long that holds two float bit patterns: x from the high 32 bits and y
                // from the low 32 bits.
                PackedFloats p = (PackedFloats)arg;
                long packed = p.value;
                Vector2 vector;
                // this masked bit pattern marks a value without coordinates
                if ((0x7fffffff7fffffffL & packed) != 9205357640488583168L) {
                    // Shifting right by 32 brings the high word down. The int cast then keeps only
                    // those 32 bits, so sign extension has no effect.
                    float x = Float.intBitsToFloat((int) (packed >> 32));
                    float y = Float.intBitsToFloat((int) (p.value & 0xffffffffL));
                    vector = new Vector2(x, y);
                } else {
                    // A packed value that matches the marker becomes the shared zero vector rather
                    // than a Vector2 decoded from its bits.
                    vector = VectorZero.VALUE;
                }
                return vector;
            }

            case 18: {
                Vector2 v = (Vector2) arg;
                float x = v.x;
                float y = v.y;
                // This is the inverse of tag 17. Masking y with 0xffffffffL stops its sign
                // extension from overwriting x. For example, x = 1.0f (bits 0x3F800000) and y =
                // 2.0f (bits 0x40000000) pack to 0x3F80000040000000.
                long packed = (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL;
                return new PackedFloats(packed);
            }

            case 19: {
                Sequence sequence = (Sequence)arg;
                sequence.getClass();
                // Returns a fresh iterator over the sequence, so each call starts from the
                // beginning.
                return sequence.iterator();
            }

            case 20: {
                // Identity: the argument is returned unchanged.
                return arg;
            }

            case 21: {
                // Answers whether the argument is null, boxed as a Boolean.
                boolean b = arg == null;
                return b;
            }

            case 22: {
                TypeRef ref = (TypeRef)arg;
                ref.getClass();
                // Looks for a callable for the reference. If none exists, an interface type gets
                // an InterfaceAdapter and any other class gives null.
                Callable callable = Reflection.callableOf(ref);
                Object function = callable;
                if (callable == null) {
                    Class clazz = JavaClass.javaClassOf(ref);
                    if (clazz.isInterface()) {
                        Object adapter = new InterfaceAdapter(ref);
                        function = adapter;
                    } else {
                        function = null;
                    }
                }
                return function;
            }

            case 23: {
                TypeRef ref = (TypeRef)arg;
                ref.getClass();
                Callable callable = Reflection.callableOf(ref);
                if (callable == null) {
                    Class clazz = JavaClass.javaClassOf(ref);
                    if (clazz.isInterface()) {
                        callable = new InterfaceAdapter(ref);
                    } else {
                        callable = null;
                    }
                }
                // Same lookup as tag 22, but a found callable is wrapped by Wrapper.wrap, while
                // null stays null.
                return callable != null ? Wrapper.wrap(callable) : null;
            }

            case 24: {
                Flagged flagged = (Flagged)arg;
                flagged.getClass();
                // Mutates the argument in place, then returns Unit rather than the object.
                flagged.flag = true;
                return unit;
            }

            case 25: {
                ShowsItem item = (ShowsItem)arg;
                return ShowsScreenKt.showKey(item);
            }

            case 26: {
                // Tags 26 and 27 ignore their argument and only return Unit.
                Holder holder = (Holder)arg;
                return unit;
            }

            case 27: {
                Context2 context = (Context2)arg;
                return unit;
            }

            case 28: {
                MatchResultBase match = (MatchResultBase)arg;
                return StreamSanityKt.matchText(match);
            }

            // Every tag above 28, and any negative byte tag, wraps the Source argument in a new
            // Wrapped.
            default: {
                Source source = (Source)arg;
                source.getClass();
                Wrapped wrapped = new Wrapped(source);
                return wrapped;
            }
        }
    }
}
