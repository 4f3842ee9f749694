/*
 * Shows the first step of circle creation, where the user picks either a free or a paid circle.
 * Both choices follow the same path. Outside edit mode a tracking event is sent, and the tapped
 * option's icon and layout receive the shared transition names. A transaction is started from the
 * StepNavigator registered for the host context, and navigateByType is called with false for free
 * or true for paid. In create mode a rule warning and a link to the owner rules page are appended
 * below; in edit mode that text is hidden.
 */
package com.zalnera.social.ui.circle.create;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.util.link.LinkBuilder;
import com.zalnera.android.basic.util.link.LinkSpan;
import com.zalnera.social.R;
import com.zalnera.social.app.TrackManager;
import com.qualeno.robin.Router;

import unnamed.WitsFragment;

public class CircleTypeStepFragment extends WitsFragment {


    private LinearLayout freeLayout;
    private ImageView freeIcon;
    private LinearLayout premiumLayout;
    private ImageView premiumIcon;
    private TextView protocolText;
    /* 是否处于编辑模式 */
    private boolean editMode;

    /**
     * Stores only the edit flag, which initView reads back under the same "isEdit" key.
     */
    public static CircleTypeStepFragment newInstance(boolean isEdit) {
        CircleTypeStepFragment fragment = new CircleTypeStepFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_first_step, null);
        return view;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            editMode = getArguments().getBoolean("isEdit");
        }
        freeLayout = (LinearLayout) view.findViewById(R.id.ll_free);
        freeIcon = (ImageView) view.findViewById(R.id.iv_free);
        premiumLayout = (LinearLayout) view.findViewById(R.id.ll_charge);
        premiumIcon = (ImageView) view.findViewById(R.id.iv_charge);
        protocolText = (TextView) view.findViewById(R.id.txt_circle_protocol);
        // Tracking fires only when creating, so edits are not counted as new circle creations.
        freeLayout.setOnClickListener(v -> {
            if (!editMode) {
                TrackManager.trackEvent("create_free_circle");
            }
            //免费圈子
            StepNavigator navigator = StepNavigatorRegistry.getInstance().getNavigator(getHostContext());
            if (navigator != null) {
                // Both options use the same two transition names, so they are assigned at click
                // time to the tapped option only; here that happens only once a navigator was
                // found.
                ViewCompat.setTransitionName(freeIcon, getString(R.string.create_circle_tran_iv));
                ViewCompat.setTransitionName(freeLayout, getString(R.string.create_circle_tran_ll));
                FragmentTransaction transaction = navigator.beginTransaction2();
                // Shared elements need Lollipop; older devices get a slide with reverse slides for
                // going back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setExitTransition(new Fade());
                    transaction.addSharedElement(freeIcon, getString(R.string.create_circle_tran_iv))
                            .addSharedElement(freeLayout, getString(R.string.create_circle_tran_ll));
                } else {
                    transaction.setCustomAnimations(R.anim.anim_fragment_enter_from_right, R.anim.anim_fragment_exit_to_left
                            , R.anim.anim_fragment_enter_from_left, R.anim.anim_fragment_exit_to_right);
                }
                // false selects the free-circle path; the navigator decides which fragment
                // follows.
                navigator.navigateByType(false, transaction);
            }
        });
        premiumLayout.setOnClickListener(v -> {
            if (!editMode) {
                TrackManager.trackEvent("create_premium_circle");
            }
            //收费圈子
            ViewCompat.setTransitionName(premiumIcon, getString(R.string.create_circle_tran_iv));
            ViewCompat.setTransitionName(premiumLayout, getString(R.string.create_circle_tran_ll));
            StepNavigator navigator = StepNavigatorRegistry.getInstance().getNavigator(getHostContext());
            if (navigator != null) {
                FragmentTransaction transaction = navigator.beginTransaction2();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setExitTransition(new Fade());
                    transaction.addSharedElement(premiumIcon, getString(R.string.create_circle_tran_iv))
                            .addSharedElement(premiumLayout, getString(R.string.create_circle_tran_ll));
                } else {
                    transaction.setCustomAnimations(R.anim.anim_fragment_enter_from_right, R.anim.anim_fragment_exit_to_left
                            , R.anim.anim_fragment_enter_from_left, R.anim.anim_fragment_exit_to_right);
                }
                // true selects the paid path, whose next screen adds the same transition names for
                // its own premium icon and layout.
                navigator.navigateByType(true, transaction);
            }
        });

        // The protocol line is only meaningful when creating, so edit mode removes it from layout
        // entirely.
        if (editMode) {
            //编辑模式 隐藏底部协议
            protocolText.setVisibility(View.GONE);
        } else {
            // Appended after the layout's own text, so this warning sits on its own line below it.
            protocolText.append("\n");
            protocolText.append("包含时政、色情、暴力、引诱等内容的圈子，将会被封停圈子和账号。");

            // Makes the bracketed rules title in the text clickable; tapping it opens the
            // owner-agreement page through the Router.
            LinkBuilder.on(protocolText)
                    .addLink(new LinkSpan("《博闻圈主规则》").setUnderlined(false).setTextColor(ContextCompat.getColor(getContext(), R.color.color_lightishBlue)).setOnClickListener(clickedText -> {
                        Router.open(getHostContext(), "wits://localhost/policy/owner-agreement?title=圈主规则");
                    }))
                    .build();

        }
    }

    @Override
    public void getData() {

    }
}
