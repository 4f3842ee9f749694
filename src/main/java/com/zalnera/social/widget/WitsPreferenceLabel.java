/*
 * Custom view that draws two strings on one baseline row, fontText and then backText, separated by
 * distance pixels and centred in the view, each with its own colour, size, bold and underline
 * styling. The constructor reads XML attributes, builds the two paints from them and then measures
 * both texts, and it must keep that order. onMeasure and onDraw work only from the cached bounds
 * rectangles and distance. Each setter updates the field and paint, measures again, and requests a
 * layout when the size can change and a redraw in every case but setDistance.
 */
package com.zalnera.social.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zalnera.social.R;

public class WitsPreferenceLabel extends View {

    /**
     * Field initializers run after the View super constructor returns, so getResources is already
     * usable here.
     */
    private int defaultFontColor = getResources().getColor(R.color.black_4d);
    private int defaultBackColor = getResources().getColor(R.color.grey_77);
    /**
     * Pixels added on each side of the content when onMeasure computes a wrap size.
     */
    private int padding = 6;
    /**
     * getDimension returns a fallback unscaled, so these defaults are raw pixels rather than sp or
     * dp.
     */
    private float defaultFontSize = 16;
    private float defaultBackSize = 14;
    private int defaultDistance = 5;
    private boolean pendingUpdate = false;

    private CharSequence fontText;
    private CharSequence backText;
    private int fontTextColor;
    private int backTextColor;
    private float fontTextSize;
    private float backTextSize;
    private float distance;
    private boolean fontTextBold;
    private boolean backTextBold;
    private boolean fontTextUnderline;
    private boolean backTextUnderline;

    private Paint fontPaint;
    private Paint backPaint;
    private Rect fontBounds;
    private Rect backBounds;

    public WitsPreferenceLabel(Context context) {
        this(context, null);
    }

