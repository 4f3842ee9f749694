package unnamed;

import android.support.annotation.RestrictTo;

/**
 * Marker interface restricted to library use.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface HiddenMarker {
}
