/*
 * Shows a circle's settings screen and adjusts it to the viewer's role. handleNewIntent reads the
 * circle id and asks the presenter for the detail and the signed-in user; showDetail stores the
 * detail and role and then fills the items, while showSignUser and showMembers fill the nickname
 * and the member strip. Switch taps and the nickname dialog go to the presenter, whose callbacks
 * either commit the new value to the stored detail or reset the switch. A message-center observer
 * registered in initView reloads data on outside events and is removed in onDestroy under the same
 * tag.
 */
package com.zalnera.social.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcelable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.widget.SettingEditItemView;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.SkuItem;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.MemberList;
import com.zalnera.social.ui.activeMember.ActivityMemberActivity;
import com.zalnera.social.ui.circle.manage.CirclePushSettingFragment;
import com.zalnera.social.ui.circle.manage.MemberManageActivity;
import com.zalnera.social.ui.circle.manage.TopicScope;
import com.zalnera.social.ui.circle.manage.view.MemberAdminView;
import com.zalnera.social.ui.circle.share.CircleShareActivity;
import com.zalnera.social.util.DialogUtil;

import java.io.Serializable;
import java.text.DecimalFormat;

import unnamed.ActivityStack;
import unnamed.BaseMvpActivity;
import unnamed.CirclePresenter;
import unnamed.ClickGuard;
import unnamed.DateFormatter;
import unnamed.SimpleObserver;
import unnamed.ToastUtil;

/**
 * Acts as both the presenter's view and the shared click listener, and onClick dispatches by view
 * id.
 */
