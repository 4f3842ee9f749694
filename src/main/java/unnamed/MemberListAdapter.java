/*
 * Shows circle members as MemberItemView rows. For each row it decides whether the viewer, whose
 * role is set through setRole, may manage that member.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.ui.circle.manage.view.MemberItemView;

public class MemberListAdapter extends BaseRecyclerAdapter<ViewBinder, Member> {

    /**
     * The viewer's role stays 0 until setRole is called, and 0 grants no manage permission on any
     * row.
     */
    private int role;

    public MemberListAdapter(Context context) {
        super(context);
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindItem(ViewBinder holder, int position) {
        holder.setData2(items.get(position));
    }

    @Override
    public ViewBinder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(new MemberItemView(context));
    }

    class MemberViewHolder extends ViewBinder<Member> {

        private MemberItemView itemView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            this.itemView = (MemberItemView) itemView;
        }

        @Override
        public void setData2(Member data) {
            if (data == null) {
                return;
            }
            // Role 1 manages everyone except members with role_id 1. Role 2 manages members whose
            // role_id is neither 1 nor 2, and any other role manages nobody. For example, viewer 2
            // with member 3 gives true, while viewer 2 with member 2 gives false.
            itemView.setHasManagePermission(data.role_id != 1 && (role == 1 || (data.role_id != 2 && role == 2)));
            itemView.setData(data);


        }

        @Override
        public int[] bindItemChildClick() {
            return new int[]{R.id.img_menu};
        }
    }

}
