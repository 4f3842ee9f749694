/*
 * Shows a skeleton placeholder in a RecyclerView by swapping its adapter. The builder collects the
 * item count, layout, color, tilt, duration and the start and freeze flags. build() creates the
 * wrapper and shows the skeleton at once, and the constructor copies those settings into a
 * SkeletonConfig that becomes the list's adapter. hide() later puts the real adapter back.
 */
package unnamed;

import android.support.annotation.ColorRes;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.zalnera.android.basic.R;

public class ShimmerWrapper implements SkeletonScreen {
    /**
     * The adapter that draws the placeholder rows; it holds the builder's settings and is what
     * show() installs.
     */
    private final SkeletonConfig shimmerAdapter;
    private final RecyclerView.Adapter adapter;
    private final RecyclerView recyclerView;
    private final boolean freezeLayout;

    public ShimmerWrapper(ShimmerWrapper.ShimmerBuilder builder) {
        this.recyclerView = builder.recyclerView;
        this.adapter = builder.adapter;
        this.shimmerAdapter = new SkeletonConfig();
        this.shimmerAdapter.setItemCount(builder.itemCount);
        this.shimmerAdapter.setLayoutResId(builder.layoutRes);
        this.shimmerAdapter.setShimmerEnabled(builder.autoStart);
        this.shimmerAdapter.setShimmerColor(builder.placeholderColor);
        this.shimmerAdapter.setShimmerAngle(builder.tilt);
        this.shimmerAdapter.setShimmerDuration(builder.duration);

        this.freezeLayout = builder.freezeLayout;
    }

    @Override
    public void hide() {
        // Restores the real adapter only when one was given and it is not already installed.
        RecyclerView.Adapter current = this.recyclerView.getAdapter();
        if (current != this.adapter && this.adapter != null) {
            this.recyclerView.setAdapter(this.adapter);
        }

    }

    @Override
    public void show() {
        this.recyclerView.setAdapter(this.shimmerAdapter);
        // Freezing is skipped while the RecyclerView is computing a layout; otherwise, with
        // freezeLayout set, layout updates stop while the skeleton is shown.
        if (!this.recyclerView.isComputingLayout() && this.freezeLayout) {
            this.recyclerView.setLayoutFrozen(true);
        }

    }

    /**
     * Defaults are 10 rows of the default skeleton layout, a 1000 ms duration, a tilt of 20, and
     * auto start and frozen layout both on; the color comes from the shimmer color resource.
     */
    public static class ShimmerBuilder {
        private int itemCount = 10;
        private int layoutRes = R.layout.layout_default_item_skeleton;
        private int duration = 1000;
        private int placeholderColor;
        private int tilt = 20;
        private boolean autoStart = true;
        private boolean freezeLayout = true;
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;

        public ShimmerBuilder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            // The default color is resolved here from the list's context, so setColorRes replaces
            // it with another resolved color value, not with a resource id.
            this.placeholderColor = ContextCompat.getColor(recyclerView.getContext(), R.color.shimmer_color);

        }

        public ShimmerWrapper.ShimmerBuilder setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /**
         * Passed on to SkeletonConfig as whether the shimmer is enabled.
         */
        public ShimmerWrapper.ShimmerBuilder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public ShimmerWrapper.ShimmerBuilder setItemCount(int itemCount) {
            this.itemCount = itemCount;
            return this;
        }

        public ShimmerWrapper.ShimmerBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public ShimmerWrapper.ShimmerBuilder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * The annotation limits the tilt to 0..30; it is passed to SkeletonConfig as the shimmer
         * angle.
         */
        public ShimmerWrapper.ShimmerBuilder setTilt(@IntRange(
                from = 0L,
                to = 30L
        ) int tilt) {
            this.tilt = tilt;
            return this;
        }

        public ShimmerWrapper.ShimmerBuilder setColorRes(@ColorRes int colorRes) {
            this.placeholderColor = ContextCompat.getColor(this.recyclerView.getContext(), colorRes);

            return this;
        }

        public ShimmerWrapper.ShimmerBuilder setFreezeLayout(boolean freezeLayout) {
            this.freezeLayout = freezeLayout;
            return this;
        }

        /**
         * build() also installs the skeleton, so every setting must be made before calling it.
         */
        public ShimmerWrapper build() {
            ShimmerWrapper wrapper = new ShimmerWrapper(this);
            wrapper.show();
            return wrapper;
        }
    }
}
