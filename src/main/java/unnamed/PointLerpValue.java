/*
 * Value source for PointF animations: it interpolates between the keyframe start and end points
 * and then offsets the result by a fixed point.
 */
package unnamed;

import android.graphics.PointF;
import android.support.annotation.NonNull;

public class PointLerpValue extends BaseValue<PointF> {
    private final PointF lerpedPoint = new PointF();

    public PointLerpValue() {
    }

    public PointLerpValue(@NonNull PointF staticValue) {
        super(staticValue);
    }

    public PointF getStaticValue(AnimationState<PointF> state) {
        // Throws when no static point was set, so getValue fails the same way.
        if (value == null) {
            throw new IllegalArgumentException("You must provide a static value in the constructor , call setValue, or override getValue.");
        }
        return value;
    }

    @Override
    public final PointF getValue(AnimationState<PointF> state) {
        float x = MathUtils.lerp(state.getStartValue().x, state.getEndValue().x, state.getInterpolatedProgress());
        float y = MathUtils.lerp(state.getStartValue().y, state.getEndValue().y, state.getInterpolatedProgress());
        // The same PointF instance is returned on every call and overwritten by the next one; with
        // an interpolated (5, 10) and a static point of (1, 1), it holds (6, 11).
        lerpedPoint.set(x, y);
        PointF externalValue = getStaticValue(state);
        lerpedPoint.offset(externalValue.x, externalValue.y);
        return lerpedPoint;
    }
}
