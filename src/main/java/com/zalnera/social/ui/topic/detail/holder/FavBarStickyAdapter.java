/*
 * Feeds a sticky header for a fixed two-item range to the timehop sticky headers library. Position
 * 0 gets header id -1 and every later position id 1. The header is a TopicCommentFavBar that shows
 * the stored favourite count. FavBarHeaderDecoration.create builds the adapter and decoration
 * together, and updateFavInfo stores new counts that the next header bind applies.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class FavBarStickyAdapter implements StickyRecyclerHeadersAdapter<FavBarStickyAdapter.FavBarViewHolder> {

    private Context context;
    int favNum;
    int favStatus;

    public FavBarStickyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FavBarViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        TopicCommentFavBar favBar = new TopicCommentFavBar(context);
        FavBarViewHolder holder = new FavBarViewHolder(favBar);
        return holder;
    }

    public static class FavBarHeaderDecoration extends StickyRecyclerHeadersDecoration {

        private FavBarStickyAdapter adapter;

        /**
         * Private, so decorations are built only through create, which supplies their own adapter.
         */
        private FavBarHeaderDecoration(FavBarStickyAdapter adapter) {
            super(adapter);
            this.adapter = adapter;
        }

        public static FavBarHeaderDecoration create(Context context) {
            FavBarStickyAdapter favBarStickyAdapter = new FavBarStickyAdapter(context);
            FavBarHeaderDecoration decoration = new FavBarHeaderDecoration(favBarStickyAdapter);
            return decoration;
        }

        /**
         * Only stores the values; the bar shows them on the next onBindHeaderViewHolder.
         */
        public void updateFavInfo(int favNum, int favStatus) {
            adapter.setFavInfo(favNum, favStatus);
        }


    }

    @Override
    public void onBindHeaderViewHolder(FavBarViewHolder holder, int i) {
        holder.bindFavInfo(favNum, favStatus);
    }

    public void setFavInfo(int favNum, int favStatus) {
        this.favNum = favNum;
        this.favStatus = favStatus;
    }

    @Override
    public long getHeaderId(int i) {
        // Position 0 gets id -1; positions 1 and above share id 1, so they share one header.
        if (i < 1) {
            return -1;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Always two items, matching the two header ids above.
        return 2;
    }


    static class FavBarViewHolder extends RecyclerView.ViewHolder {

        public FavBarViewHolder(View itemView) {
            super(itemView);
        }

        public void bindFavInfo(int favNum, int favStatus) {
            if (itemView instanceof TopicCommentFavBar) {
                ((TopicCommentFavBar) itemView).setFavCount(favNum);
            }
        }
    }

}
