/*
 * Holds ScaleValue keyframes, or one fixed value that defaults to a scale of (1, 1), and builds a
 * ScaleAnimation from the stored values.
 */
package unnamed;

import java.util.List;

public class PointKeyframes extends ValueHolder<ScaleValue, ScaleValue> {
    PointKeyframes() {
        this(new ScaleValue(1F, 1F));
    }

    public PointKeyframes(ScaleValue value) {
        super(value);
    }

    public PointKeyframes(List<ValueKeyframe<ScaleValue>> keyframes) {
        super(keyframes);
    }

    @Override
    public Pair2<ScaleValue, ScaleValue> createAnimation() {
        return new ScaleAnimation(values);
    }
}
