/*
 * Default-value factory whose kind byte is fixed at construction. invoke maps kinds 0 to 28 to
 * individual values, and any other kind goes to PhoneBillboardKt.noOpAction(). Some kinds return
 * shared constants, others build a new object on each call, and a few return null or throw. The
 * UnitSerializer constructor always fixes the kind at 24.
 */
package unnamed;

import android.graphics.PathMeasure;
import android.os.Build;

import com.norteren.doevstream.core.ui.components.PageBackdropKt;
import com.norteren.doevstream.feature.home.PhoneBillboardKt;

import java.util.List;
import java.util.UUID;

/**
 * Factory for default values; the kind byte picks the value.
 */
public final class LocalProvider implements ComposeModifier {
    /**
     * Fixed per instance; values outside 0..28, negative bytes included, reach the default branch.
     */
    public final byte kind;

    /**
     * Creates the provider of the kotlin.Unit serial descriptor.
     */
    public LocalProvider(UnitSerializer local) {
        // The argument is not stored; only kind 24 is recorded.
        this.kind = 24;
    }

    /**
     * Get local value.
     */
    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return DefaultColors.DEFAULT;
            case 1: return DefaultTypography.DEFAULT;
            case 2: return DefaultShapes.DEFAULT;
            case 3: return DefaultColorScheme.DEFAULT;
            case 4: return new IntValueHolder(3);
            case 5: return new IntPairHolder(0,0);
            // Kinds 6 and 10 yield null, so users of this provider must accept a null value.
            case 6: return null;
            case 7: return FrameRate.DEFAULT;
            case 8: return DefaultFrameRate.DEFAULT;
            // Kinds 9 and 12 always throw, so reaching them means the matching local was never
            // provided.
            case 9: throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 10: return null;
            case 11: { TextStyleCompanion companion = TextStyle.Companion; return Defaults2.DEFAULT; }
            case 12: throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 13: return Boolean.FALSE;
            case 14: return Direction.DEFAULT;
            // Kinds 15 and 16 build a new value on each call, unlike the constant kinds above.
            case 15: return UUID.randomUUID();
            case 16: return new ModelStore();
            case 17: {  // view model factory with one initializer
                // One initializer is registered, keyed by the StateViewModel Kotlin class, before
                // the factory is built.
                InitializerFactoryBuilder initializerBuilder = new InitializerFactoryBuilder((byte) 1);
                InitializerFunction initializer = new InitializerFunction((byte)12);
                initializerBuilder.addInitializer(ReflectionSupport.factory.kotlinClass(StateViewModel.class), initializer);
                return initializerBuilder.build();
            }
            case 18: {
                float defaultSize = SizeDefaults.DEFAULT_SIZE;
                return ThemeDefault.DEFAULT;
            }
            case 19: { // scope that is cancelled right away
                CoroutineContext ctx = Intrinsics2.createScope(EmptyContext.INSTANCE);
                Intrinsics2.cancel(ctx, null);
                return ctx;
            }
            case 20: return Defaults.DEFAULT;
            case 21: return PathDefaults.DEFAULT;
            case 22: {
                return LocalDefaults.create();
            }
            case 23: {
                PlatformMode mode = null;
                // Any exception thrown while building is caught, and null is returned through
                // mode.
                try {
                    Object dm = PlatformMode.SHARED;
                    String res = Build.VERSION.RELEASE;
                    return new PlatformMode();
                } catch (Exception e) {
                    return mode;
                }
            }
            case 24: { // serial descriptor for kotlin.Unit
                DescriptorKind lf = DescriptorKind.OBJECT;
                SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                if (!StringExtensions.isBlank("kotlin.Unit")) {
                    DescriptorKind descriptorKind = lf;
                    // lf is OBJECT, so this test passes and the descriptor is built rather than
                    // failing.
                    if (lf != DescriptorKind.CLASS) {
                        DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
                        builder.annotations = EmptyList.INSTANCE;
                        // The element count is read from the fresh builder before anything is
                        // added to it, and the empty typeParameters array becomes an empty list.
                        int i = builder.elementNames.size();
                        List asList = ArrayUtils.toList(typeParameters);
                        return new BuiltDescriptor("kotlin.Unit", descriptorKind, i, asList, builder);
                    } else {
                        // fail is called for its side effect; null is returned only if that call
                        // returns normally.
                        CoroutineErrors.fail("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                        return null;
                    }
                } else {
                    CoroutineErrors.fail("Blank serial names are prohibited");
                    return null;
                }
            }
            case 25: {
                LogSink rn = new LogSink();
                return new DebugLogger(rn);
            }
            case 26: {
                ScreenSizeInfo info = new ScreenSizeInfo();
                return info;
            }
            case 27: return PageBackdropKt.defaultBackdropUrls();
            case 28: {
                PathMeasure m = new PathMeasure();
                return new PathMeasureWrapper(m);
            }
            default: {
                return PhoneBillboardKt.noOpAction();
            }
        }
    }

    public LocalProvider(byte kind) {
        this.kind = kind;
    }
}
