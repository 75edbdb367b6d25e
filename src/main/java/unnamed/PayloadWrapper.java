/*
 * Holds one object in the field wrapped and implements many unrelated interfaces, each method
 * casting wrapped to the type it needs, so an instance serves only the methods that match what it
 * stores. The constructors decide that content: the byte constructor builds a set, buffer, stack,
 * region or map by kind, and others take a database helper, a window-insets helper chosen by SDK
 * level, a fling calculator or any object. The steering-manifest load callbacks share one tracker,
 * reading and updating its manifest, manifest URI, handler and listeners. runAndWatch may replace
 * wrapped with a promoted holder, changing what later calls see.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Region;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;

public final class PayloadWrapper implements SegmentIndex, RouteFinder, DiagnosticsListener, Releasable, SplitStrategy, LoadCallback, SqlQuery, DatabaseDriver, InputBufferQueue, ViewCommand, MatchSource {
    /**
     * Sole state; its runtime type decides which methods work, e.g. a Stack for pushRope, an
     * OkioBuffer for writeHeader and writeRequestLine, a LongObjectMap (the byte constructor's
     * default) for remapSamples.
     */
    public Object wrapped;

    /**
     * Returns constant true regardless of wrapped; the nearby time and position getters likewise
     * return fixed values (0, 1 or the -9223372036854775807 constant the manifest callbacks test
     * for), except getSeekPosition, which returns its second argument.
     */
    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final long getTimeUs(long first, long second) {
        return 1L;
    }

    /**
     * Picks a reload delay from the error, schedules a ReloadRunnable unless the delay equals
     * -9223372036854775807, notifies listeners and the event dispatcher, and returns
     * ManifestLoader.dontRetry in every branch.
     */
    @Override
    public final LoadErrorAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        ParsingLoadable parsingLoadable = (ParsingLoadable) loadable;
        LoadErrorAction action = ManifestLoader.dontRetry;
        SteeringManifestTracker tracker = (SteeringManifestTracker) this.wrapped;
        // With tracking disabled the error is ignored: nothing is scheduled and nobody is
        // notified.
        if (!tracker.enabled) {
            return action;
        }
        // Errors that are not HttpStatusException get Integer.MAX_VALUE, which matches neither 410
        // nor 429 and so takes the manifest-interval branch.
        int responseCode = error instanceof HttpStatusException ? ((HttpStatusException) error).responseCode : Integer.MAX_VALUE;
        long delayMs;
        // A 410 releases the loader and clears the handler, and the -9223372036854775807 delay
        // then suppresses the reload below.
        if (responseCode == 410) {
            ManifestLoader loader = tracker.loader;
            loader.getClass();
            loader.release(null);
            HandlerWrapper handlerWrapper = tracker.handler;
            handlerWrapper.getClass();
            handlerWrapper.clear();
            delayMs = -9223372036854775807L;
        } else {
            // Default of 300000 ms, kept whenever no header or manifest interval replaces it.
            delayMs = 300000L;
            if (responseCode == 429) {
                // Retry-After is read as whole seconds, so "30" gives 30 * 1000 = 30000 ms; a
                // missing header keeps the default, and an unparsable one logs a warning and keeps
                // it as well, because the assignment never runs.
                List list = (List) parsingLoadable.dataSource.responseHeaders.get("Retry-After");
                if (list != null) {
                    try {
                        delayMs = Long.parseLong((String) list.get(0)) * 1000;
                    } catch (NumberFormatException e) {
                        Logger.warn("SteeringManifestTracker", "Retry-After header string doesn't contain a parsable long");
                    }
                }
            } else {
                // Other failures use the current manifest's reload interval when a manifest exists
                // and that interval isn't -9223372036854775807.
                SteeringManifest manifest = tracker.manifest;
                if (manifest != null) {
                    long reloadIntervalMs = manifest.reloadIntervalMs;
                    if (reloadIntervalMs != -9223372036854775807L) {
                        delayMs = reloadIntervalMs;
                    }
                }
            }
        }
        // Only a usable delay schedules a reload; ReloadRunnable gets kind 1 here, while a
        // successful load uses kind 0.
        if (delayMs != -9223372036854775807L) {
            HandlerWrapper handlerWrapper = tracker.handler;
            handlerWrapper.getClass();
            handlerWrapper.handler.postDelayed(new ReloadRunnable(tracker, (byte) 1), delayMs);
        }
        // noReload tells the listeners and the event dispatcher that no reload was scheduled, as
        // after a 410.
        boolean noReload = delayMs == -9223372036854775807L;
        tracker.listeners.dispatch(new LoadErrorNotice(this, error, noReload));
        LoadEventInfo eventInfo = SteeringManifestTracker.createLoadEventInfo(parsingLoadable, elapsedRealtimeMs, loadDurationMs);
        LoadEventDispatcher eventDispatcher = tracker.eventDispatcher;
        eventDispatcher.getClass();
        eventDispatcher.loadError(eventInfo, 8, error, noReload);
        return action;
    }

    @Override
    public final void reportResult(int resultCode, Object data) {
        String message = "";
        switch (resultCode) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", message, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", message);
        }
        ((ProfileInstallReceiver) this.wrapped).setResultCode(resultCode);
    }

    @Override
    public final long getNextLoadPositionUs(long first, long second) {
        return 0L;
    }

    @Override
    public final void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        ParsingLoadable parsingLoadable = (ParsingLoadable) loadable;
        SteeringManifestTracker tracker = (SteeringManifestTracker) this.wrapped;
        if (!tracker.enabled) {
            return;
        }
        LoadEventInfo eventInfo = SteeringManifestTracker.createLoadEventInfo(parsingLoadable, elapsedRealtimeMs, loadDurationMs);
        LoadEventDispatcher eventDispatcher = tracker.eventDispatcher;
        eventDispatcher.getClass();
        eventDispatcher.loadCanceled(eventInfo, 8, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
    }

    @Override
    public final long getAdjustedPosition(long position) {
        return 1L;
    }

    @Override
    public final long getDurationUs(long first, long second) {
        return -9223372036854775807L;
    }

    @Override
    public final void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        ParsingLoadable parsingLoadable = (ParsingLoadable) loadable;
        if (!((SteeringManifestTracker) this.wrapped).enabled) {
            return;
        }
        SteeringManifest manifest = (SteeringManifest) parsingLoadable.result;
        // A null parse result fails here at getClass, before the tracker's manifest is replaced.
        manifest.getClass();
        SteeringManifestTracker tracker = (SteeringManifestTracker) this.wrapped;
        tracker.manifest = manifest;
        tracker.listeners.dispatch(new ManifestNotice(this, manifest, (byte) 6));
        SteeringManifestTracker uriTracker = (SteeringManifestTracker) this.wrapped;
        Uri uri = uriTracker.manifestUri;
        uri.getClass();
        Uri pathwayUri = manifest.pathwayUri;
        // When UriResolver.indices gives a pathway whose first entry isn't -1, the pathway URI
        // replaces the manifest URI as is; otherwise it is resolved against the current manifest
        // URI. Without a pathway URI the manifest URI stays.
        if (pathwayUri != null) {
            String pathway = pathwayUri.toString();
            if (pathway != null && UriResolver.indices(pathway)[0] != -1) {
                uri = pathwayUri;
            } else {
                uri = UriResolver.resolve(uri.toString(), pathwayUri.toString());
            }
        }
        uriTracker.manifestUri = uri;
        long reloadIntervalMs = manifest.reloadIntervalMs;
        // An unset interval falls back to 300000 ms; an interval of 60000 schedules the next load
        // 60000 ms later.
        long delayMs = reloadIntervalMs == -9223372036854775807L ? 300000L : reloadIntervalMs;
        HandlerWrapper handlerWrapper = ((SteeringManifestTracker) this.wrapped).handler;
        handlerWrapper.getClass();
        handlerWrapper.handler.postDelayed(new ReloadRunnable((SteeringManifestTracker) this.wrapped, (byte) 0), delayMs);
        LoadEventInfo eventInfo = SteeringManifestTracker.createLoadEventInfo(parsingLoadable, elapsedRealtimeMs, loadDurationMs);
        LoadEventDispatcher eventDispatcher = ((SteeringManifestTracker) this.wrapped).eventDispatcher;
        eventDispatcher.getClass();
        eventDispatcher.loadCompleted(eventInfo, 8);
    }

    @Override
    public final long getBufferedPosition() {
        return 0L;
    }

    @Override
    public final ConnectionPlanner getBuffer() {
        return (ConnectionPlanner) this.wrapped;
    }

    @Override
    public final ChunkSource getChunkSource(long position) {
        return (ChunkSource) this.wrapped;
    }

    @Override
    public final long getSeekPosition(long first, long second) {
        return second;
    }

    @Override
    public final long getSeekUs(long first, long second) {
        return 0L;
    }

    @Override
    public final long getStartTimeUs(long position) {
        return 0L;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final Connection next() {
        try {
            IOException firstFailure = null;
            while (!((ConnectionPlanner) this.wrapped).call.canceled) {
                try {
                    ConnectionPlan plan = ((ConnectionPlanner) this.wrapped).plan();
                    if (!plan.isReady()) {
                        ConnectResult result = plan.connectTcp();
                        if (result.nextPlan == null && result.failure == null) {
                            result = plan.connectTls();
                        }
                        ConnectionPlan nextPlan = result.nextPlan;
                        Throwable failure = result.failure;
                        // An IOException failure is caught below and may be retried with another
                        // plan; any other Throwable reaches the outer catch and is rethrown
                        // unchanged.
                        if (failure != null) {
                            throw failure;
                        }
                        if (nextPlan != null) {
                            ((ConnectionPlanner) this.wrapped).pendingPlans.addFirst(nextPlan);
                            continue;
                        }
                    }
                    return plan.complete();
                } catch (IOException e) {
                    if (firstFailure == null) {
                        firstFailure = e;
                    } else {
                        Exceptions.addSuppressed(firstFailure, e);
                    }
                    if (e instanceof NonRetryableException) {
                        throw firstFailure;
                    }
                    // With no further plan, the collected failure is thrown instead of looping.
                    if (!((ConnectionPlanner) this.wrapped).hasNext(null)) {
                        throw firstFailure;
                    }
                }
            }
            // Reached only when cancellation ends the loop, as every other exit returns or throws;
            // the null return follows the Errors.ioException call.
            Errors.ioException("Canceled");
            return null;
        } catch (Throwable undeclared$) {
            // rethrow$ lets checked exceptions such as IOException leave this method without a
            // throws clause.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public final void onLoadStarted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, int downloadDirection) {
        ParsingLoadable parsingLoadable = (ParsingLoadable) loadable;
        SteeringManifestTracker tracker = (SteeringManifestTracker) this.wrapped;
        if (!tracker.enabled) {
            return;
        }
        LoadEventInfo eventInfo = SteeringManifestTracker.createLoadEventInfo(parsingLoadable, elapsedRealtimeMs, loadDurationMs);
        LoadEventDispatcher eventDispatcher = tracker.eventDispatcher;
        eventDispatcher.getClass();
        eventDispatcher.loadStarted(eventInfo, 8, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, downloadDirection);
    }

    @Override
    public final String getDriverName() {
        return ((RawQuery) this.wrapped).sql;
    }

    @Override
    public final void bindArguments(StatementBinder binder) {
        RawQuery query = (RawQuery) this.wrapped;
        int length = query.types.length;
        for (int index = 1; index < length; index++) {
            int type = query.types[index];
            if (type == 1) {
                binder.bindLong(index, query.longs[index]);
            } else if (type == 2) {
                binder.bindDouble(index, query.doubles[index]);
            } else if (type == 3) {
                String text = query.strings[index];
                text.getClass();
                binder.bindString(index, text);
            } else if (type == 4) {
                byte[] blob = query.blobs[index];
                blob.getClass();
                binder.bindBlob(index, blob);
            } else if (type == 5) {
                binder.bindNull(index);
            }
        }
    }

    @Override
    public final DatabaseSession openSession(String fileName) {
        fileName.getClass();
        OpenHelper helper = (OpenHelper) this.wrapped;
        String databaseName = helper.getDatabaseName();
        if (databaseName == null) {
            if (!fileName.equals(":memory:")) {
                ErrorReporter.report(TextJoin.concat("This driver is configured to open an in-memory database but a file-based named '", fileName,
                        "' was requested."));
                return null;
            }
        } else if (!databaseName.equals(fileName) && !StringExtensions.afterLast('/', databaseName, databaseName).equals(StringExtensions.afterLast('/', fileName, fileName))) {
            Checks.fail("This driver is configured to open a database named '", helper.getDatabaseName(), "' but '", fileName,
                    "' was requested.");
            return null;
        }
        return new HelperSession(helper.writableDatabase());
    }

    @Override
    public final void release() {
    }

    @Override
    public final void start() {
    }

    @Override
    public final void shutdown() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final boolean find() {
        return ((Matcher) this.wrapped).find();
    }

    @Override
    public final void queueSecureInputBuffer(int index, CryptoData cryptoData, long presentationTimeUs, int flags) {
        ((MediaCodec) this.wrapped).queueSecureInputBuffer(index, 0, cryptoData.platformInfo, presentationTimeUs, flags);
    }

    @Override
    public final void queueInputBuffer(int index, int size, int flags, long presentationTimeUs) {
        ((MediaCodec) this.wrapped).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    /**
     * An absent key returns null instead of a default, so callers can tell a missing key from a
     * stored value.
     */
    public final String getString(String key) {
        SharedPreferences preferences = (SharedPreferences) this.wrapped;
        return preferences.contains(key) ? preferences.getString(key, "") : null;
    }

    @Override
    public final boolean dismissView(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.wrapped;
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            boolean rtl = view.getLayoutDirection() == 1;
            byte direction = swipeDismissBehavior.d;
            int offset = direction == 0 && rtl || direction == 1 && !rtl ? -view.getWidth() : view.getWidth();
            Field cachedField = ViewReflection.cachedField;
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    public final void putString(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting errors; removeString below works the same way.
        SharedPreferences.Editor editor = ((SharedPreferences) this.wrapped).edit().putString(key, value);
        editor.getClass();
        editor.apply();
    }

    public final void removeString(String key) {
        SharedPreferences.Editor editor = ((SharedPreferences) this.wrapped).edit().remove(key);
        editor.getClass();
        editor.apply();
    }

    @Override
    public final void setParameters(Bundle bundle) {
        ((MediaCodec) this.wrapped).setParameters(bundle);
    }

    public final void writeHeader(String name, String value) {
        value.getClass();
        OkioBuffer okioBuffer = (OkioBuffer) this.wrapped;
        BufferSinks.append(okioBuffer, name);
        BufferSinks.append(okioBuffer, ": ");
        BufferSinks.append(okioBuffer, value);
        okioBuffer.writeByte((byte) 13);
        okioBuffer.writeByte((byte) 10);
    }

    public final void setRegion(IntRect intRect) {
        ((Region) this.wrapped).set(intRect.left, intRect.top, intRect.right, intRect.bottom);
    }

    public final void writeRequestLine(RequestInfo request, String target, String version) {
        // Writes method, target and version separated by single spaces (byte 32) and ended by CR
        // LF, e.g. "GET /index HTTP/1.1\r\n"; request and target are null-checked first.
        request.getClass();
        target.getClass();
        OkioBuffer okioBuffer = (OkioBuffer) this.wrapped;
        TextWriter.writeUtf8(okioBuffer, request.method, 0, 14);
        okioBuffer.writeByte((byte) 32);
        TextWriter.writeUtf8(okioBuffer, target, 0, 14);
        okioBuffer.writeByte((byte) 32);
        TextWriter.writeUtf8(okioBuffer, version, 0, 14);
        okioBuffer.writeByte((byte) 13);
        okioBuffer.writeByte((byte) 10);
    }

    /**
     * Turns the new samples into PointerChange entries keyed by id, pairing each with its previous
     * state from the map in wrapped, then updates that map for the next call; the result wraps the
     * changes together with codecAdapter.
     */
    public final EventResult remapSamples(CodecAdapter codecAdapter, PositionMapper timeline) {
        LongObjectMap previousSamples = (LongObjectMap) this.wrapped;
        ArrayList samples = (ArrayList) codecAdapter.entries;
        LongObjectMap changes = new LongObjectMap(samples.size());
        int size = samples.size();
        for (int index = 0; index < size; index++) {
            PointerSample sample = (PointerSample) samples.get(index);
            long id = sample.id;
            TimedSpan timedSpan = (TimedSpan) previousSamples.get(id);
            long previousUptime;
            long previousPosition;
            boolean previousDown;
            // A pointer seen for the first time reports its own uptime and position as the
            // previous ones and previousDown false, so it shows zero movement and no earlier
            // press.
            if (timedSpan == null) {
                previousUptime = sample.uptime;
                previousPosition = sample.position;
                previousDown = false;
            } else {
                previousUptime = timedSpan.uptime;
                previousDown = timedSpan.down;
                // The stored screen position is converted with timeline.toLocal before serving as
                // the previous position.
                previousPosition = timeline.toLocal(timedSpan.screenPosition);
            }
            long changeId = sample.id;
            changes.put(changeId, new PointerChange(changeId, sample.uptime, sample.position, sample.down, sample.pressure, previousUptime, previousPosition, previousDown, sample.type, sample.consumed, sample.history, sample.scrollDelta, sample.rawPosition, sample.classification));
            boolean down = sample.down;
            // Only pressed pointers are kept; a release removes the id, so a later sample with
            // that id again takes the first-seen branch above.
            if (down) {
                previousSamples.put(id, new TimedSpan(sample.uptime, sample.screenPosition, down));
            } else {
                previousSamples.remove(id);
            }
        }
        return new EventResult(changes, codecAdapter, (byte) 7);
    }

    /**
     * Adds a piece to a stack of ropes kept ordered by length: a balanced piece is merged with
     * shorter entries by depth, an unbalanced RopeNode is split and its halves pushed in turn, and
     * any other unbalanced type is reported.
     */
    public final void pushRope(RequestOptionsDefaults piece) {
        if (piece.isBalanced()) {
            int size = piece.size();
            int[] depthLengths = RopeNode.depthLengths;
            int depth = Arrays.binarySearch(depthLengths, size);
            // binarySearch returns -(insertion point) - 1 when size isn't in the table; this turns
            // it into the index of the last length below size, so -4 becomes 2.
            if (depth < 0) {
                depth = -(depth + 1) - 1;
            }
            int nextDepthLength = depthLengths[depth + 1];
            Stack stack = (Stack) this.wrapped;
            // If the top entry is shorter than the next depth length, the entries shorter than
            // this depth's length are first merged into one node, which is then joined with piece.
            if (!stack.isEmpty() && ((RequestOptionsDefaults) stack.peek()).size() < nextDepthLength) {
                int depthLength = depthLengths[depth];
                RequestOptionsDefaults merged = (RequestOptionsDefaults) stack.pop();
                while (!stack.isEmpty() && ((RequestOptionsDefaults) stack.peek()).size() < depthLength) {
                    merged = new RopeNode((RequestOptionsDefaults) stack.pop(), merged);
                }
                RopeNode node = new RopeNode(merged, piece);
                // The new node keeps absorbing the top entry, as its left child, while that entry
                // is shorter than the length one depth above the node's own, so longer entries
                // stay lower in the stack.
                while (!stack.isEmpty()) {
                    int[] lengths = RopeNode.depthLengths;
                    int nodeDepth = Arrays.binarySearch(lengths, node.totalLength);
                    if (nodeDepth < 0) {
                        nodeDepth = -(nodeDepth + 1) - 1;
                    }
                    if (((RequestOptionsDefaults) stack.peek()).size() >= lengths[nodeDepth + 1]) {
                        break;
                    }
                    node = new RopeNode((RequestOptionsDefaults) stack.pop(), node);
                }
                stack.push(node);
                return;
            }
            // With an empty stack or a long enough top, piece is pushed unmerged.
            stack.push(piece);
            return;
        }
        if (piece instanceof RopeNode) {
            RopeNode rope = (RopeNode) piece;
            // Pushing left before right keeps the halves in their order on the stack.
            this.pushRope(rope.left);
            this.pushRope(rope.right);
            return;
        }
        String type = String.valueOf(piece.getClass());
        ErrorReporter.reportType(TextJoin.append(new StringBuilder(type.length() + 49), "Has a new type of ByteString been created? Found ", type));
    }

    @Override
    public final Iterator splitIterator(CodecAdapter codecAdapter, CharSequence charSequence) {
        return new SplittingIterator(this, codecAdapter, charSequence, (byte) 0);
    }

    /**
     * Kind selects the content: 2 an OpenHashSet, 9 an OkioBuffer, 10 a Stack, 11 a LinkedHashSet,
     * 13 a Region, 25 a CompatFacade, and any other value a LongObjectMap.
     */
    public PayloadWrapper(byte kind) {
        switch (kind) {
            case 2:
                {
                    OpenHashSet empty = OpenHashSets.empty;
                    this.wrapped = new OpenHashSet();
                    return;
                }
            case 9:
                this.wrapped = new OkioBuffer();
                return;
            case 10:
                this.wrapped = new Stack();
                return;
            case 11:
                this.wrapped = new LinkedHashSet();
                return;
            case 13:
                this.wrapped = new Region();
                return;
            case 25:
                this.wrapped = new CompatFacade((byte) 24);
                return;
            default:
                this.wrapped = new LongObjectMap(null);
                return;
        }
    }

    /**
     * The helper openSession checks names against; it must be non-null.
     */
    public PayloadWrapper(OpenHelper helper) {
        helper.getClass();
        this.wrapped = helper;
    }

    /**
     * Runs block in a read-only child snapshot given the holder's read observer for scope, between
     * beginUpdate and finishUpdate. A single-channel holder asked for a different channel is first
     * promoted to a MultiChannelHolder that carries over its subscriptions.
     */
    public final Object runAndWatch(WatchScope scope, Producer block) {
        // wrapped is null once the manager has been disposed.
        if (((AbstractValueHolder) this.wrapped) == null) {
            Assertions.fail("Called runAndWatch on a manager that has been disposed of");
        }
        AbstractValueHolder abstractValueHolder = (AbstractValueHolder) this.wrapped;
        if (abstractValueHolder instanceof SingleChannelHolder) {
            SingleChannelHolder singleHolder = (SingleChannelHolder) abstractValueHolder;
            ChannelKey channel = singleHolder.channel;
            if (channel != null && !channel.equals(scope)) {
                MultiChannelHolder multiHolder = new MultiChannelHolder();
                ChannelKey currentChannel = singleHolder.channel;
                if (currentChannel == null) {
                    Assertions.fail("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second");
                }
                OpenHashSet subscriptions = singleHolder.subscriptions;
                ArrayList entries = multiHolder.entries;
                // Without a set the holder has one subscription, copied as one entry; otherwise
                // every occupied slot of the set is copied with the current channel.
                if (subscriptions == null) {
                    Object subscription = singleHolder.subscription;
                    subscription.getClass();
                    entries.add(new ChannelEntry(subscription, currentChannel));
                } else {
                    Object[] elements = subscriptions.elements;
                    long[] metadata = subscriptions.metadata;
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = metadata[group];
                            // skip groups whose slots are all empty or deleted
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                // Groups before lastGroup scan 8 slots; lastGroup itself scans 7,
                                // because ~(0) >>> 31 is 1, and that shorter count ends the scan.
                                int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    // A metadata byte below 128 marks an occupied slot, whose
                                    // element is at group * 8 + slot, so group 2, slot 3 reads
                                    // elements[19].
                                    if ((slots & 0xffL) < 128L) {
                                        Object element = elements[(group << 3) + slot];
                                        entries.add(new ChannelEntry(element, currentChannel));
                                    }
                                    slots >>= 8;
                                }
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                }
                // The new holder is finished and the old one cleared before wrapped is replaced,
                // so this call and later ones use the multi-channel holder.
                multiHolder.finishUpdate();
                singleHolder.clear();
                this.wrapped = multiHolder;
            }
        }
        AbstractValueHolder activeHolder = (AbstractValueHolder) this.wrapped;
        activeHolder.getClass();
        ComposeTextStyle readObserver = activeHolder.readObserverFor(scope);
        StateSnapshot snapshot = SnapshotRegistry.current().readOnlyChild(readObserver);
        activeHolder.beginUpdate(scope);
        Object result;
        try {
            // enter returns the previously current snapshot, which leave restores even if block
            // throws; the child snapshot is disposed in every case.
            StateSnapshot previous = snapshot.enter();
            try {
                result = block.invoke();
            } finally {
                StateSnapshot.leave(previous);
            }
        } finally {
            snapshot.dispose();
        }
        // Runs only when block returns normally; an exception skips finishUpdate.
        activeHolder.finishUpdate();
        return result;
    }

    public PayloadWrapper(Object obj) {
        this.wrapped = obj;
    }

    /**
     * Builds the filter "eq." plus value (value 5 gives "eq.5") and stores CollectionUtils.plus of
     * that one-element list and the key's current list, or EmptyList when the key has none, back
     * under key; value must be non-null.
     */
    public final void putEqualityTag(Object value, String key) {
        value.getClass();
        Map filters = (Map) this.wrapped;
        List list = (List) MapUtils.wrap(filters).get(key);
        List existing = list == null ? EmptyList.INSTANCE : list;
        int flags = FilterConfig.flags;
        filters.put(key, CollectionUtils.plus(ListUtils.listOf("eq.".concat(String.valueOf(value))), existing));
    }

    public PayloadWrapper(View view) {
        // API level 30 and above use WindowInsetsHelperApi30, whose view field is set again after
        // construction; older levels use WindowInsetsHelperLegacy.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 30) {
            WindowInsetsHelperApi30 helper = new WindowInsetsHelperApi30(view);
            helper.view = view;
            this.wrapped = helper;
            return;
        }
        this.wrapped = new WindowInsetsHelperLegacy(view);
    }

    public PayloadWrapper(Checks checks, LinkedHashMap linkedHashMap) {
        // checks is only null-checked; the map itself is stored as given.
        checks.getClass();
        this.wrapped = linkedHashMap;
    }

    public PayloadWrapper(Density density) {
        // physicalCoefficient grows with screen density: 2.0 gives 2 * 386.0878 * 160 * 0.84 ≈
        // 103780.4, while friction is copied from ScrollConfig.friction.
        float friction = ScrollConfig.friction;
        FlingCalculator calculator = new FlingCalculator(0);
        calculator.friction = friction;
        float scale = density.getDensity();
        float displayValue = DisplayConstants.value;
        calculator.physicalCoefficient = scale * 386.0878F * 160.0F * 0.84F;
        this.wrapped = calculator;
    }

    public PayloadWrapper() {
    }

    /**
     * The generic cast lets a checked Throwable be thrown from code that doesn't declare it; the
     * return type only lets callers write throw rethrow$(…).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
