/*
 * Base for animatable values backed by a list of keyframes. A single default value is wrapped as
 * one keyframe. toString lists the keyframes.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

abstract class ValueHolder<V, O> implements AnimatableValue<V, O> {
  final List<ValueKeyframe<V>> values;

  ValueHolder(V defaultValue) {
    // singletonList yields an immutable one-element list, so values cannot be added later through
    // this field.
    this(Collections.singletonList(new ValueKeyframe<>(defaultValue)));
  }

  ValueHolder(List<ValueKeyframe<V>> values) {
    this.values = values;
  }

  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    // An empty keyframe list prints as an empty string instead of "values=[]".
    if (!values.isEmpty()) {
      sb.append("values=");
      sb.append(Arrays.toString(values.toArray()));
    }
    return sb.toString();
  }
}
