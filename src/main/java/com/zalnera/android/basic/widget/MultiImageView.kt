/*
 * Draws up to limit remote images as an overlapping row of tiles inside one View, with each tile
 * one scale step larger than the one before it. setCircle or setUrl first runs clean to cancel
 * earlier Glide requests, then loadImage starts one request per image. Each finished image reaches
 * drawables through addDrawable, which triggers a redraw. onDraw lays the drawables out from the
 * smallest on the right to full height on the left, and later tiles are painted over earlier ones.
 */
package com.zalnera.android.basic.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlin.math.pow
import unnamed.FileGlideModel
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 多图layout
 */

@Suppress("unused")
class MultiImageView : View {

    constructor(ctx: Context) : super(ctx)

    /**
     * Sets the maximum number of images requested and also the number of size steps the drawing
     * area is divided into.
     */
    private var limit = 4
    private var radius = 0
    /**
     * Sets the scale between neighbouring tiles; a tile 100 high is followed by one 110 high.
     */
    private var whRadio = 1.1F
    /**
     * Sets the width of each tile relative to its height.
     */
    private var rate = 1.25F

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    fun setRadius(px: Int) {
        radius = px
    }

    fun setRadio(radio: Float) {
        rate = radio
    }
    constructor(ctx: Context, attributeSet: AttributeSet) : super(ctx, attributeSet)

    val temp: MutableList<SimpleTarget<Drawable>> = mutableListOf()
    val drawables: MutableList<Drawable> = mutableListOf()

    fun setCircle(imgs: List<String>) {
        clean()
        imgs.take(limit).forEachIndexed { i, any ->
            loadImage(any, i, true)
        }
    }

    fun setUrl(imgs: List<FileGlideModel>) {
        clean()
        imgs.take(limit).forEachIndexed { i, any ->
            loadImage(any, i, false)
        }
    }

    /**
     * Each request gets its own target so that clean can cancel it later. The target adds to
     * drawables in whatever order Glide finishes the requests.
     */
    private fun loadImage(o: Any, index: Int, circle: Boolean) {
        val target = object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                addDrawable(index, resource)
            }
        }
        // CenterCrop runs first, so the rounded corners or the circle crop apply to the already
        // cropped bitmap.
        val transforms = mutableListOf<Transformation<Bitmap>>(CenterCrop())
        if (radius > 0)
            transforms += RoundedCorners(radius)
        if (circle)
            transforms += CircleCrop()
        val options = RequestOptions()
                .transform(MultiTransformation(transforms)) as RequestOptions
        temp += target

        Glide.with(context)
                .asDrawable()
                .apply(options)
                .load(o)
                .into(target)
    }

    private fun clean() {
        temp.forEach { Glide.with(context).clear(it) }
        temp.clear()
        drawables.clear()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With limit 4 and whRadio 1.1, pow is 1.331, so for h 133.1 the smallest tile is 100 high
        // and the largest tile fills the whole height.
        val pow = whRadio.toDouble().pow(limit.toDouble() - 1)
        val w = measuredWidth - paddingLeft - paddingRight
        val h = (measuredHeight - paddingBottom - paddingTop).toDouble()
        val divH = h / pow
        val divW = rate * divH
        val vLeft = (w - divW) / (limit - 1f)
        val vTop = (h - divH) / (limit - 1f)
        // j starts so that the last drawable gets j equal to limit, which places it at the left
        // edge at full height; with limit 4 and two drawables, j runs 3 and then 4.
        var j = limit + 1 - drawables.size
        for (drawable in drawables) {
            val x = paddingLeft + vLeft * (limit - j)
            // Only half of the vertical step is applied, so each smaller tile is shifted down by
            // half the spare height per step.
            val y = paddingTop + (vTop * (limit - j)) / 2.0
            val s = whRadio.toDouble().pow(j - 1.0)
            drawable.setBounds(x.toInt(), y.toInt(), (x + s * divW).toInt(), (y + s * divH).toInt())
            drawable.draw(canvas)
            j++
        }
    }

    private fun addDrawable(index: Int = 0, drawable: Drawable) {
        try {
            // Clamps the index to the range 0 to size so that add gets a valid position; for
            // example, index 3 with one stored drawable inserts at 1.
            var i = index
            if (index < 0)
                i = 0
            else if (index >= drawables.size)
                i = drawables.size
            drawables.add(i, drawable)
        } catch (e: Exception) {
            // If the insert fails anyway, the image is still kept by appending it.
            e.printStackTrace()
            drawables.add(drawable)
        }
        invalidate()
    }
}
