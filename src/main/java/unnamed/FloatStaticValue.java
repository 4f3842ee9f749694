/*
 * A Float animation value that adds a fixed offset to the interpolated start-to-end value. The
 * offset comes from the constructor or from the value field of BaseValue.
 */
package unnamed;

import android.support.annotation.NonNull;

public class FloatStaticValue extends BaseValue<Float> {

    public FloatStaticValue() {

    }

    public Float getStaticValue(AnimationState<Float> floatAnimationState) {
        // If the no-argument constructor was used and no value was set, this throws.
        if (value == null) {
            throw new IllegalArgumentException("You must provide a static value in the constructor , call setValue, or override getValue.");
        }
        return value;
    }

    public FloatStaticValue(@NonNull Float v) {
        super(v);
    }

    @Override
    public Float getValue(AnimationState<Float> animationState) {
        // The offset is added after interpolation. For example, if lerp gives 5 at the current
        // progress and the static value is 2, the result is 7.
        return MathUtils.lerp(animationState.getStartValue(), animationState.getEndValue(), animationState.getProgress()) + getStaticValue(animationState);
    }
}
