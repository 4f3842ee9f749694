/*
 * Adapts a list of CircleDetail items to a recycler view. Each row inflates the other_circle_item
 * layout. Binding loads the item's image path into the image view and shows the premium icon only
 * for premium circles. Rows are backed by the inherited items list, so both the count and each
 * bound position index into that list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;

public class CircleListAdapter extends BaseRecyclerAdapter<CircleListAdapter.CircleViewHolder, CircleDetail>{

    public CircleListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindItem(CircleViewHolder holder, int position) {
        holder.setData2(items.get(position));
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleViewHolder(inflater.inflate(R.layout.other_circle_item,parent,false));
    }


    public class CircleViewHolder extends ViewBinder<CircleDetail>{
        WitImageView image;
        IconView premiumIcon;
        public CircleViewHolder(View itemView) {
            super(itemView);
            image = (WitImageView) itemView.findViewById(R.id.other_circle_item_image);
            premiumIcon = (IconView) itemView.findViewById(R.id.other_circle_item_iconview);
        }

        @Override
        public void setData2(CircleDetail detail) {
            image.load(detail.image_path);
            // Both branches set the visibility explicitly because holders are reused. Without the
            // GONE branch, a recycled row could keep the icon from an earlier premium item.
            if (detail.is_premium) {
                premiumIcon.setVisibility(View.VISIBLE);
            }else{
                premiumIcon.setVisibility(View.GONE);
            }
        }
    }
}
