/*
 * Draws a dimmed overlay with transparent holes over given views. withData stores the holes,
 * unions their on-screen bounds into bitmapRect, fills an offscreen bitmap of that size with
 * bgColor and sizes a stroke wide enough to reach every screen edge. onDraw then clears each hole
 * shape out of that bitmap, draws the bitmap at the union's position and strokes a thick rectangle
 * around it, so the rest of the screen gets the same color. Nothing is drawn until withData has
 * produced a bitmap, and recycler releases it.
 */
package com.zalnera.android.basic.widget.userguide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import unnamed.DensityUtil

class GuideView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val holeList = mutableListOf<HoleBean>()
    val bitmapRect = RectF()
    var bgColor: Int = 0x4E000000
    val bgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor
        }
    }

    var mBitmap: Bitmap? = null
    var mCanvas: Canvas? = null

    val holePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
        }
    }

    val pdf by lazy { PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    var mStrokeWidth = 0f

    init {
        // A clickable view consumes touches, so taps do not reach views beneath the overlay.
        isClickable = true
        // ViewGroups skip onDraw by default; without this the overlay would never draw.
        setWillNotDraw(false)
    }


    fun withData(list: List<HoleBean>){
        holeList.clear()
        holeList.addAll(list)
        bitmapRect.setEmpty()
        if (holeList.size > 0) {
            holeList.forEach { bean ->
                bitmapRect.union(bean.bounds)
            }
        }
        // The stroke must be wide enough to cover everything between the hole area and the screen edges
        mStrokeWidth = Math.max(
            Math.max(bitmapRect.left, bitmapRect.top),
            Math.max(
                DensityUtil.getScreenWidth(context) - bitmapRect.right,
                DensityUtil.getScreenHeight(context) - bitmapRect.bottom
            )
        )
        // createBitmap rejects zero sizes, so a bitmap is only made when the union has area.
        if (bitmapRect.width() > 0 && bitmapRect.height() > 0) {
            mBitmap = Bitmap.createBitmap(bitmapRect.width().toInt(), bitmapRect.height().toInt(), Bitmap.Config.ARGB_8888)
        }
        mCanvas = mBitmap?.let { Canvas(it) }
        mCanvas?.drawColor(bgColor)
    }

    fun recycler(){
        mBitmap?.apply {
            this.recycle()
            mBitmap = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (holeList.size > 0 && mBitmap != null) {
            // CLEAR makes each drawn shape fully transparent in the bitmap, which punches the
            // hole.
            holePaint.xfermode = pdf
            holePaint.style = Paint.Style.FILL
            holePaint.strokeWidth = 0f
            holeList.forEach {
                val rect = it.bounds
                // bounds builds a new RectF on each call, so this shift into bitmap coordinates
                // leaves the bean untouched.
                rect.offset(-bitmapRect.left, - bitmapRect.top)
                when (it.type) {
                    // circle
                    0 -> mCanvas?.drawCircle(rect.centerX(), rect.centerY(), it.circleRadius.toFloat(), holePaint)
                    // rectangle
                    1 -> mCanvas?.drawRect(rect, holePaint)
                    // oval
                    2 -> mCanvas?.drawOval(rect, holePaint)
                    // rounded rectangle
                    3 -> mCanvas?.drawRoundRect(rect, it.cornerRadius, it.cornerRadius, holePaint)
                }
            }
            canvas?.drawBitmap(mBitmap!!, bitmapRect.left, bitmapRect.top, null)
            bgPaint.xfermode = null
            bgPaint.color = bgColor
            bgPaint.style = Paint.Style.STROKE
            bgPaint.strokeWidth = mStrokeWidth + 0.1f
            canvas?.drawRect(fillRect(bitmapRect), bgPaint)
        }
    }

    /**
     * Grows rectF by half the stroke on each side so the stroke's inner edge lies on rectF; e.g. a
     * union of 100,300,500,600 on a 1080x1920 screen gives a stroke of 1320, a left edge of -560
     * and stroke cover from -1220 to 100.
     */
    private fun fillRect(rectF: RectF): RectF {
        val expandRect = RectF()
        expandRect.left = rectF.left - mStrokeWidth / 2
        expandRect.top = rectF.top - mStrokeWidth / 2
        expandRect.right = rectF.right + mStrokeWidth / 2
        expandRect.bottom = rectF.bottom + mStrokeWidth / 2
        return expandRect
    }
}
