/*
 * Blurred-background dialog showing a shareable card for a circle: cover image, owner avatar and
 * name, description, and a QR code of the share link. newInstance packs the blur settings into
 * arguments, onAttach reads them back into fields, and the base class reads them through the
 * overridden getters. setCircle must supply the circle before the view is created, because
 * onViewCreated binds it at once. Save captures the card, reports the saved path or a failure in a
 * toast, and dismisses.
 */
package com.zalnera.social.ui.circle.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.android.network.image.transform.RoundedCornersTransformation;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import unnamed.AppInstallChecker;
import unnamed.DensityUtil;
import unnamed.QrCodeGenerator;
import unnamed.ToastUtil;

public class CircleLongImgDialog extends SupportBlurDialogFragment {

    private static final String KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String KEY_DIMMING_EFFECT = "bundle_key_dimming_effect";
    private static final String KEY_DEBUG_EFFECT = "bundle_key_debug_effect";
    private static final String KEY_BLURRED_ACTION_BAR = "bundle_key_blurred_action_bar";
    private static final String KEY_USE_RENDERSCRIPT = "bundle_key_use_renderscript";
    private static String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private WitImageView qrImage;
    private WitImageView bgImage;
    private WitsIOSButton cancelButton;
    private WitsIOSButton saveButton;
    private View contentContainer;
    private CardView contentCard;
    private WitsCircleImageView headView;
    private TextView titleView;
    private TextView nameView;
    private TextView contentView;

    /**
     * Radius to use for the blur effect.
     */
    private int blurRadius;
    /**
     * Must be set through setCircle before onViewCreated, which reads its name, owner,
     * description, image_path and share_uri.
     */
    private CircleDetail circle;

    /**
     * Down scale factor to use for the blur effect.
     */
    private float downScaleFactor;

    /**
     * Dim the blurred view.
     */
    private boolean dimmingEffect;

    /**
     * Display blurring process details.
     */
    private boolean debugEffect;

    /**
     * Apply blur to the action bar.
     */
    private boolean blurredActionBar;

    /**
     * Use RenderScript if available.
     */
    private boolean useRenderScript;


    /**
     * ViewPropertyAnimator starts these on the next frame without an explicit start(). The card
     * fades in over 250ms after a 200ms delay (200–450ms). The container, first moved 105dp down,
     * slides back over 350ms after 300ms (300–650ms), so the slide begins while the fade is still
     * running.
     */
    private void playEntranceAnimation() {
        contentCard.setAlpha(0.0f);
        contentCard.animate()
                .alpha(1.0f)
                .setDuration(250)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(200);
        contentContainer.setTranslationY(DensityUtil.dp2px(getContext(), 105));
        contentContainer.animate()
                .setDuration(350)
                .translationY(0.0f)
                .setInterpolator(new AccelerateInterpolator())
                .setStartDelay(300);
    }

    private void bindCircleInfo() {
        titleView.setText(circle.name);
        nameView.setText(circle.owner.getDisplay_name());
        headView.load(circle.owner.getAvatar());
        // description is compared with equals, so it must not be null. An empty description is
        // replaced by a generated invitation naming the owner and the circle, and that text is
        // centred.
        if (circle.description.equals("")) {
            contentView.setText(circle.owner.getDisplay_name() + " 邀请你来见识圈加入圈子「" + circle.name + "」，长按扫描二维码一探究竟");
            contentView.setGravity(Gravity.CENTER);
        } else {
            // Text shorter than 16 characters, or whose first line is shorter than 16, is centred;
            // otherwise the layout's gravity stays. For example, "Hiking club\nWeekend trips for
            // all levels" is longer than 16, but its first line has 11 characters, so it is
            // centred.
            if (circle.description.length() < 16) {
                contentView.setGravity(Gravity.CENTER);
            } else {
                String content = circle.description.split("\n")[0];
                if (content.length() < 16) {
                    contentView.setGravity(Gravity.CENTER);
                }
            }
            contentView.setText(circle.description);
        }
    }

    private void loadBackground() {
        // Rounds only the top corners of the cover, by 3dp.
        bgImage.setTransformation(
                new RoundedCornersTransformation(
                        DensityUtil.dp2px(getContext(), 3),
                        0,
                        RoundedCornersTransformation.CornerType.TOP)
        )
                .load(circle.image_path);
    }

