/*
 * Draws the covered text in textColor over a filled bgColor shape; both colours are resource ids
 * resolved through ContextCompat. getSize measures the text, stores the width in mSize, and adds
 * 10dp of padding on each side. draw reads mSize, so it depends on getSize having run first for
 * this span. A single character gets a circle and longer text gets a rounded rectangle; the text
 * is drawn at 80% size, and the paint's colour and size are restored afterwards.
 */
package com.zalnera.social.ui.circle.mycircle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.text.style.ReplacementSpan
import unnamed.DensityUtil
import kotlin.math.max

/** 单个字符画圆形背景, 多个字符画圆角矩形背景. */
class RoundOrCornerBackgroundColorSpan(val context: Context, val textColor: Int, val bgColor: Int) : ReplacementSpan() {
    /**
     * Width in px of the last measured text; it is 0 until getSize runs.
     */
    private var mSize = 0.0f

    //设置默认内填充为10dp
    private val leftRightPadding by lazy {
        DensityUtil.dip2px(context, 10.0f)
    }

    //设置默认背景矩形圆角的半径，单位为px
    private val cornerRadius by lazy {
        DensityUtil.dip2px(context, 15.0f).toFloat()
    }

    /**
     * One reused rect, so draw allocates nothing per call.
     */
    private val ovalRect by lazy { RectF() }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        paint ?: return
        val left = x + leftRightPadding
        // The paint is shared with the rest of the text, so its colour is restored at the end.
        val backupColor = paint.color //备份一下

        text ?: return
        //画矩形背景
        paint.color = ContextCompat.getColor(context, bgColor)
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        val fm = paint.fontMetrics
        val strokeWidth = paint.strokeWidth

        if (text.length == 1) {
            // 处理圆形
            val max = fm.run { descent - ascent }
            // The radius is the larger of half the line height and half the text width; for
            // example, ascent -30 and descent 8 give 38, and with mSize 20 the radius is max(19,
            // 10) = 19.
            val max1 = max(max / 2.0f, mSize / 2.0f)
            // The centre is placed 0.95 of the padding past x plus half the text width, halfway
            // between top and bottom.
            canvas?.drawCircle(x + leftRightPadding * .95f + mSize / 2.0f, (top + bottom) / 2F, max1, paint)//渲染圆
        } else if (text.length > 1) {
            // 处理圆角矩形背景色
            ovalRect.set(left + strokeWidth + 0.5f - leftRightPadding * 0.7f,
                    y + fm.ascent,
                    mSize + left + strokeWidth + 0.5f + leftRightPadding * 0.7f,
                    y + fm.descent)
            // The rectangle runs from ascent to descent around baseline y, reaches 0.7 of the
            // padding past the text on each side, and uses the 15dp corner radius.
            canvas?.drawRoundRect(ovalRect, cornerRadius, cornerRadius, paint)//矩形
        }


        //画文字
        val backupTextSize = paint.textSize
        paint.color = ContextCompat.getColor(context, textColor)
        if (text.length == 1) {
            // The text is drawn at 0.8 of the current size, and the size is restored right after
            // so later text keeps its size.
            paint.textSize = 0.8f * backupTextSize
            canvas?.drawText(text, start, end, left, y * .9f, paint)
            paint.textSize = backupTextSize
        } else {
            paint.textSize = 0.8f * backupTextSize
            canvas?.drawText(text, start, end, left * 1.1f, y.toFloat(), paint)
            paint.textSize = backupTextSize
        }


        paint.color = backupColor //恢复原本的颜色
    }

    /**
     * The returned width is the measured text plus both paddings; for example, text of 40px with
     * 30px padding gives 100. fm is left unchanged.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?) =
            paint!!.measureText(text, start, end).also { mSize = it }.toInt() + leftRightPadding * 2
}
