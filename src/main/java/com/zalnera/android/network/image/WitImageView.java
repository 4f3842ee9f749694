/*
 * Extends ImageView with Glide loading configured through chained setters; buildRequestOptions
 * turns the stored values into request options for each load. The Glide request manager follows a
 * stored host fragment or view and otherwise uses the context. Separately from Glide's
 * RoundedCorners transform, any positive corner radius makes draw render the view into an
 * offscreen bitmap and erase the four corner shapes before copying it out. File models with a
 * thumbnail go through loadModel, which shows the thumbnail and adds the full image only when
 * cross-fading is on.
 */
package com.zalnera.android.network.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.android.network.R;

import unnamed.ByteProgressCallback;
import unnamed.FileGlideModel;
import unnamed.ImageUrlUtil;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import com.bumptech.glide.request.target.Target;
import unnamed.ViewDetacher;

public class WitImageView extends ImageView {

    public static final int WHITE = 0xFFFFFFFF;
    private int placeholderRes;
    private int errorRes;
    private Transformation<Bitmap> transformation;
    private int overrideWidth;
    private int overrideHeight;
    /**
     * A positive cornerRadius applies Glide's RoundedCorners transform to the loaded bitmap; the
     * four per-corner radii drive the manual masking in draw.
     */
    private int cornerRadius = 0;
    private boolean crossFade = true;
    /**
     * Holds the DiskCacheStrategy set through setRequestListener; while it is null, no strategy is
     * added to the options.
     */
    private DiskCacheStrategy requestListener;
    private Object host;
    /**
     * 是否将图片裁切成相同高度和宽度
     */
    private boolean centerCrop = false;
    /**
     * 是否将图片裁切成合适大小
     */
    private boolean fitCenter = true;

    //是否需要手动裁切圆角
    boolean roundedCorners = false;
    private ByteProgressCallback progressListener;
    private FileGlideModel model;
    /**
     * Set by the full-image listener in loadModel to the loaded drawable when it is a
     * RoundedBitmapDrawable, and to null otherwise.
     */
    private RoundedBitmapDrawable currentDrawable;

    public WitImageView(Context context) {
        this(context, null);
    }

    private void init() {
        initPaints();
    }

    private void initPaints() {
        cornerPaint = new Paint();
        cornerPaint.setColor(WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever this opaque paint draws, so filling a corner
        // shape makes that area transparent.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    private RequestManager getRequestManager() {
        RequestManager requestManager;
        try {
            // A Fragment or View host binds requests to that host's lifecycle. With no host, or if
            // Glide throws for the host, the view's context is used.
            if (host instanceof Fragment) {
                requestManager = Glide.with((Fragment) host);
            } else if (host instanceof View) {
                requestManager = Glide.with((View) host);
            } else {
                requestManager = Glide.with(getContext());
            }
        } catch (Exception ex) {
            requestManager = Glide.with(getContext());
        }

        return requestManager;
    }

    /**
     * 将图片裁切成合适大小
     */
    public WitImageView setFitCenter(boolean fitCenter) {
        this.fitCenter = fitCenter;
        return this;
    }

    /*
     * 设置加载前的占位图
     */
    public WitImageView setPlaceholder(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    /**
     * 设置圆角
     */
    public WitImageView setRadius(int radius) {
        this.cornerRadius = radius;
        // One radius drives both the RoundedCorners transform and all four manual corner masks.
        setRadii(radius, radius, radius, radius);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!roundedCorners) {
            super.draw(canvas);
            return;
        }

        try {
            // A zero-sized view cannot back a bitmap, so it draws straight to the canvas.
            if (getWidth() > 0 && getHeight() > 0) {
                checkLowMemory();

                // The view is drawn into a fresh ARGB_8888 bitmap so that erasing corners touches
                // only this view's pixels, not what the parent canvas already holds; the bitmap is
                // recycled after it is copied.
                Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas newCanvas = new Canvas(bitmap);
                super.draw(newCanvas);

                // clipPath is created on first use and shared by the four corner methods, each of
                // which resets it first.
                if (clipPath == null)
                    clipPath = new Path();

                drawTopLeftCorner(newCanvas);
                drawBottomLeftCorner(newCanvas);
                drawTopRightCorner(newCanvas);
                drawBottomRightCorner(newCanvas);
                canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

                bitmap.recycle();

            } else {
                super.draw(canvas);
            }
        } catch (OutOfMemoryError e) {

            // On OutOfMemoryError nothing is drawn for this frame, and Glide's memory cache is
            // emptied.
            Context context = getContext();
            if (context != null) {
                Glide.get(context).clearMemory();
            }
        }
    }


    public WitImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 用来加载资源图片
     */
    public void loadResource(@DrawableRes int resId) {
        load(resId);
    }

    /**
     * 将图片裁切成相同高度和宽度
     */
    public WitImageView setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public WitImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // Reads the radius attribute in pixels, defaulting to 0, so a view without it gets no
        // rounding.
        int radius = context.obtainStyledAttributes(attrs, R.styleable.WitImageView)
                .getDimensionPixelSize(R.styleable.WitImageView_radius, 0);
        setRadius(radius);
    }

