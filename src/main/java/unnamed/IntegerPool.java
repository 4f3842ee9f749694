/*
 * Integer ValueHolder whose get() wraps the inherited values in a new IntegerPair on each call.
 */
package unnamed;

import java.util.List;

public class IntegerPool extends ValueHolder<Integer, Integer> {
    public IntegerPool() {
        super(100);
    }

    @Override public Pair2<Integer, Integer> get() {
        return new IntegerPair(values);
    }

    public IntegerPool(List<ValueKeyframe<Integer>> keyframes) {
        super(keyframes);
    }
}