public class CircleDetailActivity extends BaseMvpActivity<CirclePresenter>
    implements CirclePresenter.CircleView, View.OnClickListener {

  private WitsToolBar toolbar;
  private MemberAdminView memberAdminView;
  private LinearLayout descriptionLayout;
  private SettingEditItemView nicknameItem;
  private SettingEditItemView shareItem;
  private SettingEditItemView categoryItem;
  private SettingEditItemView deadlineItem;
  private SettingEditItemView joinRuleItem;
  private SettingEditItemView activeMemberItem;
  private SettingEditItemView createItem;
  private SettingEditItemView infoItem;
  private TextView descriptionView;
  private SwitchCompat shareSwitch;
  private SwitchCompat pushSwitch;
  private SwitchCompat commentSwitch;
  private SettingEditItemView allowShareItem;
  private SettingEditItemView allowPushItem;
  private SettingEditItemView commentItem;
  private SettingEditItemView postRuleItem;
  private SettingEditItemView pushRuleItem;
  /**
   * Role from the last loaded detail, forwarded to the member management screen.
   */
  private int roleId;
  private WitsIOSButton exitButton;
  /**
   * Taken from the launching intent, 0 when absent, and used in every presenter request.
   */
  private int circleId;

  /**
   * Null until the first showDetail; most click handlers and callbacks read it.
   */
  private CircleDetail circleDetail;

  @Override
  protected void initView() {
    toolbar = findViewById(R.id.toolbar);
    toolbar.setToolbarTitle(this, "圈子详情");
    memberAdminView = findViewById(com.zalnera.social.R.id.setting_circle_member);
    descriptionLayout = findViewById(com.zalnera.social.R.id.setting_circle_description);
    nicknameItem = findViewById(com.zalnera.social.R.id.setting_circle_nickname);
    shareItem = findViewById(com.zalnera.social.R.id.setting_circle_share);
    categoryItem = findViewById(com.zalnera.social.R.id.setting_circle_category);
    deadlineItem = findViewById(com.zalnera.social.R.id.setting_circle_deadline);
    joinRuleItem = findViewById(com.zalnera.social.R.id.setting_circle_rule);
    activeMemberItem = findViewById(com.zalnera.social.R.id.setting_circle_activity_member);
    createItem = findViewById(com.zalnera.social.R.id.setting_circle_create);
    infoItem = findViewById(com.zalnera.social.R.id.setting_circle_info);
    allowShareItem = findViewById(com.zalnera.social.R.id.setting_circle_allow_share);
    allowPushItem = findViewById(com.zalnera.social.R.id.setting_circle_allow_push);
    postRuleItem = findViewById(com.zalnera.social.R.id.setting_circle_post_rule);
    pushRuleItem = findViewById(com.zalnera.social.R.id.setting_circle_push_rule);
    commentItem = findViewById(com.zalnera.social.R.id.setting_circle_comment);
    exitButton = findViewById(com.zalnera.social.R.id.btn_exit_wits);
    descriptionView = findViewById(com.zalnera.social.R.id.tv_circle_description);
    pushSwitch = findViewById(com.zalnera.social.R.id.push_switch);
    shareSwitch = findViewById(com.zalnera.social.R.id.share_switch);
    commentSwitch = findViewById(com.zalnera.social.R.id.switch_circle_comment);

    nicknameItem.setOnClickListener(this);
    shareItem.setOnClickListener(this);
    infoItem.setOnClickListener(this);
    pushSwitch.setOnClickListener(this);
    shareSwitch.setOnClickListener(this);
    commentSwitch.setOnClickListener(this);
    postRuleItem.setOnClickListener(this);
    pushRuleItem.setOnClickListener(this);
    joinRuleItem.setOnClickListener(this);
    activeMemberItem.setOnClickListener(this);
    memberAdminView.setOnClickListener(this);
    exitButton.setOnClickListener(this);
    // ClickGuard.isFastClick drops quick repeated taps, so a burst of taps starts one invite
    // screen.
    memberAdminView.setInviteClickListener(v -> {
      if (ClickGuard.isFastClick()) {
        return;
      }
      Intent intent = new Intent(this, CircleInviteActivity.class);
      // The cast picks the Serializable putExtra overload; the Parcelable casts further down store
      // the detail the other way.
      intent.putExtra("circleDetail", (Serializable) circleDetail);
      startActivity(intent);
    });
    // 49152 = 16384 | 32768
    MessageCenter.getInstance().register(new SimpleObserver<MessageEvent>() {
      @Override
      public void onNext(MessageEvent s) {
        switch (s.type) {
          case 16384:
            // A true 16384 event reloads the member strip and re-posts type 65536; a false one
            // only reloads the detail.
            if ((Boolean) s.data) {
              presenter.loadMembers(circleId);
              MessageCenter.getInstance().post(65536, true);
            } else {
              presenter.loadDetail(circleId);
            }
            break;
          // Reloads the detail when a presenter exists, and re-posts type 65536 with true in
          // either case.
          case 32768:
            if (presenter != null) {
              presenter.loadDetail(circleId);
            }

            MessageCenter.getInstance().post(65536, true);
            break;
        }
      }
    }, 49152, "CircleDetailActivity");
  }

  /**
   * Shows the items a role may use. Each case changes only the views it names, so every other view
   * keeps its layout or earlier visibility.
   */
  private void updateViewsForRole(int roleId) {
    switch (roleId) {

      // Role 0 hides the join rule item and shows share, description, category and the member
      // strip with the plain member title.
      case 0:
        joinRuleItem.setVisibility(View.GONE);
        shareItem.setVisibility(View.VISIBLE);
        descriptionLayout.setVisibility(View.VISIBLE);
        categoryItem.setVisibility(View.VISIBLE);
        memberAdminView.setVisibility(View.VISIBLE);
        memberAdminView.getTitle().setText("圈子成员");
        break;

      case 3:
      case 4:
        shareItem.setVisibility(View.VISIBLE);
        descriptionLayout.setVisibility(View.VISIBLE);
        allowPushItem.setVisibility(View.VISIBLE);
        categoryItem.setVisibility(View.VISIBLE);
        memberAdminView.setVisibility(View.VISIBLE);
        memberAdminView.getTitle().setText("圈子成员");
        exitButton.setVisibility(View.VISIBLE);
        nicknameItem.setVisibility(View.VISIBLE);
        try {
          // The deadline row appears only for a premium circle with a non-zero end time; any
          // exception here, such as a missing detail, hides it.
          if (circleDetail.is_premium && circleDetail.membership_end_time != 0) {
            deadlineItem.setVisibility(View.VISIBLE);
            deadlineItem.setRightText(circleDetail.membership_end_time_str);
          } else {
            deadlineItem.setVisibility(View.GONE);
          }
        } catch (Exception e) {
          deadlineItem.setVisibility(View.GONE);
        }

        break;

      // Role 2 gets the management items, including the invite button, post and push rules,
      // nickname and exit.
      case 2:
        shareItem.setVisibility(View.VISIBLE);
        createItem.setVisibility(View.VISIBLE);
        infoItem.setVisibility(View.VISIBLE);
        joinRuleItem.setVisibility(View.VISIBLE);
        allowShareItem.setVisibility(View.VISIBLE);
        allowPushItem.setVisibility(View.VISIBLE);
        memberAdminView.setVisibility(View.VISIBLE);
        memberAdminView.getInviteButton().setVisibility(View.VISIBLE);
        memberAdminView.getTitle().setText("成员管理");
        postRuleItem.setVisibility(View.VISIBLE);
        nicknameItem.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);
        pushRuleItem.setVisibility(View.VISIBLE);
        break;

      // Role 1 is the only case that shows the active-member and comment items and hides the
      // nickname item; it leaves the exit button untouched.
      case 1:
        shareItem.setVisibility(View.VISIBLE);
        createItem.setVisibility(View.VISIBLE);
        infoItem.setVisibility(View.VISIBLE);
        joinRuleItem.setVisibility(View.VISIBLE);
        activeMemberItem.setVisibility(View.VISIBLE);
        // An empty or null title shows a not-set placeholder instead.
        if (TextUtils.isEmpty(circleDetail.active_member_title)) {
          activeMemberItem.setRightText("暂未设置");
        } else {
          activeMemberItem.setRightText(circleDetail.active_member_title);
        }
        allowShareItem.setVisibility(View.VISIBLE);
        allowPushItem.setVisibility(View.VISIBLE);
        memberAdminView.setVisibility(View.VISIBLE);
        memberAdminView.getInviteButton().setVisibility(View.VISIBLE);
        memberAdminView.getTitle().setText("成员管理");
        postRuleItem.setVisibility(View.VISIBLE);

        nicknameItem.setVisibility(View.GONE);
        pushRuleItem.setVisibility(View.VISIBLE);
        commentItem.setVisibility(View.VISIBLE);
        break;
    }
    // Runs after the switch, so circles 1 and 2 never show the member strip, whatever the role.
    if (circleId == 1 || circleId == 2) {
      memberAdminView.setVisibility(View.GONE);
    }

  }

  @Override
  public void showSignUser(SignData.SignUser signUser) {
    // display_name is stored before the uid is parsed, so a non-numeric uid leaves the nickname
    // updated and userId at its earlier value.
    try {
      nicknameItem.setRightText(signUser.display_name);
      nickname = signUser.display_name;
      userId = Long.parseLong(signUser.uid);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onLeaveSuccess() {
    ToastUtil.show("成功退出圈子[" + circleDetail.name + "]");
    // Finishes the activity on top of the stack and then this one; if the lookup or a finish
    // throws, only this one is finished.
    try {
      Activity topActivity = ActivityStack.getInstance().getTopActivity();
      topActivity.finish();
      finish();
    } catch (Exception e) {
      e.printStackTrace();
      finish();
    }

  }

  private String nickname;
  /**
   * Kept from showSignUser for the nickname dialog; stays null until a uid parses.
   */
  private Long userId;

  @Override
  public void showDisplayName(String displayName) {
    nickname = displayName;
    nicknameItem.setRightText(displayName);
  }

  @Override
  public void onShareTopicChanged(boolean success) {
    // The user has already toggled the switch, so success flips the stored flag to match it and
    // broadcasts the new value as type 131072, while failure puts the switch back to the stored
    // flag.
    if (success) {
      circleDetail.allow_share_topic = !circleDetail.allow_share_topic;
      MessageCenter.getInstance()
          .post(131072, circleDetail.allow_share_topic);
    } else {
      shareSwitch.setChecked(circleDetail.allow_share_topic);
    }
  }

  @Override
  public void onPushChanged(boolean success) {
    // Follows the same commit-or-revert rule as the share switch, without a broadcast.
    if (success) {
      circleDetail.allow_push = !circleDetail.allow_push;
    } else {
      pushSwitch.setChecked(circleDetail.allow_push);
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case com.zalnera.social.R.id.share_switch:
        // Requests the opposite of the stored flag rather than reading the switch; the flag
        // changes only when onShareTopicChanged reports success.
        presenter.setAllowShareTopic(circleId, !circleDetail.allow_share_topic);
        break;
      case com.zalnera.social.R.id.push_switch:
        presenter.setPushEnabled(circleId, !circleDetail.allow_push);
        break;
      case com.zalnera.social.R.id.switch_circle_comment:
        // Sends the switch's current checked state; the callback then sets the switch to the
        // success result.
        presenter.setCommentForbidden(circleId, commentSwitch.isChecked());
        break;
      case com.zalnera.social.R.id.setting_circle_nickname:

        // Passes the last known nickname and userId, either of which may still be null before
        // showSignUser has run.
        editNickname(nickname, userId);

        break;
      case com.zalnera.social.R.id.setting_circle_member:
        if (ClickGuard.isFastClick()) {
          return;
        }
        // The member screen receives the circle id and the role as int extras.
        Intent intent = new Intent(this, MemberManageActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("roleId", roleId);
        startActivity(intent);

        break;
      case com.zalnera.social.R.id.btn_exit_wits:
        if (ClickGuard.isFastClick()) {
          return;
        }
        // The circle is left only after the confirm button; cancel does nothing, and success
        // arrives in onLeaveSuccess.
        DialogUtil.showTwoButtonDialog(getContext(), "确认退出圈子?",
            new DialogUtil
                .ConfirmDialogListener() {
              @Override
              public void onConfirm(View view) {
                presenter.leaveCircle(circleId);
              }

              @Override
              public void onCancel(View view) {

              }
            });
        break;
      case com.zalnera.social.R.id.setting_circle_rule: {

        // CreateNewCircleActivity serves several settings: extra_type 1 here for the join rule, 2
        // for the circle info, and no type but a post_rule extra for the post rule.
        Intent intent1 = new Intent(this, CreateNewCircleActivity.class);
        intent1.putExtra("circleDetail", (Parcelable) circleDetail);
        intent1.putExtra("extra_type", 1);
        startActivity(intent1);

      }
      break;
      case com.zalnera.social.R.id.setting_circle_activity_member: {
        Intent intent1 = new Intent(this, ActivityMemberActivity.class);
        intent1.putExtra("circleDetail", (Serializable) circleDetail);
        startActivity(intent1);
      }
      break;
      case com.zalnera.social.R.id.setting_circle_share:
        if (ClickGuard.isFastClick()) {
          return;
        }
        // Shares only once the detail has loaded; otherwise a no-data toast is shown.
        if (circleDetail != null) {
          CircleShareActivity.start(this, circleDetail);
        } else {
          ToastUtil.show("无数据");
        }
        break;
      case com.zalnera.social.R.id.setting_circle_info:
        if (ClickGuard.isFastClick()) {
          return;
        }
        Intent intent1 = new Intent(this, CreateNewCircleActivity.class);
        intent1.putExtra("circleDetail", (Parcelable) circleDetail);
        intent1.putExtra("extra_type", 2);
        startActivity(intent1);
        break;

      case com.zalnera.social.R.id.setting_circle_post_rule:
        Intent ruleIntent = new Intent(this, CreateNewCircleActivity.class);
        ruleIntent.putExtra("circleDetail", (Parcelable) circleDetail);
        ruleIntent.putExtra("circleId", circleId);
        ruleIntent.putExtra("post_rule", circleDetail.post_rule.id);
        startActivity(ruleIntent);
        break;
      case com.zalnera.social.R.id.setting_circle_push_rule:
        // Returns before the detail has loaded, since the push role comes from it.
        if(circleDetail == null){
          return;
        }
        CirclePushSettingFragment.Companion.start(this, circleId, circleDetail.push_role, "推送规则");
        break;

    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the observer registered in initView; the tag must match the one used there.
    MessageCenter.getInstance().unregister("CircleDetailActivity");
  }

  @Override
  public void onCommentForbiddenChanged(boolean success) {
    // Used both as the presenter callback and by showDetail, so the switch ends up checked exactly
    // when the passed flag is true.
    commentSwitch.setChecked(success);
  }

  @Override
  public CirclePresenter createPresenter() {
    return new CirclePresenter(this);
  }

  @Override
  public int getContentViewRes() {
    return com.zalnera.social.R.layout.activity_cieclr_detail;
  }

  public void editNickname(final String nickname, final Long userId) {
    try {
      // The dialog takes its title and description from string resources and is prefilled with the
      // current nickname; a missing resource is printed and no dialog opens.
      DialogUtil.showEditNicknameDialog(this, getResources()
          .getString(com.zalnera.social.R.string.circle_edit_nickname), getResources()
          .getString(com.zalnera.social.R.string.circledetail_edit_nickname_desc), nickname,
          new DialogUtil.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
              try {
                // The entered text is read from the view's tag and trimmed, so surrounding spaces
                // never reach the presenter; a null tag is caught and printed.
                String content = view.getTag().toString();
                content = content.trim();
                presenter.updateDisplayName(circleId, content, userId);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onCancel(View view) {

            }
          });
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void handleNewIntent(Intent intent) {
    super.handleNewIntent(intent);

    // A new intent switches the screen to another circle, defaulting to id 0, and reloads both the
    // detail and the signed-in user, the latter with the id passed as a string.
    circleId = intent.getIntExtra("circleId", 0);
    presenter.loadDetail(circleId);
    presenter.loadSignUser("" + circleId);
  }


  @Override
  public void showDetail(CircleDetail data) {
    // A null detail changes nothing; any exception while filling views is printed and leaves the
    // remaining items unfilled.
    if (data != null) {
      try {
        roleId = data.role_id;
        this.circleDetail = data;
        // roleId and circleDetail are set first because updateViewsForRole reads the detail for
        // the deadline and active-member rows.
        updateViewsForRole(data.role_id);
        if (data.is_premium) {
          // Only the first SKU sets the join rule price. The price is stored in hundredths: 1990
          // formats as 19.9 and 2000 as 20 with pattern 0.##.
          SkuItem sku = data.sku_items.get(0);
          DecimalFormat decimalFormat = new DecimalFormat("0.##");
          String price = decimalFormat.format(sku.price / 100f);
          String priceText = "";
          // Charge type ids 1 to 5 map to month, quarter, year, permanent and half-year; any other
          // id leaves the period empty, giving text such as 19.9元/.
          switch (sku.charge_type.id) {
            case 1:
              priceText = "月";
              break;
            case 2:
              priceText = "季度";
              break;
            case 3:
              priceText = "年";
              break;
            case 4:
              priceText = "永久";
              break;
            case 5:
              priceText = "半年";
              break;
          }
          joinRuleItem.setRightText(String.format("%s元/%s", price, priceText));
        } else {
          // Circles that are not premium show application-to-join for join rule 2 and free joining
          // for any other id.
          if (data.join_rule.id == 2) {
            joinRuleItem.setRightText("用户申请入圈");
          } else {
            joinRuleItem.setRightText("自由入圈");
          }
        }
        infoItem.setRightText(data.name);
        descriptionView.setText(data.description);
        createItem.setRightText(DateFormatter.format(data.created_at));
        pushSwitch.setChecked(data.allow_push);
        shareSwitch.setChecked(data.allow_share_topic);
        // Post rule 3 limits posting to the owner, rule 1 to the owner, guests and admins, and any
        // other id shows free posting.
        if (data.post_rule.id == 3) {
          postRuleItem.setRightText("仅圈主可发言");
        } else if (data.post_rule.id == 1) {
          postRuleItem.setRightText("仅圈主、嘉宾、管理员可发言");
        } else {
          postRuleItem.setRightText("自由发言");
        }
        categoryItem.setRightText(data.category.getName());
        memberAdminView.setInviteText("邀请入圈");
        // The push role indexes TopicScope's label collection, and the result is cast to
        // CharSequence for the item.
        pushRuleItem
            .setRightText((CharSequence) TopicScope.instance.getLabels().get(data.push_role));
        // The comment switch is checked when comment creation is not forbidden.
        onCommentForbiddenChanged(!data.is_forbidden_create_comment_value);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void showMembers(MemberList data) {
    // Members are shown only when the list and its items exist; the count text comes from the
    // stored detail.
    if (data != null && data.items != null) {
      memberAdminView.showMembers(data.items, circleDetail.member_num_text);
    }
  }
}
