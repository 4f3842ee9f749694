/*
 * Adapts a list of circles for a RecyclerView in grid or list mode, always followed by one footer
 * row in the last position. Each view type combines a footer bit (2) with the mode (0 for grid, 1
 * for list). onCreateViewHolder maps the four combinations to card holders and footer holders.
 * When dragging is enabled and an ItemTouchHelper is set, touching a card's drag view starts a
 * drag. The DragTouchHelper move and swipe callbacks then edit the items list and notify the
 * RecyclerView.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.ui.circle.card.CircleGridCard;
import com.zalnera.social.ui.circle.card.CircleGridFooterCard;
import com.zalnera.social.ui.circle.card.CircleListCard;
import com.zalnera.social.ui.circle.card.CircleListFooterCard;
import com.zalnera.social.util.DragTouchHelper;

public class CircleListAdapter2 extends BaseAdapter<BaseViewHolder, CircleDetail> implements DragTouchHelper.DragActions {


    public static final int VIEW_TYPE_FOOTER_FLAG = 2;

    public static final int MODE_GRID = 0;
    public static final int MODE_LIST = 1;
    public static final int MODE_DEFAULT = MODE_GRID;

    public static final int VIEW_TYPE_GRID = 0;

    public static final int VIEW_TYPE_LIST = 1;

    /**
     * Value 2: footer bit set, grid mode.
     */
    public static final int VIEW_TYPE_GRID_FOOTER = VIEW_TYPE_FOOTER_FLAG | MODE_GRID;

    /**
     * Value 3: footer bit and list bit both set.
     */
    public static final int VIEW_TYPE_LIST_FOOTER = VIEW_TYPE_FOOTER_FLAG | MODE_LIST;

    private int viewMode = MODE_DEFAULT;

    // 是否可拖拽
    private boolean draggable = false;
    /**
     * Set through setItemTouchHelper; until then, touches never start a drag.
     */
    private ItemTouchHelper itemTouchHelper;

    public CircleListAdapter2(Context context) {
        super(context);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        // Rebinding every row passes the new flag to bindCircle and to the touch listeners.
        notifyDataSetChanged();
    }

    public void setViewMode(int mode) {
        // No notification is sent here, so existing rows keep their old view type until the
        // adapter is refreshed.
        viewMode = mode;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still reports 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example in list mode with 3 circles: positions 0 to 2 return 1, and position 3 returns
        // 3.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER_FLAG | viewMode;
        } else {
            return VIEW_TYPE_GRID | viewMode;
        }
    }

    @Override
    public void onItemSwiped(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_GRID: {
                return new GridCardViewHolder(new CircleGridCard(context));
            }
            case VIEW_TYPE_LIST: {
                return new ListCardViewHolder(new CircleListCard(context));
            }
            case VIEW_TYPE_GRID_FOOTER: {
                return new FooterViewHolder(new CircleGridFooterCard(context));
            }
            case VIEW_TYPE_LIST_FOOTER: {
                return new FooterViewHolder(new CircleListFooterCard(context));
            }
        }
        // Any unexpected view type falls back to a grid card.
        return new GridCardViewHolder(new CircleGridCard(context));
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public void onBindItem(BaseViewHolder baseViewHolder, int i) {
        // Footer holders are not CircleViewHolders, so the footer position is skipped.
        if (baseViewHolder instanceof CircleViewHolder) {
            CircleViewHolder viewHolder = (CircleViewHolder) baseViewHolder;
            viewHolder.bindCircle(getItem(i), this.draggable);
            // 添加触摸事件
            viewHolder.getDragView().setOnTouchListener((v, event) -> {
                if (draggable && itemTouchHelper != null) {
                    itemTouchHelper.startDrag(baseViewHolder);
                }
                // Returning false leaves the touch event unconsumed, so the view's own touch and
                // click handling still runs.
                return false;
            });
        }
    }

    @Override
    public void removeItem(CircleDetail circleDetail) {
        int index = items.indexOf(circleDetail);
        items.remove(index);
        notifyItemRangeRemoved(index, 1);
        // Rebinds the row that slid into the freed index, which is either the next circle or the
        // footer.
        notifyItemChanged(index);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Positions at or beyond items.size() are the footer, so a move from or onto it is
        // ignored. For example, with 3 circles a move to position 3 does nothing.
        if (fromPosition >= items.size() || toPosition >= items.size()) {
            return;
        }
        CircleDetail t = items.get(fromPosition);
        // Removing and then inserting shifts the circles in between by one, which matches what
        // notifyItemMoved reports.
        items.remove(fromPosition);
        items.add(toPosition, t);
        notifyItemMoved(fromPosition, toPosition);
    }

    static class CircleViewHolder extends BaseViewHolder<CircleDetail> {

        public CircleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public int[] getClickableViewIds() {
            return new int[]{R.id.menu_btn};
        }

        View getDragView() {
            // Grid cards start a drag from anywhere on the card; list cards override this with
            // their drag anchor.
            return rootView;
        }

        public void bindCircle(CircleDetail circleDetail, boolean mode) {

        }

    }

    static class GridCardViewHolder extends CircleViewHolder {

        private CircleGridCard gridCard;

        public GridCardViewHolder(View itemView) {
            super(itemView);
            // The holder must be built around a CircleGridCard, as onCreateViewHolder does; any
            // other view throws ClassCastException.
            this.gridCard = (CircleGridCard) itemView;
        }

        @Override
        public void bindData(CircleDetail item) {
            // Binds with the drag flag off. onBindItem calls bindCircle with the adapter's actual
            // flag.
            bindCircle(item, false);
        }

        @Override
        public void bindCircle(CircleDetail circleDetail, boolean mode) {
            gridCard.bind(circleDetail, mode);
        }

        @Override
        public int[] getClickableViewIds() {
            return new int[]{R.id.menu_btn};
        }
    }

    static class ListCardViewHolder extends CircleViewHolder {

        private CircleListCard listCard;

        public ListCardViewHolder(View itemView) {
            super(itemView);
            // The same cast rule applies here, with CircleListCard.
            this.listCard = (CircleListCard) itemView;
        }

        @Override
        View getDragView() {
            return listCard.getDragAnchorView();
        }

        @Override
        public void bindData(CircleDetail item) {

        }

        @Override
        public void bindCircle(CircleDetail circleDetail, boolean mode) {
            listCard.bind(circleDetail, mode);
        }
    }


    static class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object item) {

        }
    }

}
