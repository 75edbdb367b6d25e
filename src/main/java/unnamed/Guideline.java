/*
 * A guideline widget that owns a single anchor: the top anchor in orientation 0 and the left
 * anchor in orientation 1. addToSolver pins that anchor in one of four ways: to a final value set
 * through setFinalValue, at an offset from the parent's begin anchor, at an offset from its end
 * anchor, or at a percentage of the end. updateFromSolver then reads the solved position back as a
 * zero-thickness line that spans the parent. The dirty flag links setFinalValue to the next
 * addToSolver call.
 */
package unnamed;

public final class Guideline extends ConstraintWidget {
    public WidgetAnchor anchor;
    /**
     * Set by setFinalValue and cleared by addToSolver after it fixes the value, so it marks a
     * final value that the solver has not yet consumed.
     */
    public boolean dirty;
    public int orientation;
    /**
     * The value -1 means unset for this field and the next two. addToSolver checks guideBegin,
     * then guideEnd, then guidePercent, so when several are set only the first one counts.
     */
    public float guidePercent = -1.0f;
    public int guideBegin = -1;
    public int guideEnd = -1;

    public Guideline() {
        this.anchor = this.topAnchor;
        this.orientation = 0;
        // Every slot of anchors and anchorArray points at the guide's one anchor, so a lookup by
        // any index resolves to it.
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.anchorArray.length;
        for (int i = 0; i < length; i++) {
            this.anchorArray[i] = this.anchor;
        }
    }

    /**
     * Both axes report dirty, so the guide counts as resolved only between setFinalValue and the
     * next addToSolver.
     */
    @Override
    public final boolean isResolvedHorizontally() {
        return this.dirty;
    }

    @Override
    public final boolean isResolvedVertically() {
        return this.dirty;
    }

    @Override
    public final void updateFromSolver(ConstraintSolver solver, boolean optimize) {
        // Without a parent there is no size to span, so the previous bounds stay as they are.
        if (this.parent == null) {
            return;
        }
        int position = ConstraintSolver.resolvedValue(this.anchor);
        // In orientation 1 the guide is a vertical line at x. For example, a solved position of
        // 120 in a parent 800 tall gives x=120, y=0, height 800 and width 0.
        if (this.orientation == 1) {
            this.x = position;
            this.y = 0;
            setHeight(this.parent.getHeight());
            setWidth(0);
            return;
        }
        this.x = 0;
        this.y = position;
        setWidth(this.parent.getWidth());
        setHeight(0);
    }

    public final void setFinalValue(int i) {
        this.anchor.setFinalValue(i);
        this.dirty = true;
    }

    public final void setOrientation(int i) {
        // Returning early skips rebuilding the anchor list when the orientation does not change.
        if (this.orientation == i) {
            return;
        }
        this.orientation = i;
        this.anchors.clear();
        if (this.orientation == 1) {
            this.anchor = this.leftAnchor;
        } else {
            this.anchor = this.topAnchor;
        }
        this.anchors.add(this.anchor);
        int length = this.anchorArray.length;
        for (int i2 = 0; i2 < length; i2++) {
            this.anchorArray[i2] = this.anchor;
        }
    }

    @Override
    public final void addToSolver(ConstraintSolver solver, boolean optimize) {
        ConstraintWidget parentWidget = this.parent;
        if (parentWidget == null) {
            return;
        }
        // Orientation 1 uses parent anchors 2 and 4 and checks dimensionBehaviour[0]. Orientation
        // 0 swaps these for anchors 3 and 5 and dimensionBehaviour[1], where the value 2 enables
        // the extra bounds.
        WidgetAnchor beginAnchor = parentWidget.getAnchor(2);
        WidgetAnchor endAnchor = parentWidget.getAnchor(4);
        ConstraintWidget horizontalParent = this.parent;
        boolean parentWrapsContent = horizontalParent != null && horizontalParent.dimensionBehaviour[0] == 2;
        if (this.orientation == 0) {
            beginAnchor = parentWidget.getAnchor(3);
            endAnchor = parentWidget.getAnchor(5);
            ConstraintWidget verticalParent = this.parent;
            parentWrapsContent = verticalParent != null && verticalParent.dimensionBehaviour[1] == 2;
        }
        // A pending final value is fixed directly and only the bounding inequalities are added.
        // dirty is then cleared, so the next call takes the offset or percent path.
        if (this.dirty && this.anchor.hasFinalValue) {
            LinearVariable guideVariable = solver.variableOf(this.anchor);
            solver.fixValue(guideVariable, this.anchor.getFinalValue());
            if (this.guideBegin != -1) {
                if (parentWrapsContent) {
                    solver.addGreaterThan(solver.variableOf(endAnchor), guideVariable, 0, 5);
                }
            } else if (this.guideEnd != -1 && parentWrapsContent) {
                LinearVariable endVariable = solver.variableOf(endAnchor);
                solver.addGreaterThan(guideVariable, solver.variableOf(beginAnchor), 0, 5);
                solver.addGreaterThan(endVariable, guideVariable, 0, 5);
            }
            this.dirty = false;
            return;
        }
        if (this.guideBegin != -1) {
            LinearVariable guideVariable = solver.variableOf(this.anchor);
            LinearVariable beginVariable = solver.variableOf(beginAnchor);
            int begin = this.guideBegin;
            // Ties the guide to begin plus guideBegin. For example, a begin at 0 with guideBegin
            // 40 puts the guide at 40.
            solver.addEquality(guideVariable, beginVariable, begin, 8);
            if (parentWrapsContent) {
                solver.addGreaterThan(solver.variableOf(endAnchor), guideVariable, 0, 5);
            }
        } else if (this.guideEnd != -1) {
            LinearVariable guideVariable = solver.variableOf(this.anchor);
            LinearVariable endVariable = solver.variableOf(endAnchor);
            int end = this.guideEnd;
            // The offset is negated, so the guide sits at end minus guideEnd. For example, an end
            // at 500 with guideEnd 30 puts the guide at 470.
            solver.addEquality(guideVariable, endVariable, -end, 8);
            if (parentWrapsContent) {
                LinearVariable beginVariable = solver.variableOf(beginAnchor);
                solver.addGreaterThan(guideVariable, beginVariable, 0, 5);
                solver.addGreaterThan(endVariable, guideVariable, 0, 5);
            }
        } else if (this.guidePercent != -1.0f) {
            LinearVariable guideVariable = solver.variableOf(this.anchor);
            LinearVariable endVariable = solver.variableOf(endAnchor);
            float percent = this.guidePercent;
            // The row takes -1 times the guide plus percent times the end, so balancing it to zero
            // gives guide = percent × end. For example, 0.25 × 400 = 100. The begin anchor plays
            // no part here.
            SolverRow row = solver.createRow();
            row.terms.add(guideVariable, -1.0f);
            row.terms.add(endVariable, percent);
            solver.addRow(row);
        }
    }

    @Override
    public final boolean allowedInBarrier() {
        return true;
    }

    @Override
    public final WidgetAnchor getAnchor(int i) {
        // The int is mapped through Errors.ordinalOf. Ordinals 1 and 3 return the anchor only in
        // orientation 1, ordinals 2 and 4 only in orientation 0, and every other case returns
        // null.
        int ordinal = Errors.ordinalOf(i);
        if (ordinal == 1 || ordinal == 3) {
            if (this.orientation == 1) {
                return this.anchor;
            }
            return null;
        }
        if ((ordinal == 2 || ordinal == 4) && this.orientation == 0) {
            return this.anchor;
        }
        return null;
    }
}
