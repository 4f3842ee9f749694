/*
 * Positions 0, 1 and 2 are the owner, admins and guests sections and also serve as their view
 * types; ordinary members follow from position 3 onward. roleId decides who sees manage controls.
 * Five listeners receive taps, each with its own position rule: owner and member row taps carry
 * adapter positions, section taps are shifted into getAllMembers, and member menus prefer
 * getCommonMembers indexes. Removals match Member objects by equals.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.ui.circle.manage.view.CircleAdminsView;
import com.zalnera.social.ui.circle.manage.view.CircleOwnerView;
import com.zalnera.social.ui.circle.manage.view.MemberItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle's members by role: the owner's section (with approvals, bans and past members for the
 * owner and admins), the admins' and the guests' sections, then a row per ordinary member.
 * Positions of the member rows start after the three sections (getHeaderCount).
 */
public class MemberManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The first three types equal the positions of their sections, which getItemViewType relies on
     * when it returns the position itself.
     */
    private static final int TYPE_OWNER = 0;
    private static final int TYPE_ADMINS = 1;
    private static final int TYPE_GUESTS = 2;
    private static final int TYPE_MEMBER = 3;
    private static final int HEADER_COUNT = 3;

    private final Context context;
    /**
     * setRoleId does not notify, so a change shows only at the next rebind. Role 1 gets every
     * manage control, and role 2 gets those of the owner section and the member rows.
     */
    private int roleId;
    /**
     * May be null; the owner section then hides unless roleId is 1 or 2.
     */
    private Member owner;
    private final List<Member> admins = new ArrayList<>();
    private final List<Member> guests = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();

    private ItemClickListener itemListener;
    private View.OnClickListener managerAddListener;
    private View.OnClickListener guestAddListener;
    private ItemClickListener listMenuListener;
    private ItemClickListener memberMenuListener;

    public MemberManageAdapter(Context context) {
        this.context = context;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setManagerAddListener(View.OnClickListener managerAddListener) {
        this.managerAddListener = managerAddListener;
    }

    public void setGuestAddListener(View.OnClickListener guestAddListener) {
        this.guestAddListener = guestAddListener;
    }

    /** Menus of the ordinary members' rows; positions count in getCommonMembers. */
    public void setListMenuListener(ItemClickListener listMenuListener) {
        this.listMenuListener = listMenuListener;
    }

    /** Menus of the admins' and guests' rows; positions count in getAllMembers. */
    public void setMemberMenuListener(ItemClickListener memberMenuListener) {
        this.memberMenuListener = memberMenuListener;
    }

    public int getHeaderCount() {
        return HEADER_COUNT;
    }

    public Member getOwner() {
        return owner;
    }

    public void setOwner(Member owner) {
        this.owner = owner;
        notifyDataSetChanged();
    }

    public void setAdmins(List<Member> list) {
        admins.clear();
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

    public void addMembers(List<Member> list) {
        if (list != null) members.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Takes member out of the admins' section, matched by equals, and redraws every row.
     */
    public void addAdmin(Member member) {
        admins.remove(member);
        notifyDataSetChanged();
    }

    /** A member that left (was removed) disappears from its section. */
    public void addMember(Member member) {
        // Removal matches by equals. A member not in the list leaves it unchanged, but every row
        // is still redrawn.
        members.remove(member);
        notifyDataSetChanged();
    }

    public List<Member> getCommonMembers() {
        return members;
    }

    /** The admins, then the guests, then the ordinary members. */
    public List<Member> getAllMembers() {
        // Returns a new list on each call, so changing it does not touch the sections. Admins come
        // first: with 2 admins and 3 guests, the first guest is at index 2.
        List<Member> all = new ArrayList<>(admins);
        all.addAll(guests);
        all.addAll(members);
        return all;
    }

    /** The ordinary member at adapter position position. */
    public Member getItem(int position) {
        // Adapter position 3 is members index 0, and a section position throws.
        return members.get(position - HEADER_COUNT);
    }

    /**
     * Positions outside the member rows are ignored. notifyItemRemoved animates just that row,
     * unlike the full refreshes elsewhere.
     */
    public void removeAt(int position) {
        int index = position - HEADER_COUNT;
        if (index >= 0 && index < members.size()) {
            members.remove(index);
            notifyItemRemoved(position);
        }
    }

    /** Moves member to the section of its new role. */
    public void updateMemberRole(Member member, int toRoleId) {
        // The member is removed from every list first, so it is never in two sections, whatever
        // role it had before.
        admins.remove(member);
        guests.remove(member);
        members.remove(member);
        member.role_id = toRoleId;
        // Role 2 appends to admins and role 4 appends to guests. Any other role puts the member at
        // the top of the ordinary list, so moving a guest to role 3 puts it at adapter position 3,
        // the first member row.
        if (toRoleId == 2) admins.add(member);
        else if (toRoleId == 4) guests.add(member);
        else members.add(0, member);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The sections always count, even when empty, so the total is at least 3.
        return HEADER_COUNT + members.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < HEADER_COUNT ? position : TYPE_MEMBER;
    }

    /**
     * Rows fill the width and wrap their height; this is used for every row type.
     */
    private View full(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_OWNER: {
                CircleOwnerView view = (CircleOwnerView) full(new CircleOwnerView(context));
                holder = new RecyclerView.ViewHolder(view) {
                };
                View.OnClickListener click = v -> {
                    // All four owner-section views share this handler and pass the adapter
                    // position, 0, so the listener tells them apart by view id.
                    if (itemListener != null) itemListener.onItemChildClick(v, holder.getAdapterPosition());
                };
                for (int id : new int[]{R.id.owner_item, R.id.layout_approval, R.id.layout_forbid_speaking, R.id.layout_histroymember}) {
                    view.findViewById(id).setOnClickListener(click);
                }
                return holder;
            }
            case TYPE_ADMINS:
            case TYPE_GUESTS: {
                CircleAdminsView view = (CircleAdminsView) full(new CircleAdminsView(context));
                view.setTypeByRoleId(viewType == TYPE_ADMINS ? 2 : 4);
                // offset only marks which section this is, 0 for admins and -1 for guests, and
                // shift reads it.
                final int offset = viewType == TYPE_ADMINS ? 0 : -1;
                view.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (memberMenuListener != null) memberMenuListener.onItemClick(v, shift(offset, position));
                    }

                    @Override
                    public void onItemChildClick(View v, int position) {
                        if (memberMenuListener != null) memberMenuListener.onItemChildClick(v, shift(offset, position));
                    }
                });
                view.setClickListener(v -> {
                    // viewType is captured from this call, so each section keeps its own add
                    // listener, which is read at tap time.
                    View.OnClickListener l = viewType == TYPE_ADMINS ? managerAddListener : guestAddListener;
                    if (l != null) l.onClick(v);
                });
                return new RecyclerView.ViewHolder(view) {
                };
            }
            default: {
                MemberItemView view = (MemberItemView) full(new MemberItemView(context));
                holder = new RecyclerView.ViewHolder(view) {
                };
                view.findViewById(R.id.img_menu).setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // With listMenuListener set, the position becomes an index into
                    // getCommonMembers, so adapter position 5 becomes 2; otherwise itemListener
                    // gets the raw adapter position.
                    if (listMenuListener != null) {
                        listMenuListener.onItemChildClick(v, position - HEADER_COUNT);
                    } else if (itemListener != null) {
                        itemListener.onItemChildClick(v, position);
                    }
                });
                view.setOnClickListener(v -> {
                    // Row taps carry the raw adapter position, so subtract getHeaderCount to index
                    // the members.
                    if (itemListener != null) itemListener.onItemClick(v, holder.getAdapterPosition());
                });
                return holder;
            }
        }
    }

    /** Guests' positions (offset -1) come after the admins in getAllMembers. */
    private int shift(int offset, int position) {
        // With 2 admins, guest 0 becomes 2, and admin positions pass through unchanged.
        return offset < 0 ? admins.size() + position : position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_OWNER: {
                CircleOwnerView view = (CircleOwnerView) holder.itemView;
                view.setHasManagePermission(roleId == 1 || roleId == 2);
                // When an owner is set the section is always visible. With no owner, roles 1 and 2
                // still see the section, and setData is skipped.
                view.setVisibility(owner == null && roleId != 1 && roleId != 2 ? View.GONE : View.VISIBLE);
                if (owner != null) view.setData(owner);
                break;
            }
            case TYPE_ADMINS:
            case TYPE_GUESTS: {
                CircleAdminsView view = (CircleAdminsView) holder.itemView;
                // Only role 1 gets manage controls in the admins' and guests' sections.
                view.setHasManagePermission(roleId == 1);
                view.setData(getItemViewType(position) == TYPE_ADMINS ? admins : guests);
                break;
            }
            default: {
                MemberItemView view = (MemberItemView) holder.itemView;
                Member member = getItem(position);
                // Members with role_id 1 never get manage controls on their row; other members get
                // them when the viewer's roleId is 1 or 2.
                view.setHasManagePermission(member.role_id != 1 && (roleId == 1 || roleId == 2));
                view.setData(member);
            }
        }
    }
}
