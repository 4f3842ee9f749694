/*
 * Shows its drawable cropped to a circle, with an optional fill behind it, a border ring and
 * centered white text on top. Each image setter converts the current drawable to a bitmap, and
 * setupShader turns it into a BitmapShader. setupShader also computes a centered square inside the
 * padding, the border and image radii, and a center-crop matrix. onDraw then paints fill, image,
 * border and text in that order. Calls that arrive before initView has run are deferred through
 * the ready and pendingSetup flags, and geometry is recomputed whenever the size, padding, border
 * width or overlay mode changes.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnera.android.basic.R;
import com.zalnera.android.network.image.WitImageView;

public class WitsCircleImageView extends WitImageView {

    private static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private String text;
    private int textSize;
    /**
     * Default border overlay.
     */
    private static final boolean DEFAULT_BORDER_OVERLAY = false;

    /**
     * Default black
     */
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    private static final int DEFAULT_FILL_COLOR_STATE = 2;

    private static final int DEFAULT_TEXT_STATE = 0;
    /**
     * Default border width
     */
    private static final int DEFAULT_BORDER_WIDTH = 0;

    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();

    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private int fillColor = 0;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float circleRadius;

    private float borderRadius;

    private ColorFilter colorFilter;

    /**
     * Stays false while the superclass constructor runs, so image setters called from there only
     * mark pendingSetup.
     */
    private boolean ready;
    private boolean pendingSetup;
    private boolean circularDisabled;
    private boolean borderOverlay = DEFAULT_BORDER_OVERLAY;


    public WitsCircleImageView(Context context) {
        super(context);

        initView();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable hands back its own bitmap without drawing it again.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A color drawable has no intrinsic size, so it is drawn into a 2×2 bitmap that
                // the shader then stretches over the circle.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // Drawables with no positive intrinsic size make createBitmap throw; they end up as a
            // null bitmap, and onDraw then draws nothing.
            return null;
        }
    }

    private void init() {
        // This matters if the method runs while the superclass constructor is still executing,
        // before this class's field initializers have assigned the paints.
        if (imagePaint != null) {
            imagePaint.setColorFilter(colorFilter);
        }
    }

    /**
     * Returns the largest square that fits inside the padding, centered on the free axis. For
     * example, a 200×100 view with no padding gives k = 100 and the square (50, 0, 150, 100).
     */
    private RectF initPaints() {
        int i = getWidth() - getPaddingLeft() - getPaddingRight();
        int j = getHeight() - getPaddingTop() - getPaddingBottom();
        int k = Math.min(i, j);
        float f1 = getPaddingLeft() + (i - k) / 2.0F;
        float f2 = getPaddingTop() + (j - k) / 2.0F;
        return new RectF(f1, f2, f1 + k, f2 + k);
    }

    private void initView() {
        super.setScaleType(SCALE_TYPE);
        ready = true;
        if (pendingSetup) {
            // Runs the setup that was requested during super construction, now that the paints and
            // flags are initialized.
            setupShader();
            pendingSetup = false;
        }
    }

    private void updateBitmap() {
        if (circularDisabled) {
            // With the circular transformation off, no bitmap is kept, and onDraw falls back to
            // the plain ImageView drawing.
            bitmap = null;
        } else {
            bitmap = drawableToBitmap(getDrawable());
        }
        setupShader();
    }

    private void setupShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // Before the first layout there is no size to fit; onSizeChanged calls this again once the
        // size is known.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        if (bitmap == null) {
            invalidate();
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        borderRect.set(initPaints());
        // Subtracting the stroke width keeps the centered stroke inside the square. For example, a
        // 100 px square with a 4 px border gives radius 48, so the stroke spans radius 46 to 50.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0F, (borderRect.width() - borderWidth) / 2.0F);
        imageRect.set(borderRect);

        if (!borderOverlay && borderWidth > 0) {
            // The inset is one pixel less than the border, so the image runs one pixel under the
            // ring and no gap shows between them.
            imageRect.inset(borderWidth - 1.0F, borderWidth - 1.0F);
        }

        circleRadius = Math.min(imageRect.height() / 2.0F, imageRect.width() / 2.0F);

        init();
        // This must follow the imageRect and bitmap size updates above, because the matrix is
        // computed from them.
        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0.0F;
        float dy = 0.0F;

        shaderMatrix.set(null);

        // Compares aspect ratios without dividing. A relatively wider bitmap is scaled to the
        // height and centered horizontally; otherwise it is scaled to the width. For example, a
        // 400×200 bitmap in a 100×100 rect gets scale 0.5 and dx = -50, so 50 px are cropped from
        // each side.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5F;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5F;
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels, then shifted to the image rect's corner,
        // because the shader is positioned in view coordinates.
        shaderMatrix.postTranslate((int) (dx + 0.5F) + imageRect.left, (int) (dy + 0.5F) + imageRect.top);
        shader.setLocalMatrix(shaderMatrix);
    }

    public boolean isBorderOverlay() {
        return borderOverlay;
    }

    public boolean isDisableCircularTransformation() {
        return circularDisabled;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Deprecated
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circularDisabled) {
            super.onDraw(canvas);
            return;
        }

        if (bitmap == null) {
            return;
        }

        // A fill color of 0 means no fill. Any other fill is painted first, so it shows through
        // transparent parts of the image.
        if (fillColor != 0) {
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, fillPaint);
        }

        canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, imagePaint);

        if (borderWidth > 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }

        if (text != null) {
            Paint mStyle = new Paint();
            mStyle.setStyle(Paint.Style.FILL);
            mStyle.setColor(Color.WHITE);
            mStyle.setTextAlign(Paint.Align.CENTER);
            // With no text size set, 60 px is used.
            mStyle.setTextSize(textSize != 0 ? textSize : 60);
            mStyle.setFakeBoldText(true);
            if (textSize != 0) {
                mStyle.setStrokeWidth(textSize);
            } else {
                mStyle.setStrokeWidth((float) 60);
            }
            // The baseline sits half the configured text size below the border square's center;
            // the offset uses integer division.
            canvas.drawText(text, borderRect.centerX(), borderRect.centerY() + textSize / 2, mStyle);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only true is rejected; false is accepted but not passed to ImageView.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(@ColorInt int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // Only the paint changes here; the geometry does not depend on the color, so a redraw is
        // enough.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    @Deprecated
    public void setBorderColorResource(@ColorRes int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        setupShader();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // The border width feeds both radii and the image inset, so the whole geometry is
        // recomputed.
        setupShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        init();
        invalidate();
    }

    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        if (circularDisabled == disableCircularTransformation) {
            return;
        }

        circularDisabled = disableCircularTransformation;
        // Rebuilds the bitmap: null when disabling, or the current drawable's bitmap when
        // re-enabling.
        updateBitmap();
    }

    @Deprecated
    public void setFillColor(@ColorInt int fillColor) {
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Deprecated
    public void setFillColorResource(@ColorRes int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Each image setter lets ImageView store the drawable first, because updateBitmap reads it
        // back through getDrawable.
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The square inside the padding moves when padding changes, so the geometry is recomputed.
        setupShader();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        setupShader();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Any other scale type throws. CENTER_CROP itself is accepted but not passed on; initView
        // has already set it on ImageView directly.
        if (scaleType != SCALE_TYPE)
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }

    /** Shows the image at this URL (an avatar); an empty URL shows nothing. */
    public void setImageUrl(String url) {
        if (android.text.TextUtils.isEmpty(url)) url = null;
        // Glide delivers the loaded image through setImageDrawable, which leads into updateBitmap
        // and setupShader.
        com.bumptech.glide.Glide.with(getContext()).load(url).into(this);
    }

    public void setmText(String text) {
        this.text = text;
        invalidate();
    }

    public void setmTextSize(int textSize) {
        // No invalidate here, so the new size appears at the next redraw, for example after
        // setmText.
        this.textSize = textSize;
    }

    public WitsCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WitsCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WitsCircleImageView, defStyleAttr, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.WitsCircleImageView_civ_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = typedArray.getColor(R.styleable.WitsCircleImageView_civ_border_color, DEFAULT_BORDER_COLOR);
        borderOverlay = typedArray.getBoolean(R.styleable.WitsCircleImageView_civ_border_overlay, DEFAULT_BORDER_OVERLAY);
        fillColor = typedArray.getColor(R.styleable.WitsCircleImageView_civ_fill_color, 0);
        text = typedArray.getString(R.styleable.WitsCircleImageView_civ_img_text);
        // A missing text size stays 0, which onDraw treats as the 60 px default.
        textSize = typedArray.getDimensionPixelSize(R.styleable.WitsCircleImageView_civ_img_text_size, DEFAULT_TEXT_STATE);
        typedArray.recycle();

        // Must come after the attributes are read, so any deferred setupShader sees the configured
        // border and fill.
        initView();
    }
}
