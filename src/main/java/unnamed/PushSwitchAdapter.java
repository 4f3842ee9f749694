/*
 * Lists circles as rows of PushSwitchItemView, one per CircleDetail. Each row hands its circle to
 * the item view's setData and exposes the setting switch as a clickable child. Every position uses
 * the same view type, and rows are created in code rather than inflated.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.ui.setting.card.PushSwitchItemView;

public class PushSwitchAdapter extends BaseRecyclerAdapter<ViewBinder, CircleDetail> {

    public PushSwitchAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(ViewBinder holder, int position) {
        // Each holder here is a PushSwitchViewHolder, so this forwards straight to the item view.
        holder.setData2(items.get(position));
    }

    @Override
    public int getItemCount() {
        // items must be non-null whenever the RecyclerView asks for the count.
        return items.size();
    }

    @Override
    public ViewBinder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because the list has a single row type.
        PushSwitchItemView itemView = new PushSwitchItemView(context);
        return new PushSwitchViewHolder(itemView);
    }

    class PushSwitchViewHolder extends ViewBinder<CircleDetail> {

        private PushSwitchItemView switchItem;

        public PushSwitchViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only passes a PushSwitchItemView.
            switchItem = (PushSwitchItemView) itemView;
        }

        @Override
        public void setData2(CircleDetail circleDetail) {
            super.setData2(circleDetail);
            switchItem.setData(circleDetail);
        }

        @Override
        public int[] bindItemChildClick() {
            // The switch id is returned as the child whose clicks are bound.
            return new int[]{R.id.setting_switch};
        }
    }
}
