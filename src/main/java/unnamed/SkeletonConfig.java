/*
 * RecyclerView adapter that fills a list with itemCount placeholder rows, all inflated from one
 * layout. When shimmer is enabled, each row is wrapped in a shimmer holder whose animation is
 * configured and started on every bind. The settings arrive only through setters and are read when
 * holders are created or bound, so they should be set before the adapter is attached.
 */
package unnamed;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnera.android.basic.widget.shimmer.ShimmerLayout;

public class SkeletonConfig extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean shimmerEnabled;

    private int shimmerAngle;

    private int itemCount;
    private int layoutResId;
    private int shimmerColor;
    private int shimmerDuration;
    
    public void setShimmerEnabled(boolean shimmerEnabled) {
        this.shimmerEnabled = shimmerEnabled;
    }
    
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
    
    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setShimmerAngle(@IntRange(from = 0, to = 30) int shimmerAngle) {
        this.shimmerAngle = shimmerAngle;
    }

    public void setShimmerColor(int shimmerColor) {
        this.shimmerColor = shimmerColor;
    }

    public void setShimmerDuration(int shimmerDuration) {
        this.shimmerDuration = shimmerDuration;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes this holder was created while shimmer was enabled. Turning the flag on
        // after plain holders already exist would make the cast fail.
        if (shimmerEnabled) {
            ShimmerLayout shimmerLayout = (ShimmerLayout) holder.itemView;
            shimmerLayout.setShimmerAnimationDuration(shimmerDuration);
            shimmerLayout.setShimmerAngle(shimmerAngle);
            shimmerLayout.setShimmerColor(shimmerColor);
            shimmerLayout.startShimmerAnimation();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (shimmerEnabled) {
            return new ShimmerViewHolder(layoutInflater, parent, layoutResId);
        } else {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(layoutInflater.inflate(layoutResId, parent, false)) {};
        }
    }
}
