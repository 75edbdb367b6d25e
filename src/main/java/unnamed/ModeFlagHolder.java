/*
 * Packs many unrelated interface implementations into one class whose instances differ only by a
 * kind byte, with shared instances and policy objects kept in static fields. A few methods switch
 * on kind to pick one of two behaviours; the rest ignore it. The methods map modalities, build
 * flexible or error types, prepare a public visibility descriptor, register screen content, list
 * supertypes, compare by an equality policy, match JSON content types and compute an activity's
 * usable screen rectangle. That rectangle comes from hidden platform members reached by
 * reflection, with logged fallbacks, and is then widened over a navigation bar and display cutout
 * insets.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

public final class ModeFlagHolder implements FlexibleTypeFactory, VisibilityProvider, SafeAreaProvider, Converter, ContentWriter, Lockable, KeyedValue, Unwrapper, JsonTypeMatcher, AnnotationFactory, InlineChecker, TypeHierarchy, DescriptorProvider {

    /**
     * Shared instances, one per kind; behaviour depends only on kind, so a new instance built with
     * the same byte acts identically.
     */
    public static final ModeFlagHolder tagOne = new ModeFlagHolder((byte)1);

    public static final ModeFlagHolder tagTwo = new ModeFlagHolder((byte)2);

    public static final ModeFlagHolder tagThree = new ModeFlagHolder((byte)3);

    public static final ModeFlagHolder tagFour = new ModeFlagHolder((byte)4);

    public static final ModeFlagHolder tagFive = new ModeFlagHolder((byte)5);

    public static final ModeFlagHolder tagSix = new ModeFlagHolder((byte)6);

    public static final ModeFlagHolder tagSeven = new ModeFlagHolder((byte)7);

    public static final ReferentialPolicy referentialPolicy = new ReferentialPolicy((byte)26);

    public static final LazyPolicy lazyNullPolicy = new LazyPolicy((byte)9);

    public static final LazyPolicy lazyValuePolicy = new LazyPolicy((byte)10);

    public static final LazyPolicy lazyFlagPolicy = new LazyPolicy((byte)11);

    public static final LazyPolicy lazyBitPolicy = new LazyPolicy((byte)12);

    public static final SpacerPlacer eagerPolicy = new SpacerPlacer((byte)15);

    public static final ChainState chainStateZero = new ChainState(0);

    public static final ChainState chainStateOne = new ChainState(1);

    public static final ChainState chainStateTwo = new ChainState(2);

    public static final ModeFlagHolder tagNine = new ModeFlagHolder((byte)9);

    public static final ModeFlagHolder tagTen = new ModeFlagHolder((byte)10);

    public static final ModeFlagHolder tagEleven = new ModeFlagHolder((byte)11);

    public static final ModeFlagHolder tagTwelve = new ModeFlagHolder((byte)12);

    public static final ModeFlagHolder tagThirteen = new ModeFlagHolder((byte)13);

    public static final FloatRect emptyInsets = new FloatRect(Float.NaN, Float.NaN, Float.NaN, Float.NaN);

    public static final ModeFlagHolder tagFifteen = new ModeFlagHolder((byte)15);

    public static final ModeFlagHolder tagSixteen = new ModeFlagHolder((byte)16);

    public static final ModeFlagHolder tagSeventeen = new ModeFlagHolder((byte)17);

    public static final ModeFlagHolder tagEighteen = new ModeFlagHolder((byte)18);

    public static final ModeFlagHolder tagNineteen = new ModeFlagHolder((byte)19);

    public static final ModeFlagHolder tagTwenty = new ModeFlagHolder((byte)20);

    public static final ModeFlagHolder tagTwentyOne = new ModeFlagHolder((byte)21);

    /**
     * Kind 22 makes isEqualTo false even for the same object and prints as NeverEqualPolicy; kind
     * 27 below prints as ReferentialEqualityPolicy and, like every other kind, compares by
     * identity.
     */
    public static final ModeFlagHolder tagTwentyTwo = new ModeFlagHolder((byte)22);

    public static final ModeFlagHolder tagTwentyThree = new ModeFlagHolder((byte)23);

    public static final ModeFlagHolder tagTwentyFour = new ModeFlagHolder((byte)24);

    public static final ModeFlagHolder tagTwentyFive = new ModeFlagHolder((byte)25);

    public static final ModeFlagHolder tagTwentySeven = new ModeFlagHolder((byte)27);

    public static final ModeFlagHolder tagTwentyEight = new ModeFlagHolder((byte)28);

    /**
     * Read by writeContent (2), unwrapClosable (5), iterateMembers (18), isEqualTo (22) and
     * toString (22, 27); any other value takes the default branch, and the remaining methods
     * ignore it.
     */
    public final byte kind;

    public ModeFlagHolder(byte kind) {
        this.kind = kind;
    }

    /**
     * Looks up the ordinal in a switch map: value 1 and any unmapped value give FINAL, 2 gives
     * OPEN, 3 ABSTRACT and 4 SEALED. A null input becomes -1 and so FINAL instead of a
     * NullPointerException.
     */
    public static Modality toModality(SourceModality p0) {
        int mapped;
        if (p0 == null) {
            mapped = -1;
        } else {
            mapped = ModalityMappings.$SwitchMap$unnamed$SourceModality[p0.ordinal()];
        }
        Modality fallback = Modality.FINAL;
        if (mapped != 1) {
            if (mapped != 2) {
                if (mapped != 3) {
                    if (mapped != 4) {
                        return fallback;
                    }
                    return Modality.SEALED;
                }
                return Modality.ABSTRACT;
            }
            return Modality.OPEN;
        }
        return fallback;
    }

    /**
     * getClass() acts as a null check, throwing NullPointerException on null; the cast throws
     * ClassCastException for any Descriptor that is not a DescriptorImpl.
     */
    public static DescriptorWrapper wrapDescriptor(Descriptor p0) {
        p0.getClass();
        return new DescriptorWrapper((DescriptorImpl)p0);
    }

    /**
     * Each getClass() call null-checks one argument before any work. Only the id
     * kotlin.jvm.PlatformType gives a flexible type; any other id yields an ERROR_FLEXIBLE_TYPE
     * error type whose arguments are the id and both bounds as strings.
     */
    @Override
    public TypeResult flexibleType(TypeContext context, String id, SimpleType lowerBound, SimpleType upperBound) {
        context.getClass();
        id.getClass();
        lowerBound.getClass();
        upperBound.getClass();
        if (id.equals("kotlin.jvm.PlatformType")) {
            // Without ALLOW_FLEXIBLE support the bounds go to TypeFactory.createSimple instead and
            // nothing is registered.
            if (!context.supports(FlexibleFlags.ALLOW_FLEXIBLE)) {
                return TypeFactory.createSimple(lowerBound, upperBound);
            }
            FlexibleTypeImpl flexible = new FlexibleTypeImpl(lowerBound, upperBound, 0);
            TypeRegistry.shared.register(lowerBound, upperBound);
            return flexible;
        }
        String[] args = {id, lowerBound.toString(), upperBound.toString()};
        return ErrorFactory.errorType(ErrorKind.ERROR_FLEXIBLE_TYPE, args);
    }

    /**
     * Builds a descriptor with visibility public, the default checks and a 30-second timeout, then
     * passes it to text.invoke before returning it, so the callback sees these defaults and can
     * change its fields.
     */
    @Override
    public Object buildPublicVisibility(ComposeTextStyle text) {
        Checks checks = CheckDefaults.CHECKS;
        DefaultSource source = SourceDefaults.SOURCE;
        long durationOf = Durations.of(30, TimeUnits.SECONDS);
        VisibilityDescriptor descriptor = new VisibilityDescriptor((byte)28);
        descriptor.visibility = "public";
        descriptor.checks = checks;
        descriptor.timeout = durationOf;
        text.invoke(descriptor);
        return descriptor;
    }

    /**
     * For kind 2, define first creates an ObservableContent descriptor under CONTENT_KEY, then
     * attach binds a ScreenContent to that same descriptor; every other kind attaches a
     * ScreenContent straight to CONTENT_KEY. Both branches cast screenFactory to ScreenFactory and
     * throw ClassCastException for any other block.
     */
    @Override
    public void writeContent(ContentSink sink, ContentBlock screenFactory) throws DefinitionException {
        switch (this.kind) {
            case 2: {
                ScreenFactory param = (ScreenFactory)screenFactory;
                NamedDescriptor namedDescriptor = new NamedDescriptor("ObservableContent", (byte)5);
                PropertyRegistry registry = sink.registry;
                registry.define(ContentKeys.CONTENT_KEY, namedDescriptor);
                registry.attach(namedDescriptor, new ScreenContent(param, null, (byte)0));
                return;
            }
            default: {
                ScreenFactory param = (ScreenFactory)screenFactory;
                sink.registry.attach(ContentKeys.CONTENT_KEY, new ScreenContent(param, null, (byte)1));
                return;
            }
        }
    }

    @Override
    public void writeInto(WriteContext context, Object visibility) {
        VisibilityDescriptor param = (VisibilityDescriptor)visibility;
    }

    /**
     * Returns the shared empty list for any input, null included; getTypeParameters and
     * getValueParameters also return it but first throw NullPointerException on a null
     * declaration.
     */
    @Override
    public Collection getSupertypes(ClassDescriptor classDescriptor) {
        return EmptyItemList.INSTANCE;
    }

    @Override
    public Collection getTypeParameters(ClassDescriptor declaration) {
        declaration.getClass();
        return EmptyItemList.INSTANCE;
    }

    /**
     * Kind 18 casts the view to FontBuilder and returns the items of its current value. Other
     * kinds cast it to ClassDescriptor and pass its type constructor's supertypes through an
     * identity mapping and a SupertypeFilter before wrapping them as an Iterable.
     */
    @Override
    public Iterable iterateMembers(Object containerView) {
        switch (this.kind) {
            case 18: {
                FontBuilder param = (FontBuilder)containerView;
                KotlinTypeRef[] properties = PropertyOwner.delegatedProperties;
                return (Iterable)param.current().items();
            }
            default: {
                TypedDeclaration declaration = (ClassDescriptor)containerView;
                int flags = ScopeDefaults.flags;
                Collection supertypes = declaration.getTypeConstructor().getSupertypes();
                supertypes.getClass();
                // Lazily maps and filters the supertypes, exposed again as an Iterable
                IterableSequence source = new IterableSequence(supertypes, (byte)1);
                Mappers mapper = Mappers.IDENTITY;
                MappedSequence mapped = new MappedSequence(source, mapper);
                SupertypeFilter filter = new SupertypeFilter((byte)21);
                FilteredSequence filtered = new FilteredSequence(mapped, false, filter);
                return new SequenceIterable(filtered, (byte)2);
            }
        }
    }

    /**
     * Never calls equals(): kind 22 rejects every pair, and other kinds accept only the identical
     * instance, so two distinct but equal strings compare as different.
     */
    @Override
    public boolean isEqualTo(Object a, Object b) {
        switch (this.kind) {
            case 22: {
                return false;
            }
            default: {
                return a == b;
            }
        }
    }

    @Override
    public Collection getSealedSubclasses(ClassDescriptor declaration) {
        return EmptyItemList.INSTANCE;
    }

    @Override
    public Collection getValueParameters(ValueParameterContext typeParameter, ClassDescriptor declaration) {
        declaration.getClass();
        return EmptyItemList.INSTANCE;
    }

    @Override
    public String getKey() {
        return "rest";
    }

    /**
     * DisplayMetrics.density is the scale from density-independent pixels to physical pixels, for
     * example 2.0 when 1dp is 2px.
     */
    @Override
    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Computes the activity's window rectangle in screen pixels and widens it over system
     * decorations it borders. Any throwable, checked ones included, leaves through sneakyThrow
     * unchanged, so callers can receive reflection exceptions the signature does not declare.
     */
    @Override
    public Rect getSafeAreaBounds(Activity activity) {
        try {
            SafeAreaLog log = SafeAreaProvider.log;
            Rect rect = new Rect();
            Resources res = activity.getResources();
            Configuration config = res.getConfiguration();
            DisplayCutout displayCutout = null;
            try {
                // windowConfiguration is a hidden field of Configuration reached with
                // setAccessible; in multi-window mode its getBounds gives the window bounds,
                // otherwise getAppBounds gives the app area.
                Field windowConfigurationField = Configuration.class.getDeclaredField("windowConfiguration");
                windowConfigurationField.setAccessible(true);
                Object windowConfiguration = windowConfigurationField.get(config);
                if (activity.isInMultiWindowMode()) {
                    Method getBoundsMethod = windowConfiguration.getClass().getDeclaredMethod("getBounds", new Class[0]);
                    Rect bounds = (Rect)getBoundsMethod.invoke(windowConfiguration, new Object[0]);
                    // A null result throws NullPointerException here, which is not one of the
                    // handled types, so the catch below rethrows it.
                    bounds.getClass();
                    rect.set(bounds);
                } else {
                    Method getAppBoundsMethod = windowConfiguration.getClass().getDeclaredMethod("getAppBounds", new Class[0]);
                    Rect appBounds = (Rect)getAppBoundsMethod.invoke(windowConfiguration, new Object[0]);
                    appBounds.getClass();
                    rect.set(appBounds);
                }
            } catch (Exception e2) {
                // Only these four reflection failures fall back: the warning is logged and the
                // rect is filled from the default display's size; any other exception is rethrown.
                if (((e2 instanceof NoSuchFieldException) || (e2 instanceof NoSuchMethodException) || (e2 instanceof IllegalAccessException)) || (e2 instanceof InvocationTargetException)) {
                    log.getClass();
                    Log.w(SafeAreaLog.TAG, e2);
                    activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
                } else {
                    throw e2;
                }
            }
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point totalSize = new Point();
            display.getRealSize(totalSize);
            if (!activity.isInMultiWindowMode()) {
                // Extend the bounds over the navigation bar when it sits at an edge of the screen
                Resources resources = activity.getResources();
                int navBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                int navBarHeight = 0;
                if (navBarId > 0) {
                    navBarHeight = resources.getDimensionPixelSize(navBarId);
                }
                // Only the first matching edge is widened. Example: a 1080x2400 display, a rect
                // bottom of 2274 and a 126px bar give 2274+126=2400, so the bottom moves to 2400
                // and the right and left tests are skipped.
                if ((rect.bottom + navBarHeight) == totalSize.y) {
                    rect.bottom += navBarHeight;
                } else if ((rect.right + navBarHeight) == totalSize.x) {
                    rect.right += navBarHeight;
                } else if (rect.left == navBarHeight) {
                    rect.left = 0;
                }
            }
            // The cutout step runs only while the rect is still smaller than the real display in
            // width or height, and never in multi-window mode.
            if ((rect.width() < totalSize.x) || (rect.height() < totalSize.y)) {
                if (!activity.isInMultiWindowMode()) {
                    try {
                        // DisplayInfo and getDisplayInfo are hidden, so a DisplayInfo is built by
                        // reflection, filled by the display and its displayCutout field read; only
                        // a DisplayCutout instance is kept, so a null field leaves the cutout step
                        // doing nothing.
                        Class displayInfoCls = Class.forName("android.view.DisplayInfo");
                        Constructor defaultConstructor = displayInfoCls.getConstructor(new Class[0]);
                        defaultConstructor.setAccessible(true);
                        Object displayInfo = defaultConstructor.newInstance(new Object[0]);
                        Class displayCls = display.getClass();
                        Class displayInfoClsForMethod = displayInfo.getClass();
                        Method getDisplayInfoMethod = displayCls.getDeclaredMethod("getDisplayInfo", new Class[]{displayInfoClsForMethod});
                        getDisplayInfoMethod.setAccessible(true);
                        getDisplayInfoMethod.invoke(display, new Object[]{displayInfo});
                        Field cutoutField = displayInfo.getClass().getDeclaredField("displayCutout");
                        cutoutField.setAccessible(true);
                        Object displayCutoutObj = cutoutField.get(displayInfo);
                        if (displayCutoutObj instanceof DisplayCutout) {
                            displayCutout = (DisplayCutout)displayCutoutObj;
                        }
                    } catch (Exception e3) {
                        // ClassNotFound, NoSuchMethod, NoSuchField, IllegalAccess,
                        // InvocationTarget and Instantiation failures are logged and the cutout is
                        // skipped; any other exception is rethrown.
                        if ((((!((e3 instanceof ClassNotFoundException) || (e3 instanceof NoSuchMethodException))) && !(e3 instanceof NoSuchFieldException)) && !(e3 instanceof IllegalAccessException)) && !(e3 instanceof InvocationTargetException)) {
                            if (!(e3 instanceof InstantiationException)) {
                                throw e3;
                            }
                        }
                        log.getClass();
                        Log.w(SafeAreaLog.TAG, e3);
                    }
                    // Extend the bounds over the display cutout where it matches the safe insets
                    if (displayCutout != null) {
                        // Each side is tested on its own, unlike the navigation bar. Example: a
                        // top of 80 with a safe inset top of 80 sets the top to 0; a 40px gap
                        // between rect.right and the display edge with a safe inset right of 40
                        // extends right by 40.
                        if (rect.left == displayCutout.getSafeInsetLeft()) {
                            rect.left = 0;
                        }
                        if ((totalSize.x - rect.right) == displayCutout.getSafeInsetRight()) {
                            rect.right += displayCutout.getSafeInsetRight();
                        }
                        if (rect.top == displayCutout.getSafeInsetTop()) {
                            rect.top = 0;
                        }
                        if ((totalSize.y - rect.bottom) == displayCutout.getSafeInsetBottom()) {
                            rect.bottom += displayCutout.getSafeInsetBottom();
                        }
                    }
                }
            }
            return rect;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A null content type throws NullPointerException. Example: application/problem+json and
     * APPLICATION/X+JSON match, while text/json and application/xml do not.
     */
    @Override
    public boolean isJsonContentType(MediaContent contentType) {
        contentType.getClass();
        // application/json itself always matches, whatever its parameters; otherwise the type
        // must start with "application/" and end with "+json", both ignoring case.
        if (!contentType.matches(MediaTypes.APPLICATION_JSON)) {
            String mimeType = contentType.getMediaType().toString();
            if (!StringExtensions.startsWith(mimeType, "application/", true) || !StringStartsKt.endsWith(mimeType, "+json", true)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Kind 5 only casts and returns the argument, throwing ClassCastException if it is not
     * Wrapped. Other kinds close the ClosableResource and return null, so the caller gets nothing
     * back to use afterwards.
     */
    @Override
    public Object unwrapClosable(Object wrappedContainer) {
        switch (this.kind) {
            case 5: {
                return (Wrapped)wrappedContainer;
            }
            default: {
                ((ClosableResource)wrappedContainer).close();
                return null;
            }
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 22: {
                return "NeverEqualPolicy";
            }
            case 27: {
                return "ReferentialEqualityPolicy";
            }
            default: {
                return super.toString();
            }
        }
    }

    @Override
    public boolean isInlineClass(ClassDescriptor declaration, ClassOptions name) {
        declaration.getClass();
        return true;
    }

    @Override
    public void unlock() {
    }

    /**
     * Casts node to VisibilityDescriptor and rejects null before pairing it with the host, so any
     * other node type throws ClassCastException.
     */
    @Override
    public AttributesResult createAnnotationAttributes(AnnotationContext host, Object node) {
        VisibilityDescriptor param = (VisibilityDescriptor)node;
        param.getClass();
        return new AnnotationAttributes(host, param);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T is not checked at run time, so the original throwable is
        // rethrown unwrapped; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...) to end a code path.
        throw (T) thrown;
    }
}
