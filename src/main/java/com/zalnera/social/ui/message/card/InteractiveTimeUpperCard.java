/*
 * Feed card that differs from BaseFeedCard only in returning its own layout resource for the
 * interactive time-upper row.
 */
package com.zalnera.social.ui.message.card;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnera.social.R;

public class InteractiveTimeUpperCard extends BaseFeedCard {

    public InteractiveTimeUpperCard(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_interactive_card_timeupper;
    }
}
