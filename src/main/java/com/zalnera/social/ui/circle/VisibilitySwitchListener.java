/*
 * When the animation it listens to ends, shows the host fragment's toolbar and removes its welcome
 * card from layout, writing straight to those fields of the fragment.
 */
package com.zalnera.social.ui.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VisibilitySwitchListener extends AnimatorListenerAdapter {

    final MyCircleListFragment host;

    VisibilitySwitchListener(MyCircleListFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        host.toolBar.setVisibility(View.VISIBLE);
        host.welcomeCard.setVisibility(View.GONE);
    }
}
