/*
 * Builds a path as lists of line and arc steps while tracking the current point and heading angle.
 * lineTo records a line operation, lets rotateTo add an arc segment turning the heading toward the
 * new line, then adds the line segment itself. draw replays only the recorded operations onto a
 * Path through the given matrix. reset, also called by the constructor, clears both lists and
 * restarts at (0, startY).
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class PathBuilder {
    public float angle;
    public float endAngle;
    public final ArrayList operations = new ArrayList();
    public final ArrayList segments = new ArrayList();
    public float startY;
    public float lastX;
    public float lastY;

    public PathBuilder() {
        reset(0.0f, 270.0f, 0.0f);
    }

    public final void draw(Matrix matrix, Path path) {
        ArrayList arrayList = this.operations;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((PathTransform) arrayList.get(i)).applyTo(matrix, path);
        }
    }

    public final void lineTo(float x, float y) {
        LineOperation line = new LineOperation();
        line.x = x;
        line.y = y;
        this.operations.add(line);
        LineSegment segment = new LineSegment(line, this.lastX, this.lastY);
        // The turn target and the new heading are both the line's angle plus 270.
        float turnAngle = segment.angle() + 270.0f;
        float nextAngle = segment.angle() + 270.0f;
        rotateTo(turnAngle);
        this.segments.add(segment);
        this.angle = nextAngle;
        this.lastX = x;
        this.lastY = y;
    }

    public final void reset(float startY, float startAngle, float sweepAngle) {
        this.startY = startY;
        this.lastX = 0.0f;
        this.lastY = startY;
        this.angle = startAngle;
        // endAngle wraps into 0–360: a start of 270 with a sweep of 180 gives 90.
        this.endAngle = (startAngle + sweepAngle) % 360.0f;
        this.operations.clear();
        this.segments.clear();
    }

    public final void rotateTo(float targetAngle) {
        float current = this.angle;
        if (current == targetAngle) {
            return;
        }
        // Normalizes the turn into 0–360: from 270 to 0 gives 90, so a 90-degree arc is added;
        // from 90 to 0 gives 270, which exceeds 180, so nothing is added and angle is left as is.
        float sweep = ((targetAngle - current) + 360.0f) % 360.0f;
        if (sweep > 180.0f) {
            return;
        }
        float x = this.lastX;
        float y = this.lastY;
        ArcOperation arc = new ArcOperation(x, y, x, y);
        arc.startAngle = this.angle;
        arc.sweepAngle = sweep;
        this.segments.add(new ArcSegment(arc));
        this.angle = targetAngle;
    }
}