    public WitsPreferenceLabel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WitsPreferenceLabel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WitsPreferenceLabel);
        // initPaints copies the values read here into the paints, and getTextBound measures with
        // those paints, so reordering these calls would measure unset fields.
        readAttributes(ta);
        initPaints();
        getTextBound();
    }

    /**
     * 读取xml中的属性
     */
    private void readAttributes(TypedArray ta) {
        // XML dimensions in dp or sp come back already converted to pixels.
        fontTextSize = ta.getDimension(R.styleable.WitsPreferenceLabel_fontTextSize, defaultFontSize);
        backTextSize = ta.getDimension(R.styleable.WitsPreferenceLabel_backTextSize, defaultBackSize);
        fontTextColor = ta.getColor(R.styleable.WitsPreferenceLabel_fontTextColor, defaultFontColor);
        backTextColor = ta.getColor(R.styleable.WitsPreferenceLabel_backTextColor, defaultBackColor);
        distance = ta.getDimension(R.styleable.WitsPreferenceLabel_fontBackDistance, defaultDistance);
        fontText = ta.getText(R.styleable.WitsPreferenceLabel_fontText);
        backText = ta.getText(R.styleable.WitsPreferenceLabel_backText);
        fontTextBold = ta.getBoolean(R.styleable.WitsPreferenceLabel_fontTextBold, false);
        backTextBold = ta.getBoolean(R.styleable.WitsPreferenceLabel_backTextBold, false);
        fontTextUnderline = ta.getBoolean(R.styleable.WitsPreferenceLabel_fontTextUnderLine, false);
        backTextUnderline = ta.getBoolean(R.styleable.WitsPreferenceLabel_backTextUnderLine, false);
        // getText returns null when the attribute is absent, so defaults keep the later toString
        // and length calls from failing on XML input.
        if (null == fontText){
            fontText = "前缀";
        }
        if (null == backText){
            backText = "后缀";
        }
        // The TypedArray must not be read after recycle, which is why every attribute is read
        // above first.
        ta.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // init for fontPaint
        fontPaint = new Paint();
        fontPaint.setAntiAlias(true);
        fontPaint.setStyle(Paint.Style.FILL);
        // setFlags replaces the whole flag set, so it has to stay before the fake-bold and
        // underline calls, which are flags too.
        fontPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fontPaint.setColor(fontTextColor);
        fontPaint.setTextSize(fontTextSize);
        fontPaint.setFakeBoldText(fontTextBold);
        fontPaint.setUnderlineText(fontTextUnderline);

        // init for backPaint
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        // As in fontPaint, setFlags comes before the bold and underline flags so they survive.
        backPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(backTextColor);
        backPaint.setFakeBoldText(backTextBold);
        backPaint.setUnderlineText(backTextUnderline);
        backPaint.setTextSize(backTextSize);
    }

    /**
     * 处理text的bound属性
     */
    private void getTextBound() {
        // getTextBounds gives the smallest rectangle around the drawn glyphs, so heights vary with
        // which characters the text contains.
        fontBounds = new Rect();
        backBounds = new Rect();

        // 获取bounds
        fontPaint.getTextBounds(fontText.toString(), 0, fontText.length(), fontBounds);
        backPaint.getTextBounds(backText.toString(), 0, backText.length(), backBounds);
    }

    public boolean isFontTextUnderline() {
        return fontTextUnderline;
    }

    public boolean isFontTextBold() {
        return fontTextBold;
    }

    public boolean isBackTextUnderline() {
        return backTextUnderline;
    }

    public CharSequence getBackText() {
        return backText;
    }

    public float getDistance() {
        return distance;
    }

    public CharSequence getFontText() {
        return fontText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 计算{field fontTextWidth + distance + backTextWidth}
        float originalTextSize = fontBounds.width() + distance + backBounds.width();

        // 计算左{field fontText}和中{field distance}基线（baseline）的原始点(originX, originY)
        float originX = getPaddingLeft() + (getMeasuredWidth() - originalTextSize) / 2f;
        // Both halves use integer division; a height of 40 and a text height of 21 give 0 + 20 +
        // 10 = 30 as the baseline, putting the text roughly centred vertically.
        float originY = getPaddingTop() + getMeasuredHeight() / 2 + fontBounds.height() / 2;

        // 计算右{field backText}和中{field distance}基线（baseline）的原始点(_OriginX, _OriginY)
        float _OriginX = originX + fontBounds.width() + distance;
        // Computed like originY from the back text's own height, then moved 5 pixels up.
        float _OriginY = getPaddingTop() + getMeasuredHeight() / 2 + backBounds.height() / 2 - 5;

        // 绘制内容
        canvas.drawText(fontText.toString(), originX, originY, fontPaint);
        canvas.drawText(backText.toString(), _OriginX, _OriginY, backPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call's result is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // In AT_MOST mode the parent's limit is not applied; the content size replaces it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            // An exact size is kept as given. Wrap size is the pair width plus padding on both
            // sides, e.g. 40 + 30 + 5 + 12 = 87.
            width = (int) (fontBounds.width() + backBounds.width() + distance) + padding * 2;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            // The taller text decides the height, fontBounds on a tie; 21 and 18 give 21 + 12 =
            // 33.
            Rect temp = fontBounds.height() >= backBounds.height() ? fontBounds : backBounds;
            height = temp.height() + padding * 2;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Measures the new text and lays the label out and draws it again.
     */
    public void setBackText(CharSequence backText) {
        // A null text makes getTextBound throw a NullPointerException on toString.
        this.backText = backText;
        getTextBound();
        requestLayout();
        invalidate();
    }

    public void setBackTextBold(boolean backTextBold) {
        this.backTextBold = backTextBold;
        // Fake bold widens the glyphs, so the label is measured and laid out again.
        backPaint.setFakeBoldText(this.backTextBold);
        getTextBound();
        requestLayout();
        invalidate();
    }

    public void setBackTextColor(int backTextColor) {
        this.backTextColor = backTextColor;
        backPaint.setColor(this.backTextColor);
        getTextBound();
        // Colour leaves the size unchanged, so a redraw without a new layout is enough.
        invalidate();
    }

    public void setBackTextSize(float backTextSize) {
        this.backTextSize = backTextSize;
        backPaint.setTextSize(this.backTextSize);
        getTextBound();
        requestLayout();
        invalidate();
    }

    public void setBackTextUnderline(boolean backTextUnderline) {
        this.backTextUnderline = backTextUnderline;
        backPaint.setUnderlineText(this.backTextUnderline);
        getTextBound();
        // Only a redraw is requested, so the measured size stays whatever the last layout
        // produced.
        invalidate();
    }

    /**
     * Unlike the text setters, this one requests no layout or redraw.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setFontText(CharSequence fontText) {
        // Must not be null, for the same reason as setBackText.
        this.fontText = fontText;
        getTextBound();
        requestLayout();
        invalidate();
    }

    public void setFontTextBold(boolean fontTextBold) {
        this.fontTextBold = fontTextBold;
        fontPaint.setFakeBoldText(this.fontTextBold);
        getTextBound();
        requestLayout();
        invalidate();
    }

    public void setFontTextColor(int fontTextColor) {
        this.fontTextColor = fontTextColor;
        fontPaint.setColor(this.fontTextColor);
        getTextBound();
        invalidate();
    }

    public void setFontTextSize(float fontTextSize) {
        this.fontTextSize = fontTextSize;
        fontPaint.setTextSize(this.fontTextSize);
        getTextBound();
        requestLayout();
        invalidate();
    }

    public void setFontTextUnderline(boolean fontTextUnderline) {
        this.fontTextUnderline = fontTextUnderline;
        fontPaint.setUnderlineText(this.fontTextUnderline);
        getTextBound();
        invalidate();
    }

    public boolean isBackTextBold() {
        return backTextBold;
    }
}
