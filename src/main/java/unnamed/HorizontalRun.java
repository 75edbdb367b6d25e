/*
 * Resolves the horizontal position and width of one constraint widget from its left and right
 * anchors; for aspect-ratio widgets it can also settle the height on the widget's vertical run.
 * apply first tries to fix the width inside the labelled match-constraints block, using a parent
 * percentage, a known height, or the anchor targets. It then places the start and end anchors from
 * margins and the horizontal bias once both anchors are ready. applyToWidget copies the resolved
 * start into the widget's x.
 */
package unnamed;

import java.util.ArrayList;

public final class HorizontalRun extends DependencyRun {
    /**
     * Shared two-slot output for computeDimensions, with the width in slot 0 and the height in
     * slot 1; every instance uses this one array, so each result is read right after the call.
     */
    public static final int[] tmpSizes = new int[2];

    /**
     * Fits a ratio-bound size inside the box spanned by the four edges and writes it into
     * dimensions. Side 0 derives the width from the height, and side 1 derives the height from the
     * width, each rounded by adding 0.5 before truncation. E.g. box 300 by 100 with ratio 2: side
     * 0 gives 200 by 100, and side 1 gives 300 by 600.
     */
    public static void computeDimensions(int[] dimensions, int parentLeft, int parentRight, int parentTop, int parentBottom, float ratio, int side) {
        int width = parentRight - parentLeft;
        int height = parentBottom - parentTop;
        int newWidth;
        int newHeight;
        switch (side) {
            case 0: {
                newWidth = (int) ((height * ratio) + 0.5f);
                newHeight = height;
                dimensions[0] = newWidth;
                dimensions[1] = newHeight;
                break;
            }
            case 1: {
                newWidth = width;
                newHeight = (int) ((width * ratio) + 0.5f);
                dimensions[0] = newWidth;
                dimensions[1] = newHeight;
                break;
            }
            // With no fixed side, the width from the height is tried first and the height from the
            // width second. E.g. box 100 by 100 with ratio 2: width 200 does not fit, so height 50
            // is used, giving 100 by 50.
            case -1: {
                // Width / Proportionnal Height
                newWidth = (int) ((height * ratio) + 0.5f);
                // Height / Proportionnal Width
                newHeight = (int) ((width / ratio) + 0.5f);

                // If the proportional width is larger than the maximum, we can't use it
                if (newWidth <= width) {
                    dimensions[0] = newWidth;
                    dimensions[1] = height;
                    return;
                } else if (newHeight <= height) {
                    dimensions[0] = width;
                    dimensions[1] = newHeight;
                    return;
                }
            }
            // Any other side value, or a -1 box where neither candidate fits, leaves the array
            // untouched, so the caller reads whatever an earlier call left there.
            default:
                break;
        }
    }

