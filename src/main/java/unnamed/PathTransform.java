/*
 * Base for transforms that apply a Matrix to a Path, each holding its own Matrix instance.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathTransform {
    public final Matrix matrix = new Matrix();

    public abstract void applyTo(Matrix matrix, Path path);
}
