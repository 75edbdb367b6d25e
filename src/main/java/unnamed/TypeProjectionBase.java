/*
 * Holds a non-null value alongside a name, variance and upper bounds that subclasses supply.
 * equals and hashCode use only the name and the value, so two instances that differ only in
 * variance or bounds are equal. toString renders the variance keyword followed by the name.
 */
package unnamed;

import java.util.List;

public abstract class TypeProjectionBase implements TypeParameterInfo {
    public final Object value;
    public final LazyType typeName;

    public TypeProjectionBase(final Object value) {
        // getClass forces a NullPointerException for a null value before any field is set.
        value.getClass();
        this.value = value;
        // typeName is a lazy value in publication mode whose task captures this instance with tag
        // 0.
        final TaskRunnable k = new TaskRunnable(this, (byte) 0);
        this.typeName = SuspendUtils.lazyOf(LazyMode.PUBLICATION, k);
    }

    public abstract String getName();

    public abstract VarianceKind getVariance();

    public abstract List getUpperBounds();

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof TypeProjectionBase) {
            String c = this.getName();
            TypeProjectionBase typename = (TypeProjectionBase)o;
            return SuspendUtils.areEqual(c, typename.getName()) && SuspendUtils.areEqual(this.value, typename.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final int n = this.value.hashCode() * 31;
        return n + this.getName().hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        // Ordinal 2 prefixes "out ", ordinal 1 prefixes "in " and ordinal 0 adds nothing; for
        // example, T at ordinal 2 prints "out T". Any other ordinal ends in Unreachable.fail.
        switch ((this.getVariance()).ordinal()) {
            case 2: {
                sb.append("out ");
                break;
            }
            case 1: {
                sb.append("in ");
                break;
            }
            case 0: {
                break;
            }
            default: {
                Unreachable.fail();
                return null;
            }
        }
        return sb.append(this.getName()).toString();
    }
}
