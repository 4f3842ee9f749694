/*
 * Builds a settings row from a layout: a title or a left image, a content area that is either an
 * editable EditText or a plain TextView, right-side text, an arrow glyph and a bottom divider. The
 * constructor reads the styled attributes into fields, inflates the layout, then sends each value
 * through the public setters, so attribute values and later calls take the same paths. The
 * contentEditable flag is shared state: setContent and setContentColor write to whichever content
 * view it currently selects, so setContentEnable should come before them when switching modes.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.R;

/**
 * 通用设置条目
 */
public class SettingEditItemView extends RelativeLayout {

	/**
	 * Fallback passed to setRightTextSize when settingRightTextSize is absent.
	 */
	private static final int DEFAULT_RIGHT_TEXT_SIZE = 14;
	
	private IconView titleView;  // 标题
	private EditText contentEditView;  // 输入框
	private TextView contentTxt;  // 内容文字
	private IconView arrowView;  // 右方箭头
	private IconView rightTextView;  // 右方文字
	private WitsCircleImageView settingImage;  // 左方图片
	private View bottomLine;  // 底部下划线

	// 属性集
	private String title;
	private int titleSize;
	private String content;
	private boolean showArrow;
	private int contentColor;
	private boolean contentEditable;
	private String rightText;
	private int rightTextColor;
	private int rightTextSize;
	private boolean showImg;
	private int textColor;
	private boolean showBottomLine = true;
	private boolean bottomLineAlignTitleLeft = true;
	
	/**
	 * Black is both the fallback for every color attribute and the marker for "no shared text
	 * color given" that the constructor checks.
	 */
	private int defaultTextColor = Color.BLACK;
	
	public SettingEditItemView(Context context) {
		this(context, null);
	}
	
	public SettingEditItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Every attribute is copied into a field and the array is recycled before the layout is
		// inflated; the setters below then apply these fields to the child views.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingEditItemView);
		title = ta.getString(R.styleable.SettingEditItemView_settingTitle);
		titleSize = ta.getInteger(R.styleable.SettingEditItemView_settingTitleSize, 16);
		content = ta.getString(R.styleable.SettingEditItemView_settingContent);
		showArrow = ta.getBoolean(R.styleable.SettingEditItemView_settingShowArrow, true);
		contentColor = ta.getColor(R.styleable.SettingEditItemView_settingContentColor, defaultTextColor);
		contentEditable = ta.getBoolean(R.styleable.SettingEditItemView_settingContentEnable, false);
		rightText = ta.getString(R.styleable.SettingEditItemView_settingRightText);
		rightTextColor = ta.getColor(R.styleable.SettingEditItemView_settingRightTextColor, defaultTextColor);
		rightTextSize = ta.getInteger(R.styleable.SettingEditItemView_settingRightTextSize, DEFAULT_RIGHT_TEXT_SIZE);
		showImg = ta.getBoolean(R.styleable.SettingEditItemView_settingShowImg, false);
		textColor = ta.getColor(R.styleable.SettingEditItemView_settingTextColor, defaultTextColor);
		showBottomLine = ta.getBoolean(R.styleable.SettingEditItemView_showBottomLine, true);
		bottomLineAlignTitleLeft = ta.getBoolean(R.styleable.SettingEditItemView_bottomLineAlignTitleLeft, true);
		ta.recycle();
		
		// Inflates with this view as parent, so the children sit directly under this
		// RelativeLayout and can be found by id right after.
		inflate(context, R.layout.view_setting_edit_item, this);
		titleView = (IconView) findViewById(R.id.tv_title);
		contentEditView = (EditText) findViewById(R.id.ev_content);
		contentTxt = (TextView) findViewById(R.id.tv_content);
		arrowView = (IconView) findViewById(R.id.img_arrow);
		rightTextView = (IconView) findViewById(R.id.tv_right_text);
		settingImage = (WitsCircleImageView) findViewById(R.id.setting_img);
		bottomLine = findViewById(R.id.view_bottom_line);
		
		// Makes the row itself receive taps.
		setClickable(true);
		
		titleView.setTextSize(titleSize);
		setShowImg(showImg);
		setTitle(title);
		setContent(content);
		setContentEnable(contentEditable);
		setShowArrow(showArrow);
		setRightText(rightText);
		
