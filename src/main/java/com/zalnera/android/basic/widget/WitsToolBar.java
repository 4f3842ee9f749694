/*
 * Builds a toolbar from an inflated layout. An inner container holds either a v7 Toolbar or a
 * centred IconView title, plus a horizontal row of clickable actions. Around it sit a status-bar
 * strip view, an optional divider and an optional gradient overlay. Styled attributes are read
 * once in initView; they decide which title widget exists and set the starting colours, and later
 * setters adjust them. From KitKat on, onMeasure sizes the strip, pushes the title and actions
 * down by the status-bar height, and forces an exact total height. Every action click reports the
 * item's tag index to one listener.
 */
package com.zalnera.android.basic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.DensityUtil;
import unnamed.GradientDrawableCache;
import unnamed.StatusBarUtils;

/**
 * Toolbar that stacks a status-bar strip, either a v7 Toolbar or a centered IconView title, and a
 * row of action items in one FrameLayout; once actionBarContainer exists, every background setter
 * paints it, not this view.
 */
public class WitsToolBar extends FrameLayout {

  public interface OptionItemClickListener {

    /**
     * position is the index stored as the item's tag, counted across every action added so far.
     */
    void onOptionItemClick(View view, int position);
  }

  private int defaultToolbarColor = 0;
  /**
   * Fallback divider colour, used when the attribute is absent.
   */
  private int defaultDividerColor = 0XFFC2C2C2;

  // 是否显示状态栏渲染，默认是true(显示)
  private boolean showStatusBar;
  private int toolbarColor;
  /**
   * Resource id from the attributes, or -1 when absent.
   */
  private int toolbarDrawable;
  /**
   * -1 stands for "not set"; initView applies this colour only when it differs from -1 and overlay
   * mode is off.
   */
  private int statusBarColor;

  private boolean overlayMode;
  private boolean actionBarLight;
  private int actionBarSize;

  private FrameLayout actionBarContainer;
  private View statusBar;
  private IconView navigatorTitle;
  /**
   * Created only when useV7Toolbar is true and null otherwise, so every member that calls it
   * directly needs the v7 Toolbar.
   */
  private Toolbar toolbar;
  private View overlayView;
  private View dividerView;
  private boolean showDivider;
  private LinearLayout actionContainer;
  private boolean useIconfont;
  private int actionColor;
  /**
   * Tracks text actions only, which lets setActionColor recolour them while leaving icon actions
   * alone.
   */
  private List<TextView> actionTextViews = new ArrayList<>();

  private ToolbarClickListener clickListener = new ToolbarClickListener();
  private OptionItemClickListener optionItemClickListener;

  private boolean useV7Toolbar;
  private int dividerColor;
  private boolean alignTop;// 是否头部对齐

  private class ToolbarClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Clicking an action before a listener is set throws instead of being ignored.
      if (optionItemClickListener == null) {
        throw new IllegalArgumentException("please set OptionItemClickListener");
      }
      if (ClickGuard.isFastClick()) {
        return;
      }

