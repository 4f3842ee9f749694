/*
 * Shows circle members in a RecyclerView grouped under sticky headers. Regular items become member
 * rows and excluded items become a fixed "show more" row. Each item's sort priority serves as its
 * header id, and onBindHeaderViewHolder maps ids 1 and 2 to title text. Member rows show avatar,
 * name, join date with an optional reason, an authorize button and a custom title. That title
 * reads the CircleDetail supplied through setCircleDetail, so the setter must run before active
 * members are bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.ui.activeMember.data.ActiveMemberItem;
import com.zalnera.social.ui.activeMember.widget.ActivityMemberSticky;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.Date;

public class MemberListAdapter2 extends BaseRecyclerAdapter<ViewBinder, ActiveMemberItem> implements StickyRecyclerHeadersAdapter<MemberListAdapter2.StickyHeaderViewHolder> {

  /**
   * Holds the circle's custom title for active members. It is null until setCircleDetail is called
   * and is dereferenced for every active member row.
   */
  private CircleDetail circleDetail;

  public MemberListAdapter2(Context context) {
    super(context);
  }

  @Override
  public int getItemCount() {
    // Returns 0 when CollectionUtils reports the list empty, without reading size.
    return CollectionUtils.isEmpty(items) ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    ActiveMemberItem activeMemberItem = items.get(position);
    // Type 1 marks an excluded item and renders as the show-more row; type 0 renders a full member
    // row.
    return activeMemberItem.isExcluded ? 1 : 0;
  }

  @Override
  public ViewBinder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      View view = inflater.inflate(R.layout.member_item, parent, false);
      return new MemberViewHolder(view);
    } else {
      // The show-more row is built in code: label text plus an arrow icon glyph from string
      // resources, full width and 40dp tall, wrapped in a plain ViewBinder.
      IconView showMoreTextView = new IconView(context);
      showMoreTextView.setText("查看更多 " + context.getResources().getString(R.string.icon_arrow_right));
      showMoreTextView.setGravity(Gravity.CENTER);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 40.0F));
      showMoreTextView.setLayoutParams(layoutParams);
      return new ViewBinder(showMoreTextView);
    }
  }

  public void setCircleDetail(CircleDetail circleDetail) {
    this.circleDetail = circleDetail;
  }

  @Override
  public void bindItem(ViewBinder holder, int position) {
    if (holder instanceof MemberViewHolder) {
      // Only member rows receive data; the show-more row keeps its fixed text.
      holder.setData2(items.get(position));
    }
  }

  @Override
  public long getHeaderId(int position) {

    // Consecutive items with equal sort priority share one sticky header, so items with the same
    // priority must sit next to each other in the list.
    return items.get(position).getSortPriority();
  }

  @Override
  public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    // The cast requires the root of member_sticky_item to be an ActivityMemberSticky.
    ActivityMemberSticky view = (ActivityMemberSticky) inflater.inflate(R.layout.member_sticky_item, parent, false);
    return new StickyHeaderViewHolder(view);
  }

  @Override
  public void onBindHeaderViewHolder(StickyHeaderViewHolder viewholder, int position) {
    long headerId = getHeaderId(position);
    // Id 1 shows the recommendation title with the icon visible. Id 2 shows the all-members title
    // and hides the icon. Any other id leaves the recycled header unchanged.
    if (headerId == 1) {

      viewholder.titleView.setText("云帆社基于数据推荐");
      viewholder.iconView.setVisibility(View.VISIBLE);
    } else if (headerId == 2) {

      viewholder.titleView.setText("全部成员");
      viewholder.iconView.setVisibility(View.GONE);
    }
  }

  class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    IconView iconView;

    public StickyHeaderViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.sticky_tv);
      iconView = (IconView) itemView.findViewById(R.id.sticky_iv);
    }
  }

  /**
   * Binds one member's avatar, name, subtitle, authorize button and custom title.
   */
  public class MemberViewHolder extends ViewBinder<ActiveMemberItem> {
    TextView subtitleView;
    WitsCircleImageView avatarView;
    TextView nameView;
    Button authorizeButton;
    TextView customNameView;

    public MemberViewHolder(View view) {
      super(view);
      avatarView = (WitsCircleImageView) view.findViewById(R.id.user_iv);
      authorizeButton = (Button) view.findViewById(R.id.authorize_bt);
      nameView = (TextView) view.findViewById(R.id.username_tv);
      subtitleView = (TextView) view.findViewById(R.id.title_sub_tv);
      customNameView = (TextView) view.findViewById(R.id.custon_name_textview);
    }

    @Override
    public int[] bindItemChildClick() {
      // Clicks on the authorize button and the avatar are reported as child clicks.
      return new int[]{R.id.authorize_bt, R.id.user_iv};
    }

    @Override
    public void setData2(ActiveMemberItem item) {
      super.setData2(item);

      avatarView.setImageUrl(item.member.user.getAvatar());
      nameView.setText(item.member.user.getDisplay_name());

      // 显示加入时间

      String formattedJoinTime = formatJoinTime(item.member.join_time * 1000L);
      // With no reason the subtitle is just the date; otherwise the reason comes first, separated
      // by two spaces.
      if (TextUtils.isEmpty(item.member.active_member_reason)) {
        subtitleView.setText(formattedJoinTime);
      } else {
        subtitleView.setText(item.member.active_member_reason + "  " + formattedJoinTime);
      }


      // 是否已经授权
      if (item.member.is_active_member) {
        // The grey background with "authorized" text marks active members; the blue one invites
        // authorization.
        authorizeButton.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.member_item_bg));
        authorizeButton.setText("已授权");
      } else {
        authorizeButton.setBackground(AppContextHolder.getContext().getResources().getDrawable(R.drawable.member_item_bg_blue));
        authorizeButton.setText("授权");
      }


      // 显示自定义名字，或者默认为活跃成员

      if (item.member.is_active_member) {
        String customName;
        // An empty or missing custom title falls back to the default active-member label.
        if (TextUtils.isEmpty(circleDetail.active_member_title)) {
          customName = "活跃成员";
        } else {
          customName = circleDetail.active_member_title;
        }
        customNameView.setText(customName);
        customNameView.setVisibility(View.VISIBLE);
      } else {
        customNameView.setVisibility(View.GONE);
      }

    }

    private String formatJoinTime(long milliDate) {
      // join_time is multiplied by 1000L before this call, so seconds become milliseconds in long
      // arithmetic. For example, 1500000000 becomes 1500000000000.
      return DateFormatter.getFormatter("yyyy.MM.dd 加入").format(new Date(milliDate));
    }
  }
}
