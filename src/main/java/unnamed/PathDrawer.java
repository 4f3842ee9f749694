/*
 * Contract for content that draws to a Canvas with a Matrix and an int, and computes its bounds
 * into a RectF.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface PathDrawer extends DrawableBase {
    void draw(Canvas canvas, Matrix matrix, int i);

    void computeBounds(RectF path, Matrix matrix);
}
