/*
 * Callback interface for library use that receives KeyPath groups with a frame number and previous
 * item, and typed values with an optional BaseValue.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ResultListener {

    void dispatchItems(KeyPath group, int frameNumber, List<KeyPath> items, KeyPath prevItem);

    <T> void dispatchValue(T callbackValue, @Nullable BaseValue<T> value);
}
