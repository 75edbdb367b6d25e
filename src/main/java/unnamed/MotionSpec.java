/*
 * Builds a per-property motion description from an Android animator resource. loadSpec inflates
 * the resource, takes a set's direct child animations or wraps a single animator in a list, and
 * hands them to fromAnimators. fromAnimators records each ObjectAnimator's value holders and
 * timing under the animator's property name. Equality and hashing rest on the timings alone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public final class MotionSpec {
    /**
     * Maps a property name to its MotionTiming; this is the only state compared by equals and
     * hashCode.
     */
    public final PropertyMap timings = new PropertyMap(0);

    /**
     * Maps a property name to the animator's PropertyValuesHolder array.
     */
    public final PropertyMap values = new PropertyMap(0);

    /**
     * Returns null when inflation throws (logged with the id in hex), when no animator results, or
     * when fromAnimators rejects one.
     */
    public static MotionSpec loadSpec(final Context context, final int id) {
        try {
            final Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet) {
                final ArrayList<Animator> animators = ((AnimatorSet) animator).getChildAnimations();
                return fromAnimators(animators);
            }
            if (animator != null) {
                final ArrayList<Animator> animators = new ArrayList<>();
                animators.add(animator);
                return fromAnimators(animators);
            }
        } catch (final Exception e) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
        }
        return null;
    }

    public static MotionSpec fromAnimators(final ArrayList animators) {
        final MotionSpec motionSpec = new MotionSpec();
        for (int i = 0, count = animators.size(); i < count; ++i) {
            final Animator animator = (Animator) animators.get(i);
            // A single non-ObjectAnimator, such as a nested AnimatorSet, discards the whole spec.
            if (!(animator instanceof ObjectAnimator)) {
                ErrorHelpers.reportInvalid(animator, "Animator must be an ObjectAnimator: ");
                return null;
            }
            final ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            final PropertyValuesHolder[] holders = objectAnimator.getValues();
            motionSpec.values.put(objectAnimator.getPropertyName(), holders);
            final String propertyName = objectAnimator.getPropertyName();
            final long startDelay = objectAnimator.getStartDelay();
            final long duration = objectAnimator.getDuration();
            final TimeInterpolator interpolator = objectAnimator.getInterpolator();
            final MotionTiming timing = new MotionTiming();
            // These defaults are overwritten below by the animator's own repeat count and repeat
            // mode.
            timing.repeatCount = 0;
            timing.repeatMode = 1;
            timing.delay = startDelay;
            timing.duration = duration;
            timing.interpolator = interpolator;
            timing.repeatCount = objectAnimator.getRepeatCount();
            timing.repeatMode = objectAnimator.getRepeatMode();
            motionSpec.timings.put(propertyName, timing);
        }
        return motionSpec;
    }

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MotionSpec)) {
            return false;
        }
        final MotionSpec that = (MotionSpec) object;
        // Two specs with equal timings but different values compare equal.
        return this.timings.equals(that.timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // Shows the identity hash in hex and the timings, leaving out values.
        return "\n" + this.getClass().getName() + "{"
                + Integer.toHexString(System.identityHashCode(this)) + " timings: "
                + this.timings + "}\n";
    }
}
