/*
 * Draws a filled circle as wide as the view, then draws a bitmap icon scaled into a square of side
 * 2 × iconRadius at its center. The fill is either a gradient shader or a solid color, and
 * iconMode picks which; setIconColor and setIconShader switch that mode. onSizeChanged stores the
 * size that drawIcon reads, so nothing is placed correctly before the first layout. The setters do
 * not call invalidate, so their changes appear at the next redraw.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zalnera.android.basic.R;

public class WitsCircleIconView extends View {
    private Bitmap icon;

    private int fillColor;
    private int iconRadius;

    private int viewWidth, viewHeight;
    private Paint paint;

    private int imgColor = Color.WHITE;
    private int borderColor = Color.WHITE;

    private int borderWidth = 0;

    /**
     * Starts in shader mode, so the gradient fill is used until setIconColor is called.
     */
    private int iconMode = MODE_SHADER;

    private Shader shader;

    private static final int MODE_NONE = 0;
    private static final int MODE_AUTO = 0;
    private static final int MODE_COLOR = 1;
    private static final int MODE_SHADER = 2;

    public WitsCircleIconView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public WitsCircleIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WitsCircleIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WitsCircleIconView, defStyleAttr, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.WitsCircleIconView_icon_border_width, 0);
        borderColor = typedArray.getColor(R.styleable.WitsCircleIconView_icon_border_color, Color.WHITE);
        fillColor = typedArray.getColor(R.styleable.WitsCircleIconView_icon_fill_color, 0);
        iconRadius = typedArray.getDimensionPixelSize(R.styleable.WitsCircleIconView_icon_radius, 0);
        try {
            // The cast succeeds only for a bitmap drawable; a missing attribute or another
            // drawable type throws, the exception is caught, and icon stays null.
            icon = ((BitmapDrawable) typedArray.getDrawable(R.styleable.WitsCircleIconView_icon_src)).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        typedArray.recycle();

        initPaint();
    }

    public void drawIcon(Canvas canvas) {
        if (iconMode == MODE_SHADER) {
            // The gradient is built only once, from the size known at the first draw, and it is
            // not rebuilt when the size changes later.
            if (shader == null)
                shader = new LinearGradient(0, 0, viewWidth, viewHeight, new int[]{Color.rgb(0x55, 0x51, 0xFF), Color.rgb(0x4A, 0x7A, 0xFF), Color.rgb(0x4A, 0x9C, 0xFF)}, null, Shader.TileMode.REPEAT);
            paint.setShader(shader);
        } else if (iconMode == MODE_COLOR) {
            paint.setColor(fillColor);
            paint.setShader(null);
        }
        // The radius is half the width, so on a view wider than it is tall the circle extends past
        // the top and bottom edges.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, paint);

        // If no icon was ever loaded, icon is null and the call below throws; the catch means only
        // the circle is drawn.
        try {
            Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
            // For example, a 100×100 view with iconRadius 24 gives the destination (26, 26, 74,
            // 74), and the whole bitmap is stretched to fit it.
            RectF rectF = new RectF(viewWidth / 2 - iconRadius, viewHeight / 2 - iconRadius, viewWidth / 2 + iconRadius, viewHeight / 2 + iconRadius);
            paint.setColor(imgColor);
            canvas.drawBitmap(icon, src, rectF, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIcon(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setIcon(int resId){
        // decodeResource returns null for resources it cannot decode as a bitmap; in that case the
        // current icon is kept.
        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), resId);
        if(bmp != null){
            icon = bmp;
        }
    }

    public void setIconColor(int fillColor){
        this.fillColor = fillColor;
        iconMode = MODE_COLOR;
    }

    public void setIconShader(Shader shader){
        // A null argument keeps the previously set or lazily built gradient, but the mode still
        // switches to shader.
        if(shader != null)
            this.shader = shader;
        iconMode = MODE_SHADER;
    }

    public void setImgColor(int color) {
        this.imgColor = color;
    }
}
