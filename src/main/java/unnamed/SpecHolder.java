/*
 * Shared animation constants created once at class initialization: a singleton, a spec built with
 * two zero floats, and a default animation.
 */
package unnamed;

public final class SpecHolder {
    public static final SpecHolder instance;
    public static final Spec zeroSpec;
    public static final DefaultAnimation defaultAnimation;

    static {
        instance = new SpecHolder();
        zeroSpec = AnimationSpecs.createZeroSpec(0.0f, 0.0f, null, 7);
        defaultAnimation = new DefaultAnimation();
    }
}
