/*
 * Pairs a slide-offset function with a finite Compose animation spec, and compares and hashes
 * instances by both fields.
 */
package unnamed;

import androidx.compose.animation.core.FiniteAnimationSpec;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SlideParams {
    public final FiniteAnimationSpec animationSpec;
    public final Function1 slideOffset;

    public SlideParams(final Function1 slideOffset, final FiniteAnimationSpec animationSpec) {
        this.slideOffset = slideOffset;
        this.animationSpec = animationSpec;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SlideParams)) {
            return false;
        }
        final SlideParams slideParams = (SlideParams)o;
        // Intrinsics.areEqual accepts null on either side, so two instances with the same null
        // fields are equal.
        return Intrinsics.areEqual(this.slideOffset, slideParams.slideOffset) && Intrinsics.areEqual(this.animationSpec, slideParams.animationSpec);
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null here. For example, a slideOffset hash of 2 and an
        // animationSpec hash of 5 give 5 + 2 * 31 = 67.
        return this.animationSpec.hashCode() + this.slideOffset.hashCode() * 31;
    }

    @Override
    public final String toString() {
        // The printed name is Slide, not SlideParams.
        return "Slide(slideOffset=" + this.slideOffset + ", animationSpec=" + this.animationSpec + ")";
    }
}
