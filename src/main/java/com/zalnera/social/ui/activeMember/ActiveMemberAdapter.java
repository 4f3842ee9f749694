/*
 * Lets a sticky-header touch listener report an adapter chosen by the caller: the constructor
 * passes the recycler view and header decoration to the superclass and keeps the given header
 * adapter, which getAdapter then returns.
 */
package com.zalnera.social.ui.activeMember;

import android.support.v7.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

public class ActiveMemberAdapter extends StickyRecyclerHeadersTouchListener {

  com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter headerCallback;

  public ActiveMemberAdapter(RecyclerView recyclerView, StickyRecyclerHeadersDecoration stickyHeaders,
      com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter headerCallback) {
    super(recyclerView, stickyHeaders);
    this.headerCallback = headerCallback;
  }

  @Override
  public com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter getAdapter() {
    return headerCallback;
  }


}
