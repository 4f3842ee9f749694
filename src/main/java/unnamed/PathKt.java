/*
 * Static helpers that combine two Paths with the platform's boolean path operations and flatten a
 * path into straight segments. Each boolean helper returns a new Path holding the result, built
 * from a copy of the first argument or from an empty path, and leaves both arguments unchanged.
 * The curve helper reads the platform's point approximation and keeps only pairs of neighbouring
 * points that differ.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import android.support.annotation.NonNull;

public final class PathKt {
    @RequiresApi(19)
    @NonNull
    public static final Path intersect(@NonNull Path path, @NonNull Path p) {
        // Starts from an empty path and writes the intersection of path and p into it with the
        // three-argument op.
        Path result = new Path();
        result.op(path, p, Path.Op.INTERSECT);
        return result;
    }

    @RequiresApi(19)
    @NonNull
    public static final Path union(@NonNull Path path, @NonNull Path p) {
        Path result = new Path(path);
        result.op(p, Path.Op.UNION);
        return result;
    }

    @RequiresApi(19)
    @NonNull
    public static final Path unionPaths(@NonNull Path path, @NonNull Path p) {
        Path result = new Path(path);
        result.op(p, Path.Op.UNION);
        return result;
    }

    @RequiresApi(19)
    @NonNull
    public static final Path difference(@NonNull Path path, @NonNull Path p) {
        // Keeps the parts of path that p does not cover, so the order of the arguments matters.
        Path result = new Path(path);
        result.op(p, Path.Op.DIFFERENCE);
        return result;
    }

    @RequiresApi(19)
    @NonNull
    public static final Path xor(@NonNull Path path, @NonNull Path p) {
        Path result = new Path(path);
        result.op(p, Path.Op.XOR);
        return result;
    }

    @RequiresApi(26)
    @NonNull
    public static final Iterable<PathSegment> toCurves(@NonNull Path path, float error) {
        // approximate() returns (fraction, x, y) triples
        float[] points = path.approximate(error);
        // Each point takes three floats, so a 12-float array holds 4 points; the list capacity is
        // only an initial size hint.
        int pointCount = points.length / 3;
        ArrayList<PathSegment> segments = new ArrayList<>(pointCount / 2);

        for(int i = 1; i < pointCount; ++i) {
            int index = i * 3;
            int prevIndex = (i - 1) * 3;
            float fraction = points[index];
            float x = points[index + 1];
            float y = points[index + 2];
            float prevFraction = points[prevIndex];
            float prevX = points[prevIndex + 1];
            float prevY = points[prevIndex + 2];
            // A segment joins each point to the previous one. It is skipped when the fraction
            // repeats, as where the path jumps to a new start point, or when the position repeats.
            // Example: fractions 0, 0.5, 0.5 and 1 at distinct positions produce two segments, 0
            // to 0.5 and 0.5 to 1.
            if (fraction != prevFraction && (x != prevX || y != prevY)) {
                PathSegment segment = new PathSegment(new PointF(prevX, prevY), prevFraction, new PointF(x, y), fraction);
                segments.add(segment);
            }
        }

        return segments;
    }

    @RequiresApi(26)
    @NonNull
    public static Iterable toCurves(Path path, float error, int mask, Object marker) {
        // Bit 0 of mask selects the default tolerance of 0.5 in place of the given error.
        if ((mask & 1) != 0) {
            error = 0.5F;
        }

        return toCurves(path, error);
    }
}