    private void checkLowMemory() {
        // Estimates the offscreen bitmap at 4 bytes per ARGB_8888 pixel; for example, 200 x 100 px
        // gives 80,000 bytes. If that exceeds the JVM's currently free heap, Glide is told memory
        // is low before the bitmap is allocated.
        long maxSize = getWidth() * getHeight() * 4;

        if (maxSize > Runtime.getRuntime().freeMemory()) {
            Glide.get(getContext()).onLowMemory();
        }
    }

    int topLeftRadius;
    int topRightRadius;
    int bottomLeftRadius;
    int bottomRightRadius;

    Paint cornerPaint;
    Paint bitmapPaint;


    private RequestOptions buildRequestOptions() {
        RequestOptions options = new RequestOptions();

        // With errorRes 0 (the default) or any other non-negative value, a placeholder is set only
        // if one was given; a negative errorRes switches to a fixed colour placeholder. An error
        // drawable is set only for a positive errorRes.
        if (errorRes > -1) {
            if (placeholderRes > 0)
                options.placeholder(placeholderRes);

        } else {
            options.placeholder(new ColorDrawable(Color.parseColor("#ffcccccc")));
        }

        if (errorRes > -1) {
            if (errorRes > 0)
                options.error(errorRes);
        }

        // The override applies only when both sizes are positive, so a partial size is ignored.
        if (overrideHeight > 0 && overrideWidth > 0)
            options.override(overrideWidth, overrideHeight);

        if (cornerRadius > 0) {
            options.transform(new RoundedCorners(cornerRadius));
        }

        // centerCrop takes precedence over fitCenter; with both false, neither scaling option is
        // added.
        if (centerCrop)
            options.centerCrop();

        else if (fitCenter)
            options.fitCenter();

        if (transformation != null) {
            options.transform(transformation);
        }

        if (requestListener != null) {
            options.diskCacheStrategy(requestListener);
        }
        return options;
    }

    /**
     * 保存WitImageView的宿主，用于绑定应用程序生命周期，便于WitImageView释放
     */
    public WitImageView setFragment(Fragment fragment) {
        this.host = fragment;
        return this;
    }

    public void clear() {
        // Clears through the same host-bound manager that the generic load path uses.
        getRequestManager().clear((View) this);
    }

    /**
     * 保存WitImageView的宿主，用于绑定应用程序生命周期，便于WitImageView释放
     */
    public WitImageView setView(View view) {
        this.host = view;
        return this;
    }

    /**
     * 设置加载失败的占位图
     */
    public WitImageView setError(@DrawableRes int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    private void loadModelDefault(FileGlideModel model) {
        loadModel(model, false);
    }

    /**
     * 绘制右下角圆角
     */
    private void drawBottomRightCorner(Canvas canvas) {
        clipPath.reset();
        // Mirrors the top-left shape at the bottom-right. The path starts at (w - r, h), runs
        // through the corner (w, h) to (w, h - r), then arcs 90 degrees from the box's right point
        // at angle 0 to its bottom point.
        clipPath.moveTo(getWidth() - bottomRightRadius, getHeight());
        clipPath.lineTo(getWidth(), getHeight());
        clipPath.lineTo(getWidth(), getHeight() - bottomRightRadius);
        clipPath.arcTo(new RectF(getWidth() - bottomRightRadius * 2, getHeight() - bottomRightRadius * 2,
                getWidth(), getHeight()), 0, 90);
        clipPath.close();

        canvas.drawPath(clipPath, cornerPaint);
    }

    /**
     * 自定义图像转换
     */
    public WitImageView setTransformation(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }


    /**
     * 绘制左上角圆角
     */
    private void drawTopLeftCorner(Canvas canvas) {
        // For a radius of 10, the path runs from (0,10) to the corner (0,0) and on to (10,0), then
        // follows an arc on the 20 x 20 box from its top point, sweeping 90 degrees
        // counterclockwise back to (0,10). The filled area between the corner and the arc is
        // erased. A radius of 0 collapses the path to a point, so that corner stays square.
        clipPath.reset();
        clipPath.moveTo(0, topLeftRadius);
        clipPath.lineTo(0, 0);
        clipPath.lineTo(topLeftRadius, 0);
        clipPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
        clipPath.close();

        canvas.drawPath(clipPath, cornerPaint);
    }

    /**
     * 是否加载完整图片，关闭时只加载缩略图（默认允许）
     */
    public WitImageView setCrossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }

