/*
 * Feed card that only supplies its own layout resource; all other behaviour is inherited from
 * BaseFeedCard.
 */
package com.zalnera.social.ui.message.card;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnera.social.R;

public class AppliedTimeUpperCard
        extends BaseFeedCard {


    public AppliedTimeUpperCard(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_applied_card_time_upper;
    }
}