    public HorizontalRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    @Override
    public final void apply(Measurer measurer) {
        // A run type with ordinal 3 skips all of this; the left and right anchors are then handed
        // to updateRunCenter at the end.
        if (Errors.ordinal(runType) != 3) {
            DimensionDependency dimensionDependency = dimension;
            boolean dimensionResolved = dimensionDependency.resolved;
            WidgetAnchor startAnchor = start;
            WidgetAnchor endAnchor = end;
            matchConstraints: {
                // Only an unresolved width with dimensionBehavior 3 is computed here; breaking out
                // of the label jumps to anchor placement below.
                if (!dimensionResolved && dimensionBehavior == 3) {
                    ConstraintWidget widget = this.widget;
                    int defaultWidth = widget.matchConstraintDefaultWidth;
                    if (defaultWidth != 2) {
                        // Default width 3 ties the width to the height through dimensionRatio;
                        // default widths other than 2 and 3 go straight on to placement.
                        if (defaultWidth == 3) {
                            int defaultHeight = widget.matchConstraintDefaultHeight;
                            // The height is already known here, so only the width is derived from
                            // the vertical dimension. E.g. height 200, ratio 2: sides 0 and -1 give
                            // 400, side 1 gives 100, and any other side gives 0.
                            if (defaultHeight != 0 && defaultHeight != 3) {
                                int ratioSide = widget.dimensionRatioSide;
                                int size;
                                if (ratioSide != -1) {
                                    if (ratioSide == 0) {
                                        size = (int) (widget.verticalRun.dimension.value * widget.dimensionRatio + 0.5f);
                                    } else if (ratioSide != 1) {
                                        size = 0;
                                    } else {
                                        size = (int) (widget.verticalRun.dimension.value / widget.dimensionRatio + 0.5f);
                                    }
                                } else {
                                    size = (int) (widget.verticalRun.dimension.value * widget.dimensionRatio + 0.5f);
                                }
                                dimensionDependency.resolve(size);
                            } else {
                                // The height is not fixed, so the ratio is applied to the box
                                // given by the anchor targets, and the path is chosen by which of
                                // the four anchors are connected.
                                DependencyRun verticalRun = widget.verticalRun;
                                WidgetAnchor verticalStart = verticalRun.start;
                                WidgetAnchor verticalEnd = verticalRun.end;
                                boolean hasLeft = widget.left.target != null;
                                boolean hasTop = widget.top.target != null;
                                boolean hasRight = widget.right.target != null;
                                boolean hasBottom = widget.bottom.target != null;
                                int ratioSide = widget.dimensionRatioSide;
                                if (hasLeft && hasTop && hasRight && hasBottom) {
                                    float ratio = widget.dimensionRatio;
                                    // Once the vertical anchors are resolved, this path ends apply
                                    // whether or not the horizontal anchors were ready, so
                                    // placement is skipped.
                                    if (verticalStart.resolved && verticalEnd.resolved) {
                                        if (startAnchor.readyToSolve && endAnchor.readyToSolve) {
                                            computeDimensions(tmpSizes, ((WidgetAnchor) startAnchor.targets.get(0)).value + startAnchor.margin, ((WidgetAnchor) endAnchor.targets.get(0)).value - endAnchor.margin, verticalStart.value + verticalStart.margin, verticalEnd.value - verticalEnd.margin, ratio, ratioSide);
                                            dimensionDependency.resolve(tmpSizes[0]);
                                            this.widget.verticalRun.dimension.resolve(tmpSizes[1]);
                                            return;
                                        }
                                        return;
                                    }
                                    // Resolved horizontal anchors with ready vertical targets give
                                    // a first size; if every anchor is also ready, the step after
                                    // it recomputes from all four targets and overwrites both
                                    // dimensions.
                                    if (startAnchor.resolved && endAnchor.resolved) {
                                        if (!verticalStart.readyToSolve || !verticalEnd.readyToSolve) {
                                            return;
                                        }
                                        computeDimensions(tmpSizes, startAnchor.value + startAnchor.margin, endAnchor.value - endAnchor.margin, ((WidgetAnchor) verticalStart.targets.get(0)).value + verticalStart.margin, ((WidgetAnchor) verticalEnd.targets.get(0)).value - verticalEnd.margin, ratio, ratioSide);
                                        dimensionDependency.resolve(tmpSizes[0]);
                                        this.widget.verticalRun.dimension.resolve(tmpSizes[1]);
                                    }
                                    if (!startAnchor.readyToSolve || !endAnchor.readyToSolve || !verticalStart.readyToSolve || !verticalEnd.readyToSolve) {
                                        return;
                                    }
                                    computeDimensions(tmpSizes, ((WidgetAnchor) startAnchor.targets.get(0)).value + startAnchor.margin, ((WidgetAnchor) endAnchor.targets.get(0)).value - endAnchor.margin, ((WidgetAnchor) verticalStart.targets.get(0)).value + verticalStart.margin, ((WidgetAnchor) verticalEnd.targets.get(0)).value - verticalEnd.margin, ratio, ratioSide);
                                    dimensionDependency.resolve(tmpSizes[0]);
                                    this.widget.verticalRun.dimension.resolve(tmpSizes[1]);
                                } else if (hasLeft && hasRight) {
                                    if (!startAnchor.readyToSolve || !endAnchor.readyToSolve) {
                                        return;
                                    }
                                    float ratio = widget.dimensionRatio;
                                    int left = ((WidgetAnchor) startAnchor.targets.get(0)).value + startAnchor.margin;
                                    int right = ((WidgetAnchor) endAnchor.targets.get(0)).value - endAnchor.margin;
                                    // Side 1 uses height = width / ratio, and side values other
                                    // than -1, 0 and 1 resolve nothing; if a limit changes the
                                    // height, the width is rebuilt from the limited height.
                                    if (ratioSide != -1 && ratioSide != 0) {
                                        if (ratioSide == 1) {
                                            int width = getLimitedDimension(right - left, 0);
                                            int height = (int) (width / ratio + 0.5f);
                                            int limitedHeight = getLimitedDimension(height, 1);
                                            dimensionDependency.resolve(height != limitedHeight ? (int) (limitedHeight * ratio + 0.5f) : width);
                                            this.widget.verticalRun.dimension.resolve(limitedHeight);
                                        }
                                    } else {
                                        // Sides -1 and 0 use height = width * ratio. E.g. span 200
                                        // with ratio 0.5 gives height 100; if the limit cuts it to
                                        // 80, the width becomes 80 / 0.5 = 160.
                                        int width = getLimitedDimension(right - left, 0);
                                        int height = (int) (width * ratio + 0.5f);
                                        int limitedHeight = getLimitedDimension(height, 1);
                                        dimensionDependency.resolve(height != limitedHeight ? (int) (limitedHeight / ratio + 0.5f) : width);
                                        this.widget.verticalRun.dimension.resolve(limitedHeight);
                                    }
                                } else if (hasTop && hasBottom) {
                                    if (!verticalStart.readyToSolve || !verticalEnd.readyToSolve) {
                                        return;
                                    }
                                    float ratio = widget.dimensionRatio;
                                    int top = ((WidgetAnchor) verticalStart.targets.get(0)).value + verticalStart.margin;
                                    int bottom = ((WidgetAnchor) verticalEnd.targets.get(0)).value - verticalEnd.margin;
                                    if (ratioSide != -1) {
                                        if (ratioSide == 0) {
                                            // Side 0 uses width = height * ratio. E.g. height 100
                                            // with ratio 2 gives 200; if that is limited to 150,
                                            // the height becomes 150 / 2 = 75.
                                            int height = getLimitedDimension(bottom - top, 1);
                                            int width = (int) (height * ratio + 0.5f);
                                            int limitedWidth = getLimitedDimension(width, 0);
                                            int resolvedHeight = width != limitedWidth ? (int) (limitedWidth / ratio + 0.5f) : height;
                                            dimensionDependency.resolve(limitedWidth);
                                            this.widget.verticalRun.dimension.resolve(resolvedHeight);
                                            break matchConstraints;
                                        }
                                        if (ratioSide != 1) {
                                            break matchConstraints;
                                        }
                                    }
                                    // Sides -1 and 1 reach this point and use width = height /
                                    // ratio, so side -1 pairs with side 1 on this path but with
                                    // side 0 on the horizontal-only path.
                                    int height = getLimitedDimension(bottom - top, 1);
                                    int width = (int) (height / ratio + 0.5f);
                                    int limitedWidth = getLimitedDimension(width, 0);
                                    int resolvedHeight = width != limitedWidth ? (int) (limitedWidth * ratio + 0.5f) : height;
                                    dimensionDependency.resolve(limitedWidth);
                                    this.widget.verticalRun.dimension.resolve(resolvedHeight);
                                }
                            }
                        }
                    } else {
                        ConstraintWidget parent = widget.parent;
                        if (parent != null) {
                            WidgetAnchor parentDimension = parent.horizontalRun.dimension;
                            if (parentDimension.resolved) {
                                float percent = widget.matchConstraintPercentWidth;
                                dimensionDependency.resolve((int) (parentDimension.value * percent + 0.5f));
                            }
                        }
                    }
                }
            }
            // Placement needs both anchors ready to solve and something still unresolved;
            // otherwise apply returns without changes.
            boolean startReady = startAnchor.readyToSolve;
            ArrayList startTargets = startAnchor.targets;
            if (startReady) {
                boolean endReady = endAnchor.readyToSolve;
                ArrayList endTargets = endAnchor.targets;
                if (endReady && (!startAnchor.resolved || !endAnchor.resolved || !dimensionDependency.resolved)) {
                    // With default width 0 outside a horizontal chain, the width fills the space
                    // between the targets. E.g. start target 0 with margin 10 and end target 300
                    // with margin 0 give anchors at 10 and 300 and a width of 290.
                    if (!dimensionDependency.resolved && dimensionBehavior == 3) {
                        ConstraintWidget widget = this.widget;
                        if (widget.matchConstraintDefaultWidth == 0 && !widget.isInHorizontalChain()) {
                            WidgetAnchor startTarget = (WidgetAnchor) startTargets.get(0);
                            WidgetAnchor endTarget = (WidgetAnchor) endTargets.get(0);
                            int startValue = startTarget.value + startAnchor.margin;
                            int endValue = endTarget.value + endAnchor.margin;
                            startAnchor.resolve(startValue);
                            endAnchor.resolve(endValue);
                            dimensionDependency.resolve(endValue - startValue);
                            return;
                        }
                    }
                    // With matchConstraintsType 1, the width is the smaller of the available span
                    // and wrapValue, raised to matchConstraintMinWidth and, when
                    // matchConstraintMaxWidth is positive, capped by it. E.g. span 300, wrap 120,
                    // min 150 and max 0 give 150.
                    if (!dimensionDependency.resolved && dimensionBehavior == 3 && matchConstraintsType == 1 && startTargets.size() > 0 && endTargets.size() > 0) {
                        WidgetAnchor startTarget = (WidgetAnchor) startTargets.get(0);
                        WidgetAnchor endTarget = (WidgetAnchor) endTargets.get(0);
                        int startValue = startTarget.value + startAnchor.margin;
                        int min = Math.min(endTarget.value + endAnchor.margin - startValue, dimensionDependency.wrapValue);
                        ConstraintWidget widget = this.widget;
                        int maxWidth = widget.matchConstraintMaxWidth;
                        int max = Math.max(widget.matchConstraintMinWidth, min);
                        dimensionDependency.resolve(maxWidth > 0 ? Math.min(maxWidth, max) : max);
                    }
                    // Once the width is known, the start is placed by bias within the free space
                    // and the end follows at start + width. E.g. edges 0 and 300, width 100 and
                    // bias 0.3: 200 * 0.3 + 0.5 = 60.5 truncates to 60, so the end is 160.
                    if (dimensionDependency.resolved) {
                        WidgetAnchor startTarget = (WidgetAnchor) startTargets.get(0);
                        WidgetAnchor endTarget = (WidgetAnchor) endTargets.get(0);
                        int startValue = startTarget.value;
                        int startPosition = startAnchor.margin + startValue;
                        int endValue = endTarget.value;
                        int endPosition = endAnchor.margin + endValue;
                        float bias = widget.horizontalBiasPercent;
                        // When both anchors share one target, the widget is centred on that point:
                        // margins are dropped and bias is forced to 0.5, so target 100 with width
                        // 40 gives start 80 and end 120.
                        if (startTarget == endTarget) {
                            bias = 0.5f;
                        } else {
                            startValue = startPosition;
                            endValue = endPosition;
                        }
                        startAnchor.resolve((int) ((endValue - startValue - dimensionDependency.value) * bias + (startValue + 0.5f)));
                        endAnchor.resolve(startAnchor.value + dimensionDependency.value);
                    }
                }
            }
            return;
        }
        ConstraintWidget constraintWidget = widget;
        updateRunCenter(constraintWidget.left, constraintWidget.right, 0);
    }

    @Override
    public final void applyToWidget() {
        WidgetAnchor startAnchor = start;
        // The widget's x is written only from a resolved start; otherwise it keeps its earlier
        // value.
        if (startAnchor.resolved) {
            widget.x = startAnchor.value;
        }
    }

    /**
     * Unlike reset, this also drops the run group and clears the dimension rather than only
     * marking it unresolved.
     */
    @Override
    public final void clear() {
        runGroup = null;
        start.clear();
        end.clear();
        dimension.clear();
        resolved = false;
    }

    @Override
    public final boolean supportsWrapComputation() {
        // Wrap computation is supported unless the width is match-constraints with a default width
        // other than 0.
        return dimensionBehavior != 3 || widget.matchConstraintDefaultWidth == 0;
    }

    /**
     * Keeps runGroup and leaves the dimension's stored value alone; start and end are cleared and
     * then explicitly marked unresolved.
     */
    public final void reset() {
        resolved = false;
        start.clear();
        start.resolved = false;
        end.clear();
        end.resolved = false;
        dimension.resolved = false;
    }

    @Override
    public final String toString() {
        return "HorizontalRun " + widget.debugName;
    }
}
