/*
 * Holds a copy of the section's members and two display flags, and every bind passes them to
 * MemberItemView, so changing any of them rebinds all rows. Click handlers are created once per
 * holder and read the holder's current adapter position at click time, so they still give the
 * right row after rows move.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.ui.circle.manage.view.MemberItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one section of a circle (its admins or its guests) as member rows; a tap on a
 * row's menu (or, in edit mode, on its add/remove icon) goes to the item click listener with the
 * row's position in the section.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberHolder> {

    private final Context context;
    /**
     * setData copies into this list, while getData hands out the live list, so a change made
     * through getData shows only after another notify.
     */
    private final List<Member> members = new ArrayList<>();
    private boolean hasManagePermission;
    private boolean editMode;
    /**
     * The role the rows are told about in edit mode; it is stored even when edit mode is turned
     * off.
     */
    private int editRole;
    private ItemClickListener itemClickListener;

    public MemberAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Member> data) {
        members.clear();
        // A null list empties the section.
        if (data != null) members.addAll(data);
        notifyDataSetChanged();
    }

    public List<Member> getData() {
        return members;
    }

    public void setHasManagePermission(boolean hasManagePermission) {
        this.hasManagePermission = hasManagePermission;
        notifyDataSetChanged();
    }

    /** memberRole: the role the add/remove icons give or take. */
    public void setEditMode(boolean editMode, int memberRole) {
        this.editMode = editMode;
        this.editRole = memberRole;
        notifyDataSetChanged();
    }

    /**
     * No notify follows because the holders read this field at click time, so a new listener takes
     * effect at once.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MemberItemView view = new MemberItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final MemberHolder holder = new MemberHolder(view);
        // The menu icon and the add icon share one handler, so onItemChildClick gets the tapped
        // view and must tell the two apart by its id.
        View.OnClickListener childClick = v -> {
            int position = holder.getAdapterPosition();
            // An adapter position of NO_POSITION comes for a row being removed or not yet laid
            // out, and such taps are dropped.
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemChildClick(v, position);
            }
        };
        view.findViewById(R.id.img_menu).setOnClickListener(childClick);
        view.findViewById(R.id.icon_add).setOnClickListener(childClick);
        // A tap elsewhere on the row goes to onItemClick instead.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes MemberItemView rows.
        MemberItemView view = (MemberItemView) holder.itemView;
        view.setHasManagePermission(hasManagePermission);
        view.setEditMode(editMode, editRole);
        view.setData(members.get(position));
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        MemberHolder(View itemView) {
            super(itemView);
        }
    }
}
