/*
 * Shows a share board as a full-screen popup: a dimmed container holding a white grid of share
 * items along the bottom with a title row above it. The popup and its views are built once on the
 * first show() and reused, and each show() replays the enter animation. Tapping the dimmed area
 * dismisses it, dismissal is reported to the board's callback, and release() dismisses and drops
 * the view references.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.third.R;

public class SharePopup extends BaseShareBoard implements View.OnClickListener {

    protected PopupWindow popupWindow;
    private GridView gridView;
    protected View anchorView;
    private Animation enterAnimation;
    protected RelativeLayout container;

    /**
     * anchorView only supplies the window token for showAtLocation; the popup's position comes
     * from the gravity, not from where the anchor sits.
     */
    public SharePopup(FragmentActivity activity, View anchorView,
                      BaseShareBoard.Callback callback, AdapterView.OnItemClickListener listener) {
        super(activity, callback, listener);
        this.anchorView = anchorView;
    }

    @Override
    public void show() {
        createPopup();
        // isShowing guards against adding the window twice when show() is called on an open popup;
        // the animation still restarts.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
        startEnterAnimation();
    }

    private void createPopup() {
        if (popupWindow != null)
            return;
        Context context = getContext();
        Resources resources = context.getResources();
        gridView = BaseShareBoard.createGridView(context, getShareItems());
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        gridView.setLayoutParams(gridParams);
        // The tip's ABOVE rule refers to this id, which stacks the title row directly on top of
        // the grid.
        gridView.setId(R.id.wits_share_board);

        TextView tip = new TextView(context);
        tip.setText("分享到...");
        tip.setPadding(resources
                .getDimensionPixelSize(R.dimen.wits_socialize_shareboard_tip_margin), 0, 0, 0);
        tip.setTextSize(16f);
        tip.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tip.setTextColor(context.getResources().getColor(android.R.color.black));
        tip.setBackgroundResource(android.R.color.white);
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources
                .getDimensionPixelSize(R.dimen.wits_socialize_shareboard_tip));
        tipParams.addRule(RelativeLayout.ABOVE, R.id.wits_share_board);
        tip.setLayoutParams(tipParams);

        container = new RelativeLayout(getContext());
        container.setBackgroundColor(getContext().getResources().getColor(
                R.color.wits_socialize_black_trans));
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);
        container.addView(gridView);
        container.addView(tip);
        // Clicks on the dimmed background reach onClick with the container as the view and dismiss
        // the popup.
        container.setOnClickListener(this);

        // Full-screen size lets the translucent container cover the screen; focusable true lets
        // the popup take key input such as back.
        popupWindow = new PopupWindow(container,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        gridView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(-1);
        // The callback is looked up at dismiss time, so a null callback simply skips the notice.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getCallback() != null) {
                    getCallback().onDismiss();
                }
            }
        });
    }

    private void startEnterAnimation() {
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.wits_share_socialize_shareboard_animation_in);
        }
        // container exists only after createPopup, so this must run after it; the loaded animation
        // is cached and reused on later shows.
        container.setAnimation(enterAnimation);
        enterAnimation.start();
    }

    @Override
    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    public void release() {
        // Dismissing before clearing popupWindow matters: once it is null, dismiss() can no longer
        // reach the window.
        dismiss();
        super.release();
        anchorView = null;
        popupWindow = null;
        gridView = null;
        enterAnimation = null;
    }

    @Override
    public void onClick(View v) {
        if (v == container) {
            dismiss();
        }
    }
}
