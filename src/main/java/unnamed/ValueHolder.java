/*
 * Bundles unrelated helpers in one class whose two untyped slots, primary and secondary, change
 * meaning with the kind byte fixed by the constructor. Each constructor stores one pairing, and
 * each method casts the slots to the types that pairing stored. A method called on a holder built
 * for another pairing therefore fails its cast. The groups are type-system queries passed through
 * to TypeOperations, SQL-style argument binding, a pooled string accumulator, an int index map
 * with position entries, a per-thread object pool, view-bounds searches, a bit-level section
 * parser, network response callbacks, a scroll animation and an autofill lookup.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.View;
import android.view.autofill.AutofillManager;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Shared holder whose two slots mean different things depending on {@link #kind}.
 */
public class ValueHolder
implements Applier,
TypeSystemAccess,
TypeCheckerHooks,
TypeSystemOps,
StatementBinder,
RuntimeSink {
    /**
     * Set once by the chosen constructor; cancel and toString switch on it, and the other methods
     * rely on it indirectly through the slot types it implies.
     */
    public final byte kind;
    /**
     * Holds a different type per kind, for example a Handler, a Context, a ThreadLocal, an int
     * index array or the current String text.
     */
    public Object primary;
    /**
     * Second slot, for example a TypeComparator, a pooled StringBuilder, an Object[] of statement
     * arguments or an AnimationValueState.
     */
    public Object secondary;

    /**
     * Stores only the kind and leaves both slots null, ready for the lazily filled users such as
     * the string accumulator or the index array. The boolean is ignored.
     */
    public ValueHolder(byte b2, boolean bl) {
        this.kind = b2;
    }

    /**
     * Pre-fills the slots for a few kinds: two LinkedHashMaps for 17, two SemanticsEntries for 11,
     * and an animation state for 5 with primary left null. Every other kind gets two empty
     * ArrayLists with capacity 0.
     */
    public ValueHolder(byte b2) {
        this.kind = b2;
        switch (b2) {
            case 17: {
                this.primary = new LinkedHashMap<>();
                this.secondary = new LinkedHashMap<>();
                return;
            }
            case 11: {
                this.primary = new SemanticsEntries();
                this.secondary = new SemanticsEntries();
                return;
            }
            case 5: {
                VectorSpec vectorSpec = MapCapacityKt.defaultSpec;
                Float f2 = 0.0F;
                // The initial vector comes from the default spec's toVector applied to 0f, so
                // state and vector start from the same zero value.
                this.secondary = new AnimationValueState(vectorSpec, f2, (AnimVector) vectorSpec.toVector.invoke(f2), Long.MIN_VALUE, Long.MIN_VALUE, false);
                return;
            }
            default: {
                this.primary = new ArrayList<>(0);
                this.secondary = new ArrayList<>(0);
                return;
            }
        }
    }

    public ValueHolder(Object primary, Object secondary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 14 serves areEqualConstructors. The getClass call throws NullPointerException on a null
     * comparator, but the map may be null because that method checks for it.
     */
    public ValueHolder(HashMap hashMap, TypeComparator typeComparator) {
        this.kind = 14;
        typeComparator.getClass();
        this.primary = hashMap;
        this.secondary = typeComparator;
    }

    /**
     * Kind 6 posts to the given looper through a HandlerCallback that refers back to this holder.
     * The service holder used by flushCommandQueue goes into secondary.
     */
    public ValueHolder(ServiceHolder serviceHolder, Looper looper) {
        this.kind = 6;
        this.secondary = serviceHolder;
        this.primary = new Handler(looper, new HandlerCallback(this, (byte) 1));
    }

    /**
     * Kind 15 keeps only the Context. secondary stays null until getAutofillManager caches the
     * system service there.
     */
    public ValueHolder(Context context) {
        this.kind = 15;
        this.primary = context;
    }

    /**
     * Kind 27 stores a lazy value built from an UpperBoundErasure task in primary, which
     * getDefaultType falls back to. secondary holds the function made by the ErrorFactory, which
     * substitute calls.
     */
    public ValueHolder(ErasureParams erasureParams) {
        this.kind = 27;
        ErrorFactory errorFactory = new ErrorFactory("Type parameter upper bound erasure results");
        UpperBoundErasure upperBoundErasure = new UpperBoundErasure(this, (byte) 13);
        this.primary = new LazyValue(upperBoundErasure);
        this.secondary = errorFactory.createMemoizedFunction(new ErasureTask(this, (byte) 5));
    }

    public ValueHolder(StyleDefaults styleDefaults, TextDefaults textDefaults) {
        this.kind = 18;
        DefaultStyle defaultStyle = DefaultStyle.INSTANCE;
        DefaultText defaultText = DefaultText.INSTANCE;
        this.primary = styleDefaults;
        this.secondary = textDefaults;
    }

    /**
     * Kind 16 stores the target in secondary and leaves primary null.
     */
    public ValueHolder(OutputTarget outputTarget) {
        this.kind = 16;
        this.secondary = outputTarget;
    }

    /**
     * Kind 21 records the owner together with the thread that constructed the holder.
     */
    public ValueHolder(Object owner) {
        this.kind = 21;
        this.primary = owner;
        this.secondary = Thread.currentThread();
    }

    /**
     * Kind 22 is a per-thread pool. obtain and recycle expect each thread's ThreadLocal value to
     * be a SoftReference to an ArrayDeque. The supplier makes new objects when the deque is empty.
     */
    public ValueHolder(Supplier supplier) {
        this.kind = 22;
        this.secondary = supplier;
        this.primary = ThreadLocal.withInitial(new SoftReferenceSupplier((byte) 7));
    }

    /**
     * Kind 0 wraps the style holder in a mutable state, so getLazyValue reads it through that
     * state.
     */
    public ValueHolder(ContentSource contentSource, StyleDefaultsHolder styleDefaultsHolder) {
        this.kind = 0;
        this.primary = contentSource;
        this.secondary = StateFactory.mutableStateOf(styleDefaultsHolder);
    }

    public ValueHolder(Action action) {
        this.kind = 13;
        this.primary = action;
        // The counter starts at 0. cancel invokes the action only when it moves it from 0 to 1.
        this.secondary = new CounterState(0);
    }

    /**
     * Kind 29 keeps one ViewBounds as a scratch object. findViewFrom and isVisible overwrite all
     * its fields on every check, and flags starts at 0.
     */
    public ValueHolder(BoundsCallback boundsCallback) {
        this.kind = 29;
        this.primary = boundsCallback;
        ViewBounds viewBounds = new ViewBounds();
        viewBounds.flags = 0;
        this.secondary = viewBounds;
    }

    /**
     * Kind 12 pairs the call with its callback for onResponse and onFailure.
     */
    public ValueHolder(PendingCall pendingCall, ResponseCallback responseCallback) {
        this.kind = 12;
        this.secondary = pendingCall;
        this.primary = responseCallback;
    }

    /**
     * Kind 10 stores the converted spec and keeps the int array as given.
     */
    public ValueHolder(InputSpec inputSpec, int[] values) {
        this.kind = 10;
        this.primary = Conversions.convert(inputSpec);
        this.secondary = values;
    }

    /**
     * Kind 26 allocates a 4-byte BitReader so parseSection can load one 4-byte entry at a time
     * into its buffer and read bit fields from it.
     */
    public ValueHolder(SectionState sectionState) {
        this.kind = 26;
        this.secondary = sectionState;
        this.primary = new BitReader(4, new byte[4]);
    }

    private final void reset() {
    }

    @Override
    public void ensureFlexible(TypeNode typeNode) {
        // getClass serves only as a null check: a null node throws NullPointerException before the
        // lookup.
        typeNode.getClass();
        TypeOperations.asFlexibleType(typeNode);
    }

    @Override
    public TypeFlags getFlags() {
        // Always throws, so callers of this interface method must not rely on it here.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Marker lowerBoundIfFlexible(TypeNode typeNode) {
        // Returns the lower bound of a flexible type. Otherwise it returns the node as a simple
        // type, and if it is neither, the getClass check throws NullPointerException.
        typeNode.getClass();
        FlexibleTypePair flexibleType = TypeOperations.asFlexibleType(typeNode);
        if (flexibleType != null) {
            SimpleTypeBase simpleTypeBase = TypeOperations.lowerBoundOf(flexibleType);
            if (simpleTypeBase != null) {
                return simpleTypeBase;
            }
        }
        SimpleTypeBase simpleTypeBase = TypeOperations.asSimpleType(typeNode);
        simpleTypeBase.getClass();
        return simpleTypeBase;
    }

    @Override
    public Marker upperBoundIfFlexible(TypeNode typeNode) {
        // Mirror of lowerBoundIfFlexible that takes the upper bound. For a non-flexible node both
        // methods return the same simple type.
        typeNode.getClass();
        FlexibleTypePair flexibleType = TypeOperations.asFlexibleType(typeNode);
        if (flexibleType != null) {
            SimpleTypeBase simpleTypeBase = TypeOperations.upperBoundOf(flexibleType);
            if (simpleTypeBase != null) {
                return simpleTypeBase;
            }
        }
        SimpleTypeBase simpleTypeBase = TypeOperations.asSimpleType(typeNode);
        simpleTypeBase.getClass();
        return simpleTypeBase;
    }

    @Override
    public boolean hasChangedBounds(TypeNode typeNode) {
        typeNode.getClass();
        // True when the two bounds have different type constructors. For a non-flexible node both
        // sides come from the same simple type, so the result is false.
        return !SuspendUtils.areEqual(TypeOperations.typeConstructorOf(this.lowerBoundIfFlexible(typeNode)), TypeOperations.typeConstructorOf(this.upperBoundIfFlexible(typeNode)));
    }

    @Override
    public TypeKind typeConstructor(Marker marker) {
        return TypeOperations.typeConstructorOf(marker);
    }

    @Override
    public TypeArgument getArgument(ArgumentList argumentList, int n2) {
        argumentList.getClass();
        // Accepts two list shapes: a concrete type, indexed through TypeOperations.typeArgAt, and
        // a TypeArgumentList, indexed directly. Anything else builds an "unknown type argument
        // list type" message with the runtime class and returns null if reportWith returns.
        if (argumentList instanceof ConcreteType) {
            return TypeOperations.typeArgAt((TypeNode) argumentList, n2);
        }
        if (argumentList instanceof TypeArgumentList) {
            Object object = ((TypeArgumentList) argumentList).get(n2);
            object.getClass();
            return (TypeArgument) object;
        }
        StringBuilder stringBuilder = new StringBuilder("unknown type argument list type: ").append(argumentList);
        Class type = argumentList.getClass();
        Checks.reportWith(stringBuilder, ", ", ReflectionSupport.factory.classOf(type));
        return null;
    }

    @Override
    public TypeNode lowerType(Attributes attributes) {
        return TypeOperations.lowerTypeOf(attributes);
    }

    public CheckerState newCheckerState() {
        TypeRefiners refiners = TypeRefiners.DEFAULT;
        TypePreparators preparators = TypePreparators.DEFAULT;
        // Builds checker state with three true flags, this holder as the type context, and the
        // default preparators and refiners.
        return new CheckerState(true, true, true, this, preparators, refiners);
    }

    @Override
    public CapturedConstructor capturedConstructor(Attributes attributes) {
        return TypeOperations.capturedConstructorOf(attributes);
    }

    @Override
    public boolean hasFlexibleNullability(TypeNode typeNode) {
        typeNode.getClass();
        // True when exactly one bound is marked nullable. Example: a lower bound String and an
        // upper bound String? give false != true, which is true.
        return TypeOperations.isMarkedNullable(this.lowerBoundIfFlexible(typeNode)) != TypeOperations.isMarkedNullable(this.upperBoundIfFlexible(typeNode));
    }

    @Override
    public boolean isMarkedNullable(TypeNode typeNode) {
        return TypeOperations.isMarkedNullable(typeNode);
    }

    @Override
    public TypeNode getRefinedType(TypeNode typeNode) {
        return TypeOperations.refine(typeNode);
    }

    @Override
    public boolean isDefinitelyNotNullType(TypeNode typeNode) {
        typeNode.getClass();
        SimpleTypeBase simpleTypeBase = TypeOperations.asSimpleType(typeNode);
        // A node counts as definitely-not-null only if it is a simple type and asDefinitelyNotNull
        // finds a wrapper on it. A non-simple node yields false.
        return (simpleTypeBase != null ? TypeOperations.asDefinitelyNotNull(simpleTypeBase) : null) != null;
    }

    @Override
    public int argumentsCount(TypeNode typeNode) {
        return TypeOperations.argumentsCount(typeNode);
    }

    @Override
    public FlexibleTypePair asFlexibleType(TypeNode typeNode) {
        return TypeOperations.asFlexibleType(typeNode);
    }

    @Override
    public TypeNode intersectTypes(ArrayList arrayList) {
        // Size 0 reports "Expected some types" and returns null. Size 1 returns the single element
        // unchanged. Larger lists collect each element's lower bound. Example: simple [A, B] gives
        // intersect([A, B]). [A, F] with flexible F of lower bound L gives
        // makeIntersection(intersect([A, L]), intersect of both elements passed through
        // TypeUnwrapper.unwrapped).
        int size = arrayList.size();
        if (size != 0) {
            if (size != 1) {
                ArrayList lowerBounds = new ArrayList<>(ArrayListsKt.sizeOrDefault(arrayList, 10));
                Iterator iterator = arrayList.iterator();
                int hasError = 0;
                int hasFlexible = 0;
                while (iterator.hasNext()) {
                    UnwrappedType unwrappedType = (UnwrappedType) iterator.next();
                    // hasError is sticky: once any element is an error type it stays 1, and the
                    // whole result becomes one INTERSECTION_OF_ERROR_TYPES error type naming the
                    // full list.
                    if (hasError == 0 && !MapCapacityKt.isErrorType(unwrappedType)) {
                        hasError = 0;
                    } else {
                        hasError = 1;
                    }
                    SimpleTypeBase simpleTypeBase;
                    if (unwrappedType instanceof SimpleTypeBase) {
                        simpleTypeBase = (SimpleTypeBase) unwrappedType;
                    } else {
                        // Elements that are neither simple nor flexible abort through Errors.fail
                        // and yield null.
                        if (!(unwrappedType instanceof FlexibleTypePair)) {
                            Errors.fail();
                            return null;
                        }
                        simpleTypeBase = ((FlexibleTypePair) unwrappedType).lowerBound;
                        hasFlexible = 1;
                    }
                    lowerBounds.add(simpleTypeBase);
                }
                if (hasError != 0) {
                    String[] arguments = {arrayList.toString()};
                    return ErrorTypeFactory.create(ErrorKind.INTERSECTION_OF_ERROR_TYPES, arguments);
                }
                TypeFactory typeFactory = TypeFactory.INSTANCE;
                // Without any flexible element the lower-bound list already holds the original
                // simple types, so one intersection suffices and no second pass is made.
                if (hasFlexible == 0) {
                    return typeFactory.intersect(lowerBounds);
                }
                // The second pass runs over the original list again rather than over the collected
                // lower bounds.
                ArrayList upperBounds = new ArrayList<>(ArrayListsKt.sizeOrDefault(arrayList, 10));
                Iterator upperIterator = arrayList.iterator();
                while (upperIterator.hasNext()) {
                    upperBounds.add(TypeUnwrapper.unwrapped((UnwrappedType) upperIterator.next()));
                }
                return IntersectionTypes.makeIntersection(typeFactory.intersect(lowerBounds), typeFactory.intersect(upperBounds));
            }
            return (UnwrappedType) ListAccess.single(arrayList);
        }
        Checks.reportError("Expected some types");
        return null;
    }

    @Override
    public void onTypeChanged(Marker marker, TypeKind typeKind) {
    }

    @Override
    public ArgumentList arguments(Marker marker) {
        return TypeOperations.argumentsOf(marker);
    }

    @Override
    public boolean isDefinitelyNotNull(Marker marker) {
        marker.getClass();
        return TypeOperations.asDefinitelyNotNull(marker) != null;
    }

    @Override
    public TypeNode makeNotNull(TypeNode typeNode) {
        return TypeOperations.makeNotNull(this, typeNode);
    }

    @Override
    public boolean isNothing(Marker marker) {
        return TypeOperations.isNothingConstructor(TypeOperations.typeConstructorOf(marker));
    }

    /**
     * Unwraps a definitely-not-null wrapper to the type it wraps when one exists. Otherwise the
     * marker itself is cast to ConcreteType, so a marker of another class throws
     * ClassCastException.
     */
    public ConcreteType originalIfDefinitelyNotNull(Marker marker) {
        TypeLink typeLink = TypeOperations.asDefinitelyNotNull(marker);
        if (typeLink != null) {
            SimpleTypeBase original = typeLink.original;
            if (original != null) {
                return original;
            }
        }
        return (ConcreteType) marker;
    }

    @Override
    public boolean isError(TypeNode typeNode) {
        return TypeOperations.isError(typeNode);
    }

    @Override
    public boolean isCapturedType(Marker marker) {
        SimpleTypeBase simpleTypeBase = TypeOperations.asSimpleType(marker);
        // Unwraps definitely-not-null first, so a captured type hidden behind that wrapper still
        // counts. Non-simple markers are never captured here.
        return (simpleTypeBase != null ? TypeOperations.asCapturedType(this, this.originalIfDefinitelyNotNull(simpleTypeBase)) : null) != null;
    }

    @Override
    public boolean isDisjoint(TypeParameterBase typeParameterBase, TypeKind typeKind) {
        return TypeOperations.areDisjoint(typeParameterBase, typeKind);
    }

    @Override
    public boolean isEnabledFor(FeatureSet featureSet) {
        return true;
    }

    @Override
    public CheckResult captureFromArguments(Marker marker) {
        return TypeOperations.captureFromArguments(this, marker);
    }

    @Override
    public Collection possibleTypes(Marker marker) {
        return TypeOperations.possibleTypesOf(this, marker);
    }

    @Override
    public boolean isSameType(Marker marker, Marker marker2) {
        return TypeOperations.isSameType(marker, marker2);
    }

    @Override
    public Marker withoutNullability(Marker marker) {
        // Both nullability methods call TypeOperations.withNullability and differ only in the
        // boolean passed, false here and true below.
        return TypeOperations.withNullability(marker, false);
    }

    @Override
    public SimpleTypeBase withNullability(Marker marker) {
        return TypeOperations.withNullability(marker, true);
    }

    @Override
    public boolean isNothingConstructor(TypeKind typeKind) {
        return TypeOperations.isNothingConstructor(typeKind);
    }

    @Override
    public TypeParameterBase getParameter(TypeKind typeKind, int n2) {
        return TypeOperations.getParameter(typeKind, n2);
    }

    @Override
    public Collection supertypes(TypeKind typeKind) {
        return TypeOperations.supertypesOf(typeKind);
    }

    @Override
    public boolean isDenotable(TypeKind typeKind) {
        return TypeOperations.isDenotable(typeKind);
    }

    @Override
    public boolean isLocalConstructor(TypeKind typeKind) {
        return TypeOperations.isLocalConstructor(typeKind);
    }

    @Override
    public Marker upperBound(Boundable boundable) {
        return TypeOperations.upperBoundOf(boundable);
    }

    @Override
    public Marker lowerBound(Boundable boundable) {
        return TypeOperations.lowerBoundOf(boundable);
    }

    @Override
    public SimpleTypeBase flexibleUpperBound(Boundable boundable) {
        return TypeOperations.upperBoundOf(boundable);
    }

    @Override
    public SimpleTypeBase flexibleLowerBound(Boundable boundable) {
        return TypeOperations.lowerBoundOf(boundable);
    }

    @Override
    public boolean isAnyConstructor(TypeKind typeKind) {
        return TypeOperations.isAnyConstructor(typeKind);
    }

    @Override
    public Marker getSimplified(Marker marker) {
        return TypeOperations.simplify(marker);
    }

    @Override
    public Marker asSimpleTypeMarker(TypeNode typeNode) {
        return TypeOperations.asSimpleType(typeNode);
    }

    @Override
    public SimpleTypeBase asSimpleType(ExpandedClass expandedClass) {
        return TypeOperations.asSimpleType(expandedClass);
    }

    @Override
    public UnwrappedType createFlexibleType(ConcreteType lower, ConcreteType upper) {
        return TypeOperations.createFlexibleType(this, lower, upper);
    }

    @Override
    public boolean isAnyType(Marker marker) {
        marker.getClass();
        return TypeOperations.isAnyConstructor(TypeOperations.typeConstructorOf(marker));
    }

    @Override
    public boolean isIntersection(TypeNode typeNode) {
        typeNode.getClass();
        return typeNode instanceof IntersectionNode;
    }

    @Override
    public Attributes asCapturedType(ConcreteType concreteType) {
        return TypeOperations.asCapturedType(this, concreteType);
    }

    @Override
    public Attributes asCaptured(Marker marker) {
        return TypeOperations.asCapturedType(this, this.originalIfDefinitelyNotNull(marker));
    }

    @Override
    public TypeArgument asTypeArgument(TypeNode typeNode) {
        return TypeOperations.asTypeArgument(typeNode);
    }

    @Override
    public boolean isInline(TypeKind typeKind) {
        return TypeOperations.isInline(typeKind);
    }

    @Override
    public TypeArgument getTypeArgumentOf(ArgumentSource argumentSource) {
        return TypeOperations.asTypeArgumentOf(argumentSource);
    }

    @Override
    public TypeProjectionInfo getVariance(TypeArgument typeArgument) {
        return TypeOperations.varianceOf(typeArgument);
    }

    @Override
    public boolean isStarProjection(TypeArgument typeArgument) {
        return TypeOperations.isStarProjection(typeArgument);
    }

    @Override
    public TypeNode getType(TypeArgument typeArgument) {
        return TypeOperations.typeOf(this, typeArgument);
    }

    @Override
    public int parametersCount(TypeKind typeKind) {
        return TypeOperations.parametersCount(typeKind);
    }

    @Override
    public boolean isTypeVariable(TypeKind typeKind) {
        return TypeOperations.isTypeVariable(typeKind);
    }

    /**
     * Delegates to the function that the kind-27 constructor stored in secondary, keyed by the
     * parameter and its context together. Both arguments are null-checked first.
     */
    public ExpandedClass substitute(TypeParameter typeParameter, RefinementContext refinementContext) {
        typeParameter.getClass();
        refinementContext.getClass();
        return (ExpandedClass) ((Invocable2) this.secondary).invoke(new TypeArgumentKey(typeParameter, refinementContext));
    }

    @Override
    public boolean isClassConstructor(TypeKind typeKind) {
        return TypeOperations.isClassConstructor(typeKind);
    }

    @Override
    public int argumentsSize(ArgumentList argumentList) {
        argumentList.getClass();
        // Tests for Marker and casts to TypeNode, whereas getArgument tests for ConcreteType.
        // Unknown list types are reported and count as 0 arguments if the report returns.
        if (argumentList instanceof Marker) {
            return TypeOperations.argumentsCount((TypeNode) argumentList);
        }
        if (argumentList instanceof TypeArgumentList) {
            return ((TypeArgumentList) argumentList).size();
        }
        StringBuilder stringBuilder = new StringBuilder("unknown type argument list type: ").append(argumentList);
        Class type = argumentList.getClass();
        Checks.reportWith(stringBuilder, ", ", ReflectionSupport.factory.classOf(type));
        return 0;
    }

    @Override
    public TypeKind typeConstructorOfType(TypeNode typeNode) {
        typeNode.getClass();
        Marker marker = TypeOperations.asSimpleType(typeNode);
        // Uses the simple type directly when there is one. Otherwise it takes the constructor of
        // the flexible lower bound.
        return TypeOperations.typeConstructorOf(marker == null ? this.lowerBoundIfFlexible(typeNode) : marker);
    }

    @Override
    public boolean isCapturedTypeOf(Attributes attributes) {
        return attributes instanceof CapturedAttributes;
    }

    @Override
    public boolean isAnnotated(Attributes attributes) {
        return TypeOperations.isAnnotated(attributes);
    }

    @Override
    public ArgumentSource typeProjection(Attributes attributes) {
        return TypeOperations.projectionOf(attributes);
    }

    @Override
    public void markUsed(Marker marker) {
        TypeOperations.markUsed(marker);
    }

    @Override
    public boolean isClassType(Marker marker) {
        marker.getClass();
        // A class type needs a class constructor and must not be a stub, so a stub of a class
        // still answers false.
        return TypeOperations.isClassConstructor(this.typeConstructorOfType(marker)) && !TypeOperations.isStub(marker);
    }

    @Override
    public void markChecked(Marker marker) {
        TypeOperations.markChecked(marker);
    }

    @Override
    public TypeArgument getArgumentOrNull(Marker marker, int n2) {
        // Bounds-checked variant of getTypeArgument: an index of -1 or one equal to the argument
        // count returns null instead of failing.
        if (n2 >= 0 && n2 < TypeOperations.argumentsCount(marker)) {
            return TypeOperations.typeArgAt(marker, n2);
        }
        return null;
    }

    @Override
    public boolean areEqualConstructors(TypeKind typeKind, TypeKind typeKind2) {
        // Both constructors must be ClassTypeKind. Otherwise requireFailed is called and false is
        // returned if it returns. They are equal if sameConstructors says so, if the kind-14
        // comparator says so, or if the optional map pairs them in either direction. Example: with
        // the map {X→Y}, both (X, Y) and (Y, X) return true.
        typeKind.getClass();
        typeKind2.getClass();
        if (typeKind instanceof ClassTypeKind) {
            if (typeKind2 instanceof ClassTypeKind) {
                if (!TypeOperations.sameConstructors(typeKind, typeKind2)) {
                    ClassTypeKind first = (ClassTypeKind) typeKind;
                    ClassTypeKind second = (ClassTypeKind) typeKind2;
                    // The map may be null for the kind-14 constructor; then only the first two
                    // tests can succeed.
                    Map matching = (Map) this.primary;
                    if (!((TypeComparator) this.secondary).areEqual(first, second)) {
                        if (matching != null) {
                            ClassTypeKind firstMatch = (ClassTypeKind) matching.get(first);
                            ClassTypeKind secondMatch = (ClassTypeKind) matching.get(second);
                            if (firstMatch != null && firstMatch.equals(second) || secondMatch != null && secondMatch.equals(first)) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
                return true;
            }
            Checks.requireFailed("Failed requirement.");
            return false;
        }
        Checks.requireFailed("Failed requirement.");
        return false;
    }

    @Override
    public void cancel() {
        // Kind 3 ignores cancel. Every other kind is treated as the kind-13 action and counter
        // pair.
        switch (this.kind) {
            case 3:
                break;
            default:
                // compareAndSet(0, 1) succeeds only on the first call, so the action runs only
                // once. Later calls find the counter at 1 and do nothing.
                if (((CounterState) this.secondary).compareAndSet(0, 1)) {
                    ((Action) this.primary).invoke();
                }
                break;
        }
    }

    @Override
    public ApplyResult apply() {
        // Applies the factory in primary to whatever secondary holds, as set by the three-argument
        // constructor.
        return ((Factory) this.primary).create(this.secondary);
    }

    @Override
    public TypeArgument getTypeArgument(TypeNode typeNode, int n2) {
        return TypeOperations.typeArgAt(typeNode, n2);
    }

    @Override
    public TypeProjectionInfo getParameterVariance(TypeParameterBase typeParameterBase) {
        return TypeOperations.parameterVarianceOf(typeParameterBase);
    }

    @Override
    public void bindTo(StatementArgs statementArgs) {
        // secondary holds the argument array. A null array binds nothing. Example: {null, "a",
        // true} gives bindNull(1), bindString(2, "a") and bindLong(3, 1).
        Object[] objectArray = (Object[]) this.secondary;
        if (objectArray != null) {
            int length = objectArray.length;
            int n2 = 0;
            while (n2 < length) {
                Object object = objectArray[n2];
                // statement arguments are numbered from 1
                n2++;
                if (object == null) {
                    statementArgs.bindNull(n2);
                    continue;
                }
                if (object instanceof byte[]) {
                    statementArgs.bindBlob(n2, (byte[]) object);
                    continue;
                }
                if (object instanceof Float) {
                    // Float is widened to double, and Integer, Short and Byte widen to long below,
                    // so only three numeric binds are used.
                    statementArgs.bindDouble(n2, ((Number) object).floatValue());
                    continue;
                }
                if (object instanceof Double) {
                    statementArgs.bindDouble(n2, ((Number) object).doubleValue());
                    continue;
                }
                if (object instanceof Long) {
                    statementArgs.bindLong(n2, ((Number) object).longValue());
                    continue;
                }
                if (object instanceof Integer) {
                    statementArgs.bindLong(n2, ((Number) object).intValue());
                    continue;
                }
                if (object instanceof Short) {
                    statementArgs.bindLong(n2, ((Number) object).shortValue());
                    continue;
                }
                if (object instanceof Byte) {
                    statementArgs.bindLong(n2, ((Number) object).byteValue());
                    continue;
                }
                if (object instanceof String) {
                    statementArgs.bindString(n2, (String) object);
                    continue;
                }
                // Boolean is tested last and bound as 1 or 0. Any other type throws, and arguments
                // before it stay bound.
                if (!(object instanceof Boolean)) {
                    throw new IllegalArgumentException("Cannot bind " + object + " at index " + n2
                            + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String");
                }
                statementArgs.bindLong(n2, ((Boolean) object).booleanValue() ? 1L : 0L);
            }
        }
    }

    /**
     * Returns the builder to the pool only if it is empty-able and at most 8192 chars long. Larger
     * builders are dropped. Both slots end null either way, so the accumulator is empty
     * afterwards.
     */
    public void clearBuilder() {
        StringBuilder builder = (StringBuilder) this.secondary;
        if (builder != null) {
            if (builder.length() <= 8192) {
                builder.delete(0, builder.length());
                StringBuilderPool.pool.recycle(builder);
            }
            this.secondary = null;
        }
        this.primary = null;
    }

    /**
     * Opens a gap of n3 slots at n2 in the int map, where -1 marks an empty slot, and shifts later
     * entries along. Nothing happens when the array is null or n2 is past its end. Example: length
     * 11 and insertRange(1, 2) moves slots 1..8 to 3..10, sets slots 1 and 2 to -1 and turns an
     * entry at position 1 into 3.
     */
    public void insertRange(int n2, int n3) {
        int[] nArray = (int[]) this.primary;
        if (nArray != null && n2 < nArray.length) {
            int n4 = n2 + n3;
            // Guarantees length above n2+n3, so the copy length (length - n2 - n3) is at least 1
            // and the fill stays in range.
            this.ensureCapacity(n4);
            int[] nArray2 = (int[]) this.primary;
            // The last n3 values are shifted off the end and lost. System.arraycopy handles the
            // overlapping source and destination.
            System.arraycopy(nArray2, n2, nArray2, n4, nArray2.length - n2 - n3);
            Arrays.fill((int[]) this.primary, n2, n4, -1);
            List entries = (ArrayList) this.secondary;
            if (entries != null) {
                for (int i = entries.size() - 1; i >= 0; i--) {
                    IndexEntry indexEntry = (IndexEntry) ((ArrayList) this.secondary).get(i);
                    int position = indexEntry.position;
                    // Entries at or after the insertion point move with their slots. Earlier
                    // entries keep their positions.
                    if (position >= n2) {
                        indexEntry.position = position + n3;
                    }
                }
            }
        }
    }

    /**
     * Closes n3 slots starting at n2 by shifting the tail left and filling the freed tail with -1.
     * Nothing happens when the array is null or n2 is past its end. Example: deleteRange(2, 3)
     * removes entries at positions 2 to 4 and turns an entry at 7 into 4.
     */
    public void deleteRange(int n2, int n3) {
        int[] nArray = (int[]) this.primary;
        if (nArray != null && n2 < nArray.length) {
            int n4 = n2 + n3;
            this.ensureCapacity(n4);
            int[] nArray2 = (int[]) this.primary;
            System.arraycopy(nArray2, n4, nArray2, n2, nArray2.length - n2 - n3);
            int[] nArray3 = (int[]) this.primary;
            Arrays.fill(nArray3, nArray3.length - n3, nArray3.length, -1);
            List entries = (ArrayList) this.secondary;
            if (entries != null) {
                // Walks backward so that removing index i never shifts an entry that has not yet
                // been visited.
                for (int i = entries.size() - 1; i >= 0; i--) {
                    IndexEntry indexEntry = (IndexEntry) ((ArrayList) this.secondary).get(i);
                    int position = indexEntry.position;
                    if (position >= n2) {
                        if (position < n4) {
                            ((ArrayList) this.secondary).remove(i);
                        } else {
                            indexEntry.position = position - n3;
                        }
                    }
                }
            }
        }
    }

    /**
     * Collapses builder content into a String kept in primary and returns the builder to the pool.
     * Later appends then start again from that String. With no text at all it returns "".
     */
    public String toStringAndReset() {
        StringBuilder builder = (StringBuilder) this.secondary;
        if (builder != null) {
            this.primary = builder.toString();
            StringBuilderPool.release((StringBuilder) this.secondary);
            this.secondary = null;
            return (String) this.primary;
        }
        String string = (String) this.primary;
        if (string != null) {
            return string;
        }
        return "";
    }

    /**
     * The accumulator has three states. Empty means both slots are null, a single piece means
     * primary holds a String, and longer text lives in a pooled builder. Example: appending "a"
     * stores "a", and appending "b" then moves both into a builder holding "ab" and clears
     * primary.
     */
    public void appendString(String string) {
        StringBuilder builder = (StringBuilder) this.secondary;
        if (builder != null) {
            builder.append(string);
            return;
        }
        if ((String) this.primary != null) {
            StringBuilder acquired = StringBuilderPool.acquire();
            this.secondary = acquired;
            acquired.append((String) this.primary);
            // primary must be cleared once the builder owns the text, or hasContent, toString and
            // toStringAndReset would see stale text.
            this.primary = null;
            ((StringBuilder) this.secondary).append(string);
            return;
        }
        this.primary = string;
    }

    public void appendChar(char c2) {
        StringBuilder builder = (StringBuilder) this.secondary;
        if (builder != null) {
            builder.append(c2);
            return;
        }
        if ((String) this.primary != null) {
            StringBuilder acquired = StringBuilderPool.acquire();
            this.secondary = acquired;
            acquired.append((String) this.primary);
            this.primary = null;
            ((StringBuilder) this.secondary).append(c2);
            return;
        }
        // The first char is kept as a one-char String, so no builder is taken from the pool for
        // single values.
        this.primary = String.valueOf(c2);
    }

    /**
     * The deque lives behind a SoftReference, so the collector may clear it. A cleared reference
     * is replaced with a new empty deque for this thread. A pooled object is reused if present;
     * otherwise the supplier makes a new one.
     */
    public Object obtain() {
        ThreadLocal threadLocal = (ThreadLocal) this.primary;
        ArrayDeque arrayDeque = (ArrayDeque) ((SoftReference) threadLocal.get()).get();
        if (arrayDeque == null) {
            arrayDeque = new ArrayDeque<>();
            threadLocal.set(new SoftReference<>(arrayDeque));
        }
        if (!arrayDeque.isEmpty()) {
            return arrayDeque.pop();
        }
        return ((Supplier) this.secondary).get();
    }

    /**
     * Each thread keeps at most 12 objects, and further recycled objects are dropped. The
     * cleared-reference handling matches obtain.
     */
    public void recycle(Object object) {
        ThreadLocal threadLocal = (ThreadLocal) this.primary;
        ArrayDeque arrayDeque = (ArrayDeque) ((SoftReference) threadLocal.get()).get();
        if (arrayDeque == null) {
            arrayDeque = new ArrayDeque<>();
            threadLocal.set(new SoftReference<>(arrayDeque));
        }
        if (arrayDeque.size() < 12) {
            arrayDeque.push(object);
        }
    }

    /**
     * Guarantees that index n2 is valid, with every new slot set to -1. A null array is created
     * with max(n2, 10) + 1 slots. Example: ensureCapacity(4) gives 11 slots, and a later
     * ensureCapacity(30) doubles 11 to 22 to 44 and copies the old values.
     */
    public void ensureCapacity(int n2) {
        int[] nArray = (int[]) this.primary;
        if (nArray == null) {
            int[] created = new int[Math.max(n2, 10) + 1];
            this.primary = created;
            Arrays.fill(created, -1);
            return;
        }
        if (n2 >= nArray.length) {
            int length;
            for (length = nArray.length; length <= n2; length *= 2) {
            }
            System.arraycopy(nArray, 0, this.primary = new int[length], 0, nArray.length);
            int[] grown = (int[]) this.primary;
            Arrays.fill(grown, nArray.length, grown.length, -1);
        }
    }

    /**
     * Keeps the array's size but marks every slot empty and drops the entry list.
     */
    public void clearIndices() {
        int[] nArray = (int[]) this.primary;
        if (nArray != null) {
            Arrays.fill(nArray, -1);
        }
        this.secondary = null;
    }

    /**
     * Cancels any running job in primary and replaces the animation state with a new one starting
     * at 0. primary still refers to the cancelled job afterwards.
     */
    public void resetState() {
        Cancelable job = (CancellableJob) this.primary;
        if (job != null) {
            job.cancel(null);
        }
        this.secondary = new AnimationValueState(MapCapacityKt.defaultSpec, Float.valueOf(0.0F), null, 60);
    }

    /**
     * True in either non-empty accumulator state, a single String or a builder.
     */
    public boolean hasContent() {
        return (StringBuilder) this.secondary != null || (String) this.primary != null;
    }

    @Override
    public String getText() {
        // Returns only the String slot, so while text sits in a builder this gives null. toString
        // covers both states for kind 25.
        return (String) this.primary;
    }

    /**
     * Walks child indices from n2 toward n3, excluding n3, one step at a time. For example 0,3
     * visits 0, 1, 2 and 2,-1 visits 2, 1, 0. A child matching the n4 flags is returned at once.
     * Otherwise the last child matching the n5 flags is kept, and null means none matched. A flag
     * value of 0 disables that test.
     */
    public View findViewFrom(int n2, int n3, int n4, int n5) {
        ViewBounds viewBounds = (ViewBounds) this.secondary;
        BoundsCallback boundsCallback = (BoundsCallback) this.primary;
        int start = boundsCallback.startAfterPadding();
        int end = boundsCallback.endAfterPadding();
        int step = n3 > n2 ? 1 : -1;
        View view = null;
        for (; n2 != n3; n2 += step) {
            View child;
            switch (boundsCallback.type) {
                case 0:
                    child = boundsCallback.layoutManager.getChildAt(n2);
                    break;
                default:
                    child = boundsCallback.layoutManager.getChildAt(n2);
                    break;
            }
            // Each child's decorated edges are compared with the padded parent bounds read once
            // before the loop.
            int childStart = boundsCallback.decoratedStart(child);
            int childEnd = boundsCallback.decoratedEnd(child);
            viewBounds.rvStart = start;
            viewBounds.rvEnd = end;
            viewBounds.childStart = childStart;
            viewBounds.childEnd = childEnd;
            if (n4 != 0) {
                viewBounds.flags = n4;
                if (viewBounds.matches()) {
                    return child;
                }
            }
            if (n5 != 0) {
                viewBounds.flags = n5;
                if (viewBounds.matches()) {
                    view = child;
                }
            }
        }
        return view;
    }

    /**
     * Checks a single view against the padded parent bounds using one fixed flag combination,
     * reusing the shared ViewBounds.
     */
    public boolean isVisible(View view) {
        ViewBounds viewBounds = (ViewBounds) this.secondary;
        BoundsCallback boundsCallback = (BoundsCallback) this.primary;
        int start = boundsCallback.startAfterPadding();
        int end = boundsCallback.endAfterPadding();
        int childStart = boundsCallback.decoratedStart(view);
        int childEnd = boundsCallback.decoratedEnd(view);
        viewBounds.rvStart = start;
        viewBounds.rvEnd = end;
        viewBounds.childStart = childStart;
        viewBounds.childEnd = childEnd;
        viewBounds.flags = 24579;
        return viewBounds.matches();
    }

    @Override
    public void parseSection(ByteReader reader) {
        SectionState sectionState = (SectionState) this.secondary;
        SparseArray sparseArray = sectionState.readers;
        BitReader bitReader = (BitReader) this.primary;
        // The first byte must be 0 and the second byte's top bit must be set. Otherwise the whole
        // section is ignored.
        if (reader.readUnsignedByte() == 0 && (reader.readUnsignedByte() & 0x80) != 0) {
            reader.skipBytes(6);
            // The rest is read as 4-byte entries, and any leftover bytes past the last whole entry
            // are ignored. Example: 14 bytes left gives 3 entries.
            int n2 = reader.bytesLeft() / 4;
            for (int i = 0; i < n2; ++i) {
                reader.readBytes(bitReader.data, 0, 4);
                bitReader.setPosition(0);
                // Each entry splits into a 16-bit number, 3 skipped bits and a 13-bit id. Entries
                // whose number is 0 skip the id without using it.
                int n3 = bitReader.readBits(16);
                bitReader.skipBits(3);
                if (n3 == 0) {
                    bitReader.skipBits(13);
                } else {
                    int n4 = bitReader.readBits(13);
                    // A reader is added for an id only if none exists yet, so duplicate ids
                    // neither replace readers nor raise the pending count twice.
                    if (sparseArray.get(n4) == null) {
                        sparseArray.put(n4, new SectionHolder(new SectionFilter(sectionState, n4)));
                        sectionState.remainingPmtCount++;
                    }
                }
            }
            // Unless the state's mode is 2, the reader at key 0 is removed once the entries have
            // been processed.
            if (sectionState.mode != 2) {
                sparseArray.remove(0);
            }
        }
    }

    /**
     * Sends the flush only while a service exists and its binder is alive, and otherwise does
     * nothing. A RemoteException is logged and swallowed rather than passed to the caller.
     */
    public void flushCommandQueue() {
        ServiceHolder serviceHolder = (ServiceHolder) this.secondary;
        IInterface service = serviceHolder.service;
        if (service != null && service.asBinder().isBinderAlive()) {
            try {
                serviceHolder.service.flushCommandQueue(serviceHolder.callbackStub);
                return;
            } catch (RemoteException e) {
                Logging.warn("MCImplBase", "Error in sending flushCommandQueue", e);
                return;
            }
        }
    }

    /**
     * Looks up the service from the Context on first use and caches it in secondary. If the lookup
     * gives null, the failure is reported, nothing is cached and null is returned if the report
     * returns, so the next call tries again.
     */
    public AutofillManager getAutofillManager() {
        AutofillManager autofillManager = (AutofillManager) this.secondary;
        if (autofillManager == null) {
            AutofillManager systemService = ((Context) this.primary).getSystemService(AutofillManager.class);
            if (systemService != null) {
                this.secondary = systemService;
                return systemService;
            }
            Checks.reportError("Could not locate AutofillManager from context");
            return null;
        }
        return autofillManager;
    }

    /**
     * Prefers the context's own default type after alias resolution. When it is absent or resolves
     * to null, it returns the lazily built value from the kind-27 constructor.
     */
    public UnwrappedType getDefaultType(RefinementContext refinementContext) {
        SimpleTypeBase simpleTypeBase = refinementContext.defaultType;
        if (simpleTypeBase != null) {
            UnwrappedType resolved = TypeAliasUtils.resolveAlias(simpleTypeBase);
            if (resolved != null) {
                return resolved;
            }
        }
        return (ErrorSimpleType) ((LazyValue) this.primary).getValue();
    }

    public StyleDefaultsHolder getLazyValue() {
        return (StyleDefaultsHolder) ((MutableStateValue) this.secondary).getValue();
    }

    /**
     * Expands each upper bound into simple types. A class bound keeps an argument only if it is
     * present, its parameter is not in bias.visitedParameters, and substituteOrNull accepts it;
     * otherwise the argument becomes a star projection. A type-parameter bound either recurses
     * into that parameter's own upper bounds or, if the parameter was already visited, yields
     * getDefaultType. Bounds with any other declaration are skipped.
     */
    public TypeList expandParameters(ErrorTypeContext errorTypeContext, List upperBounds, RefinementContext bias) {
        SubstitutionContext substitutionContext = errorTypeContext.substitution;
        TypeList typeList = new TypeList();
        Iterator iterator = upperBounds.iterator();
        while (iterator.hasNext()) {
            ExpandedClass expandedClass = (ExpandedClass) iterator.next();
            PropertyFragment declaration = expandedClass.getConstructor().getDeclaration();
            if (declaration instanceof ClassifierDecl) {
                Set visited = bias.visitedParameters;
                UnwrappedType unwrappedType = expandedClass.unwrap();
                UnwrappedType replaced;
                if (unwrappedType instanceof FlexibleTypePair) {
                    FlexibleTypePair flexibleType = (FlexibleTypePair) unwrappedType;
                    SimpleTypeBase lower = flexibleType.lowerBound;
                    if (!lower.getConstructor().getParameters().isEmpty() && lower.getConstructor().getDeclaration() != null) {
                        Iterable parameters = lower.getConstructor().getParameters();
                        parameters.getClass();
                        ArrayList replacedArguments = new ArrayList<>(ArrayListsKt.sizeOrDefault(parameters, 10));
                        for (TypeParameter typeParameter : (Iterable<TypeParameter>) parameters) {
                            List arguments = expandedClass.getArguments();
                            TypeArgumentBinding binding = (TypeArgumentBinding) ListAccess.getOrNull(typeParameter.getIndex(), arguments);
                            // Only parameters already in the visited set are cut off. This method
                            // never adds to that set, so recursion depth depends on what the
                            // caller put there.
                            int skipped = visited != null && visited.contains(typeParameter) ? 1 : 0;
                            lowerArgument: {
                                if (binding != null && skipped == 0) {
                                    ExpandedClass argumentType = binding.getType();
                                    argumentType.getClass();
                                    if (substitutionContext.substituteOrNull(argumentType) != null) {
                                        break lowerArgument;
                                    }
                                }
                                // Reached when the binding is missing, its parameter was visited,
                                // or substitution returned null. The break above skips this line
                                // and keeps the original binding.
                                binding = new TypeParamStar(typeParameter);
                            }
                            replacedArguments.add(binding);
                        }
                        // Constructors without parameters or without a declaration keep their
                        // bound untouched, as in the upper and simple branches.
                        lower = SubstitutionUtils.replaceArguments(lower, replacedArguments, null, 2);
                    }
                    SimpleTypeBase upper = flexibleType.upperBound;
                    if (!upper.getConstructor().getParameters().isEmpty() && upper.getConstructor().getDeclaration() != null) {
                        Iterable parameters = upper.getConstructor().getParameters();
                        parameters.getClass();
                        ArrayList replacedArguments = new ArrayList<>(ArrayListsKt.sizeOrDefault(parameters, 10));
                        for (TypeParameter typeParameter : (Iterable<TypeParameter>) parameters) {
                            List arguments = expandedClass.getArguments();
                            TypeArgumentBinding binding = (TypeArgumentBinding) ListAccess.getOrNull(typeParameter.getIndex(), arguments);
                            int skipped = visited != null && visited.contains(typeParameter) ? 1 : 0;
                            upperArgument: {
                                if (binding != null && skipped == 0) {
                                    ExpandedClass argumentType = binding.getType();
                                    argumentType.getClass();
                                    if (substitutionContext.substituteOrNull(argumentType) != null) {
                                        break upperArgument;
                                    }
                                }
                                binding = new TypeParamStar(typeParameter);
                            }
                            replacedArguments.add(binding);
                        }
                        upper = SubstitutionUtils.replaceArguments(upper, replacedArguments, null, 2);
                    }
                    // A flexible bound is handled bound by bound and then recombined with
                    // makeIntersection from the rewritten lower and upper parts.
                    replaced = IntersectionTypes.makeIntersection(lower, upper);
                } else {
                    if (!(unwrappedType instanceof SimpleTypeBase)) {
                        Errors.fail();
                        return null;
                    }
                    SimpleTypeBase simpleTypeBase = (SimpleTypeBase) unwrappedType;
                    if (!simpleTypeBase.getConstructor().getParameters().isEmpty() && simpleTypeBase.getConstructor().getDeclaration() != null) {
                        Iterable parameters = simpleTypeBase.getConstructor().getParameters();
                        parameters.getClass();
                        ArrayList replacedArguments = new ArrayList<>(ArrayListsKt.sizeOrDefault(parameters, 10));
                        for (TypeParameter typeParameter : (Iterable<TypeParameter>) parameters) {
                            List arguments = expandedClass.getArguments();
                            TypeArgumentBinding binding = (TypeArgumentBinding) ListAccess.getOrNull(typeParameter.getIndex(), arguments);
                            int skipped = visited != null && visited.contains(typeParameter) ? 1 : 0;
                            simpleArgument: {
                                if (binding != null && skipped == 0) {
                                    ExpandedClass argumentType = binding.getType();
                                    argumentType.getClass();
                                    if (substitutionContext.substituteOrNull(argumentType) != null) {
                                        break simpleArgument;
                                    }
                                }
                                binding = new TypeParamStar(typeParameter);
                            }
                            replacedArguments.add(binding);
                        }
                        replaced = SubstitutionUtils.replaceArguments(simpleTypeBase, replacedArguments, null, 2);
                    } else {
                        replaced = simpleTypeBase;
                    }
                }
                // Carries enhancements over from the unwrapped original, then substitutes with
                // OUT_VARIANCE before adding the result.
                typeList.add(errorTypeContext.safeSubstitute(TypeEnhancements.inheritEnhancement(replaced, unwrappedType), ProjectionVariance.OUT_VARIANCE));
            } else if (declaration instanceof TypeParameter) {
                Set visited = bias.visitedParameters;
                if (visited != null && visited.contains(declaration)) {
                    // A visited parameter stops the recursion and contributes the default type
                    // instead of its bounds.
                    typeList.add(this.getDefaultType(bias));
                } else {
                    List parameterBounds = ((TypeParameter) declaration).getUpperBounds();
                    parameterBounds.getClass();
                    typeList.addAll(this.expandParameters(errorTypeContext, parameterBounds, bias));
                }
            }
        }
        return TypeEnhancements.buildSet(typeList);
    }

    @Override
    public void onTrack(TrackSource trackSource, TrackTarget trackTarget, TrackSink trackSink) {
    }

    /**
     * Distances at or below the pixel value of 1 unit at the given density are ignored. Otherwise
     * the current value is read with the captured snapshot made current, and the previous snapshot
     * is restored in finally even if a step throws.
     */
    public void animateTo(float f2, DensityScale density, LayoutProvider layoutProvider) {
        if (f2 <= density.toPx(1.0F)) {
            return;
        }
        StateSnapshot snapshot = SnapshotUtils.current();
        ReadObserver readObserver;
        if (snapshot != null) {
            readObserver = snapshot.getReadObserver();
        } else {
            readObserver = null;
        }
        StateSnapshot previous = SnapshotUtils.makeCurrent(snapshot);
        try {
            float floatValue = ((Number) ((AnimationValueState) this.secondary).valueState.getValue()).floatValue();
            // The earlier job is cancelled before its state is replaced, so only the job launched
            // below keeps driving secondary.
            Cancelable job = (CancellableJob) this.primary;
            if (job != null) {
                job.cancel(null);
            }
            AnimationValueState state = (AnimationValueState) this.secondary;
            if (state.isRunning) {
                // A running animation continues from its current value minus the distance.
                // Example: current 5 and f2 20 give -15. An idle one restarts at -f2.
                this.secondary = AnimationStateCopies.copy(state, floatValue - f2, 0.0F, 30);
            } else {
                this.secondary = new AnimationValueState(MapCapacityKt.defaultSpec, Float.valueOf(-f2), null, 60);
            }
            // The new job is stored in primary so the next animateTo or resetState can cancel it.
            this.primary = CoordinateUtils.launch(layoutProvider, null, null, new AnimateBlock(this, null, (byte) 8), 3);
        } finally {
            SnapshotUtils.restore(snapshot, previous, readObserver);
        }
    }

    @Override
    public void onResponse(RawResponse rawResponse) {
        ResponseCallback callback = (ResponseCallback) this.primary;
        PendingCall pendingCall = (PendingCall) this.secondary;
        ParsedResponse response;
        try {
            // Parse errors go to the callback's onFailure instead of onResponse. Fatal throwables
            // are rethrown by throwIfFatal, and other errors from the callback are printed and
            // swallowed.
            response = pendingCall.parse(rawResponse);
        } catch (Throwable throwable) {
            ThrowableChecks.throwIfFatal(throwable);
            try {
                callback.onFailure(pendingCall, throwable);
            } catch (Throwable throwable2) {
                ThrowableChecks.throwIfFatal(throwable2);
                throwable2.printStackTrace();
            }
            return;
        }
        try {
            // Exceptions thrown by the callback itself are printed rather than passed on, except
            // fatal ones.
            callback.onResponse(pendingCall, response);
            return;
        } catch (Throwable throwable) {
            ThrowableChecks.throwIfFatal(throwable);
            throwable.printStackTrace();
            return;
        }
    }

    @Override
    public void onFailure(IOException iOException) {
        // Same containment as onResponse: only throwables judged fatal by throwIfFatal escape.
        try {
            ((ResponseCallback) this.primary).onFailure((PendingCall) this.secondary, iOException);
            return;
        } catch (Throwable throwable) {
            ThrowableChecks.throwIfFatal(throwable);
            throwable.printStackTrace();
            return;
        }
    }

    public boolean hasPermission(PermissionRequest permissionRequest, String string) {
        int pid = permissionRequest.pid;
        Context context = (Context) this.primary;
        // A negative pid means no process is known, so the check goes by package name through
        // PackageManager. Otherwise it checks pid and uid on the Context. 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (pid < 0 ? context.getPackageManager().checkPermission(string, permissionRequest.packageName) == 0 : context.checkPermission(string, pid, permissionRequest.uid) == 0) {
            return true;
        }
        return false;
    }

    public void notifyViewVisibility(View view, int n2, boolean bl) {
        // Below API level 27 the call is skipped entirely, and the autofill service is not even
        // looked up.
        if (Build.VERSION.SDK_INT >= 27) {
            this.getAutofillManager().notifyViewVisibilityChanged(view, n2, bl);
        }
    }

    @Override
    public String toString() {
        // Kind 16 prints the transform's nine values between brackets followed by the transform
        // itself; a null transform gives "[ ] null". Kind 25 prints the accumulator text in either
        // state, with "" when empty. Other kinds use Object.toString.
        switch (this.kind) {
            case 16: {
                Transform3x3 transform = (Transform3x3) this.primary;
                String s = "[ ";
                if (transform != null) {
                    for (int i = 0; i < 9; i++) {
                        s = new StringBuilder(s).append(((Transform3x3) this.primary).values[i]).append(" ").toString();
                    }
                }
                return new StringBuilder(s).append("] ").append((Transform3x3) this.primary).toString();
            }
            case 25: {
                StringBuilder builder = (StringBuilder) this.secondary;
                String s;
                if (builder != null) {
                    s = builder.toString();
                } else {
                    s = (String) this.primary;
                    if (s == null) {
                        s = "";
                    }
                }
                return s;
            }
            default:
                return super.toString();
        }
    }
}
