/*
 * One untyped final field, holder, serves several unrelated roles, and each method casts it to the
 * type its role needs: a KotlinTypeRef for getMetadata, an AnnotationSet for getAnnotations, a Map
 * from String keys to String lists for the value-building methods, and an IntObjectCache for
 * measureItem. The constructor used fixes which casts succeed, so a method whose role does not
 * match the held object fails with ClassCastException. All map writes go through getOrCreateList
 * and checkValue, so subclasses can tighten validation by overriding checkKey and checkValue. The
 * two static helpers build and throw the null-contract exceptions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractValueHolder implements TypedReceiver, Annotated, ValuesBuilder {
    public final Object holder;

    public AbstractValueHolder(AnnotationSet annotations) {
        // A null argument raises IllegalArgumentException naming the parameter annotations of
        // <init>.
        if (annotations == null) {
            throwNotNullReturnError(0);
            throw null;
        }
        this.holder = annotations;
    }

    public AbstractValueHolder(KotlinTypeRef type) {
        // Index 0 takes the parameter-message branch, so a null type raises
        // IllegalArgumentException naming receiverType of <init>.
        if (type == null) {
            throwNotNullArgumentError(0);
            throw null;
        }
        this.holder = type;
    }

    @Override
    public KotlinTypeRef getMetadata() {
        KotlinTypeRef holder = (KotlinTypeRef) this.holder;
        // Index 1 takes the return-message branch, so a null holder raises IllegalStateException
        // saying getType must not return null.
        if (holder == null) {
            throwNotNullArgumentError(1);
            throw null;
        }
        return holder;
    }

    public abstract void bindSource(BindingSource source);

    public void checkKey(String str) {
        // The base check rejects only null, through the NullPointerException from getClass; an
        // override can reject more keys.
        str.getClass();
    }

    public void checkValue(String str) {
        str.getClass();
    }

    public abstract UnaryCallback createSink(BindingSource source);

    public abstract void dispatch(DispatchTask task);

    @Override
    public void addAllToKey(String key, Iterable values) {
        // The list is fetched or created before any value is checked, so a rejected value can
        // leave a new key mapped to an empty list with none of the values added.
        key.getClass();
        values.getClass();
        List<String> ensureCapacity = getOrCreateList(key);
        // Every value is validated before any is added, so values is iterated twice and must be
        // re-iterable.
        for (String str2 : (Iterable<String>) values) {
            checkValue(str2);
        }
        CollectionUtils.addAllTo(values, ensureCapacity);
    }

    public void addValue(String key, String value) {
        key.getClass();
        value.getClass();
        checkValue(value);
        getOrCreateList(key).add(value);
    }

    /**
     * Drops every key and list; lists handed out earlier by getList stay usable but are no longer
     * in the map.
     */
    public void clearValues() {
        ((Map) this.holder).clear();
    }

    public String getFirstValue(String key) {
        List<String> list2 = getList(key);
        // Returns null when the key has no list; otherwise the first element comes from
        // ListUtils.firstOrNull.
        return list2 != null ? (String) ListUtils.firstOrNull(list2) : null;
    }

    @Override
    public Set entries() {
        Set entrySet = ((Map) this.holder).entrySet();
        entrySet.getClass();
        // The result is a read-only view, so later map changes show through but callers cannot
        // modify it.
        Set u = Collections.unmodifiableSet(entrySet);
        u.getClass();
        return u;
    }

    public abstract Object getCurrent();

    public List<String> getList(String key) {
        key.getClass();
        // Returns the stored list itself, so changes made through it alter the holder; null means
        // the key is absent.
        return (List) ((Map) this.holder).get(key);
    }

    public List<String> getOrCreateList(String key) {
        Map list2 = (Map) this.holder;
        List<String> list = (List) list2.get(key);
        // checkKey runs only when a new list is created, so existing keys are not rechecked, and a
        // rejected key leaves the map unchanged.
        if (list == null) {
            list = new ArrayList();
            checkKey(key);
            list2.put(key, list);
        }
        return list;
    }

    // Results are cached per index; the item's measurables are also cached on the scope.
    public List measureItem(LazyMeasureScope scope, int index, long constraints) {
        IntObjectCache cache = (IntObjectCache) this.holder;
        // A hit returns the stored placeables whatever the constraints, so a later call for the
        // same index with other constraints gets the first result.
        List cached = (List) cache.get(index);
        if (cached != null) {
            return cached;
        }
        LazyItemProvider itemProvider = scope.itemProvider;
        IntObjectCache measurablesCache = scope.measurablesCache;
        // Subcomposition happens only on a miss in the scope's cache under the same index; the
        // provider's key and content type pick the content.
        List measurables = (List) measurablesCache.get(index);
        if (measurables == null) {
            Object key = itemProvider.getKey(index);
            Object contentType = itemProvider.getContentType(index);
            Function2 content = scope.contentFactory.getContent(index, key, contentType);
            measurables = scope.subcomposeScope.subcompose(content, key);
            measurablesCache.put(index, measurables);
        }
        int size = measurables.size();
        ArrayList placeables = new ArrayList<>(size);
        // Each measurable is measured with the same constraints, in order; three measurables yield
        // a three-element list stored under index.
        for (int i = 0; i < size; i++) {
            placeables.add(((MeasurableItem) measurables.get(i)).measure(constraints));
        }
        cache.put(index, placeables);
        return placeables;
    }

    public void onAttach(AttachOwner owner) {
    }

    public void onDetach() {
    }

    public void registerListener(ValuesSource listener) {
        listener.getClass();
        // Passes an AppendAllAction bound to this holder to the source's forEachEntry.
        listener.forEachEntry(new AppendAllAction(this, (byte) 0));
    }

    public void setSingle(String key, String value) {
        value.getClass();
        checkValue(value);
        // Clearing and re-adding keeps the same list object, so references taken earlier from
        // getList see the single new value.
        List<String> orCreateList = getOrCreateList(key);
        orCreateList.clear();
        orCreateList.add(value);
    }

    public abstract void setValue(Object value);

    public abstract void start();

    public abstract void stop();

    public abstract Object getValue();

    @Override
    public AnnotationSet getAnnotations() {
        AnnotationSet annotations = (AnnotationSet) this.holder;
        if (annotations == null) {
            throwNotNullReturnError(1);
            throw null;
        }
        return annotations;
    }

    public AbstractValueHolder(byte kind) {
        // Kind 4 holds a plain Object, 5 a TripleSlot filled with its three defaults, 7 state made
        // by StateFactory from false, and any other value a new IntObjectCache, the only kind
        // measureItem can use.
        switch (kind) {
            case 4:
                this.holder = new Object();
                return;
            case 5: {
                TripleSlot slot = new TripleSlot();
                slot.first = TripleSlot.DEFAULT_FIRST;
                slot.second = TripleSlot.DEFAULT_SECOND;
                slot.third = TripleSlot.DEFAULT_THIRD;
                this.holder = slot;
                return;
            }
            case 7:
                this.holder = StateFactory.create(Boolean.FALSE);
                return;
            default: {
                IntObjectCache empty = IntObjectCaches.EMPTY;
                this.holder = new IntObjectCache();
                return;
            }
        }
    }

    public AbstractValueHolder(Object obj) {
        this.holder = obj;
    }

    public static void throwNotNullArgumentError(int i) {
        // Indices 1 and 2 describe a method that returned null and end in IllegalStateException;
        // any other index describes a null constructor argument and ends in
        // IllegalArgumentException. For example 2 formats two arguments, the class path and
        // getOriginal, while 0 formats three: receiverType, the class path and <init>.
        String message = i != 1 && i != 2 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
        Object[] objArr = new Object[(i == 1 || i == 2) ? 2 : 3];
        if (i == 1 || i == 2) {
            objArr[0] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue";
        } else {
            objArr[0] = "receiverType";
        }
        if (i != 1) {
            if (i != 2) {
                objArr[1] = "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/AbstractReceiverValue";
            } else {
                objArr[1] = "getOriginal";
            }
        } else {
            objArr[1] = "getType";
        }
        if (i != 1 && i != 2) {
            objArr[2] = "<init>";
        }
        if (i == 1 || i == 2) {
            throw new IllegalStateException(String.format(message, objArr));
        } else {
            throw new IllegalArgumentException(String.format(message, objArr));
        }
    }

    public static void throwNotNullReturnError(int i) {
        // Index 1 reports getAnnotations returning null as IllegalStateException; any other index
        // reports a null annotations argument as IllegalArgumentException.
        String message = i != 1 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
        Object[] objArr = new Object[i != 1 ? 3 : 2];
        if (i != 1) {
            objArr[0] = "annotations";
        } else {
            objArr[0] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        }
        if (i != 1) {
            objArr[1] = "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl";
        } else {
            objArr[1] = "getAnnotations";
        }
        if (i != 1) {
            objArr[2] = "<init>";
        }
        if (i == 1) {
            throw new IllegalStateException(String.format(message, objArr));
        } else {
            throw new IllegalArgumentException(String.format(message, objArr));
        }
    }
}
