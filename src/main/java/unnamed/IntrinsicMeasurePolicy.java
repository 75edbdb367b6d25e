/*
 * Derives a layout's four intrinsic sizes from its own measure method. Each default wraps every
 * child in an IntrinsicWrapper tagged with the requested bound (Min or Max) and dimension, and
 * measures once under constraints built from the given cross size. It then returns the width or
 * height of the result, so implementers supply only measure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A measure policy whose intrinsic sizes are derived by measuring wrapped children.
 */
public interface IntrinsicMeasurePolicy {
    /**
     * Minimum intrinsic width for the given height.
     */
    default int minIntrinsicWidth(DirectionalScope scope, List measurables, int h) {
        // The wrapper list is presized to the input and keeps child order; an empty input gives an
        // empty list, and measure is still called.
        ArrayList intrinsicMeasurables = new ArrayList<>(measurables.size());

        int index = 0;
        for (int size = measurables.size(); index < size; ++index) {
            MeasurableChild measurable = (MeasurableChild) measurables.get(index);
            intrinsicMeasurables.add(
                    new IntrinsicWrapper(measurable, IntrinsicBound.Min, IntrinsicDimension.Width, (byte) 0)
            );
        }

        // The given height goes into the fourth argument of createConstraints, with 7 as the last
        // argument; the height queries instead put the width in the second argument with 13.
        long constraints = ConstraintsFactory.createConstraints(0, 0, 0, h, 7);
        // The scope is wrapped in an IntrinsicScope that carries the caller's layout direction,
        // and the measured layout's width is the answer.
        return this.measure(new IntrinsicScope(scope, scope.getLayoutDirection()), intrinsicMeasurables, constraints).getWidth();
    }

    /**
     * Maximum intrinsic width for the given height.
     */
    default int maxIntrinsicWidth(DirectionalScope scope, List measurables, int h) {
        // Same as minIntrinsicWidth, except that every child is tagged Max.
        ArrayList intrinsicMeasurables = new ArrayList<>(measurables.size());

        int i = 0;
        for (int size = measurables.size(); i < size; ++i) {
            MeasurableChild measurable = (MeasurableChild) measurables.get(i);
            intrinsicMeasurables.add(
                    new IntrinsicWrapper(measurable, IntrinsicBound.Max, IntrinsicDimension.Width, (byte) 0));
        }

        long constraints = ConstraintsFactory.createConstraints(0, 0, 0, h, 7);
        return this.measure(new IntrinsicScope(scope, scope.getLayoutDirection()), intrinsicMeasurables, constraints).getWidth();
    }

    /**
     * Minimum intrinsic height for the given width.
     */
    default int minIntrinsicHeight(DirectionalScope scope, List measurables, int w) {
        ArrayList intrinsicMeasurables = new ArrayList<>(measurables.size());
        int i = 0;

        for (int size = measurables.size(); i < size; ++i) {
            MeasurableChild measurable = (MeasurableChild) measurables.get(i);
            intrinsicMeasurables.add(new IntrinsicWrapper(measurable, IntrinsicBound.Min, IntrinsicDimension.Height, (byte) 0)
            );
        }

        // The given width fills the second argument and the measured layout's height is returned.
        long constraints = ConstraintsFactory.createConstraints(0, w, 0, 0, 13);
        return this.measure(new IntrinsicScope(scope, scope.getLayoutDirection()), intrinsicMeasurables, constraints).getHeight();
    }

    /**
     * Maximum intrinsic height for the given width.
     */
    default int maxIntrinsicHeight(DirectionalScope scope, List measurables, int w) {
        ArrayList intrinsicMeasurables = new ArrayList<>(measurables.size());
        int i = 0;
        for (int size = measurables.size(); i < size; ++i) {
            MeasurableChild measurable = (MeasurableChild) measurables.get(i);
            intrinsicMeasurables.add(new IntrinsicWrapper(measurable, IntrinsicBound.Max, IntrinsicDimension.Height, (byte) 0));
        }

        // Same as minIntrinsicHeight, except that every child is tagged Max.
        long constraints = ConstraintsFactory.createConstraints(0, w, 0, 0, 13);
        return (this.measure(new IntrinsicScope(scope, scope.getLayoutDirection()), intrinsicMeasurables, constraints)).getHeight();
    }

    /**
     * Measure the layout.
     */
    MeasuredLayout measure(MeasuringScope scope, List measurables, long constraints);

}
