package com.zalnera.social.ui.activeMember;

import android.support.v7.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.AUx;
import com.timehop.stickyheadersrecyclerview.auX;

/**
 * Sticky-header adapter for the active member list; the header callback is passed in, not built
 * here.
 */
public class ActiveMemberAdapter extends auX {

  com.timehop.stickyheadersrecyclerview.aUx headerCallback;

  public ActiveMemberAdapter(RecyclerView recyclerView, AUx stickyHeaders,
      com.timehop.stickyheadersrecyclerview.aUx headerCallback) {
    super(recyclerView, stickyHeaders);
    this.headerCallback = headerCallback;
  }

  @Override
  public com.timehop.stickyheadersrecyclerview.aUx a() {
    return headerCallback;
  }


}
