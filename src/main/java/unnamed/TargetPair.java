/*
 * Immutable holder for two Source values and two Target values, each of which may be null; the
 * fields are public and final and are set once by the constructor.
 */
package unnamed;

import android.support.annotation.Nullable;

public class TargetPair {
    @Nullable
    public final Source first;
    @Nullable
    public final Source second;
    @Nullable
    public final Target firstTarget;
    @Nullable
    public final Target secondTarget;

    public TargetPair(@Nullable Source first,
                      @Nullable Source second,
                      @Nullable Target firstTarget,
                      @Nullable Target secondTarget
    ) {
        this.first = first;
        this.second = second;

        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;

    }
}