		// 文字颜色
		if (textColor != defaultTextColor) {
			// A settingTextColor other than black overrides both the content and right-text
			// colors; for example, settingTextColor red with settingContentColor blue gives red
			// content. An explicit black settingTextColor matches the default and so overrides
			// nothing.
			contentColor = rightTextColor = textColor;
		}
		// The title always takes textColor, which is black when the attribute is unset.
		setTitleColor(textColor);
		setContentColor(contentColor);
		setRightTextColor(rightTextColor);
		
		setRightTextSize(rightTextSize);
		
		// Visibility follows showBottomLine; alignBottomLine then copies the title's left margin
		// from the inflated layout params.
		updateBottomLineVisibility();
		alignBottomLine();
	}
	
	public EditText getContentEditView() {
		return contentEditView;
	}
	
	public TextView getContentTxt() {
		return contentTxt;
	}
	
	public WitsCircleImageView getSettingImage() {
		return settingImage;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Null or empty input returns early, so this cannot clear existing text; otherwise it writes
	 * to the EditText or the TextView depending on contentEditable at call time.
	 */
	public void setContent(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
		if (contentEditable) {
			contentEditView.setText(content);
		} else {
			contentTxt.setText(content);
		}
	}

	/**
	 * Only the currently active content view is recolored; the hidden one keeps its old color.
	 */
	public void setContentColor(@ColorInt int contentColor) {
		if (contentEditable) {
			contentEditView.setTextColor(contentColor);
		} else {
			contentTxt.setTextColor(contentColor);
		}
	}
	
	/**
	 * Swaps which content view is visible and enabled and records the mode that setContent and
	 * setContentColor consult; text already shown is not copied to the other view.
	 */
	public void setContentEnable(boolean enable) {
		contentEditable = enable;
		if (enable) {
			contentEditView.setVisibility(VISIBLE);
			contentEditView.setEnabled(true);
			contentTxt.setVisibility(GONE);
		} else {
			contentEditView.setVisibility(GONE);
			contentEditView.setEnabled(false);
			contentTxt.setVisibility(VISIBLE);
		}
	}
	
	public void setImageBitmap(Bitmap bitmap) {
		settingImage.setImageBitmap(bitmap);
	}
	
	public void setImageResource(@DrawableRes int res) {
		settingImage.setImageResource(res);
	}
	
	/**
	 * As with setContent, null or empty text is ignored and the previous right text stays.
	 */
	public void setRightText(CharSequence rightText) {
        if (TextUtils.isEmpty(rightText)) {
            return;
        }
		rightTextView.setText(rightText);
	}
	
	public void setRightTextColor(@ColorInt int rightTextColor) {
		rightTextView.setTextColor(rightTextColor);
	}
	
	public void setRightTextSize(int size) {
		rightTextView.setTextSize(size);
	}
	
	/**
	 * The arrow is drawn as text: showing it sets the img_arrow_right string, hiding it sets an
	 * empty string rather than changing visibility.
	 */
	public void setShowArrow(boolean showArrow) {
		arrowView.setText(showArrow ? getContext().getString(R.string.img_arrow_right) : "");
	}
	
	/**
	 * Image and title are mutually exclusive: showing the image hides the title, and hiding it
	 * shows the title.
	 */
	public void setShowImg(boolean showImg) {
		settingImage.setVisibility(showImg ? VISIBLE : GONE);
		titleView.setVisibility(showImg ? GONE : VISIBLE);
	}
	
	public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
		titleView.setText(title);
	}
	
	private void setTitleColor(@ColorInt int titleColor) {
		titleView.setTextColor(titleColor);
	}

	/**
	 * With bottomLineAlignTitleLeft the divider starts at the title's left margin, otherwise at
	 * the left edge; the params object is changed in place without a setLayoutParams call.
	 */
	private void alignBottomLine() {
        LayoutParams lpTitle = (LayoutParams) titleView.getLayoutParams();
        LayoutParams lpBottomLine = (LayoutParams) bottomLine.getLayoutParams();
        if (bottomLineAlignTitleLeft) {
            lpBottomLine.leftMargin = lpTitle.leftMargin;
        } else {
            lpBottomLine.leftMargin = 0;
        }
    }

    private void updateBottomLineVisibility() {
        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
    }

    /**
     * Updates the flag as well as the view so it stays consistent with updateBottomLineVisibility.
     */
    public void hideBottomLine() {
        showBottomLine = false;
        bottomLine.setVisibility(GONE);
    }

    public void showBottomLine() {
        showBottomLine = true;
	    bottomLine.setVisibility(VISIBLE);
    }
	
}
