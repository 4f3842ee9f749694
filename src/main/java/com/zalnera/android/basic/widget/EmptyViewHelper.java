/*
 * Shows a state view in place of a RecyclerView by hiding the list and adding the view to the
 * list's parent, wrapped in a new NestedScrollView that copies the list's layout params.
 * stateView, recyclerView and context come from RecyclerStateManager, and stateView keeps the
 * wrapper so the next call can detach it.
 */
package com.zalnera.android.basic.widget;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.basic.extension.BasicExtensionKt;
import com.zalnera.android.basic.logger.Logger;

public class EmptyViewHelper extends RecyclerStateManager {

    @Override
    protected void showStateView(View providedView) {
        // The previous wrapper is taken out of its parent, and providedView is detached from its
        // own parent, before a new wrapper is built.
        if (stateView != null && stateView.getParent() != null) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
            BasicExtensionKt.removeParent(providedView);
        }
        recyclerView.setVisibility(View.GONE);
        NestedScrollView container = new NestedScrollView(context);
        container.setLayoutParams(recyclerView.getLayoutParams());
        // The view is attached only when it has no layout params or no parent. Under a
        // SwipeRefreshLayout an error is logged and nothing is attached, but the list still stays
        // hidden.
        if (providedView.getLayoutParams() == null || providedView.getParent() == null) {
            if (recyclerView.getParent() instanceof SwipeRefreshLayout) {
                Logger.error(new IllegalArgumentException("useless !"), "empty view cant work well with SwipeRefreshLayout");
            } else {
                if (providedView.getParent() == null) {
                    if (recyclerView.getParent() instanceof ViewGroup) {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        providedView.setLayoutParams(layoutParams);
                        container.addView(providedView);
                        ((ViewGroup) recyclerView.getParent()).addView(container);
                    }
                }
            }
        }
        providedView.setVisibility(View.VISIBLE);
        // An existing click listener on the view is kept; otherwise this manager handles its
        // clicks.
        if (!providedView.hasOnClickListeners()) {
            providedView.setOnClickListener(this);
        }
        // The wrapper is recorded even when it was never attached, so the next call's parent check
        // skips it.
        stateView = container;
    }
}