    private void loadQrCode() {
        String share = circle.share_uri;
        // Without a share link the QR view stays empty and a toast is shown; onViewCreated still
        // goes on to bind the text.
        if (share == null) {
            DensityUtil.showToast(getActivity(), "不支持的链接");
            return;
        }
        // Encodes share_uri with the launcher icon as the centre logo.
        Bitmap qrbitmap = QrCodeGenerator
                .Builder.create()
                .setLogoResource(getResources(), R.mipmap.ic_launcher)
                .setContent(circle.share_uri).build();
        qrImage.setImageBitmap(qrbitmap);
    }


    /**
     * Only the radius, down-scale factor and dimming are chosen by the caller. Debug and
     * blurred-action-bar are stored as false, and RenderScript as true.
     */
    public static CircleLongImgDialog newInstance(int blurRadius,
                                                  float downScaleFactor,
                                                  boolean dimmingEffect) {

        CircleLongImgDialog frag = new CircleLongImgDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_BLUR_RADIUS, blurRadius);
        args.putFloat(KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(KEY_DIMMING_EFFECT, dimmingEffect);
        args.putBoolean(KEY_DEBUG_EFFECT, false);
        args.putBoolean(KEY_BLURRED_ACTION_BAR, false);
        args.putBoolean(KEY_USE_RENDERSCRIPT, true);
        frag.setArguments(args);

        return frag;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected boolean isDimmingEnable() {
        return dimmingEffect;
    }

    @Override
    protected boolean isDebugEnable() {
        return debugEffect;
    }

    @Override
    protected float getDownScaleFactor() {
        return downScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return blurRadius;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isRenderScriptEnable() {
        return useRenderScript;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Expects the arguments created by newInstance.
        Bundle args = getArguments();
        blurRadius = args.getInt(KEY_BLUR_RADIUS);
        downScaleFactor = args.getFloat(KEY_DOWN_SCALE_FACTOR);
        dimmingEffect = args.getBoolean(KEY_DIMMING_EFFECT);
        debugEffect = args.getBoolean(KEY_DEBUG_EFFECT);
        blurredActionBar = args.getBoolean(KEY_BLURRED_ACTION_BAR);
        useRenderScript = args.getBoolean(KEY_USE_RENDERSCRIPT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_long_img, container, false);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the screen behind by half. The transparent window background means only the
        // layout's own shapes are visible, and the window spans the full width with height
        // wrapping the content.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        qrImage = (WitImageView) view.findViewById(R.id.qr_long_img);
        bgImage = (WitImageView) view.findViewById(R.id.bg_long_img);
        cancelButton = (WitsIOSButton) view.findViewById(R.id.bt_cancel_long_img);
        saveButton = (WitsIOSButton) view.findViewById(R.id.bt_save_long_img);
        contentCard = (CardView) view.findViewById(R.id.layout_to_long_img);
        titleView = (TextView) view.findViewById(R.id.title_long_img);
        nameView = (TextView) view.findViewById(R.id.name_long_img);
        headView = (WitsCircleImageView) view.findViewById(R.id.head_long_img);
        contentView = (TextView) view.findViewById(R.id.content_long_img);
        contentContainer = view.findViewById(R.id.content_container_long_img);
        // The animation is set up before any content loads. bindCircleInfo runs after loadQrCode,
        // so a missing share link does not stop the text from being bound.
        playEntranceAnimation();
        loadBackground();
        loadQrCode();
        bindCircleInfo();
        cancelButton.setOnClickListener(v -> dismiss());

        saveButton.setOnClickListener(v -> {
            // Only contentCard is captured, not the buttons. An empty or null path from saveBitmap
            // counts as a failure.
            Bitmap capture = AppInstallChecker.captureView(contentCard);
            String path = AppInstallChecker.saveBitmap(getContext(), capture);
            if (TextUtils.isEmpty(path)) {
                ToastUtil.show("图片保存失败");
            } else {
                ToastUtil.show("保存成功,图片路径 " + path );
            }
            // Dismisses after either outcome.
            dismiss();

        });
    }

    public void setCircle(CircleDetail circle) {
        this.circle = circle;
    }
}
