/*
 * Gathers static helpers. Tracing goes to TraceApi29 on API 29 and later; below that it calls
 * android.os.Trace methods by reflection, caches the Method objects in static fields and sends
 * lookup or call errors through logReflectionError. appTraceTag is read from Trace only inside
 * isTraceEnabled, and the reflective begin and end calls use whatever value it holds at that
 * moment. Precondition checks format their messages with Hashing.format only on failure and raise
 * through CoroutineErrors, Failures or Checks. Other helpers encode UTF-8 into segmented buffers,
 * fill input-method extracted text, search views for an owner tag and build a cached settings
 * icon.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.ExtractedText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.xmlpull.v1.XmlPullParser;

public abstract class MiscUtils {
    /**
     * Filled by the first reflective beginAsyncSection below API 29 and reused afterwards.
     */
    public static Method asyncTraceBeginMethod;

    /**
     * Filled by the first reflective endAsyncSection below API 29 and reused afterwards.
     */
    public static Method asyncTraceEndMethod;

    /**
     * Filled together with appTraceTag by the first reflective isTraceEnabled call.
     */
    public static Method isTagEnabledMethod;

    /**
     * Value of Trace.TRACE_TAG_APP. It stays 0 until isTraceEnabled reads it below API 29.
     */
    public static long appTraceTag;

    /**
     * Null until getSettingsIcon first builds the icon; later calls return this instance.
     */
    public static ComposeColors settingsIcon;

    public static final boolean isTraceEnabled()
    {
        if(Build.VERSION.SDK_INT >= 29)
        {
            return TraceApi29.isEnabled();
        }
        else
        {
            // Any exception during lookup or invoke, including unboxing a null result, is passed
            // to logReflectionError, and the method then returns false.
            try {
                Method method = isTagEnabledMethod;
                if(method == null)
                {
                    // The tag is read in the same step as the method lookup and is then shared
                    // with the async begin and end calls.
                    appTraceTag = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                    method = Trace.class.getMethod("isTagEnabled", long.class);
                    isTagEnabledMethod = method;
                }
                if (method == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }

                Object invokeResult = method.invoke(null, appTraceTag);

                return (Boolean) invokeResult;
            }
            catch (Exception e) {
                logReflectionError("isTagEnabled", e);
            }
        }
        return false;
    }

    /**
     * Copies the list in order into a new ElementCollection, dropping nulls and the DefaultEntry
     * singleton. Each element is cast to Entry, so a non-Entry element throws ClassCastException.
     */
    public static final ElementCollection filterNotDefault(ArrayList list) {
        final ElementCollection result = new ElementCollection();
        Iterator iterator = list.iterator();

        while(true) {
            while(true) {
                Object element;
                do {
                    if (!iterator.hasNext()) {
                        return result;
                    }

                    element = iterator.next();
                } while((Entry)element == null || (Entry)element == DefaultEntry.instance);

                result.add(element);
            }
        }
    }

    public static final long scaleTimeout(float factor, long timeout) {
        // Only a factor below 1 that is not NaN changes the value: the ColorValue alpha of timeout
        // is multiplied by factor, so 0.5 halves it. A factor of NaN, 1 or more returns timeout as
        // it is.
        if (!Float.isNaN(factor) && !(factor >= 1.0F)) {
            return ColorValue.withAlpha(ColorValue.alphaOf(timeout) * factor, timeout);
        } else {
            return timeout;
        }
    }

    public static Stream streamOf(ValueSource values, Class cls) {
        // Builds a sequential stream of unknown size. 16 is Spliterator.ORDERED, and it is
        // combined with DISTINCT and NONNULL.
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(new TypedValueIterator(values, cls), 16 | Spliterator.DISTINCT | Spliterator.NONNULL),
                false
        );
    }

    public static final byte[] toBytes(String text, Charset charset) {
        // The default charset uses String.getBytes. Any other charset gets a new encoder run over
        // the whole text, from 0 to length.
        if (charset.equals(TextCharsets.DEFAULT)) {
            byte[] bytes = text.getBytes(TextCharsets.DEFAULT);
            return bytes;
        } else {
            CharsetEncoder encoder = charset.newEncoder();
            return CharsetEncoding.encode(encoder, text, 0, text.length());
        }
    }

    public static final ExtractedText toExtractedText(SelectionState state) {
        ExtractedText extracted = new ExtractedText();
        // Reports the whole text rather than a partial change: partialStartOffset -1 with
        // partialEndOffset at the full length.
        extracted.text = state.content.text;
        extracted.startOffset = 0;
        extracted.partialEndOffset = state.content.text.length();
        extracted.partialStartOffset = -1;
        extracted.selectionStart = TextRangeUtils.start(state.selection);
        extracted.selectionEnd = TextRangeUtils.end(state.selection);
        // Flag 1 is ExtractedText.FLAG_SINGLE_LINE. It is set only when the text contains no
        // newline.
        extracted.flags = !StringExtensions.contains(state.content.text, '\n') ? 1 : 0;
        return extracted;
    }

    public static final void endAsyncSection(int i, String str) {
        if (Build.VERSION.SDK_INT >= 29) {
            TraceApi29.endAsyncSection(i, truncateForTrace(str));
        } else {
            // Below API 29, Trace.asyncTraceEnd is looked up once and cached. Failures go to
            // logReflectionError instead of escaping, unless the call itself throws a
            // RuntimeException.
            String truncateForTrace = truncateForTrace(str);
            try {
                Method asyncTraceEndMethod2 = asyncTraceEndMethod;
                if (asyncTraceEndMethod2 == null) {
                    asyncTraceEndMethod2 = Trace.class.getMethod("asyncTraceEnd", new Class[]{Long.TYPE, String.class, Integer.TYPE});
                    asyncTraceEndMethod = asyncTraceEndMethod2;
                }
                if (asyncTraceEndMethod2 == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                asyncTraceEndMethod2.invoke(null, new Object[]{Long.valueOf(appTraceTag), truncateForTrace, Integer.valueOf(i)});
            } catch (Exception e) {
                logReflectionError("asyncTraceEnd", e);
            }
        }
    }

    /**
     * Keeps trace names to at most 127 characters. A 200-character name becomes its first 127, and
     * a 127-character one is returned unchanged.
     */
    public static String truncateForTrace(String str) {
        String result;
        if (str.length() <= 127) {
            result = str;
        } else {
            result = null;
        }
        return result == null ? str.substring(0, 127) : result;
    }

    public static void encodeUtf8Into(
            OkioBuffer buffer,
            CharSequence source,
            int endIndex,
            int defaultsMask
    ) {
        // Bit 4 of the mask selects the whole source as the range to encode.
        int processedEndIndex = (defaultsMask & 0b100) != 0 ? source.length() : endIndex;
        String text = source.toString();
        // Rejects an end index beyond the text before any byte is written.
        SemanticsUtils.checkBounds(text.length(), 0L, processedEndIndex);

        for (int index = 0; index < processedEndIndex; ) {
            char codepointCharBuffer = text.charAt(index);

            if (codepointCharBuffer < '\u0080') {
                BufferSegment tail = buffer.writableSegment(1);
                byte[] data = tail.data;

                // segmentOffset maps a string index to a segment position. With limit 10 and index
                // 3 it is 7, so the first character goes to data[10]. runLimit ends the ASCII run
                // at the end index or when the segment is full.
                int segmentOffset = tail.limit - index;
                int runLimit = Math.min(processedEndIndex, tail.writableBytes() + index);

                // Emit a 7-bit character with 1 byte.
                data[segmentOffset + index++] = (byte) codepointCharBuffer; // 0xxxxxxx

                // Copy a contiguous run of ASCII characters directly into the segment.
                while (index < runLimit) {
                    char c = text.charAt(index);
                    if (c >= '\u0080') break;
                    data[segmentOffset + index++] = (byte) c; // 0xxxxxxx
                }

                int runSize = index + segmentOffset - tail.limit; // Equivalent to index - (previous index).
                if (runSize == 1) {
                    tail.limit += runSize;
                    buffer.size += runSize;
                } else if (runSize < 0 || runSize > tail.writableBytes()) {
                    throw new IllegalStateException(
                            MessageBuilder.start(runSize, "Invalid number of bytes written: ", ". Should be in 0..")
                                    .append(tail.writableBytes()).toString()
                    );
                } else if (runSize != 0) {
                    tail.limit += runSize;
                    buffer.size += runSize;
                } else {
                    // No bytes were written into the tail segment.
                    if (SegmentChecks.isEmpty(tail)) buffer.releaseTail();
                }
            } else if (codepointCharBuffer < '\u0800') {
                // Emit a 11-bit character with 2 bytes.
                BufferSegment tail = buffer.writableSegment(2);
                byte[] data = tail.data;
                int pos = tail.limit;
                data[pos] = (byte) (codepointCharBuffer >> 6 | 0xc0); // 110xxxxx
                data[pos + 1] = (byte) (codepointCharBuffer & 0x3f | 0x80); // 10xxxxxx
                tail.limit = pos + 2;
                buffer.size += 2;
                index++;
            } else if (codepointCharBuffer < '\ud800' || codepointCharBuffer > '\udfff') {
                // Emit a 16-bit character with 3 bytes.
                BufferSegment tail = buffer.writableSegment(3);
                byte[] data = tail.data;
                int pos = tail.limit;
                data[pos] = (byte) (codepointCharBuffer >> 12 | 0xe0); // 1110xxxx
                data[pos + 1] =
                        (byte) (codepointCharBuffer >> 6 & 0x3f | 0x80); // 10xxxxxx
                data[pos + 2] = (byte) (codepointCharBuffer & 0x3f | 0x80); // 10xxxxxx
                tail.limit = pos + 3;
                buffer.size += 3;
                index++;
            } else {
                // c is a surrogate. Make sure it is a high surrogate & that its successor is a low
                // surrogate. If not, the UTF-16 is invalid, in which case we emit a replacement character.
                char low = index + 1 < processedEndIndex ? text.charAt(index + 1) : '\0';
                if (codepointCharBuffer > '\udbff' || low < '\udc00' || low >= '\ue000') {
                    // 63 is '?'. Only the bad character is consumed, so the character after it is
                    // examined again on the next pass.
                    buffer.writeByte((byte) 63);
                    index++;
                    continue;
                }
                // UTF-16 high surrogate: 110110xxxxxxxxxx (10 bits)
                // UTF-16 low surrogate:  110111yyyyyyyyyy (10 bits)
                // Unicode code point:    00010000000000000000 + xxxxxxxxxxyyyyyyyyyy (21 bits)
                int codePoint = 0x010000 + ((codepointCharBuffer & 0x03ff) << 10 | (low & 0x03ff));

                // Example: high 0xD83D and low 0xDE00 give 0x10000 + (0x3D << 10 | 0x200) =
                // 0x1F600, which is written as F0 9F 98 80. Both chars are consumed.
                BufferSegment tail = buffer.writableSegment(4);
                byte[] data = tail.data;
                int pos = tail.limit;
                data[pos] = (byte) (codePoint >> 18 | 0xf0); // 11110xxx
                data[pos + 1] =
                        (byte) (codePoint >> 12 & 0x3f | 0x80); // 10xxxxxx
                data[pos + 2] =
                        (byte) (codePoint >> 6 & 0x3f | 0x80); // 10xxyyyy
                data[pos + 3] = (byte) (codePoint & 0x3f | 0x80); // 10yyyyyy
                tail.limit = pos + 4;
                buffer.size += 4;
                index += 2;
            }
        }
    }

    /**
     * On the reflective path the cookie passed is always 0, and TraceApi29 receives only the
     * message.
     */
    public static final void beginAsyncSection(String message) {
        if (Build.VERSION.SDK_INT >= 29) {
            TraceApi29.beginAsyncSection(truncateForTrace(message));
        } else {
            String truncateForTrace = truncateForTrace(message);
            try {
                Method asyncTraceBeginMethod2 = asyncTraceBeginMethod;
                if (asyncTraceBeginMethod2 == null) {
                    asyncTraceBeginMethod2 = Trace.class.getMethod("asyncTraceBegin", new Class[]{Long.TYPE, String.class, Integer.TYPE});
                    asyncTraceBeginMethod = asyncTraceBeginMethod2;
                }
                if (asyncTraceBeginMethod2 == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                asyncTraceBeginMethod2.invoke(null, new Object[]{Long.valueOf(appTraceTag), truncateForTrace, 0});
            } catch (Exception e) {
                logReflectionError("asyncTraceBegin", e);
            }
        }
    }

    /**
     * Builds the message for an index already found out of range. A negative size is reported
     * through CoroutineErrors.fail instead, and null is returned if that call returns.
     */
    public static String checkIndexMessage(int index, int size, String desc) {
        String result;
        if (index < 0) {
            result = Hashing.format("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            CoroutineErrors.fail(Errors.join(size, "negative size: "));
            result = null;
        } else {
            result = Hashing.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
        return result;
    }

    /**
     * The template is formatted only when the condition is false, so a passing check does no
     * formatting. The overloads below follow the same pattern.
     */
    public static void checkArgumentWithFormat(int a, int b, String template, boolean condition) {
        if (!condition) {
            String s = Hashing.format(template, a, b);
            CoroutineErrors.fail(s);
        }
    }

    public static void checkArgumentWithInt(int argument, boolean expression, String message) {
        if (!expression) {
            String s = Hashing.format(message, argument);
            CoroutineErrors.fail(s);
        }
    }


    public static void checkArgumentMessage(String errorMessage, boolean expression) {
        if (!expression) {
            CoroutineErrors.fail(errorMessage);
        }
    }
    public static void checkArgument(boolean expression) {
        if (!expression) {
            Failures.illegalArgument();
        }
    }

    public static void checkArgumentLong(boolean expression, String message, long argument) {
        if (!expression) {
            String s = Hashing.format(message, argument);
            CoroutineErrors.fail(s);
        }
    }

    public static void checkArgumentLongs(boolean expression, String message, long argument1, long argument2) {
        if (!expression) {
            String s = Hashing.format(message, argument1, argument2);
            CoroutineErrors.fail(s);
        }
    }

    public static void checkArgumentObject(boolean expression, String message, Object argument) {
        if (!expression) {
            String s = Hashing.format(message, argument);
            CoroutineErrors.fail(s);
        }
    }

    public static void checkArgumentComparable(boolean expression, String message, Object argument1, Comparable argument2) {
        if (!expression) {
            String s = Hashing.format(message, argument1, argument2);
            CoroutineErrors.fail(s);
        }
    }
    /**
     * The valid range is 0 <= index < size. Index 5 with size 5 gets the "must be less than size"
     * message, and a negative index is reported before size is examined.
     */
    public static void checkElementIndex(int index, int size) {
        String s;
        if (index >= 0 && index < size) {
            return;
        }

        if (index < 0) {
            s = Hashing.format("%s (%s) must not be negative", "index", index);
        } else if (size < 0) {
            CoroutineErrors.fail(Errors.join(size, "negative size: "));
            return;
        } else {
            s = Hashing.format("%s (%s) must be less than size (%s)", "index", index, size);
        }
        throw new IndexOutOfBoundsException(s);
    }

    public static void requireNonNullClass(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullMessage(Object reference, String errorMessage) {
        if (reference == null) {
            Checks.failNull(errorMessage);
        }
    }


    /**
     * Unlike checkElementIndex, index == size passes here. Index 5 with size 5 is accepted, but 6
     * is not.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            CoroutineErrors.failIndex(checkIndexMessage(index, size, "index"));
        }
    }

    /**
     * The message names the first problem found: a bad start, then a bad end, then an end before
     * the start. Start 3, end 2 and size 5 give "end index (2) must not be less than start index
     * (3)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    message = Hashing.format("end index (%s) must not be less than start index (%s)", end, start);
                } else {
                    message = checkIndexMessage(end, size, "end index");
                }
            } else {
                message = checkIndexMessage(start, size, "start index");
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkStateMessage(String errorMessage, boolean expression) {
        if (!expression) {
            CoroutineErrors.failState(errorMessage);
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            Failures.illegalState();
        }
    }

    /**
     * An empty other returns collection as it is, even when collection is null. A null collection
     * returns other itself. A LinkedHashSet is extended in place and returned. Anything else is
     * copied into a new LinkedHashSet, which keeps the order and drops duplicates.
     */
    public static final Collection unionOf(Collection collection, Collection other) {
        if (other.isEmpty()) {
            return collection;
        } else if (collection == null) {
            return other;
        } else {
            if (collection instanceof LinkedHashSet) {
                ((LinkedHashSet) collection).addAll(other);
                return collection;
            } else {
                Collection union = new LinkedHashSet(collection);
                union.addAll(other);
                return union;
            }
        }
    }

    public static final DatabaseBuilder buildDatabase(Context context) {
        if (!StringExtensions.isBlank("doevstream.db")) {
            return new DatabaseBuilder(context);
        } else {
            String message = "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder";
            CoroutineErrors.fail(message);
            return null;
        }
    }


    /**
     * Climbs from the view through its parents and returns the first ViewTreeOwner stored under
     * that tag id. It returns null once a parent is not a View.
     */
    public static final ViewTreeOwner findViewTreeOwner(View view) {
        View current = view;

        while(current != null) {
            Object tag = current.getTag(2131362406);
            ViewTreeOwner owner = tag instanceof ViewTreeOwner ? (ViewTreeOwner) tag : null;
            if (owner != null) {
                return owner;
            }

            ViewParent parent = ViewCompat.parentOf(current);
            current = parent instanceof View ? (View) parent : null;
        }

        return null;
    }
    /**
     * The ^ true negates the test. The result is false only when a style holder with a
     * presentation exists and its value is 1; a missing holder or presentation gives true.
     */
    public static final boolean isNotInline(NodeCoordinator coordinator) {
        Radius radius = null;
        StyleHolder styleHolder = coordinator.styleHolder;
        Presentation presentation;
        if (styleHolder != null && (presentation = styleHolder.presentation) != null) {
            int value = presentation.value;
            radius = new Radius(value);
        }

        return (radius == null ? false : radius.value == 1) ^ true;
    }

    /**
     * Builds the icon on the first call and caches it in settingsIcon. The path has two closed
     * subpaths: the outer outline from (19.14, 12.94) and back, then an inner round shape of
     * radius 3.6 around (12, 12). Both are filled with one solid colour.
     */
    public static final ComposeColors getSettingsIcon() {
        ComposeColors _settingsIcon = settingsIcon;

        if (_settingsIcon != null) {
            return _settingsIcon;
        }

        ImageVectorBuilder settingsImageVectorBuilder = new ImageVectorBuilder("Filled.Settings", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);

        int materialIcon = IconConstants.fillType;

        SolidColor filledSettingsIconSolidColor = new SolidColor(ColorValue.defaultColor);
        
        PathBuilder filledSettingsIconPathBuilder = new PathBuilder((byte) 3);
        
        filledSettingsIconPathBuilder.moveTo(19.14F, 12.94F);
        filledSettingsIconPathBuilder.curveToRelative(0.04F, -0.3F, 0.06F, -0.61F, 0.06F, -0.94F);
        filledSettingsIconPathBuilder.curveToRelative(0.0F, -0.32F, -0.02F, -0.64F, -0.07F, -0.94F);

        filledSettingsIconPathBuilder.lineToRelative(2.03F, -1.58F);

        filledSettingsIconPathBuilder.curveToRelative(0.18F, -0.14F, 0.23F, -0.41F, 0.12F, -0.61F);
        filledSettingsIconPathBuilder.lineToRelative(-1.92F, -3.32F);
        filledSettingsIconPathBuilder.curveToRelative(-0.12F, -0.22F, -0.37F, -0.29F, -0.59F, -0.22F);
        filledSettingsIconPathBuilder.lineToRelative(-2.39F, 0.96F);
        filledSettingsIconPathBuilder.curveToRelative(-0.5F, -0.38F, -1.03F, -0.7F, -1.62F, -0.94F);
        filledSettingsIconPathBuilder.lineTo(14.4F, 2.81F);
        filledSettingsIconPathBuilder.curveToRelative(-0.04F, -0.24F, -0.24F, -0.41F, -0.48F, -0.41F);
        filledSettingsIconPathBuilder.horizontalLineToRelative(-3.84F);
        filledSettingsIconPathBuilder.curveToRelative(-0.24F, 0.0F, -0.43F, 0.17F, -0.47F, 0.41F);
        filledSettingsIconPathBuilder.lineTo(9.25F, 5.35F);
        filledSettingsIconPathBuilder.curveTo(8.66F, 5.59F, 8.12F, 5.92F, 7.63F, 6.29F);
        filledSettingsIconPathBuilder.lineTo(5.24F, 5.33F);
        filledSettingsIconPathBuilder.curveToRelative(-0.22F, -0.08F, -0.47F, 0.0F, -0.59F, 0.22F);
        filledSettingsIconPathBuilder.lineTo(2.74F, 8.87F);

        filledSettingsIconPathBuilder.curveTo(2.62F, 9.08F, 2.66F, 9.34F, 2.86F, 9.48F);
        filledSettingsIconPathBuilder.lineToRelative(2.03F, 1.58F);

        filledSettingsIconPathBuilder.curveTo(4.84F, 11.36F, 4.8F, 11.69F, 4.8F, 12.0F);
        filledSettingsIconPathBuilder.reflectiveCurveToRelative(0.02F, 0.64F, 0.07F, 0.94F);

        filledSettingsIconPathBuilder.lineToRelative(-2.03F, 1.58F);
        filledSettingsIconPathBuilder.curveToRelative(-0.18F, 0.14F, -0.23F, 0.41F, -0.12F, 0.61F);
        filledSettingsIconPathBuilder.lineToRelative(1.92F, 3.32F);
        filledSettingsIconPathBuilder.curveToRelative(0.12F, 0.22F, 0.37F, 0.29F, 0.59F, 0.22F);
        filledSettingsIconPathBuilder.lineToRelative(2.39F, -0.96F);
        filledSettingsIconPathBuilder.curveToRelative(0.5F, 0.38F, 1.03F, 0.7F, 1.62F, 0.94F);
        filledSettingsIconPathBuilder.lineToRelative(0.36F, 2.54F);
        filledSettingsIconPathBuilder.curveToRelative(0.05F, 0.24F, 0.24F, 0.41F, 0.48F, 0.41F);
        filledSettingsIconPathBuilder.horizontalLineToRelative(3.84F);
        filledSettingsIconPathBuilder.curveToRelative(0.24F, 0.0F, 0.44F, -0.17F, 0.47F, -0.41F);
        filledSettingsIconPathBuilder.lineToRelative(0.36F, -2.54F);
        filledSettingsIconPathBuilder.curveToRelative(0.59F, -0.24F, 1.13F, -0.56F, 1.62F, -0.94F);
        filledSettingsIconPathBuilder.lineToRelative(2.39F, 0.96F);
        filledSettingsIconPathBuilder.curveToRelative(0.22F, 0.08F, 0.47F, 0.0F, 0.59F, -0.22F);
        filledSettingsIconPathBuilder.lineToRelative(1.92F, -3.32F);
        filledSettingsIconPathBuilder.curveToRelative(0.12F, -0.22F, 0.07F, -0.47F, -0.12F, -0.61F);
        filledSettingsIconPathBuilder.lineTo(19.14F, 12.94F);
        filledSettingsIconPathBuilder.close();
        filledSettingsIconPathBuilder.moveTo(12.0F, 15.6F);
        filledSettingsIconPathBuilder.curveToRelative(-1.98F, 0.0F, -3.6F, -1.62F, -3.6F, -3.6F);
        filledSettingsIconPathBuilder.reflectiveCurveToRelative(1.62F, -3.6F, 3.6F, -3.6F);
        filledSettingsIconPathBuilder.reflectiveCurveToRelative(3.6F, 1.62F, 3.6F, 3.6F);
        filledSettingsIconPathBuilder.reflectiveCurveTo(13.98F, 15.6F, 12.0F, 15.6F);
        filledSettingsIconPathBuilder.close();

        ImageVectorBuilder.addPath(settingsImageVectorBuilder, filledSettingsIconPathBuilder.nodes, 0, filledSettingsIconSolidColor);

        _settingsIcon = settingsImageVectorBuilder.build();

        MiscUtils.settingsIcon = _settingsIcon;

        return _settingsIcon;
    }

    /**
     * A RuntimeException cause of an InvocationTargetException is thrown on to the caller. Any
     * other cause goes to ErrorReporter.report, and any other exception is only logged at verbose
     * level. Anything thrown inside is passed out through rethrow.
     */
    public static void logReflectionError(String methodName, Exception e) {
        try {
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getCause();
                if (cause instanceof RuntimeException) {
                    throw cause;
                }
                ErrorReporter.report(cause);
            } else {
                Log.v("Trace", "Unable to call " + methodName + " via reflection", e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Checks the attribute in the Android resource namespace. It counts as present whenever a
     * value exists, even an empty one.
     */
    public static boolean hasAndroidAttribute(XmlPullParser xmlParser, String str) {
        return xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", str) != null;
    }

    /**
     * Stores the string form of value; a null value throws NullPointerException.
     */
    public static final void putStringAttribute(AttributeHolder holder, String name, Object value) {
        holder.attributes.put(name, value.toString());
    }

    /**
     * The unchecked cast to T lets a checked throwable leave without a throws clause. The
     * RuntimeException return type lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }


}
