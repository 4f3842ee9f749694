/*
 * Keeps the banned members in an ArrayList and builds one ForbidManageItemView per row, binding a
 * Member into it. Clicks on the row and on its iosbtn_pass button go to one ItemClickListener as
 * onItemClick and onItemChildClick, with the row's current position. Once the ban is lifted, the
 * caller passes the updated member to updateItem, which drops it from the list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.ui.circle.manage.view.ForbidManageItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The banned members of a circle, each with a button that lifts the ban (a child click on
 * iosbtn_pass).
 */
public class ForbidMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Member> members = new ArrayList<>();
    private ItemClickListener listener;

    public ForbidMemberAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        members.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Member> list) {
        if (list != null) members.addAll(list);
        notifyDataSetChanged();
    }

    public Member getItem(int position) {
        return members.get(position);
    }

    /** A member whose ban was lifted leaves the list. */
    public void updateItem(Member member) {
        // Found with indexOf, so by Member's equals; a member not in the list is ignored.
        int index = members.indexOf(member);
        if (index < 0) return;
        // A member who is still banned only gets the row rebound; a lifted ban removes the row
        // with notifyItemRemoved, so just that row animates out and the rows below shift up.
        if (member.is_banned) {
            notifyItemChanged(index);
        } else {
            members.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ForbidManageItemView view = new ForbidManageItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listeners are set once per holder and read getAdapterPosition at click time, so a
        // tap stays correct after earlier rows were removed. A tap is dropped when the position is
        // NO_POSITION (row being removed) or no listener is set.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.findViewById(R.id.iosbtn_pass).setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemChildClick(v, position);
        });
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemClick(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ForbidManageItemView) holder.itemView).setData(members.get(position));
    }
}
