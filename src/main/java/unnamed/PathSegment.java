/*
 * Holds a path command as a type character plus float parameters, and converts an elliptical arc
 * (endpoints, radii, rotation, large-arc and sweep flags) into cubic Bezier curves on an
 * android.graphics.Path. arcToCubic maps both endpoints into a frame where the ellipse is a unit
 * circle, finds the center and angle span there, then maps points back and appends one cubic per
 * slice of at most 45 degrees.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathSegment {
    public final float[] params;
    public final char type;

    public PathSegment(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    // Converts an elliptical arc into cubic Bezier segments appended to the path.
    public static void arcToCubic(Path path, float startX, float startY, float endX, float endY,
                                  float radX, float radY, float rotationDegrees,
                                  boolean largeArc, boolean sweep) {
        double rotRad = Math.toRadians(rotationDegrees);
        double cosRot = Math.cos(rotRad);
        double sinRot = Math.sin(rotRad);

        // Rotating by minus the rotation angle lines the ellipse axes up with x and y, and
        // dividing by the radii next makes it a unit circle.
        double x1 = startX * cosRot + startY * sinRot;
        double y1 = -startX * sinRot + startY * cosRot;
        double x2 = endX * cosRot + endY * sinRot;
        double y2 = -endX * sinRot + endY * cosRot;

        x1 /= radX;
        y1 /= radY;
        x2 /= radX;
        y2 /= radY;

        double dx = x1 - x2;
        double dy = y1 - y2;
        double cx = (x1 + x2) / 2;
        double cy = (y1 + y2) / 2;
        double dsq = dx * dx + dy * dy;

        // Identical endpoints define no arc, so nothing at all is appended to the path.
        if (dsq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }

        // On a unit circle the center lies sqrt(1 - dsq/4) from the chord midpoint, which is
        // sqrt(disc) times the chord length; a negative disc means the chord is longer than the
        // diameter 2.
        double disc = 1.0 / dsq - 0.25;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + dsq);
            // Radii grow just past the needed factor so the retry sees a chord slightly under 2;
            // e.g. dsq = 16 gives a factor of about 2.00001, and the recursive call then finds a
            // non-negative disc.
            float scaleFactor = (float) (Math.sqrt(dsq) / 1.99999);
            arcToCubic(
                    path,
                    startX,
                    startY,
                    endX,
                    endY,
                    scaleFactor * radX,
                    scaleFactor * radY,
                    rotationDegrees,
                    largeArc,
                    sweep
            );
            return;
        }

        double sqrtD = Math.sqrt(disc);
        double ux = sqrtD * dx;
        double uy = sqrtD * dy;

        double center1X;
        double center1Y;
        if (largeArc == sweep) {
            center1X = cx - uy;
            center1Y = cy + ux;
        } else {
            center1X = cx + uy;
            center1Y = cy - ux;
        }

        double theta1 = Math.atan2(y1 - center1Y, x1 - center1X);
        double theta2 = Math.atan2(y2 - center1Y, x2 - center1X);
        double deltaTheta = theta2 - theta1;

        // A full turn is added or removed so the span's sign follows the sweep flag; e.g. sweep
        // true with a span of -pi/2 becomes 3*pi/2.
        if (sweep != (deltaTheta >= 0.0)) {
            deltaTheta += deltaTheta > 0.0 ? -2.0 * Math.PI : 2.0 * Math.PI;
        }

        // Scale the center back and rotate it into path space
        x1 = center1X * radX;
        y1 = center1Y * radY;
        x2 = x1 * cosRot - y1 * sinRot;
        y2 = y1 * cosRot + x1 * sinRot;

        // Each slice covers at most pi/4, so a span of pi gives 4 cubics and a span of 0.1 gives
        // 1.
        int segments = (int) Math.ceil(Math.abs(deltaTheta * 4.0 / Math.PI));

        double cosTheta = Math.cos(theta1);
        double sinTheta = Math.sin(theta1);
        double dTx = -radX * cosRot;
        double dTy = radY * sinRot;
        double negRadXSin = -radX * sinRot;
        double radYCos = radY * cosRot;
        // fx1 and fy1 hold the derivative of the ellipse point with respect to angle at theta1, in
        // path space.
        double fx1 = dTx * sinTheta - dTy * cosTheta;
        double fy1 = cosTheta * radYCos + sinTheta * negRadXSin;
        double currentX = startX;
        double currentY = startY;

        deltaTheta /= segments;

        for (int i = 0; i < segments; i++) {
            double nextTheta = theta1 + deltaTheta;
            double sinNext = Math.sin(nextTheta);
            double cosNext = Math.cos(nextTheta);

            double nextX = radX * cosRot * cosNext + x2 - dTy * sinNext;
            double nextY = radYCos * sinNext + (radX * sinRot * cosNext + y2);

            double dx2 = dTx * sinNext - dTy * cosNext;
            double dy2 = cosNext * radYCos + sinNext * negRadXSin;

            double cp = Math.tan((nextTheta - theta1) / 2.0);
            // This is the usual control-point factor for a circular arc of span d, sin(d)*(sqrt(4
            // + 3*tan^2(d/2)) - 1)/3, applied to the start and end derivatives.
            double scale = (Math.sqrt(cp * 3.0 * cp + 4.0) - 1.0) * Math.sin(nextTheta - theta1) / 3.0;

            path.rLineTo(0.0f, 0.0f);
            path.cubicTo(
                    (float) (fx1 * scale + currentX),
                    (float) (fy1 * scale + currentY),
                    (float) (nextX - scale * dx2),
                    (float) (nextY - scale * dy2),
                    (float) nextX,
                    (float) nextY
            );

            // The end point and end derivative carry over as the next slice's start, so
            // neighbouring cubics share tangents.
            currentY = nextY;
            theta1 = nextTheta;
            fy1 = dy2;
            currentX = nextX;
            fx1 = dx2;
        }
    }
}
