/*
 * Position 0 is always the section row, a CircleAdminsView, and every later position is an
 * ordinary member, so getItem subtracts one. roleId decides which list the section shows and which
 * toggle listener hears its icons, and the member rows get the same roleId through setEditMode.
 * Member row taps reach itemClickListener with adapter positions, while section taps reach one of
 * the two toggle listeners with positions inside that section's list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.ui.circle.manage.view.CircleAdminsView;
import com.zalnera.social.ui.circle.manage.view.MemberItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking the members of one role (roleId 2 admins or 4 guests): a section with the members of
 * the other of the two roles, then the ordinary members, each with an icon that gives or takes
 * the role. Positions of the member rows start after the section (getHeaderCount).
 */
public class MemberEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_MEMBER = 1;
    /**
     * There is one section row, and getItem and getItemCount depend on this offset.
     */
    private static final int HEADER_COUNT = 1;

    private final Context context;
    /**
     * Set by setRoleId, which rebinds everything, since roleId picks the section's list and each
     * row's edit role.
     */
    private int roleId;
    private final List<Member> admins = new ArrayList<>();
    private final List<Member> guests = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private ItemClickListener roleToggleListener;
    private ItemClickListener guestToggleListener;

    public MemberEditAdapter(Context context) {
        this.context = context;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Toggles in the admins' section; positions count in getAdmins. */
    public void setRoleToggleListener(ItemClickListener roleToggleListener) {
        this.roleToggleListener = roleToggleListener;
    }

    /** Toggles in the guests' section; positions count in getGuests. */
    public void setGuestToggleListener(ItemClickListener guestToggleListener) {
        this.guestToggleListener = guestToggleListener;
    }

    public void setAdmins(List<Member> list) {
        admins.clear();
        // list must not be null, because addAll throws on null, unlike addMembers, which accepts
        // null.
        admins.addAll(list);
        notifyDataSetChanged();
    }

    public void setGuests(List<Member> list) {
        guests.clear();
        guests.addAll(list);
        notifyDataSetChanged();
    }

    public void setMembers(List<Member> list) {
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page without clearing. Members with role_id 1 are skipped, so they get no row this
     * way, while setMembers keeps every entry it is given.
     */
    public void addMembers(List<Member> list) {
        if (list != null) {
            for (Member member : list) {
                // A page with role_ids 1, 2 and 5 adds two rows.
                if (member.role_id != 1) members.add(member);
            }
        }
        notifyDataSetChanged();
    }

    public List<Member> getAdmins() {
        return admins;
    }

    public List<Member> getGuests() {
        return guests;
    }

    public int getHeaderCount() {
        return HEADER_COUNT;
    }

    public Member getItem(int position) {
        // Takes an adapter position: position 1 is members index 0, and position 0 would give
        // index -1 and throw.
        return members.get(position - HEADER_COUNT);
    }

    @Override
    public int getItemCount() {
        // Never below 1, since the section row is there even when every list is empty.
        return HEADER_COUNT + members.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < HEADER_COUNT ? TYPE_SECTION : TYPE_MEMBER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            CircleAdminsView view = new CircleAdminsView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // onItemClick from the section is ignored; only its icons do anything.
            view.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                }

                @Override
                public void onItemChildClick(View v, int position) {
                    // roleId 2 puts guests in the section, so its toggles go to
                    // guestToggleListener. Any other roleId shows admins and uses
                    // roleToggleListener.
                    ItemClickListener l = roleId == 2 ? guestToggleListener : roleToggleListener;
                    if (l != null) l.onItemChildClick(v, position);
                }
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }
        MemberItemView view = new MemberItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The add icon reports an adapter position that includes the section row, so subtract
        // getHeaderCount to index the members.
        view.findViewById(R.id.icon_add).setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) itemClickListener.onItemChildClick(v, position);
        });
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) itemClickListener.onItemClick(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_SECTION) {
            CircleAdminsView view = (CircleAdminsView) holder.itemView;
            // editing admins shows the guests (who may become admins), and the other way round
            view.setTypeByRoleId(roleId == 2 ? 4 : 2);
            view.setIsEdit(true);
            view.setData(roleId == 2 ? guests : admins);
            return;
        }
        MemberItemView view = (MemberItemView) holder.itemView;
        // Every member row gets the current roleId as its edit role, so its icon gives or takes
        // that role.
        view.setEditMode(true, roleId);
        view.setData(getItem(position));
    }
}
