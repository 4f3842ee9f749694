/*
 * Draws a bitmap through a shader onto a pooled ARGB_8888 bitmap of the same size and rounds only
 * its top corners, drawing nothing in a margin-wide band at the edges. Glide calls transform to
 * make the result. updateDiskCacheKey, equals and hashCode all come from one key string built from
 * radius, margin and cornerType, so two instances with the same settings share cached results.
 */
package com.zalnera.android.network.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the given corners of a bitmap, inset by margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * The only value; transform draws the top-rounded shape without looking at cornerType, which
     * only enters the cache key.
     */
    public enum CornerType {
        TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    /**
     * radius and margin are in pixels of the source bitmap, not of the view.
     */
    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result has the source's width and height, so the shader maps source pixels one to
        // one.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats edge pixels past the bitmap's bounds, but both shapes lie inside it.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        Canvas canvas = new Canvas(bitmap);
        // Example: width 100, height 80, margin 4, radius 10 gives a round rect from (4,4) to
        // (96,24) and a plain rect from (4,14) to (96,76).
        float right = width - margin;
        float bottom = height - margin;
        // TOP: round rect over the top edge, square rect for the lower part.
        canvas.drawRoundRect(new RectF(margin, margin, right, margin + radius * 2), radius, radius, paint);
        // This rect starts one radius below the top inset, halfway down the round rect, so it
        // covers that rect's lower rounded corners and only the top two stay round.
        canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
        return bitmap;
    }

    /**
     * Any change to this text changes the cache identity and makes earlier cached results miss.
     */
    private String key() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The same UTF-8 bytes of the key go into Glide's disk cache key.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && key().equals(((RoundedCornersTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