    public WitImageView setRequestListener(@NonNull DiskCacheStrategy listener) {
        this.requestListener = listener;
        return this;
    }

    public void load(String url) {
        // Without layout params the size counts as unknown; only fixed
        // positive sizes get a sized URL.
        int viewWidth = getLayoutParams() != null ? getLayoutParams().width : 0;
        int viewHeight = getLayoutParams() != null ? getLayoutParams().height : 0;
        boolean canLoadWithSize = viewWidth > 0 && viewHeight > 0;
        // The sized URL comes from ImageUrlUtil using this view; both branches then go through the
        // generic Object load.
        Object newUrl = canLoadWithSize
            ? (Object) ImageUrlUtil.getSizedUrl(url, getContext(), this)
            : (Object) url;

        load(newUrl);
    }

    public void load(Uri uri) {
        load((Object) uri);
    }

    public void load(FileGlideModel model) {
        this.model = model;
        // With a thumbnail, loadModel runs with forceTransition false, so crossFade decides
        // whether the full image follows; without one, the model is loaded like any other source.
        if (model.withThumbnail)
            loadModelDefault(model);
        else
            load((Object) model);
    }

    public void load(Object source) {
        // A null source is ignored, leaving the current image in place.
        if (source == null) return;
        getRequestManager().load(source).apply(buildRequestOptions()).into(this);
    }

    /**
     * 绘制右上角圆角
     */
    private void drawTopRightCorner(Canvas canvas) {
        clipPath.reset();
        // Top-right variant: the path goes from (w, r) to the corner (w, 0) and on to (w - r, 0),
        // then arcs 90 degrees clockwise from the box's top point back to (w, r).
        clipPath.moveTo(getWidth(), topRightRadius);
        clipPath.lineTo(getWidth(), 0);
        clipPath.lineTo(getWidth() - topRightRadius, 0);
        clipPath.arcTo(new RectF(getWidth() - topRightRadius * 2, 0,
                getWidth(), topRightRadius * 2), -90, 90);
        clipPath.close();

        canvas.drawPath(clipPath, cornerPaint);
    }

    /**
     * 设置图片大小
     */
    public WitImageView setOverrideSize(int overrideWidth, int overrideHeight) {
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
        return this;
    }

    /**
     * 根据控件大小，设置图片缓存大小
     */
    public WitImageView overrideSizeFromView() {

        // Only a result with both entries positive replaces the override; otherwise any earlier
        // override size stays.
        int[] sizes = ViewDetacher.measureSize(this);

        if (sizes[0] > 0 && sizes[1] > 0) {
            setOverrideSize(sizes[0], sizes[1]);
        }

        return this;
    }

    /**
     * 设置四个角的圆角半径
     */
    public WitImageView setRadii(int topLeftRadius,
                                 int topRightRadius,
                                 int bottomLeftRadius,
                                 int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        // Masking turns on when the radii sum to more than zero. For example, (0, 0, 0, 12) sums
        // to 12 and enables it, while all zeros turn it off.
        this.roundedCorners = topLeftRadius + topRightRadius + bottomLeftRadius + bottomRightRadius > 0;
        return this;
    }

    private void loadModel(FileGlideModel model, boolean forceTransition) {
        // The thumbnail request decodes as a Bitmap and is bound to this view through
        // Glide.with(this), not through the host-based manager.
        final RequestBuilder<Drawable> thumbnailBuilder = Glide.with(this)
            .load(model.thumbnail)
            .apply(RequestOptions
                .decodeTypeOf(Bitmap.class));

        if (crossFade || forceTransition) {
            Glide.with(this)
                .load(model)
                .apply(buildRequestOptions())

                .thumbnail(thumbnailBuilder)

                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide still deliver the resource to the view; the
                        // listener only records it.
                        if (resource instanceof RoundedBitmapDrawable)
                            currentDrawable = (RoundedBitmapDrawable) resource;
                        else
                            currentDrawable = null;
                        return false;
                    }
                })
                .into(this);

        } else {
            // Without cross-fade or forcing, only the thumbnail is loaded into the view.
            thumbnailBuilder.into(this);
        }

    }

    /**
     * 绘制左下角圆角
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        clipPath.reset();
        // Bottom-left variant: the path goes from (0, h - r) to the corner (0, h) and on to (r,
        // h), then arcs 90 degrees clockwise from the box's bottom point to its left point.
        clipPath.moveTo(0, getHeight() - bottomLeftRadius);
        clipPath.lineTo(0, getHeight());
        clipPath.lineTo(bottomLeftRadius, getHeight());
        clipPath.arcTo(new RectF(0, getHeight() - bottomLeftRadius * 2, bottomLeftRadius * 2, getHeight()),
                90, 90);
        clipPath.close();

        canvas.drawPath(clipPath, cornerPaint);
    }


    Path clipPath;

}