      // Only views built in addActionItems carry this listener, and each gets an Integer tag
      // there.
      optionItemClickListener.onOptionItemClick(v, (int) v.getTag());
    }
  }

  public WitsToolBar(@NonNull Context context) {
    this(context, null);
  }

  public WitsToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WitsToolBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context, attrs);
  }

  public void setTitleAppearance(@StyleRes int titleStyle, @StyleRes int subTitleStyle) {
    // Needs the v7 Toolbar.
    toolbar.setTitleTextAppearance(getContext(), titleStyle);
    toolbar.setSubtitleTextAppearance(getContext(), subTitleStyle);
  }

  /**
   * 开启根据状态栏高度渲染背景色
   */
  public void enableStatusBar() {
    // Read only in onMeasure, so the change shows at the next measure pass.
    showStatusBar = true;
  }

  public IconView getNavigatorTitle() {
    return navigatorTitle;
  }

  public View getStatusBar() {
    return statusBar;
  }

  public Toolbar getToolbar() {
    return toolbar;
  }

  /**
   * Below KitKat the incoming height spec passes through unchanged.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 4.4以上时为沉浸式状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // 在decorView的setSystemUi里面修改过paddingTop的情况
      if (getContext() instanceof Activity) {
        Activity activity = (Activity) getContext();
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View contentParent = (View) contentView.getParent();
        int initialTopPadding = activity.getWindow().getDecorView().getPaddingTop();
        int topPadding = contentParent.getPaddingTop();
        // 取消沉浸之后，曾调整的padding值减去
        Window window = activity.getWindow();
        // From Lollipop on, the system UI visibility must equal exactly LAYOUT_FULLSCREEN |
        // LAYOUT_STABLE; any extra flag makes the comparison fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          View decorView = window.getDecorView();
          // A、沉浸
          if ((decorView.getWindowSystemUiVisibility()
              == (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE))) {
             initialTopPadding -= DensityUtil.getStatusBarHeight(activity);// 当前statusBar高度，通过WindowInsets可以得到具体值，这里省略严谨计算这个高度
          }
        } else {
          // 为了兼容21以下的版本
          WindowManager.LayoutParams attrs = window.getAttributes();
          // Before Lollipop, the translucent-status window flag marks the same
          // drawn-behind-status-bar state.
          if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) > 0) {
            initialTopPadding -= DensityUtil.getStatusBarHeight(activity);
          }
        }
      }
      // 获取statusBar的高度，通过WindowInsets可以得到具体值，这里省略严谨计算这个高度
      int statusBarHeight = DensityUtil.getStatusBarHeight(getContext());
      // alignTop collapses the offset to 0, so the strip has no height and nothing is shifted
      // down.
      if (alignTop) {
        statusBarHeight = 0;
      }
      FrameLayout.LayoutParams layoutParams;
      if (showStatusBar) {
        layoutParams = (LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBar.setLayoutParams(layoutParams);
      }
      /* 设置toolbar的高度和状态栏对齐 */
      if (useV7Toolbar) {
        layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(layoutParams);
      } else {
        layoutParams = (FrameLayout.LayoutParams) navigatorTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        navigatorTitle.setGravity(Gravity.CENTER);
        navigatorTitle.setLayoutParams(layoutParams);
      }
      // The action row takes the title widget's height and sits bottom-right, below the same
      // status-bar offset.
      FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
          layoutParams.height);
      actionParams.topMargin = statusBarHeight;
      actionParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      actionContainer.setLayoutParams(actionParams);
      // The exact height is the title widget's height plus the offset, e.g. a 144px bar plus a
      // 72px status bar gives 216px. The offset applies whether or not showStatusBar is set.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.height + statusBarHeight, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * 初始化
   */
  private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
    // The three-argument inflate attaches the layout's children directly to this FrameLayout.
    inflate(context, R.layout.wits_basic_toolbar, this);
    actionBarContainer = (FrameLayout) findViewById(R.id.action_bar_container);
    statusBar = findViewById(R.id.new_status_bar);
    navigatorTitle = (IconView) findViewById(R.id.navigation_title);
    overlayView = findViewById(R.id.overlay_view);
    dividerView = findViewById(R.id.divider_view);
    actionContainer = (LinearLayout) findViewById(R.id.action_container);

    // Read before the title widget is built, because useV7Toolbar and actionBarLight choose which
    // one to create.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WitsToolBar);
    showStatusBar = a.getBoolean(R.styleable.WitsToolBar_showStatusBar, true);
    toolbarColor = a.getColor(R.styleable.WitsToolBar_witsToolbarColor, defaultToolbarColor);
    toolbarDrawable = a.getResourceId(R.styleable.WitsToolBar_witsToolbarDrawable, -1);
    statusBarColor = a.getColor(R.styleable.WitsToolBar_witsStatusBarColor, -1);
    overlayMode = a.getBoolean(R.styleable.WitsToolBar_witsOverlayMode, false);
    actionBarLight = a.getBoolean(R.styleable.WitsToolBar_witsActionBarLight, false);
    // Defaults to 48dp, e.g. 96px at density 2.0.
    actionBarSize = a.getDimensionPixelSize(R.styleable.WitsToolBar_witsActionBarSize, dp2px(context, 48));
    showDivider = a.getBoolean(R.styleable.WitsToolBar_witsshowDivider, false);
    useIconfont = a.getBoolean(R.styleable.WitsToolBar_useIconfont, false);
    dividerColor = a.getColor(R.styleable.WitsToolBar_witsDividerColor, defaultDividerColor);
    useV7Toolbar = a.getBoolean(R.styleable.WitsToolBar_useV7Toolbar, true);
    alignTop = a.getBoolean(R.styleable.WitsToolBar_alignTop, false);

    a.recycle();
    /* 创建toolbar需要先创建，addAction需要 */
    if (useV7Toolbar) {
      if (actionBarLight) {
        toolbar = (Toolbar) LayoutInflater.from(context).inflate(R.layout.common_light_toolbar, null);
      } else {
        toolbar = (Toolbar) LayoutInflater.from(context).inflate(R.layout.common_dark_toolbar, null);
      }
      // The configured bar height set here is what onMeasure later reads back to size the whole
      // view.
      LayoutParams toolbarParams = new LayoutParams(LayoutParams.MATCH_PARENT, actionBarSize);
      toolbar.setLayoutParams(toolbarParams);
      actionBarContainer.addView(toolbar);
    } else {
      navigatorTitle.setVisibility(VISIBLE);
    }

    // The strip is left transparent only for a light bar when StatusBarUtils reports dark-mode
    // support; otherwise it gets a fixed tint.
    if (actionBarLight && StatusBarUtils.isDarkModeSupported()) {
      statusBar.setBackgroundColor(Color.TRANSPARENT);
    } else {
      statusBar.setBackgroundColor(0x33000000);
    }

    // From here on, actionContainer refers to this new row rather than the view looked up above.
    // It reuses the same id and is added last, so the FrameLayout draws it above the title widget.
    actionContainer = new LinearLayout(context);
    actionContainer.setId(R.id.action_container);
    actionContainer.setOrientation(LinearLayout.HORIZONTAL);
    actionBarContainer.addView(actionContainer);

    dividerView.setBackgroundColor(dividerColor);
    dividerView.setVisibility(showDivider ? VISIBLE : GONE);

    // Overlay mode shows the gradient and skips the status-bar colour attribute. The bar
    // background then becomes defaultToolbarColor, 0 and therefore fully transparent, instead of
    // toolbarColor.
    if (overlayMode) {
      Drawable gradientDrawable = GradientDrawableCache.createGradientDrawable(0x66000000, 2, 48);
      overlayView.setVisibility(VISIBLE);
      overlayView.setBackground(gradientDrawable);
    } else if (statusBarColor != -1) {
      statusBar.setBackgroundColor(statusBarColor);
    }
    // Goes through the overridden setBackgroundColor, so the inner container is painted, not this
    // view.
    setBackgroundColor(overlayMode ? defaultToolbarColor : toolbarColor);
  }

  public void setBackground(@DrawableRes int drawableRes) {
    setBackground(ContextCompat.getDrawable(getContext(), drawableRes));
  }

  public void setTransparentBackground() {
    setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
  }

  public void clearActions() {
    actionContainer.removeAllViews();
  }

  /**
   * Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, plus 0.5, truncated to 32.
   */
  private int dp2px(Context context, float value) {
    if (context == null) {
      return 0;
    }
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (value * scale + 0.5f);
  }

  /**
   * With the v7 Toolbar, this also installs it as the activity's support action bar with the up
   * arrow shown, then tints the arrow with the non-white colour. Without it, only the title text
   * is set.
   */
  public void setToolbarTitle(AppCompatActivity activity, String title) {
    if (useV7Toolbar) {
      toolbar.setTitle(title);
      activity.setSupportActionBar(toolbar);
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      tintBackIcon(false, toolbar);
    } else {
      navigatorTitle.setText(title);
    }

  }

  public void addActions(String... optionItems) {
    addActionItems(optionItems, null, false);
  }

  public void addActionItems(String[] optionItems, int[] optionIcons, boolean withIcon) {
    // optionItems sets the count; when withIcon is true, optionIcons needs at least that many
    // entries.
    int size = optionItems.length;
    int itemMargin = DensityUtil.dp2px(getContext(), 48);
    int preActions = actionContainer.getChildCount();

    for (int i = 0; i < size; i++) {
      // Tags continue after the existing children. With 2 actions present, the new items get tags
      // 2, 3 and so on, which matches their child index in the row.
      int tagPosition = preActions > 0 ? (preActions + i) : i;
      //添加图标
      if (withIcon) {
        // Icon items are a fixed 48dp wide and fill the row's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemMargin, LayoutParams.MATCH_PARENT);
        /* 新建一个可以添加图片的ImageView */
        ImageView mImageView = new ImageView(getContext());
        /* 设置图片的缩放方式 */
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageView.setLayoutParams(layoutParams);
        mImageView.setTag(tagPosition);
        mImageView.setOnClickListener(clickListener);
        mImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), optionIcons[i]));
        actionContainer.addView(mImageView);
      } else {
        //添加文字
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(useIconfont ? itemMargin :
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Iconfont items take the fixed 48dp width; plain text items wrap their text, with 12dp on
        // each side.
        if (!useIconfont) {
          layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 12);
        }
        TextView textView;
        if (useIconfont) {
          textView = new IconView(getContext());
        } else {
          textView = new TextView(getContext());
        }
        // A non-zero actionColor from setActionColor wins. 0 means unset and falls back to black
        // on light bars and white otherwise.
        if (actionColor != 0) {
          textView.setTextColor(actionColor);
        } else {
          textView.setTextColor(actionBarLight ? Color.BLACK : Color.WHITE);
        }
        textView.setTextSize(16);
        textView.setSingleLine(true);
        textView.setLayoutParams(layoutParams);
        textView.setText(optionItems[i]);
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        textView.setTag(tagPosition);
        textView.setOnClickListener(clickListener);
        actionContainer.addView(textView);
        // Only text items are recorded, for later recolouring by setActionColor.
        actionTextViews.add(textView);
      }
    }
  }

  /**
   * Recolours every TextView child by lightness, overriding any actionColor already applied. Items
   * added later still use a non-zero actionColor.
   */
  public void setActionBarLight(boolean actionBarLight) {
    this.actionBarLight = actionBarLight;
    int count = actionContainer.getChildCount();
    for (int i = 0; i < count; i++) {
      if (actionContainer.getChildAt(i) instanceof TextView) {
        ((TextView) actionContainer.getChildAt(i)).setTextColor(actionBarLight ? Color.BLACK : Color.WHITE);
      }
    }
  }

  public void setAction(String[] optionItems) {
    this.addActionItems(optionItems, null, false);
  }

  /**
   * Applies to the text actions added so far, and through actionColor to ones added later.
   */
  public void setActionColor(int actionColor) {
    this.actionColor = actionColor;
    for (TextView textView : actionTextViews) {
      textView.setTextColor(actionColor);
    }
  }

  /**
   * An out-of-range index makes getChildAt return null, so the instanceof check fails and nothing
   * changes.
   */
  public void setActionItemColor(int index, @ColorInt int color) {
    if (getActionItem(index) instanceof TextView) {
      ((TextView) getActionItem(index)).setTextColor(color);
    }
  }

  public View getActionItem(int index) {
    return actionContainer.getChildAt(index);
  }

  @Override
  public void setBackground(Drawable background) {
    // Delegated to the inner container so the status-bar strip and the overlay above it keep their
    // own backgrounds; a background set from XML or a theme arrives during super construction,
    // before actionBarContainer is set, and is then kept on this view.
    if (actionBarContainer == null) {
      super.setBackground(background);
      return;
    }
    actionBarContainer.setBackground(background);
  }

  /**
   * Paints the inner container only; the status-bar strip and the overlay keep their own colours.
   */
  @Override
  public void setBackgroundColor(@ColorInt int color) {
    actionBarContainer.setBackgroundColor(color);
  }

  @Override
  public void setBackgroundResource(@DrawableRes int resid) {
    // Routed through setBackground, so resource backgrounds follow the same container rule.
    setBackground(ContextCompat.getDrawable(getContext(), resid));
  }

  public void setNavigationIcon(@DrawableRes int icon) {
    // Needs the v7 Toolbar.
    toolbar.setNavigationIcon(icon);
  }

  public void setOptionItemClickListener(OptionItemClickListener listener) {
    this.optionItemClickListener = listener;
  }

  public void setShowDivider(boolean showDivider) {
    this.showDivider = showDivider;
    dividerView.setVisibility(showDivider ? VISIBLE : GONE);
  }

  /**
   * Takes a colour resource id, not a colour value, and replaces whatever initView chose for the
   * strip.
   */
  public void setStatusBarColor(@ColorRes int color) {
    statusBar.setBackgroundColor(ContextCompat.getColor(getContext(), color));
  }

  public void setSubTitle(CharSequence subTitle) {
    if (useV7Toolbar) {
      // A null or empty subtitle is ignored, so this call cannot clear an existing one; without
      // the v7 Toolbar it does nothing.
      if (!TextUtils.isEmpty(subTitle)) {
        toolbar.setSubtitle(subTitle);
      }
    }
  }

  public void setTitle(CharSequence title) {
    if (useV7Toolbar) {
      toolbar.setTitle(title);
    } else {
      navigatorTitle.setText(title);
    }
  }

  /**
   * With the v7 Toolbar, one colour is used for both the title and the subtitle.
   */
  public void setTitleTextColor(int color) {
    if (useV7Toolbar) {
      toolbar.setTitleTextColor(color);
      toolbar.setSubtitleTextColor(color);
    } else {
      navigatorTitle.setTextColor(color);
    }
  }

  public static void tintBackIcon(boolean whiteIcon, WitsToolBar toolbar) {
    // Needs the wrapped v7 Toolbar.
    tintBackIcon(whiteIcon, toolbar.getToolbar());
  }

  public static void tintBackIcon(boolean whiteIcon, Toolbar toolbar) {
    Context context = toolbar.getContext();
    Drawable backIcon;
    // Above API 23 the framework loads the back arrow directly; older versions load the vector
    // through VectorDrawableCompat.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      backIcon = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_material, context.getTheme());
    } else {
      backIcon = VectorDrawableCompat.create(context.getResources(), R.drawable
          .abc_ic_ab_back_material, context.getTheme());
    }
    // SRC_ATOP keeps the arrow's shape and replaces its colour.
    backIcon.setColorFilter(context.getResources().getColor(whiteIcon ? R.color.color_whitefour : R.color.black),
        PorterDuff.Mode.SRC_ATOP);
    toolbar.setNavigationIcon(backIcon);
  }
}
