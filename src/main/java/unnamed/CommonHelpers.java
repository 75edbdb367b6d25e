/*
 * Groups unrelated static helpers with an abstract base for creating typefaces. The static helpers
 * cover null and state checks, a bitrate computation, default settings and storage keys, and a
 * walk up the view tree for a tagged owner. They also report the cursor rectangle to a text input
 * session, read bytes or strings from a segmented buffer, convert rectangles, and run a
 * depth-first search for vertically scrollable semantics nodes. On the instance side, subclasses
 * supply onPrepare and the three typeface factories, while defaults cover builder additions and
 * fallback. rethrowUnchecked lets readString pass checked exceptions through undeclared.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;

import java.io.EOFException;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 公用方法 | 公用方法
 *
 */
public abstract class CommonHelpers {

    public CommonHelpers() {
        new ConcurrentHashMap<>();
    }

    /**
     *
     * 检查组件已设置 | 检查组件已设置
     * @param clazz cls类的Class | cls类的Class
     * @param component 指定组件 | 指定组件
     */
    public static void checkRequired(Class<?> clazz, Object component) {
        // The missing component is named by its class's canonical name. For example, a null
        // component for class a.B throws "a.B must be set".
        if (component == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    /**
     * A non-null instance returns at once; null hands a fixed message to NullChecks.fail.
     */
    public static void checkNotNullFromProvides(Object instance) {
        if (instance != null) {
            return;
        }
        NullChecks.fail("Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * 由字节数和时长（微秒）计算比特率 | 由字节数和时长（微秒）计算比特率
     */
    public static int getBitrate(long byteCount, long durationUs) {
        // A byte count or duration of 0 or below skips the computation and falls through to the
        // sentinel.
        if (byteCount > 0L && durationUs > 0L) {
            long bitrate = Scaling.scaleLargeValue(byteCount, 8000000L, durationUs, RoundingMode.HALF_UP);
            // A scaled result of 0, a negative one, or one above Integer.MAX_VALUE also yields the
            // sentinel −2147483647, which equals Integer.MIN_VALUE + 1.
            if (bitrate > 0L && bitrate <= 2147483647L) {
                return (int) bitrate;
            }
        }
        return -2147483647;
    }

    public static final PreferenceSettings createDefaultSettings() {
        try {
            // The preferences file is the package name plus "_preferences", opened with mode 0. An
            // unset context surfaces as an exception, which the catch below handles.
            Context context = AppContextHolder.context;
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
            return new PreferenceSettings(Objects.requireNonNull(sharedPreferences));
        } catch (Exception e) {
            Failures.fail("Failed to create default settings for SettingsSessionManager. You might have to provide a custom settings instance or a custom session manager. Learn more at https://github.com/supabase-community/supabase-kt/wiki/Session-Saving");
            return null;
        }
    }

    public static final String createStorageKey(String url) {
        // Both '/' and '.' in whatever StringHelpers.substringAfter returns become '-'. For
        // example, a remainder "a.b/c" ends as "sb-a-b-c".
        String path = StringHelpers.substringAfter(url, "/").replace('/', '-');
        String key = path.replace('.', '-');
        return "sb-".concat(key);
    }

    public static NamedEntry newEntry(EntryScope scope, String name, long value, EntryHandler handler) {
        EntryLambdas lambda = new EntryLambdas((byte) 24);
        return new NamedEntry(name, value, lambda, scope, handler);
    }

    public static final Object updateSetting(SettingsStore store, String key, SuspendContinuation2 continuation) {
        Object result = store.update(key, new StoreLambdas((byte) 27), continuation);
        // A suspended update passes the COROUTINE_SUSPENDED marker back unchanged. Otherwise
        // update's own result is dropped and Unit.INSTANCE reports completion.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * 沿父视图向上查找标签中保存的所有者 | 沿父视图向上查找标签中保存的所有者
     */
    public static final ViewTreeOwner findViewTreeOwner(View view) {
        // The view itself is checked first, then each ancestor. A missing tag or a tag of another
        // type counts as no owner, and the walk goes on.
        while (view != null) {
            Object tag = view.getTag(2131362409);
            ViewTreeOwner owner;
            if (tag instanceof ViewTreeOwner) {
                owner = (ViewTreeOwner) tag;
            } else {
                owner = null;
            }
            if (owner != null) {
                return owner;
            }
            ViewParent parent = ViewParents.parentOf(view);
            // A parent that is not a View, including no parent at all, ends the walk, and null is
            // returned.
            if (parent instanceof View) {
                view = (View) parent;
                continue;
            }
            view = null;
        }
        return null;
    }

    /**
     * 将光标所在区域（根坐标）通知给当前输入会话 | 将光标所在区域（根坐标）通知给当前输入会话
     */
    public static void notifyFocusedRect(TextFieldValue value, TextDelegate textDelegate, TextLayoutResult layoutResult,
                                         LayoutCoordinates coordinates, TextInputSession session, boolean hasFocus,
                                         OffsetMapping offsetMapping) {
        // Without focus, nothing is computed or sent.
        if (hasFocus) {
            // The larger end of the selection, as TextRanges.max gives it, is mapped into the
            // transformed text to find the cursor offset.
            int offset = offsetMapping.originalToTransformed(TextRanges.max(value.selection));
            FloatRect bounds;
            if (offset < layoutResult.layoutInput.annotatedText.text.length()) {
                bounds = layoutResult.getCursorRect(offset);
            } else if (offset != 0) {
                offset--;
                bounds = layoutResult.getCursorRect(offset);
            } else {
                // For empty text, the rect is 1 wide at the origin, and its height is the low 32
                // bits of the packed default size read as an int.
                long size = TextMeasures.defaultSize((TextStyle) textDelegate.style, (Density) textDelegate.density,
                        (FontResolver) textDelegate.fontResolver);
                bounds = new FloatRect(0.0F, 0.0F, 1.0F, (int) (size & 0xffffffffL));
            }
            float top = bounds.top;
            float left = bounds.left;
            // A point is packed as two float bit patterns in one long, with x in the high 32 bits
            // and y in the low 32 bits. localToRoot takes and returns this form.
            long rootPosition = coordinates.localToRoot((long) Float.floatToRawIntBits(left) << 32 | Float.floatToRawIntBits(top) & 0xffffffffL);
            float rootX = Float.intBitsToFloat((int) (rootPosition >> 32));
            float rootY = Float.intBitsToFloat((int) (rootPosition & 0xffffffffL));
            long rootXBits = Float.floatToRawIntBits(rootX);
            long packedOffset = Float.floatToRawIntBits(rootY) & 0xffffffffL | rootXBits << 32;
            // Only the top-left corner is converted to root coordinates; the local width and
            // height are reused unchanged.
            float width = bounds.right - left;
            float height = bounds.bottom - top;
            FloatRect focusedRect = SharedHelpers.rectOf(packedOffset, (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL);
            // The rect is sent only if this session is still the input service's current one, so a
            // replaced session sends nothing.
            if (Equality.areEqual((TextInputSession) session.inputService.currentSession.get(), session)) {
                session.platformService.notifyFocusedRect(focusedRect);
            }
        }
    }

    public static final int readInto(ByteSource source, ByteBuffer buffer) {
        // An empty buffer triggers a request of 8192 bytes. If the buffer is still empty
        // afterwards, the method returns −1 to signal end of input.
        if (source.buffer().size == 0L) {
            source.request(8192L);
            if (source.buffer().size == 0L) {
                return -1;
            }
        }
        SegmentBuffer data = source.buffer();
        if (!data.exhausted()) {
            if (!data.exhausted()) {
                // Only the head segment is copied, so one call can move fewer bytes than both
                // sides could hold. For example, a 100-byte head with 30 bytes free in buffer
                // copies 30 and leaves 70.
                Segment head = data.head;
                byte[] bytes = head.data;
                int pos = head.pos;
                int limit = head.limit;
                int count = Math.min(buffer.remaining(), limit - pos);
                buffer.put(bytes, pos, count);
                // A full ByteBuffer copies 0 bytes and returns 0 without skipping. Otherwise the
                // copied bytes are skipped so the source never yields them again.
                if (count != 0) {
                    if (count >= 0) {
                        if (count <= head.size()) {
                            data.skip(count);
                            return count;
                        }
                        Failures.fail("Returned too many bytes");
                        return 0;
                    }
                    Failures.fail("Returned negative read bytes count");
                    return 0;
                }
                return count;
            }
            Failures.failEmpty("Buffer is empty");
            return 0;
        }
        return -1;
    }

    public static final String readString(SegmentBuffer source, long byteCount, Charset charset) {
        try {
            // Counts outside 0..Integer.MAX_VALUE are sent to Failures.failArgument at the end.
            if (byteCount >= 0L && byteCount <= 2147483647L) {
                // Asking for more bytes than are buffered throws EOFException, a checked exception
                // that passes through the catch below.
                if (source.size < byteCount) {
                    throw new EOFException(Messages.withCount("Buffer contains less bytes then required (byteCount: ", ", size: ", byteCount)
                            .append(source.size).append(')').toString());
                }
                if (byteCount == 0L) {
                    return "";
                }
                if (!source.exhausted()) {
                    Segment head = source.head;
                    byte[] bytes = head.data;
                    int pos = head.pos;
                    int read;
                    String text;
                    // Fast path: when the head segment alone holds byteCount bytes, they are
                    // decoded in place and then skipped.
                    if (head.limit - pos >= byteCount) {
                        text = new String(bytes, pos, read = (int) byteCount, charset);
                    } else {
                        read = 0;
                        text = null;
                    }
                    if (read != 0) {
                        if (read < 0) {
                            Failures.fail("Returned negative read bytes count");
                            return null;
                        }
                        if (read > head.size()) {
                            Failures.fail("Returned too many bytes");
                            return null;
                        }
                        source.skip(read);
                    }
                    // Otherwise the bytes span segments, so SharedHelpers.readByteArray copies
                    // them out before decoding.
                    if (text == null) {
                        return new String(SharedHelpers.readByteArray(source, (int) byteCount), charset);
                    }
                    return text;
                }
                Failures.failEmpty("Buffer is empty");
                return null;
            }
            Failures.failArgument(StringJoinKt.formatMessage("byteCount (", ") is not within the range [0..2147483647)", byteCount));
            return null;
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws, so this throw only marks the path as ending.
            throw rethrowUnchecked(thrown);
        }
    }

    public static String readRemainingString(ByteSource source, Charset charset) {
        // The request size doubles through 1, 2, 4, 8 and so on until request returns false.
        // Everything the source supplied is then decoded as one string.
        for (long count = 1L; source.request(count); count *= 2L) {}
        return readString(source.buffer(), source.buffer().size, charset);
    }

    public static final void ensureOpen(Database database) {
        // The method returns while the close barrier's flag is false; a closed database goes to
        // Failures.fail.
        if (!database.getCloseBarrier$room_runtime().closed.get()) {
            return;
        }
        Failures.fail("Database is closed");
    }

    /**
     * These converters copy the rectangle field by field, with no rounding or reordering of edges.
     */
    public static final Rect toAndroidRect(IntRect rect) {
        return new Rect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static final RectF toAndroidRectF(FloatRect rect) {
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static final FloatRect toFloatRect(RectF rect) {
        return new FloatRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 深度优先遍历子节点，收集可纵向滚动的候选节点 | 深度优先遍历子节点，收集可纵向滚动的候选节点
     */
    public static final void collectScrollCandidates(SemanticsNode root, int depth, CandidateCallback callback) {
        // An explicit stack with initial capacity 16 drives the traversal. Nodes are popped from
        // its end, so the last child pushed is visited first.
        GrowableVector stack = new GrowableVector(new SemanticsNode[16]);
        List children = root.getChildren(false, false);
        // Each outer pass pushes the current child list. The inner loop then pops until it meets a
        // visible, non-empty node that is not a candidate, and that node's children become the
        // next list.
        while (true) {
            stack.addAll(stack.size, children);
            while (true) {
                int size = stack.size;
                if (size == 0) {
                    return;
                }
                size--;
                SemanticsNode node = (SemanticsNode) stack.removeAt(size);
                boolean hidden = NodeChecks.isHidden(node);
                SemanticsConfig config = node.config;
                PropertyMap props = config.props;
                // Hidden nodes and nodes marked invisible to the user are dropped together with
                // their whole subtree.
                if (!hidden && !props.containsKey(SemanticsKeys.INVISIBLE_TO_USER)) {
                    NodeCoordinator coordinator = node.findCoordinator();
                    if (coordinator == null) {
                        throw ErrorFactory.create("Expected semantics node to have a coordinator.");
                    }
                    IntRect bounds = RectRounding.roundToIntRect(LayoutBounds.boundsOf(coordinator, true));
                    // Bounds of zero area also drop the node and its subtree.
                    if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
                        ScrollAction scrollAction = (ScrollAction) config.props.get(SemanticsActions.SCROLL_BY_OFFSET);
                        ScrollRange scrollRange = (ScrollRange) props.get(SemanticsKeys.VERTICAL_SCROLL_RANGE);
                        // A candidate needs a scroll-by-offset action and a vertical scroll range
                        // whose maximum is above 0.
                        if (scrollAction != null && scrollRange != null && ((Number) scrollRange.maxValue.invoke()).floatValue() > 0.0F) {
                            // A candidate is reported at depth + 1, and its subtree is searched
                            // recursively at that depth, so nested scrollers get larger depths.
                            // The loop then carries on with the rest of the stack.
                            int childDepth = 1 + depth;
                            callback.invoke(new ScrollCandidate(node, childDepth, bounds, coordinator));
                            collectScrollCandidates(node, childDepth, callback);
                            continue;
                        }
                        // Children of a non-candidate node are searched at the current depth.
                        children = node.getChildren(false, false);
                        break;
                    }
                }
            }
        }
    }

    public abstract void onPrepare(FontBuilder builder);

    public void addAllItems(FontBuilder builder, Collection collection) {
        builder.addAll(collection);
    }

    /**
     * The item is cast to OpenTypeUtils, so any other type throws ClassCastException. null items
     * are skipped.
     */
    public void addSemanticsItem(SemanticsBuilder builder, Object item) {
        OpenTypeUtils value = (OpenTypeUtils) item;
        if (value != null) {
            ((ArrayList) builder.content.entries).add(value);
        }
    }

    public void onAttach(FontBuilder builder, FontBuilder other) {
    }

    public abstract Typeface createFromFontFiles(Context context, FontFile[] fontFiles, int style);

    public abstract Typeface createFromFontInfo(Context context, FontInfo fontInfo,
                                                Resources resources, int modes);

    public abstract Typeface createFromResource(Context context, Resources resources,
                                                int modes, String resolvePath);

    /**
     * This default always throws IllegalStateException, so only subclasses that override it
     * support fallback font lists.
     */
    public Typeface createFallbackTypeface(Context context, List fonts, int depth) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public CommonHelpers(int variant) {
    }

    /**
     * T is inferred as RuntimeException at each call site, so checked throwables pass through
     * without a throws clause. The cast is unchecked, so the original throwable is thrown as is,
     * and the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
