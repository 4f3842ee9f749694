/*
 * Builds rectangular drawables filled with a linear gradient of one color whose alpha ramps from
 * fully transparent up to the color's own alpha, and keeps them in an LRU cache of ten entries.
 * The gravity picks which edge is opaque. A shader factory rebuilds the gradient for whatever size
 * the drawable is given. Callers passing the same three arguments receive the same Drawable
 * instance.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

public class GradientDrawableCache {
    private static final LruCache<String, Drawable> drawableCache = new LruCache<>(10);

    private GradientDrawableCache() {
    }

    public static Drawable createGradientDrawable(int solidColor, int steps, int gravity) {
        // The key joins color, steps and gravity, so only equal arguments share a drawable.
        String cacheKey = solidColor + ":" + steps + ":" + gravity;
        Drawable cached = drawableCache.get(cacheKey);
        if (cached != null) {
            return cached;
        } else {
            // At least two steps are needed because the loop divides by steps - 1, which would be
            // zero for one step.
            steps = Math.max(steps, 2);
            PaintDrawable drawable = new PaintDrawable();
            drawable.setShape(new RectShape());
            final int[] colors = new int[steps];
            int red = Color.red(solidColor);
            int green = Color.green(solidColor);
            int blue = Color.blue(solidColor);
            int alpha = Color.alpha(solidColor);

            // Alpha follows a cubic curve across the steps
            for(int step = 0; step < steps; ++step) {
                float position = step;
                float lastPosition = steps - 1;
                // Example: steps 4 and alpha 255 give positions 0, 1/3, 2/3 and 1, cubes 0, 0.037,
                // 0.296 and 1, and alphas 0, 9, 75 and 255 after truncation; the clamp keeps the
                // factor within 0..1.
                colors[step] = Color.argb((int)(alpha * clamp(0.0F, 1.0F, (float)Math.pow(position / lastPosition, 3.0D))), red, green, blue);
            }

            float startX;
            float endX;
            // colors[0] is drawn at the start point and the last, most opaque color at the end
            // point. So LEFT puts the opaque edge at x = 0 and RIGHT puts it at x = width, while
            // any other horizontal gravity leaves both x coordinates at 0.
            switch(gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    startX = 1.0F;
                    endX = 0.0F;
                    break;
                case 4:
                case 6:
                default:
                    startX = 0.0F;
                    endX = 0.0F;
                    break;
                case Gravity.RIGHT:
                    startX = 0.0F;
                    endX = 1.0F;
                    break;
            }

            float startY;
            float endY;
            // Likewise, TOP makes the top edge opaque and BOTTOM the bottom edge; any other
            // vertical gravity keeps both y coordinates at 0.
            switch(gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    startY = 1.0F;
                    endY = 0.0F;
                    break;
                case Gravity.BOTTOM:
                    startY = 0.0F;
                    endY = 1.0F;
                    break;
                default:
                    startY = 0.0F;
                    endY = 0.0F;
            }

            drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                // Called with the drawable's current width and height, so the fractional
                // coordinates chosen above are scaled to its actual bounds.
                public Shader resize(int width, int height) {
                    return new LinearGradient(width * startX, height * startY, width * endX, height * endY, colors, null, Shader.TileMode.CLAMP);
                }
            });
            drawableCache.put(cacheKey, drawable);
            return drawable;
        }
    }

    /**
     * The bounds come first and the value last; for example, clamp(0, 1, 1.4) returns 1.
     */
    public static float clamp(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }
}
