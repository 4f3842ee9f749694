/*
 * Displays a single member application as a header row, followed by a talk row only when the
 * application carries a rejection reason. Both rows bind the same MemberApproval. Row count is the
 * list size, plus one when the first item's reason is non-empty. With setApproval's one item, that
 * gives 1 row (header only) or 2 rows (header and talk).
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.bean.circle.MemberApproval;
import com.zalnera.social.ui.circle.manage.view.ApprovalHeaderItemView;
import com.zalnera.social.ui.circle.manage.view.ApprovalTalkItemView;

import java.util.Collections;

public class ApprovalAdapter extends BaseRecyclerAdapter<ViewBinder, MemberApproval> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_TALK = 1;
    /**
     * Kept here so that onCreateViewHolder can construct the item views with it.
     */
    private Context context2;

    public ApprovalAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    /** Shows one application: its header, then its text (and image). */
    public void setApproval(MemberApproval approval) {
        // Replaces any previous contents with exactly one item.
        replaceItems(Collections.singletonList(approval));
    }

    @Override
    public void bindItem(ViewBinder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header always shows item 0, whatever its position.
            holder.setData2(items.get(0));
        } else if (holder instanceof TalkViewHolder) {
            // A talk row at position p shows item p-1; with one approval, position 1 maps to item
            // 0.
            holder.setData2(items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // If items is empty, get(0) throws, the exception is swallowed, and the count stays 0, so
        // nothing is shown.
        try {
            //  是否含有拒绝理由
            if (TextUtils.isEmpty(items.get(0).reason)) {
                // No reason means only the header row; for one approval, count is 1.
                count = items.size();
            } else {
                count = items.size() + 1;
            }
        } catch (Exception ex) {
        }
        return count;
    }

    @Override
    public ViewBinder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TALK:
                ApprovalTalkItemView talkView = new ApprovalTalkItemView(context2);
                return new TalkViewHolder(talkView);
            case TYPE_HEADER:
                ApprovalHeaderItemView headerView = new ApprovalHeaderItemView(context2);
                return new HeaderViewHolder(headerView);
            default:
                // getItemViewType only returns 0 or 1, so this branch is reached only for other
                // view types.
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and every later position is a talk row, matching the count
        // above.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_TALK;
        }
    }

    public class HeaderViewHolder extends ViewBinder<MemberApproval> {
        private ApprovalHeaderItemView headerView;

        public HeaderViewHolder(View view) {
            super(view);
            headerView = (ApprovalHeaderItemView) view;
        }

        @Override
        public void setData2(MemberApproval data) {
            super.setData2(data);
            headerView.setData(data);
        }
    }

    public class TalkViewHolder extends ViewBinder<MemberApproval> {
        private ApprovalTalkItemView talkView;

        public TalkViewHolder(View view) {
            super(view);
            talkView = (ApprovalTalkItemView) view;
        }

        @Override
        public void setData2(MemberApproval data) {
            super.setData2(data);
            talkView.setData(data);

        }
    }


}
