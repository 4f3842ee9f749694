/*
 * A point keyframe that also builds a curve from its start to its end point with PathUtils, using
 * the source keyframe's two control points.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;

public class PathKeyframe extends ValueKeyframe<PointF> {
    @Nullable
    private Path path;

    public PathKeyframe(com.airbnb.lottie.AuX composition, ValueKeyframe<PointF> keyframe) {
        super(composition,
                keyframe.startValue, keyframe.endValue, keyframe.interpolator,
                keyframe.startFrame,
                keyframe.endFrame);

        // The path is built only when endValue is non-null and the two points differ; otherwise
        // getPath returns null, so callers must handle null.
        boolean equalEndpoints = endValue != null && startValue != null && startValue.equals(endValue.x, endValue.y);
        if (endValue != null && !equalEndpoints) {
            path = PathUtils.createPath(startValue, endValue, keyframe.controlPoint1, keyframe.controlPoint2);
        }
    }

    @Nullable
    Path getPath() {
        return path;
    }
}
