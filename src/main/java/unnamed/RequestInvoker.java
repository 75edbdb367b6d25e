/*
 * Single-argument callback whose kind picks one of seven actions on the stored index and payload.
 * These record an index check in a BooleanBox, emit a run of items, configure an HTTP request,
 * insert a collection into a list at the index, or forward to profile tile selection, search list
 * offset or watch-history search. The request branch sets the method, defaults, client options,
 * profile, Accept and Prefer headers, and copies the spec's headers with multiple values joined.
 * It then applies the options and adds a retry-count header when the index is positive.
 */
package unnamed;

import com.norteren.doevstream.core.database.dao.WatchHistoryDao_Impl;
import com.norteren.doevstream.tablet.ui.TvSearchScreenKt;
import com.norteren.doevstream.tablet.ui.profile.TvProfileSelectorScreenKt;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RequestInvoker implements ComposeTextStyle {
    /**
     * Values 0 to 5 select the branches in order; any other value runs the watch-history search
     * with the payload cast to String.
     */
    public final byte kind;
    public final int index;
    public final Object payload;

    /**
     * The two constructors differ only in argument order and set the same three fields.
     */
    public RequestInvoker(int index, Object payload, byte b) {
        this.kind = b;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object object) {
        switch(this.kind) {
            case 0: {
                BooleanBox box = (BooleanBox)this.payload;
                // The check result is stored in the box and also returned boxed.
                boolean result = ((IndexChecker)object).check(this.index);
                box.value = result;
                return result;
            }
            case 1:
                return this.emitItems((ScopeHolder)this.payload, this.index, (Emitter)object);
            case 2:
                return this.invoke((RequestSpec)this.payload, this.index, (RequestBuilder)object);
            case 3: {
                Collection collection = (Collection)this.payload;
                // Returns the result of List.addAll; an index beyond the list size throws
                // IndexOutOfBoundsException.
                return ((List)object).addAll(this.index, collection);
            }
            case 4:
                return TvProfileSelectorScreenKt.selectTileIndex(this.index, (ProfileSelectorState)this.payload, (Boolean)object);
            case 5:
                return TvSearchScreenKt.computeListOffset(this.index, (SearchGridState)this.payload, (Density)object);
            default:
                return WatchHistoryDao_Impl.search((String)this.payload, this.index, (DbConnection)object);
        }
    }

    /**
     * In this branch the stored index serves as the retry count.
     */
    private final Object invoke(RequestSpec requestSpec, int retryCount, RequestBuilder requestBuilder) {
        requestBuilder.getClass();
        AbstractValueHolder abstractValueHolder = requestBuilder.holder;
        String schema = requestSpec.schema;
        requestBuilder.setMethod(requestSpec.method);
        RequestBuilderKt.applyDefaults(requestBuilder, RequestDefaults.DEFAULT);
        ClientOptions clientOptions = requestSpec.clientOptions;
        // Client options are optional. When present, they are stored on the builder and a typed
        // result is registered, with a null type descriptor if reflection cannot build one.
        if(clientOptions != null) {
            requestBuilder.clientOptions = clientOptions;
            ClassRef classRef = Reflection.factory.typeRef(ClientOptions.class);
            TypeDescriptor type = null;
            try {
                type = Reflection.typeOf(ClientOptions.class);
            } catch (Throwable e) {
                // the type descriptor is optional
            }
            requestBuilder.addTypedResult(new TypedResult(classRef, type));
        }
        if(!StringExtensions.isEmptyString(schema)) {
            RequestMethod method = requestSpec.method;
            // Read and write methods send the schema as Accept-Profile and every other method as
            // Content-Profile; an empty schema adds neither header.
            if(Intrinsics2.areEqual(method, RequestMethod.READ) || Intrinsics2.areEqual(method, RequestMethod.WRITE)) {
                MiscUtils.putStringAttribute(requestBuilder, "Accept-Profile", schema);
            } else {
                MiscUtils.putStringAttribute(requestBuilder, "Content-Profile", schema);
            }
        }
        CsvFormat csvFormat = CsvFormat.INSTANCE;
        JsonFormat format = JsonFormat.INSTANCE;
        // The Accept value is chosen by comparing the JSON format constant with each known format
        // in turn; if none matches, Diagnostics.fail runs and null is returned.
        if(format.equals(csvFormat)) {
            MiscUtils.putStringAttribute(requestBuilder, "Accept", "text/csv");
        } else if(format.equals(GeoFormat.INSTANCE)) {
            MiscUtils.putStringAttribute(requestBuilder, "Accept", "application/geo+json");
        } else if(format.equals(format)) {
            MiscUtils.putStringAttribute(requestBuilder, "Accept", "application/json");
        } else if(format.equals(ObjectFormat.INSTANCE)) {
            MiscUtils.putStringAttribute(requestBuilder, "Accept", "application/vnd.pgrst.object+json");
        } else {
            Diagnostics.fail();
            return null;
        }
        PreferenceList prefList = new PreferenceList();
        prefList.addAll(requestSpec.preferences());
        // Preferences are joined with commas into one Prefer value, so preferences a and b become
        // "a,b".
        String prefStr = ListUtils.joinToString(CollectionUtils.toList(prefList), ",", null, null, null, 62);
        MiscUtils.putStringAttribute(requestBuilder, "Prefer", prefStr);
        HeaderSink headerSink = requestBuilder.config.headers;
        LinkedHashMap headers = requestSpec.headers;
        int defaultCapacity = Defaults.CAPACITY;
        // The copy is sized for the spec's header count, and each header's list of values is
        // joined into one string before it goes to the header sink.
        LinkedHashMap joinedHeaders = new LinkedHashMap<>(MapCapacityKt.capacityFor(headers.size()));

        for(Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            joinedHeaders.put(entry.getKey(), ListUtils.joinValues((List)entry.getValue()));
        }

        for(Map.Entry entry : (Set<Map.Entry>) joinedHeaders.entrySet()) {
            headerSink.add((String)entry.getKey(), (String)entry.getValue());
        }
        AppContextHolder.apply(abstractValueHolder, requestSpec.options);

        // A count of 0 leaves the header out; 3 adds x-retry-count with the value "3".
        if(retryCount > 0) {
            abstractValueHolder.add2("x-retry-count", String.valueOf(retryCount));
        }
        return Unit.INSTANCE;
    }

    /**
     * Restores the current snapshot scope first, then calls emit for consecutive indices starting
     * at emitIndex.
     */
    private final Object emitItems(ScopeHolder scopeHolder, int emitIndex, Emitter emitter) {
        PrefetchScope scope = scopeHolder.scope;

        StateSnapshot snapshot = HazeRenderScopes.currentScope();
        ComposeTextStyle observer = snapshot != null ? snapshot.getReadObserver() : null;
        HazeRenderScopes.restoreScope(snapshot, HazeRenderScopes.captureScope(snapshot), observer);
        scope.getClass();
        int emitCount = emitter.count;
        // A count of -1 is treated as 2, so with emitIndex 5 the emitter receives 5 and then 6.
        if(emitCount == -1) {
            emitCount = 2;
        }
        for(int emittedItem = 0; emittedItem < emitCount; ++emittedItem) {
            emitter.emit(emitIndex + emittedItem);
        }
        return Unit.INSTANCE;
    }

    public RequestInvoker(Object payload, int index, byte b) {
        this.kind = b;
        this.payload = payload;
        this.index = index;
    }
}
